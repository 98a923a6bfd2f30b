/*
 * Collects search criteria into a TSearchData and returns it as "search" with RESULT_OK.
 * DataRecordDlg then uses it as the list filter. The all button returns zeroed data, which turns
 * off every filter. Close finishes without a result, so the caller keeps its current filter.
 */
package My.MelteNex.O2017_SanYuanQiMen;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

//案例查询：按姓名、类别、年份、省份，返回 TSearchData。
public class SearchDlg extends Activity implements OnClickListener
	{
	private CheckBox ChkName, ChkClass;
	private EditText EdtNameS, EdtStartY, EdtEndY;
	private Spinner SpnClassBie, SpnShengFen;
	private Button BtoSearchData, BtoAll, BtoClose;

	public void onCreate(Bundle savedInstanceState)
		{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search);
		ChkName = (CheckBox)findViewById(R.id.ChkName);
		ChkClass = (CheckBox)findViewById(R.id.ChkClass);
		EdtNameS = (EditText)findViewById(R.id.EdtNameS);
		EdtStartY = (EditText)findViewById(R.id.EdtStartY);
		EdtEndY = (EditText)findViewById(R.id.EdtEndY);
		SpnClassBie = InputDlg.MakeSpn(this, R.id.SpnClassBie, getResources().getStringArray(R.array.classname));
		// 第0项“全部”为不限省份
		String sheng[] = InputDlg.ShengName(this);
		String item[] = new String[sheng.length + 1];
		item[0] = getString(R.string.all);
		System.arraycopy(sheng, 0, item, 1, sheng.length);
		SpnShengFen = InputDlg.MakeSpn(this, R.id.SpnShengFen, item);
		BtoSearchData = (Button)findViewById(R.id.BtoSearchData);
		BtoAll = (Button)findViewById(R.id.BtoAll);
		BtoClose = (Button)findViewById(R.id.BtoClose);
		BtoSearchData.setOnClickListener(this);
		BtoAll.setOnClickListener(this);
		BtoClose.setOnClickListener(this);
		SetDlg.UiSetTextSize(this);
		} //End onCreate

	private static char[] Chars(String s, int len)
		{
		// Copies at most len chars. Unused slots stay zero, so "张三" into 6 gives 张, 三 and four
		// zeros.
		char buf[] = new char[len];
		s.getChars(0, Math.min(len, s.length()), buf, 0);
		return buf;
		}

	//界面响应函数
	public void onClick(View v)
		{
		if (v == BtoClose)
			{
			finish();
			return;
			}
		TSearchData sd = new TSearchData();
		sd.ZeroData();
		if (v == BtoSearchData)
			{
			if (ChkName.isChecked())
				{
				sd.setIname((byte)1);
				// Names are cut to the 6-char field width. Category names are cut to 7.
				sd.setName(Chars(EdtNameS.getText().toString().trim(), 6));
				}
			if (ChkClass.isChecked())
				{
				sd.setIcname((byte)1);
				sd.setCName(Chars((String)SpnClassBie.getSelectedItem(), 7));
				}
			try
				{
				// The year filter is turned on only when both fields parse as shorts. An empty or
				// non-numeric field leaves it off, even if the start year was already set.
				sd.setY1(Short.parseShort(EdtStartY.getText().toString().trim()));
				sd.setY2(Short.parseShort(EdtEndY.getText().toString().trim()));
				sd.setBdate(true);
				}
			catch (NumberFormatException e)
				{
				}
			// Position 0 ("all") stores 0. Position p stores p, which Match reads as province p-1.
			sd.setSheng((short)SpnShengFen.getSelectedItemPosition());
			}
		Intent iet = new Intent();
		iet.putExtra("search", sd);
		setResult(RESULT_OK, iet);
		finish();
		}
	}
