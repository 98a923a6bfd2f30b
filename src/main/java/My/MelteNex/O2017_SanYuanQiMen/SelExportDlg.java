/*
 * Lets the user choose text and/or picture export. OK stores a bitmask in main.m_iExport and
 * returns main.Ret_Sel_Export. Cancel finishes without a result and leaves m_iExport unchanged.
 */
package My.MelteNex.O2017_SanYuanQiMen;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;

//导出选择：文本、图片，结果放在 main.m_iExport（第0位文本，第1位图片）。
public class SelExportDlg extends Activity implements OnClickListener
	{
	private CheckBox checkTxt, checkPic;
	private Button buttonOkExport, buttonCancelExport;

	public void onCreate(Bundle savedInstanceState)
		{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selexport);
		checkTxt = (CheckBox)findViewById(R.id.checkTxt);
		checkPic = (CheckBox)findViewById(R.id.checkPic);
		buttonOkExport = (Button)findViewById(R.id.buttonOkExport);
		buttonCancelExport = (Button)findViewById(R.id.buttonCancelExport);
		buttonOkExport.setOnClickListener(this);
		buttonCancelExport.setOnClickListener(this);
		SetDlg.UiSetTextSize(this);
		} //End onCreate

	//界面响应函数
	public void onClick(View v)
		{
		if (v == buttonOkExport)
			{
			// For example, both boxes checked gives 3, picture only gives 2, and neither gives 0.
			main.m_iExport = (checkTxt.isChecked() ? 1 : 0) | (checkPic.isChecked() ? 2 : 0);
			setResult(main.Ret_Sel_Export);
			}
		finish();
		}
	}
