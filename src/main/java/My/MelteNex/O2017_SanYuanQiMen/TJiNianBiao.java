package My.MelteNex.O2017_SanYuanQiMen;

//纪年表
class TJiNianBiao
	{
	/**
	 * Plain holder; the string fields stay null until assigned.
	 */
	short y; //公元
	String huangDi; //皇帝
	String nianHao; //年号
	String chaoDai; //朝代
	String chaoHao; //朝号
	short iY; //干支年
	short iCount;
	}
