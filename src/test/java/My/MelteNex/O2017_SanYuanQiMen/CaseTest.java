/*
 * Exercises the case store behind DataRecordDlg. A cast chart is saved from the chart view,
 * listed, cast again from the list and deleted; cases are then searched by name and year range,
 * and one is given a comment through PingYu. The helpers open the list by tapping the bottom bar,
 * read its size from the ListView adapter and pick rows with performItemClick. Every store call
 * goes through the shared static main.m_openData, so a record written by one step is read back by
 * the next.
 */
package My.MelteNex.O2017_SanYuanQiMen;

import android.graphics.Rect;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;

import static org.junit.Assert.*;

// 案例：保存、列出、排盘、删除、查询；评语存入案例
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CaseTest {
	private static DataRecordDlg OpenCases(main m) {
		View pic = Host.Content(m);
		// Nine tenths across and five pixels above the bottom edge opens the case list dialog.
		Host.Tap(pic, pic.getWidth() * 9 / 10, pic.getHeight() - 5);
		return Host.Next(m, DataRecordDlg.class);
	}

	private static int Count(DataRecordDlg dlg) {
		return ((ListView)dlg.findViewById(R.id.list)).getAdapter().getCount();
	}

	private static void Pick(DataRecordDlg dlg, int pos) {
		((ListView)dlg.findViewById(R.id.list)).performItemClick(null, pos, pos);
	}

	// 保存当前盘，打开案例，排盘第一项，返回 main。
	private static void SaveAndLoad(main m) {
		// The save target comes from the rectangle the chart view laid out while drawing, so the
		// tap follows its current place.
		Rect save = main.m_qiMen.g_rcSave;
		Host.Tap(Host.Content(m), save.centerX(), save.centerY());
		assertEquals("保存成功！", Host.Toast());
		DataRecordDlg dlg = OpenCases(m);
		Pick(dlg, 0);
		Host.Click(dlg, R.id.BtoPaiData);
		Host.Back(m, dlg);
	}

	@Test
	public void savedCaseIsListedCastBackAndDeleted() {
		main m = Host.StartMain();
		Host.Pai(m, 2024, 2, 10, 10, 30);
		String text = main.m_txtShow.getText().toString();
		// Clearing the text first proves that loading the case recomputes it rather than leaving
		// the old text in place.
		main.m_txtShow.setText("");
		SaveAndLoad(m);
		assertEquals(0, main.m_selMingId);
		assertEquals(text, main.m_txtShow.getText().toString());

		DataRecordDlg dlg = OpenCases(m);
		assertEquals(1, Count(dlg));
		Host.Click(dlg, R.id.BtoDel);
		assertEquals("请先选择一个案例！", Host.Toast());
		Pick(dlg, 0);
		Host.Click(dlg, R.id.BtoDel);
		assertEquals(0, Count(dlg));
		assertFalse(main.m_openData.ReadData(0, new TDataStruct()));
	}

	@Test
	public void searchByNameAndByYears() {
		main m = Host.StartMain();
		Host.Draw(m);
		String names[] = {"张三", "李四", "张五"};
		short years[] = {1990, 2005, 2010};
		for (int i = 0; i < 3; i++) {
			TDataStruct d = new TDataStruct();
			// Only the first two characters are copied into the fixed char array name.
			names[i].getChars(0, 2, d.name, 0);
			d.date = new short[]{years[i], 1, 1, 0, 0};
			main.m_openData.AddData(d);
		}
		DataRecordDlg dlg = OpenCases(m);
		assertEquals(3, Count(dlg));
		SearchDlg sd = OpenSearch(dlg);
		((CheckBox)sd.findViewById(R.id.ChkName)).setChecked(true);
		((EditText)sd.findViewById(R.id.EdtNameS)).setText("张");
		// Two of the three names start with 张, so the name filter leaves two rows.
		assertEquals(2, Search(dlg, sd, R.id.BtoSearchData));
		sd = OpenSearch(dlg);
		((EditText)sd.findViewById(R.id.EdtStartY)).setText("2000");
		((EditText)sd.findViewById(R.id.EdtEndY)).setText("2008");
		// Only 2005 lies within 2000 to 2008, which leaves one row; BtoAll below brings all three
		// back.
		assertEquals(1, Search(dlg, sd, R.id.BtoSearchData));
		assertEquals(3, Search(dlg, OpenSearch(dlg), R.id.BtoAll));
	}

	private static SearchDlg OpenSearch(DataRecordDlg dlg) {
		Host.Click(dlg, R.id.BtoSearch);
		return Host.Next(dlg, SearchDlg.class);
	}

	// 按下查询对话框的按钮，返回列表项数。
	private static int Search(DataRecordDlg dlg, SearchDlg sd, int button) {
		Host.Click(sd, button);
		// The search result is handed to the case dialog, whose list has changed by the time Count
		// reads it.
		Host.Back(dlg, sd);
		return Count(dlg);
	}

	@Test
	public void commentIsSavedIntoTheLoadedCase() {
		main m = Host.StartMain();
		Host.Pai(m, 2024, 2, 10, 10, 30);
		SaveAndLoad(m);
		RoboMenu menu = new RoboMenu(m);
		m.onCreateOptionsMenu(menu);
		m.onOptionsItemSelected(menu.findItem(3));
		PingYu py = Host.Next(m, PingYu.class);
		((EditText)py.findViewById(R.id.EdtPingYu)).setText("此盘主吉");
		Host.Click(py, R.id.BtoSave);
		assertEquals("历史记录评语 保存完成", Host.Toast());
		TDataStruct d = new TDataStruct();
		assertTrue(main.m_openData.ReadData(0, d));
		// tagText is a fixed-size char array, and trim drops its trailing NUL padding because it
		// strips every char up to U+0020.
		assertEquals("此盘主吉", new String(d.tagText).trim());
		// 超过500字的评语不保存，原来的评语留在文件中。
		((EditText)py.findViewById(R.id.EdtPingYu)).setText("吉".repeat(501));
		Host.Click(py, R.id.BtoSave);
		assertEquals("评语字数过多，最多只允许有500个字", Host.Toast());
		// Reopening the dialog reads the stored comment back from the loaded case.
		m.onOptionsItemSelected(menu.findItem(3));
		py = Host.Next(m, PingYu.class);
		assertEquals("此盘主吉", ((EditText)py.findViewById(R.id.EdtPingYu)).getText().toString());
	}
}
