/*
 * Holds the computed state of one hour chart, including nine palace entries and four basic
 * structs. The constructor creates each palace and GzEx element, so they are never null. ClearData
 * resets fanFu and zhongGan to 0, sets jieYuan to -1 (unset), and zeroes each palace's kongWang,
 * ma and anGan pairs, leaving other fields unchanged.
 */
package My.MelteNex.O2017_SanYuanQiMen;

//时家格局信息
class TShiJiaInfo
	{
	short[] Gz=new short[5]; //干支
	byte fanFu; //返伏
	short shanGz; //山干支
	int iShanGong;
	boolean yinYang; //阴阳
	TShiJiaGong[] gong = new TShiJiaGong[9];
	TBasicStruct[] GzEx = new TBasicStruct[4];
	TBasicStruct shanEx = new TBasicStruct(); //山向信息
	short wuXing; //五行
	
	byte zhongGan; //中干
	short ju; //局
	byte yueJiang; //月将
	short xunHead; //旬首
	short jieYuan; //节气 -1 未设定
	byte fuGong; //符宫
	byte fu; //符
	byte shi; //使
	int iXiangGua;
	int iZhiFuGua;
	byte shiGong; //使宫
	byte[] iMen = new byte[64]; //门
	byte[] iYi = new byte[64];

	public TShiJiaInfo()
		{
		// A single loop of 9 fills gong, and the i < 4 guard fills the four GzEx slots in the same
		// pass.
		for (int i=0; i<9; i++)
			{
			gong[i] = new TShiJiaGong();
			if (i < 4)
				GzEx[i] = new TBasicStruct();
			}
		}
	public void ClearData()
		{
		this.fanFu = 0;
		this.zhongGan = 0;
		this.jieYuan = -1;
		for (int i=0; i<9; i++)
			{
			gong[i].kongWang[0] = 0;
			gong[i].kongWang[1] = 0;
			gong[i].ma[0] = 0;
			gong[i].ma[1] = 0;
			gong[i].anGan[0] = 0;
			gong[i].anGan[1] = 0;
			}
		}
	}
