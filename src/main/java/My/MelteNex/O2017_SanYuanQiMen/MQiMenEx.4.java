package My.MelteNex.O2017_SanYuanQiMen;

/**
 * One instance holds one chart. Every method reads and writes the shared m_sjInfo, m_input, m_set
 * and m_jiuXing fields.
 */
public class MQiMenEx {
    private static final byte[] Xuanxu;
    private static final byte[] Xuanxu_2;
    private static final byte[] JiugongN;
    private static final byte[] gInit;
    private static final byte[] gongx;
    private static final byte[] ZhiToGong;
    private double m_dtmpsat;
    private MYiDateEx m_yiConn = new MYiDateEx();
    // 公历日期
    private short[] Gda = new short[5];
    private TQiMenInput m_input = new TQiMenInput();
    private TQiMenSet m_set = new TQiMenSet();
    // 时家排盘信息
    private TShiJiaInfo m_sjInfo = new TShiJiaInfo();
    // 年、月、日、时星：[][0] 为起始宫，[][1] 为顺逆方向
    private short[][] m_jiuXing;

    /**
     * 转盘时家奇门排盘
     */
    private void GetShiJia_Zhuan() {
        byte[] yin = {6, 5, 3, 7, 4, 2, 8, 0, 1};
        byte[] yang = {3, 5, 6, 2, 4, 7, 1, 0, 8};
        int i, j, k;
        int cur;
        int pos;
        int gong = 0;
        int tempjs;
        int gg1, gg2;
        short[] Gz = new short[5];
        int zsgong; //值使宫

        for (i = 0; i < 5; i++)
            Gz[i] = m_sjInfo.Gz[i];
        // With sel 7, pillars 3 and 4 stand in for 2 and 3. Only the local Gz copy is shifted;
        // m_sjInfo.Gz is left as is.
        if (m_input.sel == 7) {
            Gz[2] = m_sjInfo.Gz[3];
            Gz[3] = m_sjInfo.Gz[4];
        }
        // 天盘地盘初始化
        for (i = 0; i < 9; i++) {
            // Every palace is reset before layout. ma, kongWang and fanFu are only ever set below,
            // never cleared.
            m_sjInfo.gong[i].ren = gInit[i];
            m_sjInfo.gong[i].tianXing = gInit[i];
            m_sjInfo.gong[i].diXing = gInit[i];
            if (m_sjInfo.yinYang) {
                m_sjInfo.gong[i].tianShen = yang[i];
                m_sjInfo.gong[i].diShen = yang[i];
            } else {
                m_sjInfo.gong[i].tianShen = yin[i];
                m_sjInfo.gong[i].diShen = yin[i];
            }
        }

        // 旬首
        cur = Gz[3] - 1;
        // Gz[3] runs 0..59, with 0 acting as 60, so the head is 1, 11 ... 51. For example, 25
        // gives 21 and 0 gives 51.
        if (cur < 0) cur += 60;
        cur /= 10;
        m_sjInfo.xunHead = (short) (cur * 10 + 1);
        if (m_sjInfo.yinYang) k = 1;
        else k = -1;
        // 从局数所在宫起布三奇六仪
        cur = 5;
        pos = m_sjInfo.ju - 1;

        // Places 5,6,7,8,9,0,4,3,2 in that order; 1 is never placed.
        for (i = 0; i < 9; i++) {
            gong = gongx[pos];
            m_sjInfo.gong[gong].tianYi = (byte) cur;
            m_sjInfo.gong[gong].diYi = (byte) cur;

            if (i < 5) {
                cur++;
                cur %= 10;
            } else if (i == 5) cur = 4;
            else cur--;
            // +18 keeps the sum non-negative when k is -1, since Java % keeps the sign. pos 0 with
            // k -1 gives 8.
            pos = (pos + k + 18) % 9;
        }

        // 找旬首遁干所在宫
        cur = ((m_sjInfo.xunHead - 1) / 10 + 5) % 10;
        pos = 0;
        k = 6;

        // pos counts the steps taken, leaving out steps off palace 4.
        for (i = 0; i < 9; i++) {
            gong = Xuanxu[k];
            tempjs = m_sjInfo.gong[gong].diYi;
            if (cur == tempjs) break;

            k++;
            k %= 9;
            if (gong == 4) continue;
            pos++;
        }

        cur = Xuanxu[k];
        m_sjInfo.fu = m_sjInfo.gong[cur].tianXing;
        m_sjInfo.shi = m_sjInfo.gong[cur].ren;
        if (cur == 4)    //旬首遁干入中宫
        {
            m_sjInfo.shi = 2;
            k = 2;
            pos = 5;
        }
        zsgong = JiugongN[cur];
        XuanZhuanPan(1, pos);
        XuanZhuanPan(4, pos);

        // When the hour is the xun head itself, fu and shi both stay in the value-shi palace.
        if (Gz[3] != m_sjInfo.xunHead) {
            // 值符随时干
            cur = Gz[3] % 10;
            pos = 0;
            j = k;

            for (i = 0; i < 9; i++) {
                gong = Xuanxu[k];
                tempjs = m_sjInfo.gong[gong].diYi;
                if (cur == tempjs) break;

                k++;
                k %= 9;
                if (gong == 4) continue;
                pos++;
            }
            m_sjInfo.fuGong = JiugongN[Xuanxu[k]];
            // Palace 5 moves the step count back three on the 8-ring, so pos 1 becomes 6.
            if (m_sjInfo.fuGong == 5) {
                pos -= 3;
                if (pos < 0) pos += 8;
            }
            XuanZhuanPan(2, pos);
            XuanZhuanPan(1, pos);
            // Restores the start index so the shi search begins where the fu search began.
            k = j;

            // 值使随时支
            cur = Gz[3];
            // Taking 0 as 60 keeps the offset from the head in 0..9, so a single ±9 keeps the
            // result in 1..9. For example, yang with head 21, hour 24 and zsgong 8 gives 11,
            // wrapped to 2; yin gives 5.
            if (cur == 0) cur = 60;
            cur = cur - m_sjInfo.xunHead;
            if (!m_sjInfo.yinYang) cur = -cur;
            cur += zsgong;
            if (cur > 9) cur -= 9;
            if (cur <= 0) cur += 9;
            m_sjInfo.shiGong = (byte) cur;

            // Palace 5 is searched as 2, while shiGong keeps 5.
            if (cur == 5) cur = 2;
            pos = 0;

            for (i = 0; i < 9; i++) {
                gong = Xuanxu[k];
                tempjs = JiugongN[gong];
                if (tempjs == cur) break;

                k++;
                k %= 9;
                if (gong == 4) continue;
                pos++;
            }
            XuanZhuanPan(3, pos);
        } else {
            m_sjInfo.fuGong = (byte) zsgong;
            m_sjInfo.shiGong = (byte) zsgong;
        }
        // 天盘三奇六仪重排
        if (m_set.tianyi == 1) {
            // Relays tianYi from the palace whose tianXing is 6, in the same 5,6,7,8,9,0,4,3,2
            // order; diYi is untouched.
            k = 6;
            for (i = 0; i < 9; i++) {
                gong = Xuanxu[k];
                if (gong != 4) {
                    if (m_sjInfo.gong[gong].tianXing == 6) break;
                    k++;
                    k %= 9;
                }
            }
            pos = JiugongN[gong] - 1;
            if (m_sjInfo.yinYang) k = 1;
            else k = -1;
            cur = 5;
            for (i = 0; i < 9; i++) {
                gong = gongx[pos];
                m_sjInfo.gong[gong].tianYi = (byte) cur;
                if (i < 5) {
                    cur++;
                    cur %= 10;
                } else if (i == 5) cur = 4;
                else cur--;
                pos = (pos + k + 18) % 9;
            }
        }

        //月将
        byte[] yz = {3, 2, 1, 0, 11, 10, 9, 8, 7, 6, 5, 4};
        m_sjInfo.yueJiang = yz[m_sjInfo.Gz[1] % 12];
        // 判断反吟
        j = 0;
        // 反吟 needs all four pairs of entries four apart in Xuanxu_2 to have heaven and earth stems
        // swapped.
        for (i = 0; i < 4; i++) {
            gg1 = Xuanxu_2[i];
            gg2 = Xuanxu_2[(i + 4) % 8];
            if ((m_sjInfo.gong[gg1].tianYi ==
                    m_sjInfo.gong[gg2].diYi) &&
                    (m_sjInfo.gong[gg1].diYi ==
                            m_sjInfo.gong[gg2].tianYi))
                j++;
        }
        if (j == 4) {
            m_sjInfo.fanFu = 2;
        }

        // 判断伏吟
        j = 0;
        // Checked after 反吟, so a plate meeting both ends as 1.
        for (i = 0; i < 9; i++) {
            if (i == 4) continue;
            if ((m_sjInfo.gong[i].tianYi ==
                    m_sjInfo.gong[i].diYi))
                j++;
        }
        if (j == 8) m_sjInfo.fanFu = 1;
        // Hour branches four apart share one result: 0,4,8 give 6; 1,5,9 give 3; 2,6,10 give 0;
        // 3,7,11 give 9.
        switch (Gz[3] % 12) {
            case 0:
            case 4:
            case 8:
                cur = 6;
                break;
            case 1:
            case 5:
            case 9:
                cur = 3;
                break;
            case 2:
            case 6:
            case 10:
                cur = 0;
                break;
            case 3:
            case 7:
            case 11:
                cur = 9;
                break;
            default:
                break;
        }
        // Every switch result is a multiple of 3, so these branches set ma[1].
        pos = ZhiToGong[cur];
        // 驿马
        if (cur % 3 == 1) m_sjInfo.gong[pos].ma[0] = 1;
        else if (cur % 3 == 2) m_sjInfo.gong[pos].ma[0] = 1;
        else m_sjInfo.gong[pos].ma[1] = 1;
        // Two empty branches per xun. Hour 25 gives 7 and 8; hour 1 gives 11 and 0 (12 wraps);
        // hour 0 counts as 60 and gives 1 and 2.
        for (i = 0; i < 2; i++) {
            k = Gz[3] - 1;
            if (k < 0) k += 60;
            cur = 11 - k / 10 * 2;
            if (i == 1) {
                cur++;
                cur %= 12;
            }
            pos = ZhiToGong[cur];
            // 空亡
            if (cur % 3 == 1) m_sjInfo.gong[pos].kongWang[0] = 1;
            else if (cur % 3 == 2) m_sjInfo.gong[pos].kongWang[0] = 1;
            else m_sjInfo.gong[pos].kongWang[1] = 1;
        }

        //暗干
        if (m_set.anGan == 2) {
            // The xun-head hour uses the head's hidden stem (head 1 gives 5, 11 gives 6, 51 gives
            // 0); other hours use their own stem.
            if (m_sjInfo.xunHead == Gz[3]) {
                cur = ((m_sjInfo.xunHead - 1) / 10 + 5) % 10;
            } else {
                cur = Gz[3] % 10;
            }
            pos = gongx[m_sjInfo.shiGong - 1];
            if (m_sjInfo.gong[pos].diYi == cur) //值使所在宫地盘干相同
            {
                if (m_sjInfo.shiGong == 5) {
                    pos = 1;
                } else {
                    pos = 4;
                }
            } else {
                pos = m_sjInfo.shiGong - 1;
            }
            if (m_sjInfo.yinYang) k = 1;
            else k = -1;
            for (i = 0; i < 9; i++) {
                gong = gongx[pos];
                m_sjInfo.gong[gong].anGan[0] = (byte) cur;
                // 10 marks an empty slot, as with the center's anGan[0] and zhongGan.
                m_sjInfo.gong[gong].anGan[1] = 10;

                // Steps through 5,6,7,8,9,0,4,3,2 and repeats, the same order as the yi layout.
                if (cur == 0) {
                    cur = 4;
                } else if (cur == 4 || cur == 3) {
                    cur--;
                } else if (cur == 2) {
                    cur = 5;
                } else {
                    cur++;
                    cur %= 10;
                }
                pos = (pos + k + 18) % 9;
            }
        }

        if (m_set.anGan == 1) {
            if (m_sjInfo.xunHead == Gz[3]) {
                cur = ((m_sjInfo.xunHead - 1) / 10 + 5) % 10;
            } else {
                cur = Gz[3] % 10;
            }
            pos = m_sjInfo.shiGong;
            pos = gongx[pos - 1];
            // gong 作标志：时干在值使宫天地盘相同
            if (m_sjInfo.shiGong != 5 && m_sjInfo.shiGong != 2) {
                if (cur == m_sjInfo.gong[pos].tianYi && cur == m_sjInfo.gong[pos].diYi)
                    gong = 1;
                else gong = 0;
            } else if ((cur == m_sjInfo.gong[2].tianYi && cur == m_sjInfo.gong[2].diYi)
                    || (cur == m_sjInfo.gong[4].tianYi && cur == m_sjInfo.gong[4].diYi)) {
                gong = 1;
            } else {
                gong = 0;
            }

            m_sjInfo.gong[4].anGan[0] = 10; //中宫留空
            // Only under 伏吟, with the hour stem on both plates, does the layout start at index 4,
            // set zhongGan and return early.
            if (m_sjInfo.fanFu == 1 && gong == 1) {
                if (m_sjInfo.shiGong == 5 || m_sjInfo.shiGong == 2) {
                    cur = m_sjInfo.gong[2].diYi;
                }
                m_sjInfo.zhongGan = (byte) cur;
                pos = 4;
                if (m_sjInfo.yinYang) k = 1;
                else
                    k = -1;
                for (i = 0; i < 9; i++) {
                    gong = gongx[pos];
                    m_sjInfo.gong[gong].anGan[0] = (byte) cur;
                    m_sjInfo.gong[gong].anGan[1] = 10;
                    if (cur == 0) {
                        cur = 4;
                    } else if (cur == 4 || cur == 3) {
                        cur--;
                    } else if (cur == 2) {
                        cur = 5;
                    } else {
                        cur++;
                        cur %= 10;
                    }
                    pos = (pos + k + 18) % 9;
                }
                return;
            }
            m_sjInfo.zhongGan = 10;
            pos = m_sjInfo.shiGong; //值使
            if (pos == 5) pos = 2;
            pos = gongx[pos - 1];
            // Converts the palace to its index on the Xuanxu_2 ring.
            for (i = 0; i < 8; i++) {
                if (Xuanxu_2[i] == pos) {
                    pos = i;
                    break;
                }
            }
            for (j = 0; j < 9; j++) //时干所在地盘宫为起始
            {
                if (cur == m_sjInfo.gong[j].diYi) break;
            }
            // Center 4 is taken as palace index 2.
            if (j == 4) j = 2;
            for (i = 0; i < 8; i++) {
                if (Xuanxu_2[i] == j) {
                    gong = i;
                    break;
                }
            }
            // Both ring positions advance together. A donor at palace index 2 also hands on the
            // center's diYi as the second stem.
            for (i = 0; i < 8; i++) {
                if (Xuanxu_2[gong] == 2) {
                    m_sjInfo.gong[Xuanxu_2[pos]].anGan[0] = m_sjInfo.gong[2].diYi;
                    m_sjInfo.gong[Xuanxu_2[pos]].anGan[1] = m_sjInfo.gong[4].diYi;
                } else {
                    m_sjInfo.gong[Xuanxu_2[pos]].anGan[0] = m_sjInfo.gong[Xuanxu_2[gong]].diYi;
                    m_sjInfo.gong[Xuanxu_2[pos]].anGan[1] = 10;
                }
                pos++;
                pos = pos % 8;
                gong++;
                gong %= 8;
            }
            return;
        }
    }

    /**
     * 三元奇门：排八门与三奇六仪
     */
    private void Get_SanYuanMenYi() {
        int i, j, k;
        byte[] gg2 = new byte[9];
        byte[] ig1 = new byte[9];

        int left = 31;
        int right = 32;
        int iShi = m_sjInfo.Gz[3]; // 时柱
        iShi %= 8;
        int iHead;
        if (m_sjInfo.yinYang) //阳遁
        {
            // +80 keeps the value non-negative. Yang with iShi 0 gives 7; yin with iShi 0 gives 6.
            iHead = (iShi + 0 - 1 + 80) % 8;
            k = 1;
        } else //阴遁
        {
            iHead = (iShi + 7 - 1 + 80) % 8;
            k = -1;
        }

        /* 八门 */
        for (i = 0; i < 4; i++) {
            // Fills outward from 31/32, 32 steps each way, so iMen needs 64 entries and iMen[31-n]
            // equals iMen[32+n].
            for (j = 0; j < 8; ++j) {
                m_sjInfo.iMen[left] = (byte) iHead;
                m_sjInfo.iMen[right] = (byte) iHead;

                iHead = (iHead + k + 8) % 8;
                left--;
                right++;
            }
        }
        byte[] iNum = new byte[]{9, 4, 3, 8, 2, 7, 6, 1};

        iShi = GanZhi_Gua(m_sjInfo.Gz[3]);
        m_sjInfo.iZhiFuGua = iShi;
        for (i = 0; i < 64; i++) {
            if (Global.iGua64[i] == iShi) break;
        }
        // If iShi is not found, the loop leaves i at 64, which is taken here as 0.
        i %= 64;
        int iWu;
        int t1;
        // Distance from the center pair, so 30 and 33 both give 1.
        if (i < 32) t1 = 31 - i;
        else t1 = i - 32;
        iWu = iNum[t1 % 8];

        if (m_sjInfo.yinYang) {
            k = 1;
            // With ju 3 and iWu 9, yang gives 2 and yin gives 9 - 7 = 2. A zero result is read as
            // 9 below.
            iWu = (m_sjInfo.ju + iWu - 1 + 90) % 9;
        } else {
            k = -1;
            t1 = 10 - m_sjInfo.ju;
            iWu = (iWu - t1 + 90) % 9;
        }
        if (iWu == 0) iWu = 9;
        j = iWu - 1;

        // 三奇六仪
        iHead = 4;
        // Places 5,6,7,8,9,0,4,3,2, the same order as the shi-jia layout.
        for (i = 0; i < 9; i++) {
            if (i < 6) {
                iHead++;
                iHead %= 10;
            } else {
                if (i == 6) {
                    iHead = 5;
                }
                iHead--;
            }
            int iTemp = gongx[j];
            gg2[iTemp] = (byte) iHead;
            j = (j + k + 90) % 9;
        }

        byte[] itt = new byte[]{
                1, 0, 3, 6, 2, 5, 8, 7
        };

        // Only ig1[0..7] is filled and copied; ig1[8] stays 0.
        for (i = 0; i < 8; i++) {
            ig1[i] = gg2[itt[i]];
        }

        left = 31;
        right = 32;
        // Same mirrored fill as iMen, so iYi[31-n] equals iYi[32+n].
        for (i = 0; i < 4; i++) {
            for (j = 0; j < 8; j++) {
                m_sjInfo.iYi[left] = ig1[j];
                m_sjInfo.iYi[right] = ig1[j];
                left--;
                right++;
            }
        }
    }

    // 计算年、月、日、时星
    private void GetJiuXing() {
        // m_jiuXing must already hold at least [4][2]. Each row gets a start in 0..8 and a
        // direction of 1 or -1.
        int cur;
        int pos, ind;
        short nTemp[] = new short[7];
        short nTemp2[] = new short[7];
        int iYear = Gda[0];

        // 年星
        if ((Gda[0] + 897 + 6000) % 60 != m_sjInfo.Gz[0]) //年柱
        {
            // Reached when Gda[0] does not match the year pillar; the date then counts in the
            // previous year.
            iYear = iYear - 1;
        }
        cur = (iYear + 1016) % 9;
        cur = (1 - cur + 9) % 9;
        m_jiuXing[0][0] = (short) cur;
        m_jiuXing[0][1] = 1;

        // 月星
        switch (m_sjInfo.Gz[0] % 12 % 3) {
            case 0:
                cur = 2;
                break;
            case 1:
                cur = 8;
                break;
            case 2:
                cur = 5;
                break;
            default:
                break;
        }
        pos = m_sjInfo.Gz[1] % 12 - 3;
        if (pos < 0) pos += 12;
        // +18 keeps the value non-negative: start 2 with pos 11 gives 9, which wraps to 0.
        cur = (cur - pos + 18) % 9;
        m_jiuXing[1][0] = (short) cur;
        m_jiuXing[1][1] = 1;

        // 日星
        pos = m_sjInfo.Gz[1] % 12 - 1;
        if (pos < 1) pos += 12;
        if (pos % 2 == 1) {
            m_yiConn.GetJieQi_Index(Gda, false, -1, nTemp2);
            m_yiConn.Cal2Julian(nTemp2);
            cur = nTemp2[6];
        } else {
            double jd2;
            m_yiConn.GetJieQi_Index(Gda, false, 0, nTemp2);
            double dtmp1 = m_yiConn.Cal2Julian(nTemp2);
            cur = nTemp2[6];
            nTemp[0] = Gda[0];
            nTemp[1] = Gda[1];
            nTemp[2] = Gda[2];
            nTemp[3] = 23;
            nTemp[4] = 59;
            jd2 = m_yiConn.Cal2Julian(nTemp);

            if (jd2 < dtmp1) {
                m_yiConn.GetJieQi_Index(Gda, false, -2, nTemp2);
                m_yiConn.Cal2Julian(nTemp2);
                cur = nTemp2[6];
            }
        }
        // Terms 6, 8 and 10 run backward; the rest run forward.
        if (cur == 6 || cur == 8 || cur == 10) ind = -1; //逆布
        else ind = 1; //顺布
        switch (cur) {
            case 2:
                pos = 7;
                break;
            case 4:
                pos = 4;
                break;
            case 6:
                pos = 9;
                break;
            case 8:
                pos = 3;
                break;
            case 10:
                pos = 6;
                break;
            case 12:
                pos = 1;
                break;
            default:
                break;
        }

        cur = m_sjInfo.Gz[2];
        // Day 0 counts as 60, and +81 keeps the sum non-negative. Backward day 60 from pos 1 gives
        // 23 % 9 = 5.
        if (cur == 0) cur = 60;
        cur = ((cur - 1) * ind + pos + 81) % 9;
        m_jiuXing[2][0] = (short) cur;
        m_jiuXing[2][1] = (short) ((ind == 1) ? 1 : -1);

        // 时星
        double jd1, jd2, jd3;
        jd3 = m_dtmpsat;
        m_yiConn.GetJieQiDate(Gda[0], (short) 6, false, nTemp);
        jd1 = m_yiConn.Cal2Julian(nTemp);
        m_yiConn.GetJieQiDate(Gda[0], (short) 12, false, nTemp);
        jd2 = m_yiConn.Cal2Julian(nTemp);

        // Backward between terms 6 and 12 of Gda[0], measured at m_dtmpsat.
        if (jd3 >= jd1 && jd3 < jd2) ind = -1;
        else ind = 1;
        // Day branches 0, 3, 6 and 9 fall to the default.
        switch (m_sjInfo.Gz[2] % 12) {
            case 1:
            case 4:
            case 7:
            case 10:
                pos = 1;
                break;
            case 2:
            case 5:
            case 8:
            case 11:
                pos = 4;
                break;
            default:
                pos = 7;
                break;
        }
        // Backward runs mirror the start, so 1, 4 and 7 become 9, 6 and 3.
        if (ind == -1) pos = 10 - pos;

        cur = m_sjInfo.Gz[3] % 12;
        // Hour branch 0 counts as 12, so the step runs 0..11. Forward from pos 1 at branch 3 gives
        // 84 % 9 = 3.
        if (cur == 0) cur = 12;
        cur = ((cur - 1) * ind + pos + 81) % 9;
        m_jiuXing[3][0] = (short) cur;
        m_jiuXing[3][1] = (short) ((ind == 1) ? 1 : -1);
    }
}
