package My.MelteNex.O2017_SanYuanQiMen;

//文件头数据
class TFileHeadData
	{
	/**
	 * fcount and addFlag are bytes, so they hold only -128 to 127.
	 */
	byte style; //风格
	int tag; //标记
	byte fcount;
	byte addFlag;
	int delnum; //删除条数
	int rcount; //记录数量
	}
