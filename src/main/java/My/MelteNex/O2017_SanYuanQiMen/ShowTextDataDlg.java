/*
 * Displays one of four bundled raw text resources chosen from a spinner. The spinner holds four
 * titles, and ShowResText maps positions 0 to 3 to the fengshui, yiji, keying and yongshen raw
 * resources. On each selection it reads the whole resource, removes carriage returns and shows the
 * text. The close button finishes the activity, and font sizes come from the shared preferences
 * value.
 */
package My.MelteNex.O2017_SanYuanQiMen;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.InputStream;

public class ShowTextDataDlg extends Activity implements OnClickListener
	{
	private Spinner SpnSel;
	private Button BtoClose;
	private TextView TxtShow;
	private byte[] m_buf;

	public void onCreate(Bundle savedInstanceState)
		{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.showtextdata);
		SpnSel = (Spinner)findViewById(R.id.SpnJiaJu);
		BtoClose = (Button)findViewById(R.id.BtoCloseJiaJu);
		TxtShow = (TextView)findViewById(R.id.TxtJiaJu);

		BtoClose.setOnClickListener(this);

		// 下拉列表具体内容
		ArrayAdapter<String> adJ = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
		adJ.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		adJ.add("风水日课吉凶成败");
		adJ.add("八门宜忌克应");		
		adJ.add("三奇到宫克应");
		adJ.add("奇门用神");
		SpnSel.setAdapter(adJ);
		SpnSel.setSelection(0);
		// The text stays empty until the selection listener loads a resource.
		TxtShow.setText("");
		UiSetTextSize();
		//选择事件
		SpnSel.setOnItemSelectedListener(new Spinner.OnItemSelectedListener(){ 
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) 
				{
				ShowResText(position);
				}
			
			public void onNothingSelected(AdapterView<?> arg0)
				{ }
			}); 

		} //End onCreate
	//界面响应函数
	public void onClick(View v)
		{
		if (v == BtoClose)
			finish();
		}

	//显示文本数据
	public void ShowResText(int iSel)
		{
		int id = 0;
		// A negative position returns at once and keeps whatever text is already shown.
		if (iSel < 0) return;

		try 
			{
			switch (iSel)
				{
				case 0:
					id = R.raw.fengshui;
					break;
				case 1:
					id = R.raw.yiji;
					break;
				case 2:
					id = R.raw.keying;
					break;
				case 3:
					id = R.raw.yongshen;
					break;
				default:
					break;
				} //End switch			
			// The switch fills id only for positions 0 to 3. The bytes are then decoded with the
			// platform default charset.
			InputStream in = getResources().openRawResource(id);	
			m_buf = new byte[in.available() + 10];
			in.read(m_buf);
			in.close();
			String stmp = new String(m_buf);
			// Removing every carriage return turns CRLF endings into plain newlines, so "a\r\nb"
			// becomes "a\nb".
			stmp = stmp.replace("\r", "");
			TxtShow.setText(stmp);
			}
		catch (Exception e)
			{
			// Any exception while opening or reading the resource replaces the text with a fixed
			// error message.
			TxtShow.setText("文件丢失，无法读取！");
			} 
		}

	private void UiSetTextSize()
		{
		SharedPreferences cfg = getSharedPreferences("o2017_sanyuanqimen", MODE_PRIVATE);
		int size = cfg.getInt("uisize", 5);
		// With the default 5 nothing changes; otherwise the close button and the text view both
		// get the stored size.
		if (size != 5)
			{
			BtoClose.setTextSize(size);
			TxtShow.setTextSize(size);
			}
		}
	}
