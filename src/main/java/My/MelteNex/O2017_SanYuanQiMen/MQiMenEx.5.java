package My.MelteNex.O2017_SanYuanQiMen;

public class MQiMenEx {
	private static final String[] JiuxingB;
	private static final String[] BamenB;

	private String m_strLink;
	private MYiDateEx m_yiConn = new MYiDateEx();
	private short[] Gda = new short[5];
	private short[] Gda2 = new short[5];
	private short[] Nda = new short[5];
	private TQiMenInput m_input = new TQiMenInput();
	private TQiMenSet m_set = new TQiMenSet();
	private TShiJiaInfo m_sjInfo = new TShiJiaInfo();

	/**
	 * Builds the chart header into m_strLink from m_input, m_set, the dates in Gda, Gda2 and Nda,
	 * and m_sjInfo. The switch on sel sets the title first, so everything after it appends to that
	 * title.
	 */
	private void HeadString() {
		String strTemp;
		String strDate;
		short[] jieqiDate = new short[5];
		int nKeJi;
		switch (m_input.sel) {
		case 0:
			m_strLink = "时家奇门";
			if (m_set.pan == 0) {
				m_strLink = m_strLink + "(转盘";
			} else {
				m_strLink = m_strLink + "(飞宫";
			}

			switch (m_set.ju) {
			case 0:
				m_strLink += "拆补局)  ";
				break;
			case 1:
				m_strLink += "置闰局)  ";
				break;
			case 2:
				m_strLink += "茅山局)  ";
				break;
			}

			break;
		case 1:
			m_strLink = "日家奇门  ";
			break;
		case 2:
			m_strLink = "月家奇门  ";
			break;
		case 3:
			m_strLink = "年家奇门  ";
			break;
		case 4:
			m_strLink = "飞宫小奇门  ";
			break;
		case 5:
			m_strLink = "阴盘时家  ";
			break;
		case 6:
			m_strLink = "阴盘刻家  ";
			break;
		case 7:
			m_strLink = "刻家奇门";
			if (m_set.pan == 0) {
				m_strLink = m_strLink + "(转盘";
			} else {
				m_strLink = m_strLink + "(飞宫";
			}
			switch (m_set.keJia) {
			case 0:
				m_strLink += "张氏分家局)  ";
				break;
			case 1:
				m_strLink += "拆补刻家局)  ";
				break;
			}

			break;
		}

		m_strLink = m_strLink + "地点:";
		strTemp = "农历:";
		strTemp = strTemp + String.format("%s年", m_yiConn
				.NumToHz(Nda[0]));
		strDate = String.format(" %s月 ", m_yiConn.NumToHz(Nda[1]));
		if (Nda[1] == 1) {
			strDate = " 正月 ";
		}
		if (m_input.nlrun) {
			strDate = " 闰" + strDate;
		}
		strTemp = strTemp + strDate;
		strDate = String.format("%s日", m_yiConn.NumToHz(Nda[2]));
		if (Nda[2] <= 10) {
			strDate = "初" + strDate;
		}
		strTemp = strTemp + strDate;

		// An odd hour is pushed to the next even hour before indexing. Hour 23 becomes 0, so index
		// 1. Hour 1 becomes 2, so index 2.
		int nhour = Nda[3];
		if (nhour % 2 == 1) {
			nhour++;
			nhour %= 24;
		}
		strTemp = strTemp
				+ String.format(" %s时", Global.Dizhi[(nhour / 2 + 1) % 12]);

		if (m_set.iDate == 0) {
			m_strLink = m_strLink
					+ String.format("%s\n", ((new String(m_input.diname))
							.trim()));
			int iYear = Gda[0];
			// Years at or below zero are shifted down by one, so year 0 prints as -1.
			if (iYear <= 0) {
				iYear--;
			}
			strDate = String.format(
					"公历:%d年%d月%d日%d时%d分", iYear,
					((short) Gda[1]), ((short) Gda[2]),
					((short) Gda[3]), ((short) Gda[4]));

			strDate = strDate
					+ String.format(",星期%s(北京时间)\n",
							Global.Myweek[m_yiConn.GetWeek(Gda)]);

		} else {
			m_strLink = m_strLink
					+ String.format("%s,", ((new String(m_input.diname))
							.trim()));
			// Splits decimal degrees into degrees and minutes. 116.5 prints as 116:30.
			int nd = (int) Math.floor(m_input.jingdu);
			int nm = (int) m_yiConn.Round(60 * (m_input.jingdu - nd), 1);
			m_strLink = m_strLink + String.format("经度%d:%d,", nd, nm);
			nd = (int) Math.floor(m_input.weidu);
			nm = (int) m_yiConn.Round(60 * (m_input.weidu - nd), 1);
			m_strLink = m_strLink + String.format("纬度%d:%d\n", nd, nm);

			int nYear = Gda2[0];
			if (nYear <= 0) {
				nYear--;
			}
			strDate = String.format(
					"公历:%d年%d月%d日%d时%d分(北京时间)\n", nYear,
					((short) Gda2[1]), ((short) Gda2[2]),
					((short) Gda2[3]), ((short) Gda2[4]));
			nYear = Gda[0];
			if (nYear <= 0) {
				nYear--;
			}
			strDate = strDate
					+ String.format("公历:%d年%d月%d日%d时%d分", nYear,
							((short) Gda[1]), ((short) Gda[2]),
							((short) Gda[3]), ((short) Gda[4]));
			strDate = strDate
					+ String.format(",星期%s", Global.Myweek[m_yiConn
							.GetWeek(Gda)]);
			if (m_set.iDate == 1) {
				strDate = strDate + "(真太阳时)\n";
			} else {
				strDate = strDate + "(地方时)\n";
			}
		}

		m_strLink = m_strLink + strDate;
		m_strLink = m_strLink + strTemp;

		// The year mode prints no solar-term line.
		if (m_input.sel != 3) // 不是年家奇门
		{
			int ValYear = Gda2[0];
			// Maps the month pillar to a 1..12 index for JieQiName, which uses pairs 0..23. When
			// it wraps, for example Gz%12 = 1 gives 0 and then 12, the year pillar is checked
			// against Gda2's year. If they differ, the previous year is used for the lookup.
			int mingang = m_sjInfo.Gz[1] % 12 - 1;
			if (mingang < 1) {
				mingang += 12;
				if (m_sjInfo.Gz[0] != (ValYear + 897 + 6000) % 60) {
					ValYear--;
				}
			}

			m_yiConn.GetJieQiDate((short) ValYear, (short) mingang, true,
					jieqiDate);

			strTemp = String.format("\n节气:%s:%d-%d %d:%d  ",
					Global.JieQiName[mingang * 2 - 2], jieqiDate[1],
					jieqiDate[2], jieqiDate[3], jieqiDate[4]);
			m_yiConn.GetJieQiDate((short) ValYear, (short) mingang, false,
					jieqiDate);
			strTemp = strTemp
					+ String.format("%s:%d-%d %d:%d ",
							Global.JieQiName[mingang * 2 - 1], jieqiDate[1],
							jieqiDate[2], jieqiDate[3], jieqiDate[4]);
			m_strLink = m_strLink + strTemp;
		}

		strTemp = String.format("\n干支:%s%s年", Global.Tiangan[m_sjInfo.Gz[0] % 10],
				Global.Dizhi[m_sjInfo.Gz[0] % 12]);
		strTemp = strTemp
				+ String.format(" %s%s月", Global.Tiangan[m_sjInfo.Gz[1] % 10],
						Global.Dizhi[m_sjInfo.Gz[1] % 12]);
		strTemp = strTemp
				+ String.format(" %s%s日", Global.Tiangan[m_sjInfo.Gz[2] % 10],
						Global.Dizhi[m_sjInfo.Gz[2] % 12]);
		strTemp = strTemp
				+ String.format(" %s%s时", Global.Tiangan[m_sjInfo.Gz[3] % 10],
						Global.Dizhi[m_sjInfo.Gz[3] % 12]);
		// Only modes 6 and 7 have a fifth pillar, and nKeJi sets how many pillars get void
		// branches.
		if ((m_input.sel == 6) || (m_input.sel == 7)) {
			strTemp = strTemp
					+ String.format(" %s%s刻\n",
							Global.Tiangan[m_sjInfo.Gz[4] % 10],
							Global.Dizhi[m_sjInfo.Gz[4] % 12]);
			nKeJi = 5;
		} else {
			strTemp = strTemp + "\n";
			nKeJi = 4;
		}

		// 显示空亡
		strTemp = strTemp + String.format("空亡:");
		int nTemp = 0;
		for (int i = 0; i < nKeJi; i++) {
			nTemp = m_sjInfo.Gz[i];
			if (nTemp == 0) {
				nTemp = 60;
			}

			// Finds the first void branch of a 60-cycle pillar from its decade, with 0 read as 60.
			// Gz 1 gives 11, so branches 11 and 0. Gz 60 gives 1, so branches 1 and 2.
			nTemp = 11 - 2 * ((nTemp - 1) / 10);
			if (nTemp < 0) {
				nTemp += 12;
			}

			strTemp = strTemp
					+ String.format("%s%s　 ",
							Global.Dizhi[nTemp], Global.Dizhi[(nTemp + 1) % 12]);
		}
		strTemp = strTemp + "\n\n";

		// 显示值符值使
		strTemp = new String();
		strTemp = strTemp
				+ String.format("\n★直符天%s落%d宫,直使%s门落%d宫\n",
						JiuxingB[m_sjInfo.fu], m_sjInfo.fuGong,
						BamenB[m_sjInfo.shi], m_sjInfo.shiGong);

		m_strLink = m_strLink + strTemp;
	}
}
