/*
 * Drives main's options menu through a RoboMenu filled by onCreateOptionsMenu, with external
 * storage mounted so that export can write. One test checks which screen each item id starts and
 * that item 1 finishes main. The other exports a cast chart twice and reads the numbered text and
 * picture files back from main.g_sdPath.
 */
package My.MelteNex.O2017_SanYuanQiMen;

import android.os.Environment;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.*;

// 选项菜单与导出（存储卡已插入）
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MenuExportTest {
	private main m;
	private RoboMenu m_menu;

	@Before
	public void setUp() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		m = Host.StartMain();
		m_menu = new RoboMenu(m);
		m.onCreateOptionsMenu(m_menu);
	}

	private void Choose(int id) {
		m.onOptionsItemSelected(m_menu.findItem(id));
		// Idle runs whatever the item posted before the caller looks for the started screen or the
		// toast.
		Host.Idle();
	}

	@Test
	public void eachMenuItemStartsItsScreen() {
		Choose(2);
		Host.Next(m, SetDlg.class);
		Choose(7);
		Host.Next(m, SoftRegDlg.class);
		Choose(3);
		Host.Next(m, PingYu.class);
		Choose(8);
		SoftHelpDlg help = Host.Next(m, SoftHelpDlg.class);
		assertTrue(((TextView)help.findViewById(R.id.TxtHelp)).getText().toString().startsWith("使用说明"));
		Choose(1);
		assertTrue(m.isFinishing());
	}

	private SelExportDlg Export() {
		Choose(4);
		return Host.Next(m, SelExportDlg.class);
	}

	@Test
	public void exportWritesTextAndPictureWithNewNumbers() throws Exception {
		Choose(4);
		assertEquals("请先排盘，再导出！", Host.Toast());
		Host.Pai(m, 2024, 2, 10, 10, 30);
		File dir = new File(main.g_sdPath, "MelteNex_Export");
		for (int i = 1; i <= 2; i++) {
			SelExportDlg dlg = Export();
			Host.Click(dlg, R.id.buttonOkExport);
			Host.Back(m, dlg);
			// Each export takes the next number, so the first pass writes 某人_1 and the second
			// 某人_2.
			String txt = new String(Files.readAllBytes(new File(dir, "某人_" + i + ".txt").toPath()));
			// The file holds the shown text with every line break written as CRLF.
			assertEquals(main.m_txtShow.getText().toString().replace("\n", "\r\n"), txt);
			assertTrue(new File(dir, "某人_" + i + ".png").length() > 1000);
		}
		SelExportDlg dlg = Export();
		((CheckBox)dlg.findViewById(R.id.checkTxt)).setChecked(false);
		((CheckBox)dlg.findViewById(R.id.checkPic)).setChecked(false);
		Host.Click(dlg, R.id.buttonOkExport);
		Host.Back(m, dlg);
		assertEquals("文本或图片文件保存失败！", Host.Toast());
		// Two passes with text and picture give four files, and the refused third export adds
		// none.
		assertEquals(4, dir.list().length);
	}
}
