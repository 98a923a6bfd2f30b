/*
 * Holds a Hijri calendar year, month and day as plain ints.
 */
package My.MelteNex.O2017_SanYuanQiMen;

//回历
class THuiLi_Date
	{
	int Hyear;
	int Hmonth;
	int Hday;
	}
