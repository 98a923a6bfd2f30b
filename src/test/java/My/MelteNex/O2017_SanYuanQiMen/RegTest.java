/*
 * Checks the registration dialog and what an unregistered chart gets. A short code keeps the
 * dialog open with a toast. A 15-digit code finishes it with Ret_RegOk but a false reg extra,
 * after which main stays unregistered and writes no reg.dat. An unregistered 2024 chart with shan
 * 13 comes back as 1999 with shan 0.
 */
package My.MelteNex.O2017_SanYuanQiMen;

import android.provider.Settings;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

// 注册：错误的注册号不通过；未注册时盘按1999年起，山家复原
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RegTest {
	@Test
	public void wrongCodeIsRefusedAndShortCodeKeepsTheDialog() {
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
		main m = Host.StartMain();
		Host.Draw(m);
		View pic = Host.Content(m);
		Host.Tap(pic, pic.getWidth() * 7 / 10, pic.getHeight() - 5);
		SoftRegDlg reg = Host.Next(m, SoftRegDlg.class);
		// The expected serial is the ANDROID_ID set above with its letters dropped.
		assertEquals("977456682549", ((EditText)reg.findViewById(R.id.EdtSerNum)).getText().toString());
		EditText code = (EditText)reg.findViewById(R.id.EdtRegNum);
		code.setText("12345");
		Host.Click(reg, R.id.BtoRegOk);
		assertEquals("请输入注册号。", Host.Toast());
		assertFalse(reg.isFinishing());
		code.setText("123456789012345");
		Host.Click(reg, R.id.BtoRegOk);
		assertEquals(main.Ret_RegOk, shadowOf(reg).getResultCode());
		// With a default of true, this passes only if the extra is present and false.
		assertFalse(shadowOf(reg).getResultIntent().getBooleanExtra("reg", true));
		Host.Back(m, reg);
		assertFalse(main.m_regFlag);
		assertEquals("三元奇门遁甲 3.8未注册！", m.getTitle().toString());
		assertFalse(new File(m.getFilesDir(), "reg.dat").exists());
	}

	@Test
	public void unregisteredChartOf2024IsCastFor1999WithShanCleared() {
		main m = Host.StartMain();
		Host.Draw(m);
		InputDlg in = Host.Next(m, InputDlg.class);
		Host.Select(in, R.id.SpnY, 2024 - 1900);
		Host.Select(in, R.id.SpnM, 5);
		Host.Select(in, R.id.SpnShan, 13);
		Host.Click(in, R.id.BtoPai);
		// The dialog writes shan into the shared main.m_qmin, and the reset to 0 below happens
		// once main takes the result.
		assertEquals(13, main.m_qmin.shan);
		Host.Back(m, in);
		assertEquals(1999, main.m_qmin.date[0]);
		assertEquals(0, main.m_qmin.shan);
		assertTrue(main.m_txtShow.getText().toString().contains("壬山丙向"));
	}
}
