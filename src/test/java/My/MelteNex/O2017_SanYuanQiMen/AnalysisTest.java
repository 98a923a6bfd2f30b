/*
 * Drives the analysis screen through Host and checks the shared static m_txtShow text. A tap on
 * the bottom bar swaps the content view to main.layoutMain, and the test checks that all eight
 * palace tags are present before it exercises the copy, explanation and return-to-chart buttons. A
 * second test casts a flying-palace chart and checks that its text has none of those tags.
 */
package My.MelteNex.O2017_SanYuanQiMen;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.*;

// 分析：盘面说明与八宫释义、复制、使用说明、回到盘面
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AnalysisTest {
	@Test
	public void analysisScreenShowsEveryPalaceAndItsButtonsWork() {
		main m = Host.StartMain();
		Host.Pai(m, 2024, 2, 10, 10, 30);
		View pic = Host.Content(m);
		// Three tenths across and five pixels above the bottom edge lands on the button that
		// switches to the text layout, as the next assertion confirms.
		Host.Tap(pic, pic.getWidth() * 3 / 10, pic.getHeight() - 5);
		assertSame(main.layoutMain, Host.Content(m));
		String s = main.m_txtShow.getText().toString();
		for (String g : new String[]{"[坎宫-正北方]", "[坤宫-西南方]", "[震宫-正东方]", "[巽宫-东南方]", "[乾宫-西北方]", "[兑宫-正西方]", "[艮宫-东北方]", "[离宫-正南方]"})
			assertTrue(g, s.contains(g));
		assertTrue(s.contains("状态："));
		assertTrue(s.contains("判断此盘："));
		// The 2024 chart is cast as 1999 while unregistered, so the day is 癸巳 and the hour 巳,
		// which is what this line names.
		assertTrue(s.contains("御定奇门宝鉴：\n戊癸日巳时阳遁二局。"));

		Host.Click(m, R.id.BtoCopyMain);
		assertEquals(s, ((ClipboardManager)m.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());

		Host.Click(m, R.id.BtoOtherExplain);
		ShowTextDataDlg dlg = Host.Next(m, ShowTextDataDlg.class);
		TextView txt = (TextView)dlg.findViewById(R.id.TxtJiaJu);
		String[] head = {"风水日课吉凶成败", "八门宜忌克应", "三奇到宫克应", "奇门用神"};
		for (int i = 0; i < 4; i++) {
			Host.Select(dlg, R.id.SpnJiaJu, i);
			assertTrue(txt.getText().toString().startsWith(head[i]));
		}
		// Index 4 lies past the four spinner entries and yields the missing-file text.
		dlg.ShowResText(4);
		assertEquals("文件丢失，无法读取！", txt.getText().toString());

		Host.Click(m, R.id.BtoRetTu);
		// assertSame shows that the original chart view comes back, not a rebuilt one.
		assertSame(pic, Host.Content(m));
	}

	@Test
	public void flyingPalaceChartHasNoPalaceExplanation() {
		main m = Host.StartMain();
		Host.Draw(m);
		InputDlg in = Host.Next(m, InputDlg.class);
		Host.Select(in, R.id.SpnM, 5);
		Host.Select(in, R.id.SpnJu, 3);
		Host.Click(in, R.id.BtoPai);
		Host.Back(m, in);
		String s = main.m_txtShow.getText().toString();
		assertTrue(s.startsWith("时家奇门(飞宫拆补局)"));
		assertFalse(s.contains("[坎宫-正北方]"));
	}
}
