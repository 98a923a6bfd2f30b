/*
 * Plain holder of five month-related ints, with no behaviour.
 */
package My.MelteNex.O2017_SanYuanQiMen;

//月数据
class TMyMonthData
	{
	int m;
	int y;
	int Bd0;
	int dn;
	int Bdn;
	}
