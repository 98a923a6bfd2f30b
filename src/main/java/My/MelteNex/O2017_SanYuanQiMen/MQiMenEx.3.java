package My.MelteNex.O2017_SanYuanQiMen;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Computes the chart's pillars and ju number from the input time. Gda2 keeps the time before
 * local-time conversion, and Gda holds the time after it.
 */
public class MQiMenEx {

    // 绕盘顺序
    private static final byte[] Xuanxu_2;

    private TShiJiaInfo m_sjInfo = new TShiJiaInfo();
    private TGongInfo m_sjGongInfo[] = new TGongInfo[9];
    // 显示字体大小。
    private int m_fontSize;

    // 控制端的输入
    private TQiMenInput m_input = new TQiMenInput();
    private TQiMenSet m_set = new TQiMenSet();

    public String G_errmsg;
    // 日期转换后的公历时间
    private short[] Gda = new short[5];
    // 转换前的输入时间
    private short[] Gda2 = new short[5];
    // 农历时间
    private short[] Nda = new short[5];
    // 儒略日
    private double m_dtmpsat;

    private short m_jiuXing[][] = new short[4][2];

    public Rect g_rcDate = new Rect();
    public Rect g_rcSave = new Rect();
    public Rect g_rcPan = new Rect();

    // ==========================================
    // 保存位图
    // ==========================================
    public Bitmap m_scBitmap = null;
    private Canvas m_scCanvas = null;
    private Rect m_scRect = new Rect();

    private Paint m_sPaint = new Paint();

    private MYiDateEx m_yiConn = new MYiDateEx();
    private Activity m_activi;

    public MQiMenEx(Activity par) {
        m_activi = par;
        for (int i = 0; i < 9; i++) {
            m_sjGongInfo[i] = new TGongInfo();
        }
    }

    // 读本地配置文件
    public void ReadSet() {
        SharedPreferences sp = m_activi.getSharedPreferences("o2017_sanyuanqimen",
                Context.MODE_PRIVATE);
        // 排盘方式
        m_set.pan = (byte)(m_input.iSet & 0xff);
        // 排局方式
        m_set.ju = (byte)((m_input.iSet >> 8) & 0xff);
        m_set.shen = 0;
        m_set.tianyi = 0;
        m_set.jiugong = false;
        m_set.iDate = (byte)sp.getInt("idate", 0);
        m_set.baojian = false;
        m_set.anGan = 0;
        m_set.selYue = 0;
        m_set.keJia = 0;
        m_set.dishen = false;
        m_set.iJiaZi = (byte)sp.getInt("ijiazi", 0);

        m_fontSize = sp.getInt("fontsize", Global.G_DefFontSize);
    }

    // 日期转换
    private boolean DateConvert() {
        G_errmsg = "";
        StringBuffer stmp = new StringBuffer();
        short[] nTemp = new short[5];

        if (m_input.nlorgl) {// 农历。
            if (!m_yiConn.Nong_Gong(m_input.date, Gda, m_input.nlrun, stmp)) {
                G_errmsg = stmp.toString().trim();
                return false;
            }
            if (Gda[0] < 1900 || Gda[0] > 2050) {
                G_errmsg = "时间越界，年份在1900到2050之间";
                return false;
            }

            // 保存转换前的时间。
            for (int i = 0; i < 5; i++) {
                // Gda2 and m_dtmpsat keep the instant before the longitude correction. The year,
                // month and jie/qi comparisons use this unconverted time.
                Gda2[i] = Gda[i];
            }
            m_dtmpsat = m_yiConn.Cal2Julian(Gda2);

            boolean tmprun = m_input.nlrun;
            // 时间转换。
            if (m_set.iDate > 0) {
                // Any iDate value above zero shifts Gda in place by longitude, so later steps see
                // the corrected clock.
                m_yiConn.DateConvert(m_input.jingdu, Gda, m_set.iDate);
            }

            // 转农历
            for (int i = 0; i < 5; i++) {
                nTemp[i] = Gda[i];
            }

            // Hour 23 already belongs to the next day, so only the lunar-conversion copy is
            // advanced. Gda itself is left on the original day.
            if (Gda[3] == 23) {
                m_yiConn.IncDay(nTemp);
            }

            if (nTemp[0] < 1900 || nTemp[0] > 2050) {
                G_errmsg = "公、农历正常转换年份在1900到2050之间";
                return false;
            }
            // The leap-month flag from this conversion overwrites the user's input flag.
            tmprun = m_yiConn.Gong_Nong(nTemp, Nda);
            m_input.nlrun = tmprun;
        } else {// 公历。
            if (!m_yiConn.ChkDate(m_input.date)) {
                G_errmsg = "不存在这个日期";
                return false;
            }
            for (int i = 0; i < 5; i++) {
                Gda[i] = m_input.date[i];
            }

            // 保存转换前的时间。
            for (int i = 0; i < 5; i++) {
                Gda2[i] = Gda[i];
            }
            m_dtmpsat = m_yiConn.Cal2Julian(Gda2);

            if (m_set.iDate > 0) {
                m_yiConn.DateConvert(m_input.jingdu, Gda, m_set.iDate);
            }

            //转农历
            for (int i = 0; i < 5; i++) {
                nTemp[i] = Gda[i];
            }

            if (Gda[3] == 23) {
                m_yiConn.IncDay(nTemp);
            }

            if (nTemp[0] < 1900 || nTemp[0] > 2050) {
                G_errmsg = "公、农历正常转换年份在19000到2050之间";
                return false;
            }

            m_input.nlrun = m_yiConn.Gong_Nong(nTemp, Nda);

        }
        return true;
    }

    // 计算四柱干支
    private void GetGz() {
        double dtmps, dtmpe;
        int t1, t2, t3, t4;
        short nTemp[] = new short[5];
        short iJieQi[][] = new short[3][5];
        // 年柱：使用立春交节为准
        dtmps = m_yiConn.Cal2Julian(Gda2);
        m_yiConn.GetJieQiDate(Gda2[0], (short) 2, true, nTemp);
        dtmpe = m_yiConn.Cal2Julian(nTemp);
        t1 = nTemp[0];
        // Before this year's jie the year pillar still belongs to the previous year.
        if (dtmps < dtmpe) {
            t1--;
        }
        // Adding 6000, a multiple of 60, leaves the result unchanged.
        m_sjInfo.Gz[0] = (short) ((t1 + 897 + 6000) % 60);
        // 月柱
        t2 = m_yiConn.GetYue_SanJieQi(Gda2, iJieQi);

        t1 = (m_sjInfo.Gz[0] % 10);
        if (t1 == 0)
            t1 = 10;
        if (t1 > 5)
            t1 -= 5;
        // The year stem folds to 1..5 and gives the first month's stem. For year stem 1: t1 = 3,
        // and month branch 3 gives t2 = 0, so the stem is 3.
        t1 = (t1 * 2 + 1) % 10;
        t2 -= 3;
        if (t2 < 0)
            t2 += 12;
        t1 = (t1 + t2) % 10;
        t2 = (t2 + 3) % 12;

        m_sjInfo.Gz[1] = m_yiConn.EncGanZhi((short)t1, (short)t2);
        // 日柱:以23点为子时
        m_sjInfo.Gz[2] = (short)m_yiConn.GetRiZhu(Gda);
        // Hour 23 takes the next day's pillar, wrapping 59 to 0.
        if (Gda[3] == 23) {// 23点为子时
            m_sjInfo.Gz[2] = (short)((m_sjInfo.Gz[2] + 1) % 60);
        }
        // 时柱
        t1 = m_sjInfo.Gz[2] % 10;
        t2 = Gda[3];
        if (t1 == 0)
            t1 = 5;
        // Odd hours round up to the next even hour, so 23 becomes 0 and 13 becomes 14.
        if ((t2 % 2) == 1) {
            t2++;
            t2 %= 24;
        }
        // For day stem 1 at 13:00, t2 = 14 gives stem (1+7)%10 = 8 and branch 8.
        t1 = (t1 * 2 - 1 + t2 / 2) % 10;
        t2 = (t2 / 2 + 1) % 12;
        t3 = m_yiConn.EncGanZhi((short)t1, (short)t2);
        m_sjInfo.Gz[3] = (short)t3;
        // 时旬柱：每10分钟一换
        t1 = Gda[3] * 60 + Gda[4];
        if (m_input.sel == 5
                || m_input.sel == 6) {
            // Selections 5 and 6 offset by 55 minutes instead of 60.
            t1 -= 55;
        } else {
            t1 -= 60;
        }
        // The result wraps into 0..1439. For 00:30, 30-60 = -30 becomes 1410, so t2 = 141%12+1 =
        // 10.
        if (t1 < 0) {
            t1 += 24 * 60;
        }

        t2 = t1 / 10 % 12 + 1;
        t1 = (m_sjInfo.Gz[3] % 10);
        if (t1 == 0)
            t1 = 5;
        t1 = (t1 * 2 - 1 + t2 - 1) % 10;
        // A value of 12 maps to branch 0.
        t2 %= 12;
        t4 = m_yiConn.EncGanZhi((short)t1, (short)t2);
        m_sjInfo.Gz[4] = (short)t4;
    }

    // 置闰法获得阴阳、局数
    private void ZiRunJu(boolean[] ayinyang, short ajushu[]) {
        double dtmp1, dtmp2;
        short nTemp[] = {1900, 1, 1, 0, 0};
        dtmp1 = m_yiConn.Cal2Julian(nTemp);
        dtmp2 = m_yiConn.Cal2Julian(Gda);
        // Days since 1900-01-01 are grouped into 5-day periods. Each table int packs 6 periods of
        // 5 bits. For k = 37 the entry is 6 and the slot is bits 5..9.
        int k = (int)Math.floor(dtmp2 - dtmp1);
        k /= 5;
        int num = Global.ZhiRundata[k / 6];
        k %= 6;
        k *= 5;
        // Bit 4 of the slot is the yang flag, and the low 4 bits hold the ju number.
        if (((num >> (k + 4)) & 1) == 1) {
            ayinyang[0] = true; // 阳遁
        } else {
            ayinyang[0] = false; // 阴遁
        }
        ajushu[0] = (short)((num >> k) & 0xf);
        // A value of -1 marks that there is no jie/yuan.
        m_sjInfo.jieYuan = -1; // 没有节元
    }

    // 拆补法获得阴阳局数等信息
    private void ChaiJu(boolean[] ayinyang, short[] ajushu) {
        final byte qiju[] = {1, 8, 3, 4, 9, 2, 7, 6};
        // 最近二次交气/节气数据
        short nTemp[] = new short[5];
        short wda[] = new short[2];
        wda[0] = Gda2[0];
        // 月家
        wda[1] = (short)(m_sjInfo.Gz[1] % 12 - 1);
        if (wda[1] < 1) {
            wda[1] += 12;
            // 判断年柱
            int t1 = (wda[0] + 897 + 6000) % 60;
            if (m_sjInfo.Gz[0] != t1) {
                wda[0]--;
            }
        }
        // 阴阳
        m_yiConn.GetJieQiDate(wda[0], wda[1], true, nTemp);
        double dtmp1 = m_yiConn.Cal2Julian(nTemp);
        m_yiConn.GetJieQiDate(wda[0], wda[1], false, nTemp);
        double dtmp2 = m_yiConn.Cal2Julian(nTemp);
        int t1 = wda[1] * 2;
        if (m_dtmpsat < dtmp1) { // 小于交节
            t1 -= 2;
        } else if (!(m_dtmpsat >= dtmp2)) { // 大于或等于交节，小于交气
            t1 -= 1;
        }
        // The value wraps 24 to term index 0.
        t1 %= 24;
        // 计算元 / 局元
        m_sjInfo.jieYuan = (short)((t1 + 23) % 24);
        // Terms 0..11 are yang dun and 12..23 are yin dun.
        ayinyang[0] = ((t1 / 3) < 4);
        int t2 = m_sjInfo.Gz[2]; // 日柱
        // A day pillar of 0 counts as 60, so (60-1)/5 = 11 and 11%3 = 2.
        if (t2 == 0) {
            t2 = 60;
        }
        t2 = (t2 - 1) / 5;
        t2 %= 3;
        m_sjInfo.jieYuan |= (t2 << 8); // 保存上中下元
        int t3 = 0;
        if (ayinyang[0] == true) {
            t3 = 1;
        } else {
            t3 = -1;
        }
        // 每3个节气共用一个起局数
        int t4 = qiju[t1 / 3];
        // 每个节气的局数递增(阳)，递减(阴)
        t4 = t4 + (t1 % 3) * t3;
        // 上中下元的局数在6时辰递增(阳)，递减(阴)，相对第一元
        t4 = t4 + (t2 * t3 * 6) + 18;
        // The +18 is a multiple of 9 that keeps the sum positive, and a result of 0 becomes 9. For
        // t1 = 4 and yuan 2: 8+1+12+18 = 39, and 39%9 = 3.
        t4 %= 9;
        if (t4 <= 0) {
            t4 += 9;
        }
        ajushu[0] = (short)t4;
    }

    // 茅山法获得阴阳
    private void MaoShanJu(boolean ayinyang[], short[] ajushu) {
        double dtmp1, dtmp2;
        final byte qiju[] = {1, 8, 3, 4, 9, 2, 7, 6};

        short nTemp[] = new short[5];
        int t1, t2, t3;
        short wda[] = new short[2];

        double dtmp3;
        // 最近二次交气/节气数据
        wda[0] = Gda2[0];
        // 月家
        wda[1] = (short)(m_sjInfo.Gz[1] % 12 - 1);
        if (wda[1] < 1) {
            wda[1] += 12;
            // 判断年柱
            t1 = (wda[0] + 897) % 60;
            if (m_sjInfo.Gz[0] != t1) {
                wda[0]--;
            }
        }

        m_yiConn.GetJieQiDate(wda[0], wda[1], true, nTemp); // 交节
        dtmp1 = m_yiConn.Cal2Julian(nTemp);
        m_yiConn.GetJieQiDate(wda[0], wda[1], false, nTemp); // 交气
        dtmp2 = m_yiConn.Cal2Julian(nTemp);
        // 阴阳判断
        if (m_dtmpsat < dtmp1) { // 小于交节
            t1 = wda[1] * 2 - 2;
            // 上一个二十四节气
            wda[1]--; // 往前推一个月
            if (wda[1] < 1) {
                wda[1] = 12;
                wda[0]--;
            }
            m_yiConn.GetJieQiDate(wda[0], wda[1], false, nTemp); // 交气
            dtmp3 = m_yiConn.Cal2Julian(nTemp);
        } else if (m_dtmpsat >= dtmp2) {
            dtmp3 = dtmp2;// 与本节气比较
            t1 = wda[1] * 2;
        } else { // 大于或等于交节，小于交气
            dtmp3 = dtmp1; // 与上一个节气比较
            t1 = wda[1] * 2 - 1;
        }
        t1 %= 24;
        // 计算元 / 局元
        m_sjInfo.jieYuan = (short)((t1 + 23) % 24);
        ayinyang[0] = (t1 / 3 < 4); // 阴阳
        short mjuyuan; // 上、中、下局元
        t2 = (int)((m_dtmpsat - dtmp3) * (24 * 60));
        // Under 5 days is the upper yuan, 5 to 10 days is the middle yuan, and later is the lower
        // yuan.
        if (t2 < 5 * 24 * 60) {
            mjuyuan = 0; // 上局元
        } else if (t2 >= 5 * 24 * 60 && t2 < 10 * 24 * 60) {
            mjuyuan = 1; // 中局元
        } else {// >=10*24*60
            mjuyuan = 2; // 下局元
        }
        m_sjInfo.jieYuan |= (mjuyuan << 8); // 保存局元
        t3 = 0;
        if (ayinyang[0] == true) {
            t3 = 1; // 阳遁
        } else {
            t3 = -1; // 阴遁
        }
        // 每3个节气共用一个起局数
        int t4 = qiju[t1 / 3];
        // 每个节气的局数递增(阳)，递减(阴)
        t4 = t4 + (t1 % 3) * t3;
        // 上中下元的局数在6时辰递增(阳)，递减(阴)，相对第一元
        t4 = t4 + (mjuyuan * t3 * 6) + 18;
        t4 %= 9;
        if (t4 <= 0) {
            t4 += 9;
        }
        ajushu[0] = (short)t4;
    }

    // 旋转盘中各宫的数据
    // apos==1 天神 apos==2 天仪与天星 apos==3 人盘 apos==4 地神
    // anum 旋转的格数
    private void XuanZhuanPan(int apos, int anum) {
        byte itmp[][] = new byte[2][9];
        int i, t1, t2, t3;
        // Only the palaces listed in the first 8 entries of Xuanxu_2 are copied and rotated.
        for (i = 0; i < 8; i++) {
            t1 = Xuanxu_2[i];
            switch (apos) {

                case 1:
                    itmp[0][t1] = m_sjInfo.gong[t1].tianShen;
                    break;
                case 2:
                    itmp[0][t1] = m_sjInfo.gong[t1].tianYi;
                    itmp[1][t1] = m_sjInfo.gong[t1].tianXing;
                    break;
                case 3:
                    itmp[0][t1] = m_sjInfo.gong[t1].ren;
                    break;
                case 4:
                    itmp[0][t1] = m_sjInfo.gong[t1].diShen;
                    break;
                default:
                    break;
            }
        }

        // For anum = 3 the start is 13%8 = 5, so each position takes the value 5 steps ahead,
        // which moves the values 3 steps forward. anum must not exceed 16, or the index goes
        // negative.
        t1 = (byte) ((-anum + 16) % 8);

        for (i = 0; i < 8; i++) {
            t2 = Xuanxu_2[i];
            t3 = Xuanxu_2[t1];

            switch (apos) {
                case 1:
                    m_sjInfo.gong[t2].tianShen = itmp[0][t3];
                    break;
                case 2:
                    m_sjInfo.gong[t2].tianYi = itmp[0][t3];
                    m_sjInfo.gong[t2].tianXing = itmp[1][t3];
                    break;
                case 3:
                    m_sjInfo.gong[t2].ren = itmp[0][t3];
                    break;
                case 4:
                    m_sjInfo.gong[t2].diShen = itmp[0][t3];
                    break;
                default:
                    break;
            }
            t1 = (byte) ((byte)(t1 + 1) % 8);
        }
    }
}
