/*
 * Takes a registration number from the user and reports the outcome to the caller. The launching
 * intent's "reg" extra marks the app as already registered, in which case both fields show a
 * placeholder. Otherwise the serial field shows the serial held by main.m_chkSoft. On OK, input
 * from an unregistered user must be exactly 15 digits and is then run through main.m_chkSoft's
 * three checks. The result code 104 carries the updated "reg" flag back, while close, or OK when
 * already registered, returns result 0.
 */
package My.MelteNex.O2017_SanYuanQiMen;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.InputStream;

public class SoftRegDlg extends Activity implements OnClickListener
	{
	private Button BtoOk;
	private Button BtoClose;
	private EditText EdtSer;
	private EditText EdtReg;	
	private TextView TxtSoftReg;
	/**
	 * Starts from the caller's "reg" extra and becomes true in onClick only when all three checks
	 * pass.
	 */
	private boolean m_bFlag;

	public void onCreate(Bundle savedInstanceState)
		{  
		super.onCreate(savedInstanceState);
		setContentView(R.layout.softreg);
		Intent it = getIntent();
		m_bFlag = it.getBooleanExtra("reg", false);
		BtoOk = (Button)findViewById(R.id.BtoRegOk);
		BtoClose = (Button)findViewById(R.id.BtoRegClose);
		EdtSer = (EditText)findViewById(R.id.EdtSerNum);
		EdtReg = (EditText)findViewById(R.id.EdtRegNum);

		BtoOk.setOnClickListener(this);
		BtoClose.setOnClickListener(this);

		if (m_bFlag)
			{
			EdtSer.setText("已注册");
			EdtReg.setText("已注册");
			}
		else
			{
			EdtSer.setText(main.m_chkSoft.Fsoftsn);
			EdtReg.setText("");
			}
		TxtSoftReg = (TextView)findViewById(R.id.TxtSoftReg);
		ShowText(R.raw.softreg, TxtSoftReg);

		UiSetTextSize();
		} //End onCreate
	//界面响应函数
	public void onClick(View v)
		{
		int i;
		String stmp;
		if (v == BtoClose)
			{
			setResult(0);
			finish();
			}
		if (v == BtoOk)
			{
			// When already registered there is nothing to verify, so the activity finishes with 0
			// and no intent.
			if (m_bFlag)
				{
				setResult(0);
				finish();
				return;
				}
			stmp = EdtReg.getText().toString().trim();
			// The trimmed input must be 15 characters, each between '0' and '9'. For example,
			// "12345678901234a" fails at index 14 with the digits message, while a 14-character
			// input gets the enter-number message.
			if (stmp.length() == 15)
				{
				for (i=0; i<15; i++)
					{
					if (stmp.charAt(i) < '0')
						{
						Toast.makeText(this, "请输入数字。", Toast.LENGTH_LONG).show();
						return;
						}
					if (stmp.charAt(i) > '9')
						{
						Toast.makeText(this, "请输入数字。", Toast.LENGTH_LONG).show();
						return;
						}
					}
				}
			else
				{
				Toast.makeText(this, "请输入注册号。", Toast.LENGTH_LONG).show();
				return;
				}
			// Fregcode is assigned before the checks. Because && short-circuits, a later check
			// runs only if the earlier ones pass, and WriteRegCode and the flag change happen only
			// when all three pass.
			main.m_chkSoft.Fregcode = stmp;
			if (main.m_chkSoft.ChkNumA() && main.m_chkSoft.ChkNumB() && main.m_chkSoft.ChkNumC())
				{
				main.m_chkSoft.WriteRegCode(stmp);
				m_bFlag = true;
				}
			// The launching intent is reused to carry the flag. After 15 valid digits the result
			// is always 104, with "reg" true only if the checks passed.
			Intent iet = getIntent();
			iet.putExtra("reg", m_bFlag);
			setResult(104, iet);			
			finish();
			}
		}
	//显示文本数据
	private void ShowText(int iVal, TextView view)
		{
		try 
			{		
			InputStream in = getResources().openRawResource(iVal);	
			byte[] buf = new byte[in.available() + 10];
			in.read(buf);
			// Decodes with the platform default charset and then strips carriage returns, so
			// "a\r\nb" is shown as "a\nb".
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
		// Any size other than the default 5 goes to both labels, the info text, both buttons and
		// both edit fields.
		if (size != 5)
			{
			TextView tXi = (TextView)findViewById(R.id.TextViewXiLieHao);
			TextView tZhu = (TextView)findViewById(R.id.TextViewZhuCeHao);
			tXi.setTextSize(size);
			tZhu.setTextSize(size);

			TxtSoftReg.setTextSize(size);

			BtoOk.setTextSize(size);
			BtoClose.setTextSize(size);
			EdtSer.setTextSize(size);
			EdtReg.setTextSize(size);
			}
		}
	}
