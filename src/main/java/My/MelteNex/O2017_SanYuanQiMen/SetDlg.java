/*
 * Edits preferences kept in SharedPreferences "o2017_sanyuanqimen". Spinner positions map to
 * stored values through fixed offsets, and saved values are clamped back into range when shown.
 * Saving first checks the menu height, then commits every value and updates Global.MyMenuHei.
 * UiSetTextSize is called by each dialog after its layout is set, and walks the whole content
 * view.
 */
package My.MelteNex.O2017_SanYuanQiMen;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

//设置：配卦、时间、盘面字号、界面字号、菜单高度，存于 o2017_sanyuanqimen。
public class SetDlg extends Activity implements OnClickListener
	{
	private static final int MIN_FONT = 6;		// 盘面字号 6…60
	private Spinner SpnPeiGua, SpnSelDate, SpnFontSize, SpnUiFontSize;
	private EditText EdtMenuHei;
	private Button BtoSet, BtoCancel;

	public void onCreate(Bundle savedInstanceState)
		{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set);
		SharedPreferences set = getSharedPreferences("o2017_sanyuanqimen", MODE_PRIVATE);
		SpnPeiGua = MakeSpn(R.id.SpnPeiGua, getResources().getStringArray(R.array.peigua), set.getInt("ijiazi", 0));
		SpnSelDate = MakeSpn(R.id.SpnSelDate, getResources().getStringArray(R.array.seldate), set.getInt("idate", 0));
		String font[] = new String[55];
		for (int i = 0; i < font.length; i++)
			font[i] = "" + (i + MIN_FONT);
		SpnFontSize = MakeSpn(R.id.SpnFontSize, font, set.getInt("fontsize", Global.G_DefFontSize) - MIN_FONT);
		// 界面字号：第0项为 5（保持布局字号），其后为 10…30
		String ui[] = new String[22];
		ui[0] = "默认";
		for (int i = 1; i < ui.length; i++)
			ui[i] = "" + (i + 9);
		int iUi = set.getInt("uisize", 5);
		// A stored 5 maps to position 0, and any other size s maps to s - 9. For example, 14 maps
		// to position 5.
		SpnUiFontSize = MakeSpn(R.id.SpnUiFontSize, ui, iUi == 5 ? 0 : iUi - 9);
		EdtMenuHei = (EditText)findViewById(R.id.EdtMenuHei);
		EdtMenuHei.setText("" + set.getInt("menuHei", Global.G_DefMenuHei));
		BtoSet = (Button)findViewById(R.id.BtoSet);
		BtoCancel = (Button)findViewById(R.id.BtoCancel);
		BtoSet.setOnClickListener(this);
		BtoCancel.setOnClickListener(this);
		UiSetTextSize(this);
		} //End onCreate

	private Spinner MakeSpn(int id, String items[], int sel)
		{
		Spinner spn = InputDlg.MakeSpn(this, id, items);
		// Clamping keeps out-of-range stored values from selecting a missing item.
		spn.setSelection(Math.max(0, Math.min(sel, items.length - 1)));
		return spn;
		}

	//界面响应函数
	public void onClick(View v)
		{
		if (v == BtoCancel)
			finish();
		if (v == BtoSet)
			{
			int hei;
			try
				{
				hei = Integer.parseInt(EdtMenuHei.getText().toString().trim());
				}
			catch (NumberFormatException e)
				{
				// Text that does not parse becomes 0, which then triggers the prompt below.
				hei = 0;
				}
			if (hei <= 0)
				{
				Toast.makeText(this, "请输入菜单高度（正整数）", Toast.LENGTH_LONG).show();
				return;
				}
			int iUi = SpnUiFontSize.getSelectedItemPosition();
			SharedPreferences.Editor editor = getSharedPreferences("o2017_sanyuanqimen", MODE_PRIVATE).edit();
			editor.putInt("ijiazi", SpnPeiGua.getSelectedItemPosition());
			editor.putInt("idate", SpnSelDate.getSelectedItemPosition());
			editor.putInt("fontsize", SpnFontSize.getSelectedItemPosition() + MIN_FONT);
			// Position 0 stores 5. Position p stores p + 9, so the stored values are 5 or 10 to
			// 30.
			editor.putInt("uisize", iUi == 0 ? 5 : iUi + 9);
			editor.putInt("menuHei", hei);
			editor.commit();
			// The in-memory menu height is updated as well, so the new height applies without
			// re-reading preferences.
			Global.MyMenuHei = hei;
			finish();
			}
		}

	/**
	 * 界面字号：uisize 为 5 时保持布局字号，否则用于对话框中的全部文字。
	 */
	static void UiSetTextSize(Activity act)
		{
		int size = act.getSharedPreferences("o2017_sanyuanqimen", MODE_PRIVATE).getInt("uisize", 5);
		// 5 is never a real size, because sizes 6 to 9 are never stored. Layout sizes are left
		// untouched.
		if (size != 5)
			SetTextSize(act.findViewById(android.R.id.content), size);
		}

	private static void SetTextSize(View v, int size)
		{
		// Buttons, edit boxes and check boxes are TextView subclasses, so they get the size too,
		// in the default sp units.
		if (v instanceof TextView)
			((TextView)v).setTextSize(size);
		if (v instanceof ViewGroup)
			{
			for (int i = 0; i < ((ViewGroup)v).getChildCount(); i++)
				SetTextSize(((ViewGroup)v).getChildAt(i), size);
			}
		}
	}
