package My.MelteNex.O2017_SanYuanQiMen;

//起局规则设定
class TQiMenSet
	{
	/**
	 * Plain settings holder; numbers start at zero and booleans at false.
	 */
	byte selYue; //月盘选择
	byte pan; //盘
	byte shen; //神
	byte anGan; //暗干
	boolean baojian;
	byte keJia;
	byte tianyi; //天乙
	boolean jiugong; //九宫
	byte iDate;
	byte iJiaZi; //甲子
	short iLeft;
	byte ju; //局
	boolean dishen; //地神
	}
