/*
 * Shows a read-only hint text in its own activity. onCreate binds the return button and text view,
 * applies the stored font size, and then fills the view from the static hint string held by main.
 * The return button closes the activity.
 */
package My.MelteNex.O2017_SanYuanQiMen;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

public class ShowHintDlg extends Activity implements OnClickListener
	{
	private Button BtoRet;
	private TextView TxtDec;

	public void onCreate(Bundle savedInstanceState)
		{  
		super.onCreate(savedInstanceState);
		setContentView(R.layout.showhint);
		BtoRet = (Button)findViewById(R.id.BtoRetDec);
		TxtDec = (TextView)findViewById(R.id.TxtShowDec);
		BtoRet.setOnClickListener(this);
		UiSetTextSize();
		TxtDec.setText(main.m_hintInfo);
		} //End onCreate
	//界面响应函数
	public void onClick(View v)
		{
		if (v == BtoRet)
			finish();
		}

	private void UiSetTextSize()
		{
		SharedPreferences cfg = getSharedPreferences("o2017_sanyuanqimen", MODE_PRIVATE);
		int size = cfg.getInt("uisize", 5);
		// A stored size of 5 leaves both views at their layout sizes; 5 is also the default when
		// no preference is saved. Any other value, for example 8, is applied to both views.
		if (size != 5)
			{
			BtoRet.setTextSize(size);
			TxtDec.setTextSize(size);
			}
		}
	}
