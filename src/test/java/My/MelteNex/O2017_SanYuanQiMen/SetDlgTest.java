/*
 * Sets the date mode and menu height through SetDlg, reached by tapping the middle of the bottom
 * bar. It checks both values in the o2017_sanyuanqimen preferences, then casts again to see them
 * used. An empty height is refused with a toast, and no key is written.
 */
package My.MelteNex.O2017_SanYuanQiMen;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.*;

// 设置：真太阳时与菜单高度用于下一盘；空的菜单高度被拒绝
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SetDlgTest {
	@Test
	public void settingsAreSavedAndUsedByTheNextChart() {
		main m = Host.StartMain();
		Host.Pai(m, 2024, 2, 10, 10, 30);
		View pic = Host.Content(m);
		Host.Tap(pic, pic.getWidth() / 2, pic.getHeight() - 5);
		SetDlg set = Host.Next(m, SetDlg.class);
		// Position 1 is stored as idate 1, and the next chart's text is marked as true solar time.
		Host.Select(set, R.id.SpnSelDate, 1);
		((EditText)set.findViewById(R.id.EdtMenuHei)).setText("90");
		Host.Click(set, R.id.BtoSet);
		assertTrue(set.isFinishing());
		SharedPreferences sp = m.getSharedPreferences("o2017_sanyuanqimen", 0);
		assertEquals(1, sp.getInt("idate", 0));
		assertEquals(90, sp.getInt("menuHei", 0));

		Host.Draw(m);
		// A point 80 px above the bottom lies inside a 90 px bar, so this tap exercises the new
		// height by opening the input dialog.
		Host.Tap(pic, 10, pic.getHeight() - 80);
		InputDlg in = Host.Next(m, InputDlg.class);
		Host.Click(in, R.id.BtoPai);
		Host.Back(m, in);
		String s = main.m_txtShow.getText().toString();
		assertTrue(s.contains("(真太阳时)"));
		assertTrue(s.contains("经度116:24,纬度39:54"));
	}

	@Test
	public void emptyMenuHeightIsRefused() {
		main m = Host.StartMain();
		Host.Draw(m);
		View pic = Host.Content(m);
		Host.Tap(pic, pic.getWidth() / 2, pic.getHeight() - 5);
		SetDlg set = Host.Next(m, SetDlg.class);
		((EditText)set.findViewById(R.id.EdtMenuHei)).setText("");
		Host.Click(set, R.id.BtoSet);
		assertEquals("请输入菜单高度（正整数）", Host.Toast());
		assertFalse(set.isFinishing());
		assertFalse(m.getSharedPreferences("o2017_sanyuanqimen", 0).contains("menuHei"));
	}
}
