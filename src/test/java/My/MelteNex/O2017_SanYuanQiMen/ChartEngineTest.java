/*
 * Runs the chart engine MQiMenEx directly, without any dialogs, with Beijing at longitude 116.4
 * set once and only the date changing per case. Run fails with G_errmsg as the message when
 * QiMenRun refuses the input; otherwise it returns GetDecStr text, whose lunar date, solar terms,
 * pillars and ju are checked. The last test walks the packed ZhiRundata table itself.
 */
package My.MelteNex.O2017_SanYuanQiMen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;

// 排盘引擎：四柱、农历、节气、局数，以及闰月、农历错误、年份界限、23点换日、置闰法
@RunWith(RobolectricTestRunner.class)
public class ChartEngineTest {
	private MQiMenEx m_qm;
	private TQiMenInput m_in = new TQiMenInput();

	@Before
	public void setUp() {
		// MQiMenEx is built from a live main activity, and its screen size is then set by hand.
		m_qm = new MQiMenEx(Robolectric.buildActivity(main.class).setup().get());
		m_qm.m_scrWid = m_qm.m_scrHei = 100;
		"北京".getChars(0, 2, m_in.diname, 0);
		m_in.jingdu = 116.4f;
	}

	private String Run(int y, int mo, int d, int h, int min) {
		short date[] = {(short)y, (short)mo, (short)d, (short)h, (short)min};
		m_in.date = date;
		assertTrue(m_qm.G_errmsg, m_qm.QiMenRun(m_in));
		return m_qm.GetDecStr();
	}

	@Test
	public void chartOfTheSpringFestival2024() {
		// The year stays 2024 here, unlike charts cast through main while unregistered.
		String s = Run(2024, 2, 10, 12, 0);
		assertTrue(s.contains("农历:二零二四年 正月 初一日 午时"));
		assertTrue(s.contains("节气:立春:2-4 16:27  雨水:2-19 12:13"));
		assertTrue(s.contains("干支:甲辰年 丙寅月 甲辰日 庚午时"));
		assertTrue(s.contains("甲己日午时阳遁二局"));
	}

	@Test
	public void leapMonthAndHour23() {
		assertTrue(Run(2023, 3, 22, 12, 0).contains("农历:二零二三年 闰 二月 初一日"));
		assertTrue(Run(2024, 2, 10, 22, 59).contains("正月 初一日 亥时\n"));
		// At 23:00 the day turns: 22:59 is still 初一 亥时, but 23:00 is 初二 子时 with the day pillar
		// moved from 甲辰 to 乙巳.
		String s = Run(2024, 2, 10, 23, 0);
		assertTrue(s.contains("正月 初二日 子时"));
		assertTrue(s.contains("甲辰年 丙寅月 乙巳日 丙子时"));
	}

	@Test
	public void badDatesAreRefused() {
		m_in.nlorgl = true;
		m_in.nlrun = true;
		m_in.date = new short[]{2024, 2, 1, 8, 0};
		assertFalse(m_qm.QiMenRun(m_in));
		assertEquals("农历2024年没有闰2月", m_qm.G_errmsg);
		m_in.date = new short[]{2050, 12, 20, 8, 0};
		m_in.nlrun = false;
		assertFalse(m_qm.QiMenRun(m_in));
		assertEquals("时间越界，年份在1900到2050之间", m_qm.G_errmsg);
		m_in.nlorgl = false;
		m_in.date = new short[]{1899, 12, 31, 8, 0};
		assertFalse(m_qm.QiMenRun(m_in));
		assertEquals("公、农历正常转换年份在1900到2050之间", m_qm.G_errmsg);
		m_in.date = new short[]{2023, 2, 29, 8, 0};
		assertFalse(m_qm.QiMenRun(m_in));
		assertEquals("不存在这个日期", m_qm.G_errmsg);
	}

	// 置闰法：表排到2050年末，最后不足5天的一元也有局（冬至中元阳遁七局）
	@Test
	public void zhiRunLastYuanOf2050() {
		m_in.iSet = 0x100;
		assertTrue(Run(2050, 12, 30, 0, 30).contains("阳遁七局"));
		assertTrue(Run(2050, 12, 31, 22, 30).contains("阳遁七局"));
	}

	// 置闰法：阳遁只从符头（甲子、己卯、甲午、己酉日）起，起于冬至前超神不过12日、后接气不过6日之内。
	@Test
	public void zhiRunYangStartsAtAFuTouNearTheWinterSolstice() {
		MYiDateEx yi = new MYiDateEx();
		short d[] = {1900, 1, 1, 0, 0}, jq[] = new short[5];
		int day0 = yi.DayNum(d);
		boolean yang = true;
		// Each table entry packs six 5-bit fields, one per five-day yuan counted from 1900-01-01,
		// and bit 4 of a field is the yang flag; for p = 7 that means entry 1 shifted by 9. The
		// last entry's fields are left out.
		for (int p = 0; p < Global.ZhiRundata.length * 6 - 6; p++) {
			boolean y = ((Global.ZhiRundata[p / 6] >> (p % 6 * 5 + 4)) & 1) == 1;
			if (y && !yang) {
				yi.Julian2Cal(day0 + p * 5, d);
				// The four fu-tou days are 15 apart in the sixty-day cycle, so a single residue
				// mod 15 covers them all.
				assertEquals(1, yi.GetRiZhu(d) % 15);
				// A December start is measured against that year's winter solstice; any other
				// month is measured against the previous year's.
				yi.GetJieQiDate((short)(d[1] == 12 ? d[0] : d[0] - 1), (short)12, false, jq);
				int diff = yi.DayNum(jq) - (day0 + p * 5);
				assertTrue(diff <= 12 && diff >= -6);
			}
			yang = y;
		}
	}
}
