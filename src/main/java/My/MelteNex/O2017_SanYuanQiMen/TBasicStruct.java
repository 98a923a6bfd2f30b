package My.MelteNex.O2017_SanYuanQiMen;

//数据基本结构体
class TBasicStruct
	{
	byte ganZhi; //干支
	byte wu; //五行
	byte gua; //卦
	byte yun; //运
	byte gong; //宫

	/**
	 * Copies all five fields from pIn, which must not be null.
	 */
	public void CopyData(TBasicStruct pIn)
		{
		this.ganZhi = pIn.ganZhi;
		this.wu = pIn.wu;
		this.gua = pIn.gua;
		this.yun = pIn.yun;
		this.gong = pIn.gong;
		}
	}
