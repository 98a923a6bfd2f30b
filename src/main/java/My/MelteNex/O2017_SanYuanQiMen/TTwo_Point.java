/*
 * Plain holder of one int and four doubles, with no methods.
 */
package My.MelteNex.O2017_SanYuanQiMen;

class TTwo_Point
	{
	int n;
	double A;
	double B;
	double R1;
	double R2;
	}
