package My.MelteNex.O2017_SanYuanQiMen;

public class MQiMenEx {
    private static final byte[] Duigong;//对宫索引
    private static final byte[] MenWx;//门五行索引
    private static final byte[] GongWx;//宫五行索引
    private static final byte[][] Xing_men;
    private static final byte[][] Di_tian;
    /**
     * Must be filled before JieXiGong runs. gong[4] is read on every call, even when neither flag
     * below is set, so gong needs at least five entries.
     */
    private TShiJiaInfo m_sjInfo = new TShiJiaInfo();//评分用的四柱+宫信息。

    /**
     * Scores one palace: gongWei is its position, gong holds its plates. It resets info.score and
     * info.geCount, then adds the table scores, the five-element adjustment and 2 points for each
     * pattern found. Each code is appended at most once per call, in the order the checks run, so
     * info.ge must have room for every code that can fire together.
     */
    private void JieXiGong(short gongWei, TShiJiaGong gong, TGongInfo info) {
        int pTian = 0, pDi = 0;
        boolean btian, bdi;
        // When the heaven star or the earth star is 2, the stems of the center palace gong[4] are
        // tested on that side too. This gives up to four (heaven, earth) pairs instead of one.
        if (gong.tianXing == 2) {
            btian = true;
        } else {
            btian = false;
        }
        if (gong.diXing == 2) {
            bdi = true;
        } else {
            bdi = false;
        }
        info.score = 0;//清零评分。
        // Indexed by the heaven star and then the door. Both must be valid row and column indexes.
        info.score += Xing_men[gong.tianXing][gong.ren];//星与门的评分
        if (btian) {
            // Row 4 is added on top when btian, so the palace is scored on its own star row and on
            // row 4.
            info.score += Xing_men[4][gong.ren];
        }
        //依次组合本宫与中五宫的天盘、地盘
        for (int i = 0; i < 4; i++) {
            switch (i) {
                case 0:
                    pTian = gong.tianYi;
                    pDi = gong.diYi;
                    break;
                case 1:
                    if (bdi) {
                        pTian = gong.tianYi;
                        pDi = m_sjInfo.gong[4].diYi;
                    } else {
                        // continue skips the lookup for this pair, so pTian/pDi left over from an
                        // earlier pair are never used again.
                        continue;
                    }
                    break;
                case 2:
                    if (btian) {
                        pTian = m_sjInfo.gong[4].tianYi;
                        pDi = gong.diYi;
                    } else {
                        continue;
                    }
                    break;
                case 3:
                    if (btian && bdi) {
                        pTian = m_sjInfo.gong[4].tianYi;
                        pDi = m_sjInfo.gong[4].diYi;
                    } else {
                        continue;
                    }
                    break;
                default:
                    pTian = pDi = 0;
                    break;
            }
            // Indexed earth first, then heaven. With both flags set, up to four entries are added.
            info.score += Di_tian[pDi][pTian];
        }
        //再判断宫与门五行的相助与递减。
        int wxDiff = MenWx[gong.ren] - GongWx[gongWei];
        if (wxDiff < 0) {
            wxDiff += 5;
        }
        if (wxDiff == 3) {
            info.score--;
        }
        if (wxDiff == 4 || wxDiff == 1) {
            info.score++;
        }
        //开始计算格。
        info.geCount = 0;
        boolean bflag = false;
        // The loop stops once bflag is set, through the break or the loop condition. One matching
        // pair is enough, and the code is added only once.
        for (int i = 0; bflag == false && i < 4; i++) {
            switch (i) {
                case 0:
                    pTian = gong.tianYi;
                    pDi = gong.diYi;
                    break;
                case 1:
                    if (bdi) {
                        pTian = gong.tianYi;
                        pDi = m_sjInfo.gong[4].diYi;
                    } else {
                        continue;
                    }
                    break;
                case 2:
                    if (btian) {
                        pTian = m_sjInfo.gong[4].tianYi;
                        pDi = gong.diYi;
                    } else {
                        continue;
                    }
                    break;
                case 3:
                    if (btian && bdi) {
                        pTian = m_sjInfo.gong[4].tianYi;
                        pDi = m_sjInfo.gong[4].diYi;
                    } else {
                        continue;
                    }
                    break;
                default:
                    pTian = pDi = 0;
                    break;
            }
            if (pTian == 2 && pDi == 8) {
                bflag = true;
                // This break leaves the for loop, not the switch, because the switch has already
                // ended.
                break;//退出
            }
        }
        if (bflag) {
            info.ge[info.geCount++] = 0;
            info.score += 2;
        }
        bflag = false;
        for (int i = 0; bflag == false && i < 4; i++) {
            switch (i) {
                case 0:
                    pTian = gong.tianYi;
                    pDi = gong.diYi;
                    break;
                case 1:
                    if (bdi) {
                        pTian = gong.tianYi;
                        pDi = m_sjInfo.gong[4].diYi;
                    } else {
                        continue;
                    }
                    break;
                case 2:
                    if (btian) {
                        pTian = m_sjInfo.gong[4].tianYi;
                        pDi = gong.diYi;
                    } else {
                        continue;
                    }
                    break;
                case 3:
                    if (btian && bdi) {
                        pTian = m_sjInfo.gong[4].tianYi;
                        pDi = m_sjInfo.gong[4].diYi;
                    } else {
                        continue;
                    }
                    break;
                default:
                    pTian = pDi = 0;
                    break;
            }
            if (pTian == 2 && pDi == 6) {
                bflag = true;
                break;//退出
            }
        }
        if (bflag) {
            info.ge[info.geCount++] = 1;
            info.score += 2;
        }
        bflag = false;
        for (int i = 0; bflag == false && i < 4; i++) {
            switch (i) {
                case 0:
                    pTian = gong.tianYi;
                    pDi = gong.diYi;
                    break;
                case 1:
                    if (bdi) {
                        pTian = gong.tianYi;
                        pDi = m_sjInfo.gong[4].diYi;
                    } else {
                        continue;
                    }
                    break;
                case 2:
                    if (btian) {
                        pTian = m_sjInfo.gong[4].tianYi;
                        pDi = gong.diYi;
                    } else {
                        continue;
                    }
                    break;
                case 3:
                    if (btian && bdi) {
                        pTian = m_sjInfo.gong[4].tianYi;
                        pDi = m_sjInfo.gong[4].diYi;
                    } else {
                        continue;
                    }
                    break;
                default:
                    pTian = pDi = 0;
                    break;
            }
            if (pTian == 3 && pDi == 5) {
                bflag = true;
                break;//退出
            }
        }
        if (bflag) {
            info.ge[info.geCount++] = 2;
            info.score += 2;
        }
        bflag = false;
        for (int i = 0; bflag == false && i < 4; i++) {
            switch (i) {
                case 0:
                    pTian = gong.tianYi;
                    pDi = gong.diYi;
                    break;
                case 1:
                    if (bdi) {
                        pTian = gong.tianYi;
                        pDi = m_sjInfo.gong[4].diYi;
                    } else {
                        continue;
                    }
                    break;
                case 2:
                    if (btian) {
                        pTian = m_sjInfo.gong[4].tianYi;
                        pDi = gong.diYi;
                    } else {
                        continue;
                    }
                    break;
                case 3:
                    if (btian && bdi) {
                        pTian = m_sjInfo.gong[4].tianYi;
                        pDi = m_sjInfo.gong[4].diYi;
                    } else {
                        continue;
                    }
                    break;
                default:
                    pTian = pDi = 0;
                    break;
            }
            if (pTian == 3 && pDi == 7) {
                bflag = true;
                break;//退出
            }
        }
        if (bflag) {
            info.ge[info.geCount++] = 3;
            info.score += 2;
        }
        bflag = false;
        for (int i = 0; bflag == false && i < 4; i++) {
            switch (i) {
                case 0:
                    pTian = gong.tianYi;
                    pDi = gong.diYi;
                    break;
                case 1:
                    if (bdi) {
                        pTian = gong.tianYi;
                        pDi = m_sjInfo.gong[4].diYi;
                    } else {
                        continue;
                    }
                    break;
                case 2:
                    if (btian) {
                        pTian = m_sjInfo.gong[4].tianYi;
                        pDi = gong.diYi;
                    } else {
                        continue;
                    }
                    break;
                case 3:
                    if (btian && bdi) {
                        pTian = m_sjInfo.gong[4].tianYi;
                        pDi = m_sjInfo.gong[4].diYi;
                    } else {
                        continue;
                    }
                    break;
                default:
                    pTian = pDi = 0;
                    break;
            }
            if (pTian == 4 && pDi == 9) {
                bflag = true;
                break;//退出
            }
        }
        if (bflag) {
            info.ge[info.geCount++] = 4;
            info.score += 2;
        }
        bflag = false;
        for (int i = 0; bflag == false && i < 4; i++) {
            switch (i) {
                case 0:
                    pTian = gong.tianYi;
                    pDi = gong.diYi;
                    break;
                case 1:
                    if (bdi) {
                        pTian = gong.tianYi;
                        pDi = m_sjInfo.gong[4].diYi;
                    } else {
                        continue;
                    }
                    break;
                case 2:
                    if (btian) {
                        pTian = m_sjInfo.gong[4].tianYi;
                        pDi = gong.diYi;
                    } else {
                        continue;
                    }
                    break;
                case 3:
                    if (btian && bdi) {
                        pTian = m_sjInfo.gong[4].tianYi;
                        pDi = m_sjInfo.gong[4].diYi;
                    } else {
                        continue;
                    }
                    break;
                default:
                    pTian = pDi = 0;
                    break;
            }
            if (pTian == 4 && pDi == 0) {
                bflag = true;
                break;//退出
            }
        }
        if (bflag) {
            info.ge[info.geCount++] = 5;
            info.score += 2;
        }
        bflag = false;
        // Only the own earth stem and, when bdi, the center earth stem are tested. The heaven side
        // plays no part.
        if (m_sjInfo.shi == gong.ren && gong.diYi == 4)
        {
            bflag = true;
        }
        if (bdi) {
            if (m_sjInfo.shi == gong.ren && m_sjInfo.gong[4].diYi == 4) {
                bflag = true;
            }
        }
        if (bflag) {
            info.ge[info.geCount++] = 6;
            info.score += 2;
        }
        // p0, p1 and p2 are scratch flags reused by several checks below with different meanings.
        // Each check sets the ones it reads before using them.
        int p0, p1, p2;
        // p0 and p1 are 1 when the heaven stem is 2, 3 or 4. p2 is 1 when the door is 1, 6 or 8.
        if (gong.tianYi < 2 || gong.tianYi > 4) {
            p0 = 0;
        } else {
            p0 = 1;
        }
        if (m_sjInfo.gong[4].tianYi < 2 || m_sjInfo.gong[4].tianYi > 4) {
            p1 = 0;
        } else {
            p1 = 1;
        }
        if (gong.ren == 1 || gong.ren == 6 || gong.ren == 8) {
            p2 = 1;
        } else {
            p2 = 0;
        }
        bflag = false;
        // The own heaven stem always counts, while the center heaven stem counts only when btian.
        // The deity and the door always come from this palace.
        if (p0 == 1 && gong.tianShen == 2 && p2 == 1) {
            bflag = true;
        }
        if (btian) {
            if (p2 == 1 && p1 == 1 && gong.tianShen == 2) {
                bflag = true;
            }
        }
        if (bflag) {
            info.ge[info.geCount++] = 7;
            info.score += 2;
        }
        bflag = false;
        if (p0 == 1 && gong.tianShen == 7 && p2 == 1) {
            bflag = true;
        }
        if (btian) {
            if (p2 == 1 && p1 == 1 && gong.tianShen == 7) {
                bflag = true;
            }
        }
        if (bflag) {
            info.ge[info.geCount++] = 8;
            info.score += 2;
        }
        bflag = false;
        if (p0 == 1 && gong.tianShen == 3 && p2 == 1) {
            bflag = true;
        }
        if (btian) {
            if (p2 == 1 && p1 == 1 && gong.tianShen == 3) {
                bflag = true;
            }
        }
        if (bflag) {
            info.ge[info.geCount++] = 9;
            info.score += 2;
        }
        bflag = false;
        for (int i = 0; bflag == false && i < 4; i++) {
            switch (i) {
                case 0:
                    pTian = gong.tianYi;
                    pDi = gong.diYi;
                    break;
                case 1:
                    if (bdi) {
                        pTian = gong.tianYi;
                        pDi = m_sjInfo.gong[4].diYi;
                    } else {
                        continue;
                    }
                    break;
                case 2:
                    if (btian) {
                        pTian = m_sjInfo.gong[4].tianYi;
                        pDi = gong.diYi;
                    } else {
                        continue;
                    }
                    break;
                case 3:
                    if (btian && bdi) {
                        pTian = m_sjInfo.gong[4].tianYi;
                        pDi = m_sjInfo.gong[4].diYi;
                    } else {
                        continue;
                    }
                    break;
                default:
                    pTian = pDi = 0;
                    break;
            }
            if (pTian == 3 && pDi == 4 && gong.ren == 8) {
                bflag = true;
                break;//退出
            }
        }
        if (bflag) {
            info.ge[info.geCount++] = 10;
            info.score += 2;
        }
        bflag = false;
        for (int i = 0; bflag == false && i < 4; i++) {
            switch (i) {
                case 0:
                    pTian = gong.tianYi;
                    pDi = gong.diYi;
                    break;
                case 1:
                    if (bdi) {
                        pTian = gong.tianYi;
                        pDi = m_sjInfo.gong[4].diYi;
                    } else {
                        continue;
                    }
                    break;
                case 2:
                    if (btian) {
                        pTian = m_sjInfo.gong[4].tianYi;
                        pDi = gong.diYi;
                    } else {
                        continue;
                    }
                    break;
                case 3:
                    if (btian && bdi) {
                        pTian = m_sjInfo.gong[4].tianYi;
                        pDi = m_sjInfo.gong[4].diYi;
                    } else {
                        continue;
                    }
                    break;
                default:
                    pTian = pDi = 0;
                    break;
            }
            if (pTian == 2 && pDi == 6 && gong.ren == 6) {
                bflag = true;
                break;//退出
            }
        }
        if (bflag) {
            info.ge[info.geCount++] = 11;
            info.score += 2;
        }
        bflag = false;
        if (gong.tianYi == 4 && gong.ren == 1 && gong.tianShen == 2) {
            bflag = true;
        }
        if (btian && m_sjInfo.gong[4].tianYi == 4 && gong.ren == 1 && gong.tianShen == 2) {
            bflag = true;
        }
        if (bflag) {
            info.ge[info.geCount++] = 12;
            info.score += 2;
        }
        bflag = false;
        if (gong.tianYi == 3 && gong.ren == 8 && gong.tianShen == 8) {
            bflag = true;
        }
        if (btian && m_sjInfo.gong[4].tianYi == 3 && gong.ren == 8 && gong.tianShen == 8) {
            bflag = true;
        }
        if (bflag) {
            info.ge[info.geCount++] = 13;
            info.score += 2;
        }
        bflag = false;
        if (gong.tianYi == 4 && gong.ren == 4 && gong.tianShen == 7) {
            bflag = true;
        }
        if (btian && m_sjInfo.gong[4].tianYi == 4 && gong.ren == 4 && gong.tianShen == 7) {
            bflag = true;
        }
        if (bflag) {
            info.ge[info.geCount++] = 14;
            info.score += 2;
        }
        bflag = false;
        for (int i = 0; bflag == false && i < 4; i++) {
            switch (i) {
                case 0:
                    pTian = gong.tianYi;
                    pDi = gong.diYi;
                    break;
                case 1:
                    if (bdi) {
                        pTian = gong.tianYi;
                        pDi = m_sjInfo.gong[4].diYi;
                    } else {
                        continue;
                    }
                    break;
                case 2:
                    if (btian) {
                        pTian = m_sjInfo.gong[4].tianYi;
                        pDi = gong.diYi;
                    } else {
                        continue;
                    }
                    break;
                case 3:
                    if (btian && bdi) {
                        pTian = m_sjInfo.gong[4].tianYi;
                        pDi = m_sjInfo.gong[4].diYi;
                    } else {
                        continue;
                    }
                    break;
                default:
                    pTian = pDi = 0;
                    break;
            }
            // gongWei == 1 satisfies the earth side for every pair. With a matching heaven stem
            // and door, the code fires whatever pDi is.
            if (pTian == 2 && (gong.ren == 1 || gong.ren == 6 || gong.ren == 8) && (pDi == 0 || gongWei == 1)) {
                bflag = true;
                break;//退出
            }
        }
        if (bflag) {
            info.ge[info.geCount++] = 15;
            info.score += 2;
        }
        bflag = false;
        if (gong.tianYi == 2 && (gong.ren == 6 || gong.ren == 1 || gong.ren == 8) && gongWei == 4) {
            bflag = true;
        }
        if (btian && m_sjInfo.gong[4].tianYi == 2 && (gong.ren == 6 || gong.ren == 1 || gong.ren == 8) && gongWei == 4) {
            bflag = true;
        }
        if (bflag) {
            info.ge[info.geCount++] = 16;
            info.score += 2;
        }
        bflag = false;
        for (int i = 0; bflag == false && i < 4; i++) {
            switch (i) {
                case 0:
                    pTian = gong.tianYi;
                    pDi = gong.diYi;
                    break;
                case 1:
                    if (bdi) {
                        pTian = gong.tianYi;
                        pDi = m_sjInfo.gong[4].diYi;
                    } else {
                        continue;
                    }
                    break;
                case 2:
                    if (btian) {
                        pTian = m_sjInfo.gong[4].tianYi;
                        pDi = gong.diYi;
                    } else {
                        continue;
                    }
                    break;
                case 3:
                    if (btian && bdi) {
                        pTian = m_sjInfo.gong[4].tianYi;
                        pDi = m_sjInfo.gong[4].diYi;
                    } else {
                        continue;
                    }
                    break;
                default:
                    pTian = pDi = 0;
                    break;
            }
            if (pTian == 2 && (gong.ren == 1 || gong.ren == 6 || gong.ren == 8) && pDi == 8) {
                bflag = true;
                break;//退出
            }
        }
        if (bflag) {
            info.ge[info.geCount++] = 17;
            info.score += 2;
        }
        bflag = false;
        if (gong.tianYi == 2 && gong.ren == 1 && gongWei == 8) {
            bflag = true;
        }
        if (btian && m_sjInfo.gong[4].tianYi == 2 && gong.ren == 1 && gongWei == 8) {
            bflag = true;
        }
        if (bflag) {
            info.ge[info.geCount++] = 18;
            info.score += 2;
        }
        bflag = false;
        for (int i = 0; bflag == false && i < 4; i++) {
            switch (i) {
                case 0:
                    pTian = gong.tianYi;
                    pDi = gong.diYi;
                    break;
                case 1:
                    if (bdi) {
                        pTian = gong.tianYi;
                        pDi = m_sjInfo.gong[4].diYi;
                    } else {
                        continue;
                    }
                    break;
                case 2:
                    if (btian) {
                        pTian = m_sjInfo.gong[4].tianYi;
                        pDi = gong.diYi;
                    } else {
                        continue;
                    }
                    break;
                case 3:
                    if (btian && bdi) {
                        pTian = m_sjInfo.gong[4].tianYi;
                        pDi = m_sjInfo.gong[4].diYi;
                    } else {
                        continue;
                    }
                    break;
                default:
                    pTian = pDi = 0;
                    break;
            }
            if (pTian == 3 && pDi == 5) {
                bflag = true;
                break;//退出
            }
        }
        if (bflag) {
            info.ge[info.geCount++] = 19;
            info.score += 2;
        }
        bflag = false;
        for (int i = 0; bflag == false && i < 4; i++) {
            switch (i) {
                case 0:
                    pTian = gong.tianYi;
                    pDi = gong.diYi;
                    break;
                case 1:
                    if (bdi) {
                        pTian = gong.tianYi;
                        pDi = m_sjInfo.gong[4].diYi;
                    } else {
                        continue;
                    }
                    break;
                case 2:
                    if (btian) {
                        pTian = m_sjInfo.gong[4].tianYi;
                        pDi = gong.diYi;
                    } else {
                        continue;
                    }
                    break;
                case 3:
                    if (btian && bdi) {
                        pTian = m_sjInfo.gong[4].tianYi;
                        pDi = m_sjInfo.gong[4].diYi;
                    } else {
                        continue;
                    }
                    break;
                default:
                    pTian = pDi = 0;
                    break;
            }
            if (pTian == 5 && pDi == 3) {
                bflag = true;
                break;//退出
            }
        }
        if (bflag) {
            info.ge[info.geCount++] = 20;
            info.score += 2;
        }
        bflag = false;
        // Here p0 and p1 hold the raw heaven stems of this palace and the center, not flags.
        p0 = gong.tianYi;
        p1 = m_sjInfo.gong[4].tianYi;
        if (p0 == 2 && gongWei == 3) {
            bflag = true;
        }
        if (btian && p1 == 2 && gongWei == 3) {
            bflag = true;
        }
        if (p0 == 3 && gongWei == 0) {
            bflag = true;
        }
        if (btian && p1 == 3 && gongWei == 0) {
            bflag = true;
        }
        if (p0 == 4 && gongWei == 7) {
            bflag = true;
        }
        if (btian && p1 == 4 && gongWei == 7) {
            bflag = true;
        }
        if (bflag) {
            info.ge[info.geCount++] = 21;
            info.score += 2;
        }
        bflag = false;
        // This is the same 2..4 test as the p0/p1 above, recomputed because the previous check
        // overwrote them.
        if (gong.tianYi >= 2 && gong.tianYi <= 4) {
            p0 = 1;
        } else {
            p0 = 0;
        }
        if (m_sjInfo.gong[4].tianYi >= 2 && m_sjInfo.gong[4].tianYi <= 4) {
            p1 = 1;
        } else {
            p1 = 0;
        }
        if (p0 == 1 && gong.ren == 0 && gong.tianShen == 8) {
            bflag = true;
        }
        if (btian && p1 == 1 && gong.ren == 0 && gong.tianShen == 8) {
            bflag = true;
        }
        if (bflag) {
            info.ge[info.geCount++] = 22;
            info.score += 2;
        }
        bflag = false;
        // p0 and p1 are 1 when the heaven stem is 0, 4 or 6. p2 is 1 when the deity is 2, 3 or 8.
        if (gong.tianYi != 4 && gong.tianYi != 0 && gong.tianYi != 6) {
            p0 = 0;
        } else {
            p0 = 1;
        }
        if (m_sjInfo.gong[4].tianYi != 4 && m_sjInfo.gong[4].tianYi != 0 && m_sjInfo.gong[4].tianYi != 6) {
            p1 = 0;
        } else {
            p1 = 1;
        }
        if (gong.tianShen != 8 && gong.tianShen != 2 && gong.tianShen != 3) {
            p2 = 0;
        } else {
            p2 = 1;
        }
        if (p0 == 1 && gong.ren == 4 && p2 == 1) {
            bflag = true;
        }
        if (btian && p1 == 1 && gong.ren == 4 && p2 == 1) {
            bflag = true;
        }
        if (bflag) {
            info.ge[info.geCount++] = 23;
            info.score += 2;
        }
        bflag = false;
        if (gong.tianYi == 9 && gong.ren == 7 && gong.tianShen == 8) {
            bflag = true;
        }
        if (btian && m_sjInfo.gong[4].tianYi == 9 && gong.ren == 7 && gong.tianShen == 8) {
            bflag = true;
        }
        if (bflag) {
            info.ge[info.geCount++] = 24;
            info.score += 2;
        }
        bflag = false;
        if (gong.tianYi != 4 && gong.tianYi != 6 && gong.tianYi != 0) {
            p0 = 0;
        } else {
            p0 = 1;
        }
        if (m_sjInfo.gong[4].tianYi != 4 && m_sjInfo.gong[4].tianYi != 6 && m_sjInfo.gong[4].tianYi != 0) {
            p1 = 0;
        } else {
            p1 = 1;
        }
        if (p0 == 1 && gong.ren == 3 && gong.tianShen == 7) {
            bflag = true;
        }
        if (btian && p1 == 1 && gong.ren == 3 && gong.tianShen == 7) {
            bflag = true;
        }
        if (bflag) {
            info.ge[info.geCount++] = 25;
            info.score += 2;
        }
        bflag = false;
        if (gong.tianYi != 4 && gong.tianYi != 6 && gong.tianYi != 0) {
            p0 = 0;
        } else {
            p0 = 1;
        }
        if (m_sjInfo.gong[4].tianYi != 4 && m_sjInfo.gong[4].tianYi != 6 && m_sjInfo.gong[4].tianYi != 0) {
            p1 = 0;
        } else {
            p1 = 1;
        }
        if (p0 == 1 && gong.ren == 2 && gong.tianShen == 7) {
            bflag = true;
        }
        if (btian && p1 == 1 && gong.ren == 2 && gong.tianShen == 7) {
            bflag = true;
        }
        if (bflag) {
            info.ge[info.geCount++] = 26;
            info.score += 2;
        }
        //以下为减分的格
        bflag = false;
        // Code 10000 is one flag built from three groups of tests. The first is a heaven star
        // equal to fu over earth stem 3. The second is heaven stem 3 over an earth stem equal to
        // the last digit of any of the four Gz. The third is heaven stem 3 over an earth star
        // equal to fu. Each group also tries the center palace where btian/bdi allow.
        if (gong.tianXing == m_sjInfo.fu && gong.diYi == 3) {
            bflag = true;
        }
        if (bdi) {
            if (gong.tianXing == m_sjInfo.fu && m_sjInfo.gong[4].diYi == 3) {
                bflag = true;
            }
        }
        if (btian) {
            if (m_sjInfo.gong[4].tianXing == m_sjInfo.fu && gong.diYi == 3) {
                bflag = true;
            }
        }
        if (btian && bdi) {
            if (m_sjInfo.gong[4].tianXing == m_sjInfo.fu && m_sjInfo.gong[4].diYi == 3) {
                bflag = true;
            }
        }
        // Skong is the center earth stem and sk is this palace's. Gz[k] % 10 keeps the last digit
        // of a non-negative Gz, so 23 gives 3, which can then be compared with a stem index.
        int Skong = m_sjInfo.gong[4].diYi;
        int sk = gong.diYi;
        if (gong.tianYi == 3 && (m_sjInfo.Gz[0] % 10 == sk || m_sjInfo.Gz[1] % 10 == sk || m_sjInfo.Gz[2] % 10 == sk || m_sjInfo.Gz[3] % 10 == sk)) {
            bflag = true;
        }
        if (btian) {
            if (m_sjInfo.gong[4].tianYi == 3 && (m_sjInfo.Gz[0] % 10 == sk || m_sjInfo.Gz[1] % 10 == sk || m_sjInfo.Gz[2] % 10 == sk || m_sjInfo.Gz[3] % 10 == sk)) {
                bflag = true;
            }
        }
        if (bdi) {
            if (gong.tianYi == 3 && (m_sjInfo.Gz[0] % 10 == Skong || m_sjInfo.Gz[1] % 10 == Skong || m_sjInfo.Gz[2] % 10 == Skong || m_sjInfo.Gz[3] % 10 == Skong)) {
                bflag = true;
            }
        }
        if (btian && bdi) {
            if (m_sjInfo.gong[4].tianYi == 3 && (m_sjInfo.Gz[0] % 10 == Skong || m_sjInfo.Gz[1] % 10 == Skong || m_sjInfo.Gz[2] % 10 == Skong || m_sjInfo.Gz[3] % 10 == Skong)) {
                bflag = true;
            }
        }
        if (gong.tianYi == 3 && gong.diXing == m_sjInfo.fu) {
            bflag = true;
        }
        if (btian && m_sjInfo.gong[4].tianYi == 3 && gong.diXing == m_sjInfo.fu) {
            bflag = true;
        }
        if (bdi && gong.tianYi == 3 && m_sjInfo.gong[4].diXing == m_sjInfo.fu) {
            bflag = true;
        }
        if (btian && bdi && m_sjInfo.gong[4].tianYi == 3 && m_sjInfo.gong[4].diXing == m_sjInfo.fu) {
            bflag = true;
        }
        if (bflag) {
            info.ge[info.geCount++] = 10000;
            info.score -= 2;
        }
        bflag = false;
        for (int i = 0; bflag == false && i < 4; i++) {
            switch (i) {
                case 0:
                    pTian = gong.tianYi;
                    pDi = gong.diYi;
                    break;
                case 1:
                    if (bdi) {
                        pTian = gong.tianYi;
                        pDi = m_sjInfo.gong[4].diYi;
                    } else {
                        continue;
                    }
                    break;
                case 2:
                    if (btian) {
                        pTian = m_sjInfo.gong[4].tianYi;
                        pDi = gong.diYi;
                    } else {
                        continue;
                    }
                    break;
                case 3:
                    if (btian && bdi) {
                        pTian = m_sjInfo.gong[4].tianYi;
                        pDi = m_sjInfo.gong[4].diYi;
                    } else {
                        continue;
                    }
                    break;
                default:
                    pTian = pDi = 0;
                    break;
            }
            // Matches heaven stem 7 over the earth stem equal to Gz[2] % 10.
            if (pTian == 7 && pDi == m_sjInfo.Gz[2] % 10) {
                bflag = true;
                break;//退出
            }
        }
        if (bflag) {
            info.ge[info.geCount++] = 10001;
            info.score -= 2;
        }
        bflag = false;
        for (int i = 0; bflag == false && i < 4; i++) {
            switch (i) {
                case 0:
                    pTian = gong.tianYi;
                    pDi = gong.diYi;
                    break;
                case 1:
                    if (bdi) {
                        pTian = gong.tianYi;
                        pDi = m_sjInfo.gong[4].diYi;
                    } else {
                        continue;
                    }
                    break;
                case 2:
                    if (btian) {
                        pTian = m_sjInfo.gong[4].tianYi;
                        pDi = gong.diYi;
                    } else {
                        continue;
                    }
                    break;
                case 3:
                    if (btian && bdi) {
                        pTian = m_sjInfo.gong[4].tianYi;
                        pDi = m_sjInfo.gong[4].diYi;
                    } else {
                        continue;
                    }
                    break;
                default:
                    pTian = pDi = 0;
                    break;
            }
            if (pDi == 7 && pTian == m_sjInfo.Gz[2] % 10) {
                bflag = true;//上下互换再判断一遍
                break;//退出
            }
        }
        if (bflag) {
            info.ge[info.geCount++] = 10002;
            info.score -= 2;
        }
        bflag = false;
        // 10003 tests heaven stem 7 against the earth star, and 10004 below tests the reverse,
        // earth stem 7 against the heaven star. Both compare the star with fu.
        if (gong.tianYi == 7 && gong.diXing == m_sjInfo.fu) {
            bflag = true;
        }
        if (btian && m_sjInfo.gong[4].tianYi == 7 && gong.diXing == m_sjInfo.fu) {
            bflag = true;
        }
        if (bdi && gong.tianYi == 7 && m_sjInfo.gong[4].diXing == m_sjInfo.fu) {
            bflag = true;
        }
        if (bdi && btian && m_sjInfo.gong[4].tianYi == 7 && m_sjInfo.gong[4].diXing == m_sjInfo.fu) {
            bflag = true;
        }
        if (bflag) {
            info.ge[info.geCount++] = 10003;
            info.score -= 2;
        }
        bflag = false;
        if (gong.diYi == 7 && gong.tianXing == m_sjInfo.fu) {
            bflag = true;
        }
        if (bdi && m_sjInfo.gong[4].diYi == 7 && gong.tianXing == m_sjInfo.fu) {
            bflag = true;
        }
        if (btian && gong.diYi == 7 && m_sjInfo.gong[4].tianXing == m_sjInfo.fu) {
            bflag = true;
        }
        if (bdi && btian && m_sjInfo.gong[4].diYi == 7 && m_sjInfo.gong[4].tianXing == m_sjInfo.fu) {
            bflag = true;
        }
        if (bflag) {
            info.ge[info.geCount++] = 10004;
            info.score -= 2;
        }
        //格10005至10014，每个j对应一种天地盘组合
        for (int j = 0; j < 10; j++) {
            bflag = false;
            // There is no break here. A match still ends the loop through the bflag test in the
            // condition.
            for (int i = 0; bflag == false && i < 4; i++) {
                switch (i) {
                    case 0:
                        pTian = gong.tianYi;
                        pDi = gong.diYi;
                        break;
                    case 1:
                        if (bdi) {
                            pTian = gong.tianYi;
                            pDi = m_sjInfo.gong[4].diYi;
                        } else {
                            continue;
                        }
                        break;
                    case 2:
                        if (btian) {
                            pTian = m_sjInfo.gong[4].tianYi;
                            pDi = gong.diYi;
                        } else {
                            continue;
                        }
                        break;
                    case 3:
                        if (btian && bdi) {
                            pTian = m_sjInfo.gong[4].tianYi;
                            pDi = m_sjInfo.gong[4].diYi;
                        } else {
                            continue;
                        }
                        break;
                    default:
                        pTian = pDi = 0;
                        break;
                }
                switch (j) {
                    case 0:
                        if (pTian == 7 && pDi == 0) {
                            bflag = true;
                        }
                        break;
                    case 1:
                        if (pTian == 7 && pDi == 6) {
                            bflag = true;
                        }
                        break;
                    case 2:
                        if (pTian == 7 && pDi == 9) {
                            bflag = true;
                        }
                        break;
                    case 3:
                        if (pTian == 7 && pDi == m_sjInfo.Gz[0] % 10) {
                            bflag = true;
                        }
                        break;
                    case 4:
                        if (pTian == 7 && pDi == m_sjInfo.Gz[1] % 10) {
                            bflag = true;
                        }
                        break;
                    case 5:
                        if (pTian == 7 && pDi == m_sjInfo.Gz[3] % 10) {
                            bflag = true;
                        }
                        break;
                    case 6:
                        if (pTian == 0 && pDi == 4) {
                            bflag = true;
                        }
                        break;
                    case 7:
                        if (pTian == 4 && pDi == 0) {
                            bflag = true;
                        }
                        break;
                    case 8:
                        if (pTian == 2 && pDi == 8) {
                            bflag = true;
                        }
                        break;
                    case 9:
                        if (pTian == 8 && pDi == 2) {
                            bflag = true;
                        }
                        break;
                    default:
                        break;
                }
            }
            if (bflag) {
                // The highest code, 10027, fits in a short, so the cast keeps its value.
                info.ge[info.geCount++] = (short) (10005 + j);
                info.score -= 2;
            }
        }
        bflag = false;
        // These checks use only two pairs: the own heaven stem and, when btian, the center heaven
        // stem, both paired with the own earth stem. The center earth stem is never used here, and
        // most rules test the heaven stem against gongWei rather than pDi.
        for (int i = 0; bflag == false && i < 2; i++) {
            switch (i) {
                case 0:
                    pTian = gong.tianYi;
                    pDi = gong.diYi;
                    break;
                case 1:
                    if (btian) {
                        pTian = m_sjInfo.gong[4].tianYi;
                        pDi = gong.diYi;
                    } else {
                        continue;
                    }
                    break;
                default:
                    pTian = pDi = 0;
                    break;
            }
            if (pTian == 5 && gongWei == 3) {
                bflag = true;
            }
            if (pTian == 6 && gongWei == 2) {
                bflag = true;
            }
            if (pTian == 7 && gongWei == 8) {
                bflag = true;
            }
            if (pTian == 8 && gongWei == 0) {
                bflag = true;
            }
            if (pTian == 9 && gongWei == 4) {
                bflag = true;
            }
            if (pTian == 0 && gongWei == 4) {
                bflag = true;
            }
        }
        if (bflag) {
            info.ge[info.geCount++] = 10015;
            info.score -= 2;
        }
        bflag = false;
        for (int i = 0; bflag == false && i < 2; i++) {
            switch (i) {
                case 0:
                    pTian = gong.tianYi;
                    pDi = gong.diYi;
                    break;
                case 1:
                    if (btian) {
                        pTian = m_sjInfo.gong[4].tianYi;
                        pDi = gong.diYi;
                    } else {
                        continue;
                    }
                    break;
                default:
                    pTian = pDi = 0;
                    break;
            }
            if (pTian == 2 && gongWei == 6) {
                bflag = true;
            }
            if (pTian == 3 && gongWei == 6) {
                bflag = true;
            }
            if (pTian == 4 && gongWei == 8) {
                bflag = true;
            }
        }
        if (bflag) {
            info.ge[info.geCount++] = 10016;
            info.score -= 2;
        }
        bflag = false;
        for (int i = 0; bflag == false && i < 2; i++) {
            switch (i) {
                case 0:
                    pTian = gong.tianYi;
                    pDi = gong.diYi;
                    break;
                case 1:
                    if (btian) {
                        pTian = m_sjInfo.gong[4].tianYi;
                        pDi = gong.diYi;
                    } else {
                        continue;
                    }
                    break;
                default:
                    pTian = pDi = 0;
                    break;
            }
            // Compares the whole Gz[3], not its last digit. In each rule the last digit equals the
            // required heaven stem; for example, 23 goes with pTian 3 and 35 with pTian 5.
            if (pTian == 0 && gongWei == 2 && m_sjInfo.Gz[3] == 20) {
                bflag = true;
            }
            if (pTian == 3 && gongWei == 6 && m_sjInfo.Gz[3] == 23) {
                bflag = true;
            }
            if (pTian == 5 && gongWei == 6 && m_sjInfo.Gz[3] == 35) {
                bflag = true;
            }
            if (pTian == 4 && gongWei == 8 && m_sjInfo.Gz[3] == 14) {
                bflag = true;
            }
            if (pTian == 9 && gongWei == 4 && m_sjInfo.Gz[3] == 29) {
                bflag = true;
            }
        }
        if (bflag) {
            info.ge[info.geCount++] = 10017;
            info.score -= 2;
        }
        bflag = false;
        for (int i = 0; bflag == false && i < 2; i++) {
            switch (i) {
                case 0:
                    pTian = gong.tianYi;
                    pDi = gong.diYi;
                    break;
                case 1:
                    if (btian) {
                        pTian = m_sjInfo.gong[4].tianYi;
                        pDi = gong.diYi;
                    } else {
                        continue;
                    }
                    break;
                default:
                    pTian = pDi = 0;
                    break;
            }
            if (pTian == 3 && pDi == 7) {
                bflag = true;
            }
        }
        if (bflag) {
            info.ge[info.geCount++] = 10018;
            info.score -= 2;
        }
        bflag = false;
        for (int i = 0; bflag == false && i < 2; i++) {
            switch (i) {
                case 0:
                    pTian = gong.tianYi;
                    pDi = gong.diYi;
                    break;
                case 1:
                    if (btian) {
                        pTian = m_sjInfo.gong[4].tianYi;
                        pDi = gong.diYi;
                    } else {
                        continue;
                    }
                    break;
                default:
                    pTian = pDi = 0;
                    break;
            }
            if (pTian == 7 && pDi == 3) {
                bflag = true;
            }
        }
        if (bflag) {
            info.ge[info.geCount++] = 10019;
            info.score -= 2;
        }
        //宫位0按9计，值符宫、值使宫为5时按2计
        int tmpwei = gongWei;
        if (tmpwei == 0) {
            tmpwei = 9;
        }
        int ft, st;
        ft = m_sjInfo.fuGong;
        st = m_sjInfo.shiGong;
        if (ft == 5) {
            ft = 2;
        }
        if (st == 5) {
            st = 2;
        }

        // Codes 10020, 10021, 10023 and 10025 apply only in the palace matching ft, and 10022 and
        // 10024 only in the palace matching st.
        if (gong.tianXing == gong.diXing && tmpwei == ft) {
            info.ge[info.geCount++] = 10020;
            info.score -= 2;
        }
        bflag = false;
        for (int i = 0; bflag == false && i < 4; i++) {
            switch (i) {
                case 0:
                    pTian = gong.tianYi;
                    pDi = gong.diYi;
                    break;
                case 1:
                    if (bdi) {
                        pTian = gong.tianYi;
                        pDi = m_sjInfo.gong[4].diYi;
                    } else {
                        continue;
                    }
                    break;
                case 2:
                    if (btian) {
                        pTian = m_sjInfo.gong[4].tianYi;
                        pDi = gong.diYi;
                    } else {
                        continue;
                    }
                    break;
                case 3:
                    if (btian && bdi) {
                        pTian = m_sjInfo.gong[4].tianYi;
                        pDi = m_sjInfo.gong[4].diYi;
                    } else {
                        continue;
                    }
                    break;
                default:
                    pTian = pDi = 0;
                    break;
            }
            // Needs equal heaven and earth stems outside 2..4.
            if (pTian == pDi && (pTian < 2 || pTian > 4) && tmpwei == ft) {
                bflag = true;
            }

        }
        if (bflag) {
            info.ge[info.geCount++] = 10021;
            info.score -= 2;
        }
        // Compares the door number directly with the raw position gongWei.
        if (gong.ren == gongWei && tmpwei == st) {
            info.ge[info.geCount++] = 10022;
            info.score -= 2;
        }
        if (gong.diXing == Duigong[gong.tianXing] && tmpwei == ft) {
            info.ge[info.geCount++] = 10023;
            info.score -= 2;
        }
        if (gongWei == Duigong[gong.ren] && tmpwei == st) {
            info.ge[info.geCount++] = 10024;
            info.score -= 2;
        }

        // dui pairs stems 0-7, 5-8 and 6-9 in both directions through pTian == dui[pDi] || pDi ==
        // dui[pTian]. Entries not set stay 0, so dui[1] is 0 and stems 0 and 1 also pair. Stems
        // must be 0..9 to index it.
        byte dui[] = new byte[10];
        dui[0] = 7;
        dui[5] = 8;
        dui[6] = 9;
        dui[8] = 5;
        dui[9] = 6;
        bflag = false;
        for (int i = 0; bflag == false && i < 4; i++) {
            switch (i) {
                case 0:
                    pTian = gong.tianYi;
                    pDi = gong.diYi;
                    break;
                case 1:
                    if (bdi) {
                        pTian = gong.tianYi;
                        pDi = m_sjInfo.gong[4].diYi;
                    } else {
                        continue;
                    }
                    break;
                case 2:
                    if (btian) {
                        pTian = m_sjInfo.gong[4].tianYi;
                        pDi = gong.diYi;
                    } else {
                        continue;
                    }
                    break;
                case 3:
                    if (btian && bdi) {
                        pTian = m_sjInfo.gong[4].tianYi;
                        pDi = m_sjInfo.gong[4].diYi;
                    } else {
                        continue;
                    }
                    break;
                default:
                    pTian = pDi = 0;
                    break;
            }
            // Both stems must lie outside 2..4, so only 0, 1 and 5..9 are looked up in dui.
            if ((pTian < 2 || pTian > 4) && (pDi < 2 || pDi > 4) && (pTian == dui[pDi] || pDi == dui[pTian]) && tmpwei == ft) {
                bflag = true;
            }
        }
        if (bflag) {
            info.ge[info.geCount++] = 10025;
            info.score -= 2;
        }
        // j = 0 looks for heaven stem 0 and j = 1 for heaven stem 9, each over the earth stem
        // equal to Gz[3] % 10. They give codes 10026 and 10027.
        for (int j = 0; j < 2; j++) {
            bflag = false;
            for (int i = 0; bflag == false && i < 4; i++) {
                switch (i) {
                    case 0:
                        pTian = gong.tianYi;
                        pDi = gong.diYi;
                        break;
                    case 1:
                        if (bdi) {
                            pTian = gong.tianYi;
                            pDi = m_sjInfo.gong[4].diYi;
                        } else {
                            continue;
                        }
                        break;
                    case 2:
                        if (btian) {
                            pTian = m_sjInfo.gong[4].tianYi;
                            pDi = gong.diYi;
                        } else {
                            continue;
                        }
                        break;
                    case 3:
                        if (btian && bdi) {
                            pTian = m_sjInfo.gong[4].tianYi;
                            pDi = m_sjInfo.gong[4].diYi;
                        } else {
                            continue;
                        }
                        break;
                    default:
                        pTian = pDi = 0;
                        break;
                }
                if (j == 0 && pTian == 0 && pDi == m_sjInfo.Gz[3] % 10) {
                    bflag = true;
                }
                if (j == 1 && pTian == 9 && pDi == m_sjInfo.Gz[3] % 10) {
                    bflag = true;
                }
            }
            if (bflag) {
                info.ge[info.geCount++] = (short) (10026 + j);
                info.score -= 2;
            }
        }
    }
}
