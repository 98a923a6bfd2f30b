/*
 * Fills a chart input form from main.m_qmin: date, solar or lunar calendar, province and city,
 * category, layout method and mountain. On Pai it writes every field back into main.m_qmin and
 * returns main.Ret_Pai. The city spinner depends on the province, and the gua spinner depends on
 * the mountain. FillShi and FillGua rebuild these and tag each with the parent index it was filled
 * for, so a selection event for an unchanged parent keeps the current choice. SearchDlg and SetDlg
 * reuse MakeSpn, ShengData and ShengName.
 */
package My.MelteNex.O2017_SanYuanQiMen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.Spinner;

import java.util.Date;

//排盘输入：时间、地点、类别、盘式与山家，排盘时写入 main.m_qmin。
public class InputDlg extends Activity implements OnClickListener
	{
	// SpnJu 各项的盘式 sel 与排盘参数 iSet（低8位 pan：0 转盘 1 飞宫，次8位 ju：0 拆补 1 置闰 2 茅山）
	private static final byte[] JuSel = {0, 0, 0, 0, 0, 0, 1, 2, 3, 4, 5, 6, 7, 7};
	/**
	 * JuSel and JuSet are parallel arrays indexed by SpnJu position. For example, position 4 gives
	 * sel 0 and iSet 0x101, which is pan 1 with ju 1. Positions 12 and 13 share sel 7 and differ
	 * only in iSet.
	 */
	private static final int[] JuSet = {0, 0x100, 0x200, 1, 0x101, 0x201, 0, 0, 0, 0, 0, 0, 0, 1};
	private RadioButton RdoGongLi, RdoNongLi;
	private CheckBox ChkRun;
	private Spinner SpnY, SpnM, SpnD, SpnH, SpnMin, SpnSheng, SpnShi, SpnClassName, SpnJu, SpnShan, SpnShanGua;
	private Button BtoNow, BtoPai;
	private String[] m_sheng;		// 省份表，见 ShengData

	public void onCreate(Bundle savedInstanceState)
		{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.input);
		RdoGongLi = (RadioButton)findViewById(R.id.RdoGongLi);
		RdoNongLi = (RadioButton)findViewById(R.id.RdoNongLi);
		ChkRun = (CheckBox)findViewById(R.id.ChkRun);
		// Each spinner position equals value minus the start value. SetDate and the Pai handler
		// convert back and forth with the same bases: 1900 for year, 1 for month and day, and 0
		// for hour and minute.
		SpnY = NumSpn(R.id.SpnY, 1900, 2050, "年");
		SpnM = NumSpn(R.id.SpnM, 1, 12, "月");
		SpnD = NumSpn(R.id.SpnD, 1, 31, "日");
		SpnH = NumSpn(R.id.SpnH, 0, 23, "时");
		SpnMin = NumSpn(R.id.SpnMin, 0, 59, "分");
		m_sheng = ShengData(this);
		SpnSheng = MakeSpn(this, R.id.SpnSheng, ShengName(this));
		SpnShi = (Spinner)findViewById(R.id.SpnShi);
		SpnClassName = MakeSpn(this, R.id.SpnClassName, getResources().getStringArray(R.array.classname));
		SpnJu = MakeSpn(this, R.id.SpnJu, getResources().getStringArray(R.array.jukind));
		String shan[] = new String[24];
		for (int i = 0; i < 24; i++)
			shan[i] = Global.C24shan[i] + "山";
		SpnShan = MakeSpn(this, R.id.SpnShan, shan);
		SpnShanGua = (Spinner)findViewById(R.id.SpnShanGua);
		BtoNow = (Button)findViewById(R.id.BtoNow);
		BtoPai = (Button)findViewById(R.id.BtoPai);
		BtoNow.setOnClickListener(this);
		BtoPai.setOnClickListener(this);

		TQiMenInput in = main.m_qmin;
		SetDate(in.date);
		RdoGongLi.setChecked(!in.nlorgl);
		RdoNongLi.setChecked(in.nlorgl);
		ChkRun.setChecked(in.nlrun);
		SpnSheng.setSelection(in.sheng);
		// FillShi tags SpnShi with the province. When the first selection event arrives with that
		// same province, the listener below leaves the restored city alone.
		FillShi(in.sheng, in.shi);
		SpnClassName.setSelection(getIntent().getIntExtra("className", 0));
		// The (sel, iSet) pairs are all distinct, so at most one position matches. With no match
		// the spinner keeps its default.
		for (int i = 0; i < JuSel.length; i++)
			{
			if (JuSel[i] == in.sel && JuSet[i] == in.iSet)
				SpnJu.setSelection(i);
			}
		SpnShan.setSelection(in.shan);
		FillGua(in.shan, in.gua);
		// 换省份、换山时更新城市与卦的选项。
		SpnSheng.setOnItemSelectedListener(new Spinner.OnItemSelectedListener()
			{
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
				{
				// The city list is refilled and reset to its first city only when the province
				// really changed.
				if ((Integer)SpnShi.getTag() != position)
					FillShi(position, 0);
				}
			public void onNothingSelected(AdapterView<?> arg0)
				{ }
			});
		SpnShan.setOnItemSelectedListener(new Spinner.OnItemSelectedListener()
			{
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
				{
				if ((Integer)SpnShanGua.getTag() != position)
					FillGua(position, 0);
				}
			public void onNothingSelected(AdapterView<?> arg0)
				{ }
			});
		SetDlg.UiSetTextSize(this);
		} //End onCreate

	// 下拉列表：items 为各项文字。
	static Spinner MakeSpn(Activity act, int id, String items[])
		{
		Spinner spn = (Spinner)act.findViewById(id);
		// Each call installs a new adapter. This replaces the spinner's items and resets its
		// selection.
		ArrayAdapter<String> ad = new ArrayAdapter<String>(act, android.R.layout.simple_spinner_item, items);
		ad.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spn.setAdapter(ad);
		return spn;
		}

	private Spinner NumSpn(int id, int from, int to, String unit)
		{
		String items[] = new String[to - from + 1];
		for (int i = from; i <= to; i++)
			items[i - from] = i + unit;
		return MakeSpn(this, id, items);
		}

	// 省份表（字符串 id1…id34）：省名,城市:经度:纬度,…
	static String[] ShengData(Context ct)
		{
		// The count is fixed at 34. Each entry's first comma field is the province name, which is
		// all ShengName keeps.
		String data[] = new String[34];
		for (int i = 0; i < 34; i++)
			data[i] = ct.getString(ct.getResources().getIdentifier("id" + (i + 1), "string", ct.getPackageName()));
		return data;
		}

	static String[] ShengName(Context ct)
		{
		String name[] = ShengData(ct);
		for (int i = 0; i < name.length; i++)
			name[i] = name[i].split(",")[0];
		return name;
		}

	// 某省的城市：{城市名, 经度, 纬度}
	private String[] City(int sheng, int shi)
		{
		String city[] = m_sheng[sheng].split(",");
		// Entry 0 of the split is the province name, so cities start at index 1. An out-of-range
		// shi falls back to the last city. For example, "P,A:…,B:…" with shi 5 gives min(5,1) = 1,
		// which is index 2, city B.
		return city[1 + Math.min(shi, city.length - 2)].split(":");
		}

	private void FillShi(int sheng, int shi)
		{
		String city[] = m_sheng[sheng].split(",");
		String name[] = new String[city.length - 1];
		for (int i = 1; i < city.length; i++)
			name[i - 1] = city[i].split(":")[0];
		// The kept selection is clamped to the new list's length.
		MakeSpn(this, R.id.SpnShi, name).setSelection(Math.min(shi, name.length - 1));
		SpnShi.setTag(sheng);
		}

	private void FillGua(int shan, int gua)
		{
		byte gz[] = Global.Shanrange[shan];
		String name[] = new String[gz.length];
		for (int i = 0; i < gz.length; i++)
			name[i] = Global.Tiangan[gz[i] % 10] + Global.Dizhi[gz[i] % 12];
		MakeSpn(this, R.id.SpnShanGua, name).setSelection(Math.min(gua, name.length - 1));
		SpnShanGua.setTag(shan);
		}

	private void SetDate(short date[])
		{
		// Position is value minus base. For example, year 2017 selects position 117.
		SpnY.setSelection(date[0] - 1900);
		SpnM.setSelection(date[1] - 1);
		SpnD.setSelection(date[2] - 1);
		SpnH.setSelection(date[3]);
		SpnMin.setSelection(date[4]);
		}

	private static void SetChars(String s, char buf[])
		{
		// Copies s and fills the remaining slots with zero. Longer text is cut, so "abc" into
		// char[5] gives a, b, c, 0, 0.
		for (int i = 0; i < buf.length; i++)
			buf[i] = i < s.length() ? s.charAt(i) : 0;
		}

	//界面响应函数
	public void onClick(View v)
		{
		if (v == BtoNow)
			{
			Date now = new Date();
			// Date.getYear counts from 1900 and getMonth from 0, which is why 1900 and 1 are
			// added.
			short date[] = {(short)(now.getYear() + 1900), (short)(now.getMonth() + 1), (short)now.getDate(), (short)now.getHours(), (short)now.getMinutes()};
			SetDate(date);
			RdoGongLi.setChecked(true);
			ChkRun.setChecked(false);
			}
		if (v == BtoPai)
			{
			TQiMenInput in = main.m_qmin;
			in.date[0] = (short)(SpnY.getSelectedItemPosition() + 1900);
			in.date[1] = (short)(SpnM.getSelectedItemPosition() + 1);
			in.date[2] = (short)(SpnD.getSelectedItemPosition() + 1);
			in.date[3] = (short)SpnH.getSelectedItemPosition();
			in.date[4] = (short)SpnMin.getSelectedItemPosition();
			in.nlorgl = RdoNongLi.isChecked();
			// The leap-month flag is kept only for lunar input.
			in.nlrun = in.nlorgl && ChkRun.isChecked();
			in.sheng = (short)SpnSheng.getSelectedItemPosition();
			in.shi = (short)SpnShi.getSelectedItemPosition();
			// City returns {name, longitude, latitude}. The two numbers are parsed as floats.
			String city[] = City(in.sheng, in.shi);
			SetChars(city[0], in.diname);
			in.jingdu = Float.parseFloat(city[1]);
			in.weidu = Float.parseFloat(city[2]);
			int iClass = SpnClassName.getSelectedItemPosition();
			SetChars((String)SpnClassName.getSelectedItem(), in.className);
			in.sel = JuSel[SpnJu.getSelectedItemPosition()];
			in.iSet = JuSet[SpnJu.getSelectedItemPosition()];
			in.shan = SpnShan.getSelectedItemPosition();
			// The clamp keeps gua a valid index into Global.Shanrange for the chosen mountain.
			in.gua = Math.min(SpnShanGua.getSelectedItemPosition(), Global.Shanrange[in.shan].length - 1);

			Intent iet = new Intent();
			// The same extra name that onCreate reads to preselect the category.
			iet.putExtra("className", iClass);
			setResult(main.Ret_Pai, iet);
			finish();
			}
		}
	}
