/*
 * Covers starting main and casting from the input dialog, then taps on the drawn chart. The date
 * bar steps the time, a palace centre toggles g_iPanShi, a palace corner opens its hint, and two
 * back presses leave the app. Tap positions come from the rectangles main.m_qiMen lays out while
 * drawing, so taps follow a Draw.
 */
package My.MelteNex.O2017_SanYuanQiMen;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

// 启动与排盘、盘面交互、返回键
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PaiPanTest {
	@Test
	public void startCastsTheChosenDayFor1999AndDrawsIt() {
		main m = Host.StartMain();
		assertEquals("三元奇门遁甲 3.8未注册！", m.getTitle().toString());
		Host.Pai(m, 2024, 2, 10, 10, 30);
		// While unregistered, the 2024 request is cast as 1999 with the same month, day and time.
		String s = main.m_txtShow.getText().toString();
		assertTrue(main.m_panFlag);
		assertTrue(s.contains("公历:1999年2月10日10时30分,星期三"));
		assertTrue(s.contains("农历:一九九八年 十二月 二十五日 巳时"));
		assertTrue(s.contains("干支:己卯年 丙寅月 癸巳日 丁巳时"));
		Bitmap bmp = Host.Draw(m);
		Rect pan = main.m_qiMen.g_rcPan;
		assertTrue(pan.width() > 0);
		int dark = 0;
		// Counting non-white pixels along the middle row of the chart area shows that something
		// was drawn there.
		for (int x = pan.left; x < pan.right; x++)
			if (bmp.getPixel(x, pan.centerY()) != Color.WHITE) dark++;
		assertTrue(dark > 10);
	}

	@Test
	public void lunarDateThatDoesNotExistShowsTheErrorAndNoChart() {
		main m = Host.StartMain();
		Host.Draw(m);
		InputDlg in = Host.Next(m, InputDlg.class);
		Host.Click(in, R.id.RdoNongLi);
		Host.Click(in, R.id.ChkRun);
		// Lunar input with leap set, month position 1 and day position 0 asks for day 1 of leap
		// month 2 in 1999, which does not exist.
		Host.Select(in, R.id.SpnM, 1);
		Host.Select(in, R.id.SpnD, 0);
		Host.Click(in, R.id.BtoPai);
		Host.Back(m, in);
		assertEquals("农历1999年没有闰2月", Host.Toast());
		assertFalse(main.m_panFlag);
	}

	@Test
	public void dateBarStepsADayAndTwoHours() {
		main m = Host.StartMain();
		Host.Pai(m, 2024, 5, 31, 10, 0);
		View v = Host.Content(m);
		Rect bar = main.m_qiMen.g_rcDate;
		// Starting from 5-31 10:00, the tap at three eighths moves a day ahead to 6-1 10:00. The
		// tap at seven eighths adds two hours, giving 12:00, and the tap at one eighth goes back a
		// day to 5-31 12:00.
		Host.Tap(v, bar.width() * 3 / 8, bar.centerY());
		assertTrue(main.m_txtShow.getText().toString().contains("公历:1999年6月1日10时0分"));
		Host.Tap(v, bar.width() * 7 / 8, bar.centerY());
		assertTrue(main.m_txtShow.getText().toString().contains("公历:1999年6月1日12时0分"));
		Host.Tap(v, bar.width() / 8, bar.centerY());
		assertTrue(main.m_txtShow.getText().toString().contains("公历:1999年5月31日12时0分"));
	}

	@Test
	public void palaceTapsSwitchThePanAndShowTheHint() {
		main m = Host.StartMain();
		Host.Pai(m, 2024, 2, 10, 10, 30);
		View v = Host.Content(m);
		// The copy keeps the first layout for the corner tap below, while the second centre tap
		// reads the rectangle again after a redraw.
		Rect pan = new Rect(main.m_qiMen.g_rcPan);
		Host.Tap(v, pan.centerX(), pan.centerY());
		assertEquals(1, main.m_qiMen.g_iPanShi);
		Host.Draw(m);
		Host.Tap(v, main.m_qiMen.g_rcPan.centerX(), main.m_qiMen.g_rcPan.centerY());
		assertEquals(0, main.m_qiMen.g_iPanShi);
		Host.Draw(m);
		Host.Tap(v, pan.left + 5, pan.top + 5);
		ShowHintDlg hint = Host.Next(m, ShowHintDlg.class);
		String s = ((android.widget.TextView)hint.findViewById(R.id.TxtShowDec)).getText().toString();
		assertTrue(s.startsWith("[巽宫-东南方]"));
		assertEquals(main.m_hintInfo, s);
	}

	@Test
	public void backTwiceLeaves() {
		main m = Host.StartMain();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		m.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("再按一次返回键退出", Host.Toast());
		assertFalse(m.isFinishing());
		m.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(m.isFinishing());
	}
}
