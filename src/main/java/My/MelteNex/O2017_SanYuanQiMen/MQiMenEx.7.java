package My.MelteNex.O2017_SanYuanQiMen;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.widget.ArrayAdapter;

public class MQiMenEx
{
	private static final byte[] Xuanxu;
	private static final byte[] gInit;
	private static final String[] Jiname;
	private static final String[] Xiongname;
	private TQiMenInput m_input = new TQiMenInput();
	private TQiMenSet m_set = new TQiMenSet();
	private Activity m_activi;
	private ArrayAdapter m_adapter;
	private String m_strLink;
	public  String G_errmsg;
	private short[] Gda2 = new short[5];

	public  int m_scrWid,m_scrHei;
	private Rect m_scRect;

	public  Bitmap m_scBitmap;
	private Canvas m_scCanvas;

	private TShiJiaInfo		m_sjInfo = new TShiJiaInfo();
	private TGongInfo[]		m_sjGongInfo = new TGongInfo[9];
	
	private void JieXiShiJia_Zhuan()
	{
		int	sumScore = 0,i,j,iGong;
		for (i = 0;i < 9;i++)
		{
			// Index 4 is skipped, so only eight entries add to the score.
			if (i == 4) continue;
			iGong = gInit[i];
			JieXiGong((short)iGong, m_sjInfo.gong[i], m_sjGongInfo[i]);
			sumScore += m_sjGongInfo[i].score;
		}
		String strGeSum   = "\n※综合分析整个遁甲盘，考量了吉、凶格局，每宫的星、门、神、奇仪的组合关系，判断此盘：";
		String strJi = "吉格：";
		String strXiong = "凶格：";
		// This costs one point before grading, for example when Gz[2]%10 is 1 and Gz[3]%10 is 7.
		if ((m_sjInfo.Gz[2]%10 + 6) % 10 == m_sjInfo.Gz[3]%10)
		{
			sumScore--;
			strXiong += "五不遇时,";
		}
		// The grade bands are -15 and below, above -15 to -5, above -5 to 5, above 5 below 15, and
		// 15 or more.
		if (sumScore <= -15)
			strGeSum += "大凶。\n";
		else if (sumScore > -15 && sumScore <= -5)
			strGeSum += "凶。\n";
		else if (sumScore > -5 && sumScore <= 5)
			strGeSum += "平平。\n";
		else if (sumScore > 5 && sumScore < 15)
			strGeSum += "吉。\n";
		else 
			strGeSum += "大吉。\n";
		String tmpStr = "\n";
		for (i = 0;i < 9;i++)
		{
			if (i == 4) continue;
			iGong = gInit[i];
			if (iGong ==   0) iGong = 9;
			for (j = 0;j < m_sjGongInfo[i].geCount;j++)
			{
				// Codes of 10000 and up index Xiongname after subtracting 10000; smaller codes
				// index Jiname.
				if (m_sjGongInfo[i].ge[j] >= 10000)
					strXiong += String.format("%s(%d宫),",Xiongname[m_sjGongInfo[i].ge[j]-10000],iGong);
				else
					strJi += String.format("%s(%d宫),",Jiname[m_sjGongInfo[i].ge[j]],iGong);
			}
		}
		tmpStr += strJi + "\n";
		tmpStr += strXiong + "\n\n";
		
		String strSum = "-------------------------------------------------------\n";
		m_strLink += strSum;	
		YuDingBaoJian();
	}
	private void YuDingBaoJian()
	{
		short[] Gz = new short[5];
		Gz[2] = m_sjInfo.Gz[2];
		Gz[3] = m_sjInfo.Gz[3];
		String str;
		// For sel 6 or 7 the pair is taken one slot later, from Gz[3] and Gz[4].
		if (m_input.sel == 6 || m_input.sel == 7)
		{
			Gz[2] = m_sjInfo.Gz[3];
			Gz[3] = m_sjInfo.Gz[4];
		}
		m_adapter = ArrayAdapter.createFromResource(m_activi, R.array.id100, android.R.layout.simple_spinner_item);
		str = "御定奇门宝鉴：\n";
		int jie = Gz[2]%10;
		// Stem digits 1 and 6 map to 1, and so on, with 0 and 5 both mapping to 5.
		if (jie >= 5) jie -= 5;
		if (jie ==0) jie=5;
		int tz  = Gz[3]%12;
		if (tz  == 0)  tz = 12;
		// jie runs 1..5 and tz 1..12, and each jie block holds 12 tz blocks of 18 (nine ju of one
		// polarity, then nine of the other). For example, jie 2, tz 12, ju 3 and yinYang true give
		// 216 + 198 + 3 + 9 = 426.
		int idx = (jie-1)*18*12 + (tz-1)*18;
		idx += m_sjInfo.ju;
		if (m_sjInfo.yinYang)
			idx += 9;
		// each pattern takes two consecutive entries in R.array.id100
		idx = idx * 2 + 100 - 2;
		String baoJian = (String) m_adapter.getItem(idx - 100);
		str += baoJian;
		str += (String) m_adapter.getItem(1 + idx - 100);
		m_strLink += str;
	}

	private void JieXi_Add()
	{
		String str,tmpStr;
		int i,j;
		m_adapter = ArrayAdapter.createFromResource(m_activi, R.array.id3301, android.R.layout.simple_spinner_item);
		str = "-------------------------------------------------------\n";
		tmpStr = (String) m_adapter.getItem(m_input.shan);
		str += tmpStr;
		str += "\n\n";
		m_adapter = ArrayAdapter.createFromResource(m_activi, R.array.id3311, android.R.layout.simple_spinner_item);
		// Each block in id3311 is 13 items, a header at block*13 followed by twelve entries for
		// branch 1..12. This case prints blocks 1 and 4.
		if (m_sjInfo.gong[m_sjInfo.iShanGong].tianXing == 2)
		{
			i = m_sjInfo.Gz[3] % 12;
			if (i == 0) i = 12;
			i += 1*13;
			tmpStr = (String) m_adapter.getItem(i);
			str += tmpStr;
			str += "\n　　";
			i = 1*13;
			tmpStr = (String) m_adapter.getItem(i);
			str += tmpStr;
			str += "\n";

			i = m_sjInfo.Gz[3] % 12;
			if (i == 0) i = 12;
			i += 4*13;
			tmpStr = (String) m_adapter.getItem(i);
			str += tmpStr;
			str += "\n　　";
			i = 4*13;
			tmpStr = (String) m_adapter.getItem(i);
			str += tmpStr;
			str += "\n";
		}
		else
		{
			int tianXing = m_sjInfo.gong[m_sjInfo.iShanGong].tianXing;
			if (tianXing == 0) tianXing = 9;
			j = m_sjInfo.Gz[3] % 12;
			if (j == 0) j = 12;
			i = (tianXing-1) * 13 + j ;
			tmpStr = (String) m_adapter.getItem(i);
			str += tmpStr;
			str += "\n　　";
			i = (tianXing-1) * 13;
			tmpStr = (String) m_adapter.getItem(i);
			str += tmpStr;
			str += "\n";
		}
		m_strLink += str;
	}
	
	private void FullBasicStruct(int ganZhi,TBasicStruct pStruct)
	{
		pStruct.ganZhi = (byte)(ganZhi % 60);
		pStruct.wu = Global.GanZhirange[ganZhi][0];
		if (pStruct.wu == 0) pStruct.wu = 9;
		pStruct.gua = Global.GanZhirange[ganZhi][1];
		pStruct.yun = Global.GanZhirange[ganZhi][2];
		if (pStruct.yun == 0) pStruct.yun = 9;
		pStruct.gong = Global.GanZhirange[ganZhi][3];
		// GanZhi_Gua must apply the same four overrides, or the two would disagree.
		if (m_set.iJiaZi == 1)
		{
			if (ganZhi ==  1) {pStruct.wu = 1;pStruct.gua = 57;pStruct.yun = 8;}
			if (ganZhi == 31) {pStruct.wu = 9;pStruct.gua =  1;pStruct.yun = 8;}
			if (ganZhi == 27) {pStruct.wu = 4;pStruct.gua = 44;pStruct.yun = 2;}
			if (ganZhi == 57) {pStruct.wu = 6;pStruct.gua = 20;pStruct.yun = 2;}
		}

	}
	private int GanZhi_Gua(int ganZhi)
	{
		int iGua = Global.GanZhirange[ganZhi][1];
		if (m_set.iJiaZi == 1)
		{
			if (ganZhi ==  1) iGua = 57;
			if (ganZhi == 31) iGua =  1;
			if (ganZhi == 27) iGua = 44;
			if (ganZhi == 57) iGua = 20;			
		}
		return iGua;
	}

	public  boolean QiMenRun(TQiMenInput input)
	{
		boolean[] yinYang = new boolean[1];
		short[]   juShu = new short[1];

		m_input.CopyData(input);
		ReadSet();
		// On failure this returns before ClearData, so m_sjInfo keeps the previous run.
		if (! DateConvert()) return false;
		m_sjInfo.ClearData();
		GetGz();
		GetJiuXing();
		switch (m_sjInfo.Gz[1]%12)
		{
		case 0:case 1:
			m_sjInfo.wuXing = 0;break;
		case 3:case 4:
			m_sjInfo.wuXing = 1;break;
		case 6:case 7:
			m_sjInfo.wuXing = 2;break;
		case 9:case 10:
			m_sjInfo.wuXing = 4;break;
		default:
			m_sjInfo.wuXing = 3;break;
		}
		m_sjInfo.shanGz = Global.Shanrange[m_input.shan][m_input.gua];
		for (int i = 0;i < 4;i++)
			FullBasicStruct(m_sjInfo.Gz[i],m_sjInfo.GzEx[i]);
		FullBasicStruct(m_sjInfo.shanGz,m_sjInfo.shanEx);
		for (int i = 0;i < 64;i++)
			if (m_sjInfo.shanEx.gua == Global.iGua64[i])
			{
				m_sjInfo.iXiangGua = Global.iGua64[(i+32) % 64];
				// This maps i to 0..7 with i = 60 starting block 0. For example, i = 12 gives 16/8
				// = 2 and then Xuanxu[8].
				int iGong = (i - 60 + 64) % 64 / 8;
				iGong = Xuanxu[(iGong+6) % 9];
				m_sjInfo.iShanGong = iGong;
				break;
			}
		m_sjInfo.jieYuan = -1;
		switch (m_set.ju)
		{
			case 0:	ChaiJu(yinYang,juShu);
					m_sjInfo.yinYang = yinYang[0];
					m_sjInfo.ju = juShu[0];break;
			case 2: MaoShanJu(yinYang,juShu); 
					m_sjInfo.yinYang = yinYang[0];
					m_sjInfo.ju = juShu[0];break;
			case 1:
					// The zhirun method needs Gda2[0] within 1900..2050.
					if (Gda2[0] < 1900 || Gda2[0] > 2050)
					{
						G_errmsg = "置闰法起局只能用于1900-2050年。";
						return false;
					}
					ZiRunJu(yinYang,juShu);
					m_sjInfo.yinYang = yinYang[0];
					m_sjInfo.ju = juShu[0];
		}
		GetShiJia_Zhuan();
		Get_SanYuanMenYi();
		HeadString();
		// This runs before JieXiShiJia_Zhuan so its text comes first in m_strLink.
		JieXi_Add();
		JieXiShiJia_Zhuan();
		m_scRect.left = 0;
		m_scRect.right = m_scrWid;
		m_scRect.top = 0;
		m_scRect.bottom = m_scrHei;
		// The bitmap is made once, so later changes to m_scrWid or m_scrHei do not resize it.
		if (m_scBitmap == null || m_scCanvas == null)
		{
			m_scBitmap = Bitmap.createBitmap(m_scRect.width(), m_scRect.height(),Bitmap.Config.ARGB_8888);
			m_scCanvas = new Canvas();
			m_scCanvas.setBitmap(m_scBitmap);
		}

		return true;
	}

}
