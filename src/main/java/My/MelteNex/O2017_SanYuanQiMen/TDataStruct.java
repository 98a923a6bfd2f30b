package My.MelteNex.O2017_SanYuanQiMen;

//数据结构体
class TDataStruct
	{
	/**
	 * Arrays have fixed lengths; writing past them throws.
	 */
	char[] name = new char[6]; //名
	char[] className = new char[7]; //分类名
	boolean sex; //性别
	short[] date = new short[5]; //年月日时分
	boolean nlorgl; //农历或公历
	boolean nlrun; //闰月
	short sheng;
	short shi;
	short shiqu;
	float jingdu;
	float weidu;
	char[] event = new char[21]; //事件
	char[] diname = new char[21]; //地名

	int ind; //编号
	int tagL1; //扩展标签1
	int tagL2; //扩展标签2
	char[] tagCh1 = new char[10]; //扩展标签1
	char[] tagCh2 = new char[10]; //扩展标签2
	char[] tagText = new char[501]; //扩展文本
	byte del; //删除标记
	}
