package My.MelteNex.O2017_SanYuanQiMen;

//飞宫
class TFeiGongGong
	{
	/**
	 * Plain holder of six byte fields, all zero until assigned.
	 */
	byte men; //门
	byte shen1; //神1
	byte shen2; //神2
	byte xing1; //星1
	byte xing2; //星2
	byte gan; //干
	}
