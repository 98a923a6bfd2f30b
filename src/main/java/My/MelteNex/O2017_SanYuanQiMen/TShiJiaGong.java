package My.MelteNex.O2017_SanYuanQiMen;

//时家格局宫
class TShiJiaGong
	{
	/**
	 * kongWang, ma and anGan each hold two slots, zeroed by TShiJiaInfo.ClearData.
	 */
	byte tianShen; //天神
	byte diShen; //地神
	byte[] kongWang = new byte[2]; //空亡
	byte[] ma = new byte[2]; //马
	byte[] anGan = new byte[2]; //暗干
	byte tianYi; //天乙
	byte diYi; //地乙
	byte ren; //人盘
	byte tianXing; //天星
	byte diXing; //地星
	}
