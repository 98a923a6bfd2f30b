/*
 * Stands in for the Android host in tests. It builds activities with Robolectric, draws a content
 * view into a bitmap, builds the screen that another activity launched, and delivers a finished
 * screen's result back. s_started keeps each built screen's launching intent so that Back can pass
 * the same intent to receiveResult. Every action ends with Idle, so posted work and toasts are
 * done before the caller asserts.
 */
package My.MelteNex.O2017_SanYuanQiMen;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

import static org.robolectric.Shadows.shadowOf;

// 测试与 Start 共用：扮演宿主的一方，绘制视图、打开下一个界面、把结果交回、点击。
final class Host {
	private static final HashMap<Activity, Intent> s_started = new HashMap<Activity, Intent>();

	// 如新进程中启动：类的静态状态复原。
	static main StartMain() {
		QiMenPic.m_calSize = true;
		main.m_panFlag = false;
		return Robolectric.buildActivity(main.class).setup().get();
	}

	static View Content(Activity a) {
		return ((ViewGroup)a.findViewById(android.R.id.content)).getChildAt(0);
	}

	static Bitmap Draw(Activity a) {
		View v = Content(a);
		Bitmap bmp = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		// In main, drawing is what brings up the first chart input dialog, and Pai and the tests
		// rely on this.
		v.draw(new Canvas(bmp));
		return bmp;
	}

	// 打开 from 刚启动的界面。
	static <T extends Activity> T Next(Activity from, Class<T> cls) {
		ShadowActivity.IntentForResult r = shadowOf(from).getNextStartedActivityForResult();
		// A screen started for a result is looked for first, then a plain start.
		Intent iet = r != null ? r.intent : shadowOf(from).getNextStartedActivity();
		if (iet == null || !iet.getComponent().getClassName().equals(cls.getName()))
			throw new AssertionError("not started: " + cls.getSimpleName());
		T dlg = Robolectric.buildActivity(cls, iet).setup().get();
		s_started.put(dlg, iet);
		return dlg;
	}

	// 把 dlg 结束时的结果交回 from。
	static void Back(Activity from, Activity dlg) {
		ShadowActivity s = shadowOf(dlg);
		shadowOf(from).receiveResult(s_started.get(dlg), s.getResultCode(), s.getResultIntent());
		Idle();
	}

	static void Click(Activity a, int id) {
		a.findViewById(id).performClick();
		Idle();
	}

	static void Select(Activity a, int id, int pos) {
		((AdapterView<?>)a.findViewById(id)).setSelection(pos);
		Idle();
	}

	static void Tap(View v, float x, float y) {
		// Only ACTION_DOWN is sent; no matching ACTION_UP follows.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		Idle();
	}

	static void Idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String Toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	// 起盘：第一次绘制弹出 InputDlg，选定时间（公历）后排盘，结果交回 main，再重绘盘面。
	static InputDlg Pai(main m, int y, int mo, int d, int h, int min) {
		Draw(m);
		InputDlg in = Next(m, InputDlg.class);
		// Spinner positions are offsets: the year counts from 1900, month and day from 1, and hour
		// and minute are used as is, so 2024 becomes position 124.
		Select(in, R.id.SpnY, y - 1900);
		Select(in, R.id.SpnM, mo - 1);
		Select(in, R.id.SpnD, d - 1);
		Select(in, R.id.SpnH, h);
		Select(in, R.id.SpnMin, min);
		Click(in, R.id.BtoPai);
		Back(m, in);
		Draw(m);
		return in;
	}
}
