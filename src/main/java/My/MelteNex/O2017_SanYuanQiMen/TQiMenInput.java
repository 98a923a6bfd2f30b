/*
 * Carries the input for one chart: record fields such as name, date and place, plus selection and
 * setting values. CopyData copies every field from another instance into this one.
 */
package My.MelteNex.O2017_SanYuanQiMen;

//奇门输入
class TQiMenInput
	{
	char[] className = new char[7]; //分类名
	char[] name = new char[6]; //姓名
	short[] date = new short[5]; //年月日时分
	boolean nlorgl; //农历或公历
	boolean nlrun; //闰月
	short sheng; //省
	short shi; //市
	float jingdu; //经度
	float weidu; //纬度
	char[] event = new char[21]; //事件
	char[] diname = new char[21]; //地名

	
	byte sel; //输入选择
	byte cusJu; //局
	int gua; //卦
	int shan; //山向
	int iSet; //排盘参数

	public void CopyData(TQiMenInput pIn)
		{
		// One pass of 21 covers every array. Event and diname use each index, className only
		// indices below 7, name below 6 and date below 5, which matches their sizes. Elements go
		// into this object's own arrays, so no array is shared.
		for (int i=0; i<21; i++)
			{
			this.event[i] = pIn.event[i];
			this.diname[i] = pIn.diname[i];
			if (i < 7)
				this.className[i] = pIn.className[i];
			if (i < 6)
				this.name[i] = pIn.name[i];
			if (i < 5)
				this.date[i] = pIn.date[i];
			}
		this.sel = pIn.sel;
		this.cusJu = pIn.cusJu;
		this.nlorgl = pIn.nlorgl;
		this.nlrun = pIn.nlrun;
		this.sheng = pIn.sheng;
		this.shi = pIn.shi;
		this.jingdu = pIn.jingdu;
		this.weidu = pIn.weidu;
		this.iSet = pIn.iSet;
		this.shan = pIn.shan;
		this.gua = pIn.gua;
		}
	}
