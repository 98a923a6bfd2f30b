/*
 * Shows the bundled help text with a single close button. onCreate binds the views and applies the
 * stored font size. It then calls ShowText on the help raw resource, which reads the whole
 * resource, drops carriage returns and puts the result into the given view. On any exception
 * ShowText shows an error message instead.
 */
package My.MelteNex.O2017_SanYuanQiMen;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import java.io.InputStream;

public class SoftHelpDlg extends Activity implements OnClickListener
	{
	private Button BtoClose;
	private TextView TxtHelp;

	public void onCreate(Bundle savedInstanceState)
		{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.softhelp);
		
		BtoClose = (Button)findViewById(R.id.BtoHelpOk);
		TxtHelp = (TextView)findViewById(R.id.TxtHelp);

		BtoClose.setOnClickListener(this);
		UiSetTextSize();
		ShowText(R.raw.help, TxtHelp);
		} //End onCreate
	//界面响应函数
	public void onClick(View v)
		{
		if (v == BtoClose)
			finish();
		}
	//显示文本数据
	private void ShowText(int iVal, TextView view)
		{
		try 
			{		
			InputStream in = getResources().openRawResource(iVal);	
			byte[] buf = new byte[in.available() + 10];
			in.read(buf);
			in.close();
			// Decodes with the platform default charset, and stripping "\r" turns "a\r\nb" into
			// "a\nb".
			String stmp = new String(buf);
			stmp = stmp.replace("\r", "");
			view.setText(stmp);
			}
		catch (Exception e)
			{
			view.setText("文件丢失，无法读取！");
			} 
		}
	private void UiSetTextSize()
		{
		SharedPreferences cfg = getSharedPreferences("o2017_sanyuanqimen", MODE_PRIVATE);
		int size = cfg.getInt("uisize", 5);
		// Besides the button and the help text, five labels found by id also get the stored size.
		// The default 5 leaves every view unchanged.
		if (size != 5)
			{
			TextView t0 = (TextView)findViewById(R.id.TextViewShow0);
			TextView t1 = (TextView)findViewById(R.id.TextViewShow1);
			TextView t2 = (TextView)findViewById(R.id.TextViewShow2);
			TextView t3 = (TextView)findViewById(R.id.TextViewShow3);
			TextView t4 = (TextView)findViewById(R.id.TextViewShow4);
			t0.setTextSize(size);
			t1.setTextSize(size);
			t2.setTextSize(size);			
			t3.setTextSize(size);
			t4.setTextSize(size);
			
			BtoClose.setTextSize(size);
			TxtHelp.setTextSize(size);
			}
		}
	}
