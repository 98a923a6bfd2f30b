package My.MelteNex.O2017_SanYuanQiMen;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.widget.ArrayAdapter;

public class MQiMenEx {
	private static final byte[] gInit;
	private static final byte[] gongx; // 寄宫的处理。
	private static final String[] Jiugong;
	private static final String[] Fangwei;
	private static final String[] Junumber;
	private static final String[] Jiname;
	private static final String[] Xiongname;
	private static final String[] Numberc;
	private static final String Number0[];
	private static final byte MenWx[];
	private static final byte GongWx[];
	private static final String C64gua[];
	private static final String C64GuaJ_2[];
	private static final String[] SanYuanMen;
	private final float[] Erangle = { 0.72f, 0.82f, 0.92f, 1.0f };

	private ArrayAdapter m_adapter;

	private MYiDateEx m_yiConn = new MYiDateEx();
	private short[] Gda = new short[5]; // 公历日期时间
	private short[] Nda = new short[5]; // 农历日期时间
	private TQiMenInput m_input = new TQiMenInput(); // 输入信息
	private TQiMenSet m_set = new TQiMenSet(); // 设置信息
	private TShiJiaInfo m_sjInfo = new TShiJiaInfo(); // 局和干支信息
	private TGongInfo m_sjGongInfo[] = new TGongInfo[9]; // 九宫信息
	private int m_yPos, m_xPos;
	private int m_imgWid, m_imgHei, m_wid2;
	private int m_fontSize;

	public Rect g_rcPan, g_rcDate;
	private Rect m_scRect;
	private Activity m_activi;

	/**
	 * Hit test on the drawn pan. bRet[0] is 0 outside g_rcPan, 1 on the centre palace and 2 on an
	 * outer palace, whose text is returned. g_rcPan comes from Draw_ShiJiaZhuan, so that must run
	 * first.
	 */
	public String ClickJieBaGong(float fX, float fY, int wid, int hei,
			byte[] bRet) {
		String strLink;
		int i, j, iGong, sel;
		String s;
		boolean btian, bdi;
		int dwSanYuan = 0;
		int index = 0, value;
		Rect bm;
		Paint canvas;

		strLink = "";
		bm = new Rect();

		float geWid, geHei, dx, dy;
		Rect rc, rcClip;
		rcClip = new Rect();
		canvas = new Paint();

		rc = g_rcPan;
		geWid = rc.width() / 3;
		geHei = rc.height() / 3;

		if (fX < rc.left || fX > rc.right || fY < rc.top || fY > rc.bottom) {
			bRet[0] = 0;
			return strLink;
		}
		dx = fX - rc.left;
		dy = fY - rc.top;

		i = (int) (dx / geWid);
		j = (int) (dy / geHei);

		// Screen layout of the palaces, rows top to bottom.
		byte[][] igong = { { 4, 9, 2 }, { 3, 5, 7 }, { 8, 1, 6 }, };
		iGong = igong[j % 3][i % 3];

		if (iGong == 5) {
			bRet[0] = 1;
			return strLink;
		}
		// i is 0..8 here and never 4, since the centre palace returned above.
		i = iGong - 1; // 当前排布的宫号。不是显示的宫号。

		value = gInit[i];
		sel = gongx[i]; // 寄宫后的信息。

		// (i + 1) % 9 indexes the tables by palace number, with palace 9 at slot 0.
		s = String.format("[%s宫-%s方]\n", Jiugong[(i + 1) % 9],
				Fangwei[(i + 1) % 9]);

		// When a flag is set, the loops below also look up text using the centre palace's
		// (gong[4]) tianYi or diYi.
		btian = (m_sjInfo.gong[sel].tianXing == 2) ? true : false;
		bdi = (m_sjInfo.gong[sel].diXing == 2) ? true : false;

		value = m_sjInfo.gong[sel].ren;

		// Difference of the two five-phase indices mod 5, e.g. MenWx 1 and GongWx 3 give -2, then
		// 3, which is "门克宫". Values outside 0..4 fall to default and add no line.
		value = MenWx[value] - GongWx[(i + 1) % 9];
		if (value < 0)
			value += 5;

		switch (value) {
		case 0:
			s += "生克：门宫比和。\n";
			break;
		case 1:
			s += "生克：宫生门，吉。\n";
			break;
		case 2:
			s += "生克：宫克门，凶。\n";
			break;
		case 3:
			s += "生克：门克宫，凶。\n";
			break;
		case 4:
			s += "生克：门生宫，吉。\n";
			break;
		default:
			break;
		}

		m_adapter = ArrayAdapter.createFromResource(m_activi, R.array.id2300,
				android.R.layout.simple_spinner_item);

		// Up to four pairs are read: own/own, own tian with centre di (bdi), centre tian with own
		// di (btian), and centre/centre (both).
		for (j = 0; j < 4; j++) {
			switch (j) {
			case 0:
				value = m_sjInfo.gong[sel].tianYi;
				dwSanYuan = m_sjInfo.gong[sel].diYi;
				break;
			case 1:
				if (bdi) {
					value = m_sjInfo.gong[sel].tianYi;
					dwSanYuan = m_sjInfo.gong[4].diYi;
					break;
				}
				continue;
			case 2:
				if (btian) {
					value = m_sjInfo.gong[4].tianYi;
					dwSanYuan = m_sjInfo.gong[sel].diYi;
					break;
				}
				continue;
			case 3:
				if (btian && bdi) {
					value = m_sjInfo.gong[4].tianYi;
					dwSanYuan = m_sjInfo.gong[4].diYi;
					break;
				}
				continue;
			default:
				break;
			}

			// id2300 holds 10 entries per tianYi, so diYi must be 0..9. For example, tianYi 3 and
			// diYi 7 give item 37.
			index = value * 10 + dwSanYuan;
			String s1 = (String) m_adapter.getItem(index);
			s1 = s1.trim();
			// Entries shorter than this after trimming are treated as empty and skipped.
			if (s1.length() >= 5) {
				s += "◆";
				s += s1;
				s += "\n";
			}
		}

		m_adapter = ArrayAdapter.createFromResource(m_activi, R.array.id2400,
				android.R.layout.simple_spinner_item);
		for (j = 0; j < 2; j++) {
			switch (j) {
			case 0:
				dwSanYuan = m_sjInfo.gong[sel].diYi;
				break;
			case 1:
				if (bdi) {
					dwSanYuan = m_sjInfo.gong[4].diYi;
					break;
				}
				continue;
			default:
				break;
			}

			if (j == 0) {
				index = m_sjInfo.gong[sel].ren;
				// Door index 4 has no block, so higher doors shift down one and the blocks stay
				// contiguous.
				if (index > 4)
					index -= 1;
				// Each door block in id2400 has 19 entries: 9 by palace number first, then 10 by
				// diYi from offset 9. For example, ren 6 in palace 3 gives 5*19+3 = 98.
				index = index * 19 + ((i + 1) % 9);
				String s1 = (String) m_adapter.getItem(index);
				s1 = s1.trim();
				if (s1.length() > 5) {
					s += "◆";
					s += s1;
					s += "\n";
				}
			}

			index = m_sjInfo.gong[sel].ren;
			if (index > 4)
				index -= 1;
			index = index * 19 + dwSanYuan + 9;
			String s1 = (String) m_adapter.getItem(index);
			s1 = s1.trim();
			if (s1.length() > 5) {
				s += "◆";
				s += s1;
				s += "\n";
			}
		}

		m_adapter = ArrayAdapter.createFromResource(m_activi, R.array.id2602,
				android.R.layout.simple_spinner_item);
		for (j = 0; j < 2; j++) {
			switch (j) {
			case 0:
				value = m_sjInfo.gong[sel].tianYi;
				break;
			case 1:
				if (btian) {
					value = m_sjInfo.gong[4].tianYi;
					break;
				}
				continue;
			default:
				break;
			}
			// id2602 has three entries per palace, only for tianYi 2..4.
			if (value < 2 || value > 4)
				continue;
			index = (((i + 1) % 9) * 3) + (value - 2);
			String s1 = (String) m_adapter.getItem(index);
			s1 = s1.trim();
			if (s1.length() > 5) {
				s += "◆";
				s += s1;
				s += "\n";
			}
		}

		ArrayAdapter<CharSequence> adJi = ArrayAdapter.createFromResource(
				m_activi, R.array.id2900, android.R.layout.simple_spinner_item);
		ArrayAdapter<CharSequence> adXiong = ArrayAdapter.createFromResource(
				m_activi, R.array.id3000, android.R.layout.simple_spinner_item);
		for (j = 0; j < m_sjGongInfo[sel].geCount; j++) {
			String s1;
			// Codes of 10000 and above are 凶格; subtracting 10000 gives the index into Xiongname
			// and id3000. Lower codes index Jiname and id2900.
			if (m_sjGongInfo[sel].ge[j] >= 10000) { // 凶格
				value = m_sjGongInfo[sel].ge[j] - 10000;
				s += String.format("●%s:", Xiongname[value]);
				s1 = (String) adXiong.getItem(value);
			} else {
				value = m_sjGongInfo[sel].ge[j];
				s += String.format("○%s:", Jiname[value]);
				s1 = (String) adJi.getItem(value);
			}
			s1 = s1.trim(); // 去掉多余的空格。

			if (s1.length() > 5) {
				s1 += "\n";
				s += s1;
			} else {
				s += "\n";
			}
		}
		s += "\n";
		strLink = s;

		bRet[0] = 2; // 一个宫位。
		return strLink;

	}

	/**
	 * Draws the header text, the rings and the centre pan. It also sets g_rcPan, which
	 * ClickJieBaGong relies on, and g_rcDate.top.
	 */
	private void Draw_ShiJiaZhuan(Canvas can, Paint paint, int wid, int hei) {
		int i;
		Rect rc = new Rect();
		Rect rcFont = new Rect();
		float x1, y1;
		float wWid, wHei;
		String s;

		// 画背景色
		paint.setColor(Global.BkColor); // 大背景。
		paint.setStyle(Paint.Style.FILL);
		can.drawRect(m_scRect, paint);
		paint.setAntiAlias(true);

		rc.left = 1;
		rc.top = 2;
		rc.right = wid - 1;
		rc.bottom = rc.top + wid;

		Typeface font = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL); // 细体
		paint.setTypeface(font);
		paint.setTextSize(m_fontSize + 7);

		paint.setColor(Color.BLACK);

		paint.getTextBounds("字", 0, 1, rcFont);
		wWid = rcFont.width();
		wHei = rcFont.height();

		rc.top += (int) (((float) wHei + 3) * 6.0f); // 盘面的起始位置。

		int iTop = rc.top;
		rc.top = 1;
		String sNongli = "";
		sNongli = String.format("%s月", m_yiConn.NumToHz(Nda[1]));

		if (Nda[1] == 1)
			sNongli = "正月";

		if (m_input.nlrun)
			sNongli = "闰" + sNongli;

		// Days 1..10 take the 初 prefix, so 10 shows as 初十.
		if (Nda[2] > 10)
			sNongli += String.format("%s", m_yiConn.NumToHz(Nda[2]));
		else
			sNongli += String.format("初%s", m_yiConn.NumToHz(Nda[2])); // 农历日期

		int iDay = m_yiConn.GetWeek(Gda); // 星期

		s = String.format("%d-%d-%d %d:%d 星期%s %s ", Gda[0],
				Gda[1], Gda[2], Gda[3], Gda[4],
				Global.Myweek[iDay], sNongli);
		if (m_set.iDate == 1) {
			s += "(真)";
		} else if (m_set.iDate == 2) {
			s += "(地)";
		} else {
			s += "";
		}

		paint.setColor(Color.BLACK);
		can.drawText(s, rc.left, rc.top + rcFont.height(), paint);
		// 局信息
		s = "";
		if (m_sjInfo.yinYang == true)
			s += "阳";
		else
			s += "阴";

		s += String.format("%s局,", Junumber[m_sjInfo.ju - 1]);
		// xunHead 1 gives Tiangan[5], and xunHead 11 gives Tiangan[6].
		iDay = ((m_sjInfo.xunHead - 1) / 10 + 5) % 10;

		// 旬首信息。
		s += String.format("%s%s(%s)", Global.Tiangan[(m_sjInfo.xunHead) % 10],
				Global.Dizhi[(m_sjInfo.xunHead) % 12], Global.Tiangan[iDay]);

		s += String
				.format(",月将:%s", Global.Dizhi[m_sjInfo.yueJiang]);

		// 空亡
		iDay = m_sjInfo.Gz[3] - 1;
		if (iDay < 0)
			iDay += 60;

		iDay = 11 - iDay / 10 * 2;

		String kongWang = String.format(",空亡:%s-%s", Global.Dizhi[iDay % 12],
				Global.Dizhi[(iDay + 1) % 12]);
		s += kongWang;

		can.drawText(s, rc.left, rc.top + rcFont.height() * 2 + 3, paint);
		rc.top += rcFont.height() * 2 + 3;

		String[] cDate = { "年", "月", "日", "时" };

		wWid = rcFont.width();
		wHei = rcFont.height() + 3; // 行高

		// Pass -1 only draws the label. Each pillar column is 4 character widths wide and starts
		// after a 3-width margin.
		for (i = -1; i < 4; i++) {
			if (i == -1) // 日课的标签："日课"
			{
				x1 = 1;
				y1 = (float) rc.top + wHei;
				s = "日课：";
				can.drawText(s, x1, y1 + rcFont.height(), paint);
				continue;
			}

			x1 = rc.left + (wWid * 3) + wWid * 4 * i + wWid / 2;
			y1 = (float) rc.top;
			s = Number0[m_sjInfo.GzEx[i].wu % 9];
			paint.setColor(Color.BLACK);
			can.drawText(s, x1, y1 + rcFont.height(), paint);

			// 中间的字是干支。
			x1 = rc.left + (wWid * 3) + wWid * 4 * i;
			y1 = (float) rc.top + wHei;
			s = String.format("%s%s%s", Global.Tiangan[m_sjInfo.Gz[i] % 10],
					Global.Dizhi[m_sjInfo.Gz[i] % 12], cDate[i]);
			paint.setColor(Color.BLUE);

			can.drawText(s, x1, y1 + rcFont.height(), paint);

			x1 = rc.left + (wWid * 3) + wWid * 4 * i + wWid / 2;
			y1 = (float) (rc.top + wHei * 2);
			s = Numberc[m_sjInfo.GzEx[i].yun % 9];
			paint.setColor(Color.BLACK);
			can.drawText(s, x1, y1 + rcFont.height(), paint);
		}

		// 山家
		iDay = m_sjInfo.shanEx.gua;

		s = String.format("山家：%s山　%s", Global.C24shan[m_input.shan],
				C64gua[iDay]);
		s += String.format("（%s、%s）", Number0[m_sjInfo.shanEx.wu % 9],
				Numberc[m_sjInfo.shanEx.yun % 9]);
		x1 = rc.left;
		y1 = (float) rc.top + wHei * 3;
		paint.setColor(Color.rgb(0, 0x80, 0x00));
		can.drawText(s, x1, y1 + rcFont.height(), paint);
		rc.top = iTop;
		// 计算起盘用的变量.
		m_imgWid = wid;
		m_imgHei = wid;
		m_wid2 = m_imgWid / 2;
		// Erangle[3] is 1.0, so the offset is 0 and the centre is at wid / 2.
		m_xPos = (int) ((1.0 - Erangle[3]) / 2.0 * m_imgWid) + m_wid2;
		m_yPos = iTop + m_imgHei / 2;
		// 画24山、八门、64卦。

		float dAngle;
		int iGua64 = 0; // 64卦的序号。
		int ind;
		int outRadius, inRadius;

		paint.setColor(Color.BLACK);
		paint.setStyle(Paint.Style.STROKE);

		for (i = 3; i >= 0; i--) {
			outRadius = (int) (m_wid2 * Erangle[i]); // 第i圈的半径。
			can.drawCircle(m_xPos, m_yPos, outRadius, paint); // 已知中心点和半径。
		}
		paint.setStyle(Paint.Style.FILL);

		// 最里面圆内的正方形区域。
		outRadius = (int) (m_wid2 * Erangle[0]);
		// Side of the square inscribed in the inner circle is r * √2. For example, r 360 gives
		// 509.
		iDay = (int) (Math.sqrt(outRadius * outRadius / 2.0) * 2.0);
		g_rcPan.left = m_xPos - iDay / 2;
		g_rcPan.right = g_rcPan.left + iDay;
		g_rcPan.top = m_yPos - iDay / 2;
		g_rcPan.bottom = g_rcPan.top + iDay;

		paint.setTextSize(m_fontSize);
		font = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL); // 细体
		paint.setTypeface(font);

		float ft3 = paint.getStrokeWidth();
		// 270° points straight down because y is subtracted. Decreasing the angle turns clockwise
		// on screen. The 64 sectors are 5.625° each, and labels sit at mid-sector, 2.8125° back.
		dAngle = 270;
		float ft1;
		float ft2, x2, y2;
		iGua64 = 0;
		// 0.017453292222222222: 角度转弧度
		for (i = 0; i < 64; i++) // 画64卦线。
		{
			// Every eighth sector, offset by 4, gets a thick spoke from the centre to the inner
			// ring. The stroke width is restored right after.
			if ((i % 8 == 4)) {
				paint.setColor(Color.rgb(0xff, 0x25, 0xff));
				ft1 = 0;
				inRadius = (int) (m_wid2 * Erangle[0]);
				x1 = (float) (m_xPos + ft1
						* Math.cos(dAngle * 0.017453292222222222));
				y1 = (float) (m_yPos - ft1
						* Math.sin(dAngle * 0.017453292222222222));
				x2 = (float) (m_xPos + inRadius
						* Math.cos(dAngle * 0.017453292222222222));
				y2 = (float) (m_yPos - inRadius
						* Math.sin(dAngle * 0.017453292222222222));
				paint.setStrokeWidth(ft3 * 5);
				can.drawLine(x1, y1, x2, y2, paint);
				paint.setStrokeWidth(ft3);
				paint.setColor(Color.BLACK);
			}
			inRadius = (int) (m_wid2 * Erangle[0]);
			outRadius = (int) (m_wid2 * Erangle[3]);
			x1 = (float) (m_xPos + inRadius
					* Math.cos(dAngle * 0.017453292222222222));
			y1 = (float) (m_yPos - inRadius
					* Math.sin(dAngle * 0.017453292222222222));
			x2 = (float) (m_xPos + outRadius
					* Math.cos(dAngle * 0.017453292222222222));
			y2 = (float) (m_yPos - outRadius
					* Math.sin(dAngle * 0.017453292222222222));
			can.drawLine(x1, y1, x2, y2, paint);

			paint.setColor(Color.BLACK);
			// 画卦的名称。
			ft2 = (float) (dAngle - 2.8125);
			// Ring bands: gua names go between rings 2 and 3, door names between 1 and 2, and
			// stems between 0 and 1.
			iDay = (int) (m_wid2 * (Erangle[2] + (Erangle[3] - Erangle[2]) / 2));
			x1 = (float) (m_xPos + iDay
					* Math.cos(ft2 * 0.017453292222222222));
			y1 = (float) (m_yPos - iDay
					* Math.sin(ft2 * 0.017453292222222222));
			ind = Global.iGua64[iGua64];
			// 卦的名称。
			s = C64GuaJ_2[ind];

			if (ind == m_sjInfo.shanEx.gua) { // 山家卦，绿色。
				paint.setColor(Color.rgb(0, 0x80, 0x00));
			} else if (ind == m_sjInfo.iXiangGua) { // 向家卦, 蓝色。
				paint.setColor(Color.rgb(0, 0, 0xff));
			} else
				paint.setColor(Color.BLACK);

			// Red for the 值符 gua overrides the green or blue set above.
			if (ind == m_sjInfo.iZhiFuGua) {
				paint.setColor(Color.RED);
			}

			paint.getTextBounds(s, 0, s.length(), rc);
			// Centres the text on the point, with the baseline half a text height below it.
			x1 -= rc.width() / 2;
			y1 -= rc.height() / 2;
			y1 = y1 + rc.height();
			can.drawText(s, x1, y1, paint);

			paint.setColor(Color.BLACK);

			// 画门的名称。
			ft2 = (float) (dAngle - 2.8125);
			iDay = (int) (m_wid2 * (Erangle[1] + (Erangle[2] - Erangle[1]) / 2));
			x1 = (float) (m_xPos + iDay
					* Math.cos(ft2 * 0.017453292222222222));
			y1 = (float) (m_yPos - iDay
					* Math.sin(ft2 * 0.017453292222222222));

			s = SanYuanMen[m_sjInfo.iMen[i]];
			paint.getTextBounds(s, 0, s.length(), rc);
			x1 -= rc.width() / 2;
			y1 -= rc.height() / 2;
			y1 = y1 + rc.height();
			can.drawText(s, x1, y1, paint);

			paint.setColor(Color.BLACK);

			ft2 = (float) (dAngle - 2.8125);
			iDay = (int) (m_wid2 * (Erangle[0] + (Erangle[1] - Erangle[0]) / 2));
			x1 = (float) (m_xPos + iDay
					* Math.cos(ft2 * 0.017453292222222222));
			y1 = (float) (m_yPos - iDay
					* Math.sin(ft2 * 0.017453292222222222));
			s = Global.Tiangan[m_sjInfo.iYi[i]];
			paint.getTextBounds(s, 0, s.length(), rc);
			x1 -= rc.width() / 2;
			y1 -= rc.height() / 2;
			y1 = y1 + rc.height();
			can.drawText(s, x1, y1, paint);

			dAngle -= 5.625;
			if (dAngle < 0) {
				dAngle += 360;
			}
			iGua64++;
			iGua64 %= 64;
		}

		// 画24山。
		dAngle = 292.5f;
		if (dAngle >= 360)
			dAngle -= 360;

		iGua64 = 0;
		for (i = 0; i < 24; i++) {
			ind = iGua64 - 1;
			if (ind < 0)
				ind += 24;
			ind = (ind / 3) % 2; // 使ind的值为0,1,0,1.

			// 画24山的名称。
			ft2 = (float) (dAngle - 7.5);
			iDay = (int) (m_wid2 * (Erangle[0] - 0.07));
			x1 = (float) (m_xPos + iDay
					* Math.cos(ft2 * 0.017453292222222222));
			y1 = (float) (m_yPos - iDay
					* Math.sin(ft2 * 0.017453292222222222));

			s = Global.C24shan[iGua64];
			paint.getTextBounds(s, 0, s.length(), rc);
			x1 -= rc.width() / 2;
			y1 -= rc.height() / 2;
			y1 = y1 + rc.height();
			paint.setColor(Color.rgb(0xb0, 0x4f, 0x28));
			// These four positions are drawn blank.
			if (i == 4 || i == 10 || i == 16 || i == 22) {
				s = "";
			}
			can.drawText(s, x1, y1, paint);

			dAngle -= 15.0;
			if (dAngle < 0) {
				dAngle += 360;
			}
			iGua64++;
			iGua64 %= 24;
		}

		Draw_QiMen_FangPan(can, paint, g_rcPan, m_fontSize + 1);
		// The date area starts just below the outer circle.
		g_rcDate.top = m_yPos + m_wid2 + 3;
	}

}
