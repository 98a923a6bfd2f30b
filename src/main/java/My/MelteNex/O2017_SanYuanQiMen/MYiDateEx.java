/*
 * Calendar conversions built on Julian day numbers. Gregorian dates convert to and from JD.
 * Weekdays and day pillars come from the day number. Solar-term moments come from
 * m_obb.qi_accurate2 and new moons from m_obb.so_accurate2, both offset by J2000. Lunar months are
 * assembled between two winter solstices. Gong_Nong and Nong_Gong depend on the month table from
 * NongYue, and JieYue decides which solar month a moment belongs to for the methods after it.
 * Output short[5] arrays are overwritten in place.
 */
package My.MelteNex.O2017_SanYuanQiMen;

//历法：公历、农历、干支、节气。日期均为 short[5] {年,月,日,时,分}，北京时间。
public class MYiDateEx {
	private static final String[] HzNum = {"零","一","二","三","四","五","六","七","八","九","十"};
	private static final double J2000 = 2451545;	// 2000-01-01 12:00 的儒略日
	private obb_class m_obb = new obb_class(null);

	// 儒略日（公历）；日、时越界时顺延，如2月30日即3月1日或2日。
	public double Cal2Julian(short date[]) {
		int y = date[0], m = date[1];
		if (m <= 2) {
			y--;
			m += 12;
		}
		int a = (int)Math.floor(y / 100.0);
		int b = 2 - a + (int)Math.floor(a / 4.0);
		// For 2000-01-01 12:00: y=1999, m=13, a=19, b=-13. Then 2452653 + 428 + 1 - 13 - 1524.5 +
		// 0.5 = 2451545, which is J2000.
		return Math.floor(365.25 * (y + 4716)) + Math.floor(30.6001 * (m + 1)) + date[2] + b - 1524.5
				+ (date[3] * 60 + date[4]) / 1440.0;
	}

	// 儒略日转公历，取到最近的分钟。
	public void Julian2Cal(double jd, short date[]) {
		// The half-day shift makes days start at midnight. Rounding to whole minutes avoids float
		// drift. For example, J2000 gives t = 3530224320, so z = 2451545 and min = 720, which is
		// 12:00.
		long t = Math.round((jd + 0.5) * 1440);
		long z = Math.floorDiv(t, 1440);
		int min = (int)Math.floorMod(t, 1440);
		long alpha = (long)Math.floor((z - 1867216.25) / 36524.25);
		long b = z + 1 + alpha - (long)Math.floor(alpha / 4.0) + 1524;
		long c = (long)Math.floor((b - 122.1) / 365.25);
		long e = (long)Math.floor((b - Math.floor(365.25 * c)) / 30.6001);
		date[2] = (short)(b - Math.floor(365.25 * c) - Math.floor(30.6001 * e));
		date[1] = (short)(e < 14 ? e - 1 : e - 13);
		date[0] = (short)(date[1] > 2 ? c - 4716 : c - 4715);
		date[3] = (short)(min / 60);
		date[4] = (short)(min % 60);
	}

	// 日序号：当天正午的儒略日。
	public int DayNum(short date[]) {
		// Any time on 2000-01-01 gives 2451545.
		return (int)Math.floor(Cal2Julian(date) + 0.5);
	}

	public boolean ChkDate(short date[]) {
		if (date[1] < 1 || date[1] > 12 || date[2] < 1 || date[3] < 0 || date[3] > 23 || date[4] < 0 || date[4] > 59)
			return false;
		short t[] = new short[5];
		Julian2Cal(Cal2Julian(date), t);
		// Months, hours and minutes are range-checked first. Overflowing days are caught by the
		// round trip: 2001-02-30 comes back as 03-02, so the day differs and the check fails.
		return t[2] == date[2];
	}

	public void IncDay(short date[]) {
		Julian2Cal(Cal2Julian(date) + 1, date);
	}

	// 星期：0 为星期日。
	public int GetWeek(short date[]) {
		// For example, 2000-01-01 gives (2451545 + 1) % 7 = 6, which is Saturday.
		return (DayNum(date) + 1) % 7;
	}

	// 日柱：1 为甲子 … 59 为壬戌，0 为癸亥；1900-01-01 为甲戌(11)。
	public int GetRiZhu(short date[]) {
		// 1900-01-01 has day number 2415021, which gives 11.
		return Math.floorMod(DayNum(date) - 2415021 + 11, 60);
	}

	// 干支序：干 %10（1 甲 … 0 癸），支 %12（1 子 … 0 亥）。
	public short EncGanZhi(short gan, short zhi) {
		short i;
		// i=59 is never tested. The loop ends at 59 for gan 9 with zhi 11, and also for any pair
		// of opposite parity, which no sequence number has.
		for (i = 0; i < 59; i++) {
			if (i % 10 == gan && i % 12 == zhi) break;
		}
		return i;
	}

	// 节气时刻（北京时间的儒略日）：iJq 为 JieQiName 序号，0 小寒 … 23 冬至。
	private double JieQi(int year, int iJq) {
		// The estimate is years since 2000 times 365.2422 days plus a 24th of that per term.
		// qi_accurate2 refines it.
		return m_obb.qi_accurate2((year - 2000) * 365.2422 + 5 + 15.2184 * iJq) + J2000;
	}

	// 第 month 月的节（bJie 为 true，1月小寒 … 12月大雪）或中气（大寒 … 冬至）。
	public void GetJieQiDate(short year, short month, boolean bJie, short out[]) {
		// Month 1 gives index 0 for the jie or 1 for the middle term. Month 12 gives 22 or 23.
		Julian2Cal(JieQi(year, month * 2 - (bJie ? 2 : 1)), out);
	}

	// 按交节取节气月：ym = {年, 月}，月为 1（小寒起）… 12（大雪起）。
	private void JieYue(short date[], int ym[]) {
		ym[0] = date[0];
		ym[1] = date[1];
		// Before this month's jie, the date still belongs to the previous solar month. For
		// example, Jan 3 before 小寒 becomes month 12 of the previous year.
		if (Cal2Julian(date) < JieQi(ym[0], ym[1] * 2 - 2)) {
			if (--ym[1] == 0) {
				ym[1] = 12;
				ym[0]--;
			}
		}
	}

	// 返回月柱地支（立春起为寅 3），out 为本月的节、中气和下月的节。
	public int GetYue_SanJieQi(short date[], short out[][]) {
		int ym[] = new int[2];
		JieYue(date, ym);
		Julian2Cal(JieQi(ym[0], ym[1] * 2 - 2), out[0]);
		Julian2Cal(JieQi(ym[0], ym[1] * 2 - 1), out[1]);
		Julian2Cal(JieQi(ym[0], ym[1] * 2), out[2]);
		// Month 1 gives 2, month 2 gives 3 and month 12 gives 1.
		return (ym[1] + 1) % 12;
	}

	// 所在节气月前后 offset 个月的节或中气，out[5] 为其 JieQiName 序号，out[6] 为其月份。
	public void GetJieQi_Index(short date[], boolean bJie, int offset, short out[]) {
		int ym[] = new int[2];
		JieYue(date, ym);
		// offset may be negative, and the floor operations carry the year. For example, {2017,1}
		// with offset -1 gives m = -1, so y = 2016 and m = 12.
		int m = ym[1] - 1 + offset;
		int y = ym[0] + Math.floorDiv(m, 12);
		m = Math.floorMod(m, 12) + 1;
		int iJq = m * 2 - (bJie ? 2 : 1);
		Julian2Cal(JieQi(y, iJq), out);
		out[5] = (short)iJq;
		out[6] = (short)m;
	}

	// 某日及其前最近的朔日（日序号）。
	private int ShuoRi(double jd) {
		double s = m_obb.so_accurate2(jd - J2000);
		// If the refined new moon falls on a later day than jd, step back one mean synodic month
		// and refine again.
		if (Math.floor(s + J2000 + 0.5) > Math.floor(jd + 0.5))
			s = m_obb.so_accurate2(s - 29.5306);
		return (int)Math.floor(s + J2000 + 0.5);
	}

	// 农历月表：从 year-1 年冬至所在的十一月起，到 year 年冬至所在月止。
	// starts[k] 为第 k 月初一的日序号（starts[n] 为下一个十一月），返回月数 n，leap[0] 为闰月的 k（无闰为 -1）。
	private int NongYue(int year, int starts[], int leap[]) {
		// w1 and w2 are the day numbers of the winter solstices that bound the table.
		int w1 = (int)Math.floor(JieQi(year - 1, 23) + 0.5);
		int w2 = (int)Math.floor(JieQi(year, 23) + 0.5);
		int n = 0;
		starts[0] = ShuoRi(w1);
		int end = ShuoRi(w2);
		while (starts[n] < end) {
			// 45 days after a month starts lands inside the next month. The new moon on or before
			// that day is the next month's start.
			starts[n + 1] = ShuoRi(starts[n] + 45);
			n++;
		}
		leap[0] = -1;
		if (n == 13) {
			// 十三个月之年，冬至后第一个不含中气的月为闰月。
			for (int k = 1; k < 13; k++) {
				// Month k lacks a middle term when its middle term (k=1 gives 大寒) falls on or
				// after the start of month k+1.
				if (Math.floor(JieQi(year, k * 2 - 1) + 0.5) >= starts[k + 1]) {
					leap[0] = k;
					break;
				}
			}
		}
		return n;
	}

	// 月表第 k 月的月份（k=0 为十一月）。
	private int NongYueHao(int k, int leap) {
		// From the leap month on, each month repeats the previous number. With leap 4, both k=3
		// and k=4 get the same number.
		if (leap >= 0 && k >= leap) k--;
		// k=0 gives 11, k=1 gives 12 and k=2 gives 1.
		return (k + 10) % 12 + 1;
	}

	// 公历转农历，返回是否闰月。
	public boolean Gong_Nong(short gong[], short nong[]) {
		int starts[] = new int[15];
		int leap[] = new int[1];
		int day = DayNum(gong);
		int year = gong[0];
		int n = NongYue(year, starts, leap);
		// Dates on or after the next eleventh month use the following year's table.
		if (day >= starts[n]) {
			year++;
			n = NongYue(year, starts, leap);
		}
		int k = 0;
		while (day >= starts[k + 1]) k++;
		nong[1] = (short)NongYueHao(k, leap[0]);
		// Months 11 and 12 near the start of the table still belong to the previous lunar year.
		nong[0] = (short)((nong[1] >= 11 && k <= 2) ? year - 1 : year);
		nong[2] = (short)(day - starts[k] + 1);
		nong[3] = gong[3];
		nong[4] = gong[4];
		// With no leap, leap[0] is -1, so this is false.
		return k == leap[0];
	}

	// 农历转公历，日期不存在时返回 false，原因写入 err。
	public boolean Nong_Gong(short nong[], short gong[], boolean run, StringBuffer err) {
		if (nong[1] < 1 || nong[1] > 12 || nong[2] < 1 || nong[2] > 30) {
			err.append("不存在这个农历日期");
			return false;
		}
		int starts[] = new int[15];
		int leap[] = new int[1];
		// Months 11 and 12 lie in the table of the following Gregorian year, which starts at the
		// earlier solstice.
		int n = NongYue(nong[1] >= 11 ? nong[0] + 1 : nong[0], starts, leap);
		for (int k = 0; k < n; k++) {
			if (NongYueHao(k, leap[0]) == nong[1] && (k == leap[0]) == run) {
				// A month's length is the difference between consecutive starts, so it is 29 or 30
				// days.
				if (nong[2] > starts[k + 1] - starts[k]) {
					err.append(String.format("农历%d年%s%d月只有%d天", nong[0], run ? "闰" : "", nong[1], starts[k + 1] - starts[k]));
					return false;
				}
				// starts holds noon day numbers. The -0.5 moves to midnight before the time of day
				// is added.
				Julian2Cal(starts[k] + nong[2] - 1 + (nong[3] * 60 + nong[4]) / 1440.0 - 0.5, gong);
				return true;
			}
		}
		err.append(String.format("农历%d年没有闰%d月", nong[0], nong[1]));
		return false;
	}

	// 时间换算：iDate 为 1 真太阳时（经度差与时差），2 地方时（经度差），以东经120度为准。
	public void DateConvert(double jingdu, short date[], int iDate) {
		double jd = Cal2Julian(date);
		// Four minutes per degree. For example, longitude 116.4 gives -14.4 minutes.
		double dt = (jingdu - 120) * 4;
		if (iDate == 1) {
			double m = 6.24004077 + 0.01720197 * (jd - J2000);
			// For true solar time, an equation-of-time term in minutes is added. It is computed
			// from a sine series of the days since J2000.
			dt += -7.659 * Math.sin(m) + 9.863 * Math.sin(2 * m + 3.5932);
		}
		Julian2Cal(jd + dt / 1440, date);
	}

	// 数字转汉字：大于99的逐位写（年份），其余写作十一、二十等。
	public String NumToHz(int num) {
		if (num > 99) {
			String s = "";
			for (char c : String.valueOf(num).toCharArray())
				s += HzNum[c - '0'];
			return s;
		}
		if (num <= 10)
			return HzNum[num];
		// For example, 15 gives 十五, 20 gives 二十 and 23 gives 二十三.
		return (num < 20 ? "" : HzNum[num / 10]) + "十" + (num % 10 == 0 ? "" : HzNum[num % 10]);
	}

	public double Round(double val, int n) {
		double p = Math.pow(10, n);
		// For example, Round(116.456, 1) gives 116.5.
		return Math.round(val * p) / p;
	}
}
