/*
 * Plain data holder of doubles, with J as longitude and W as latitude.
 */
package My.MelteNex.O2017_SanYuanQiMen;

class TEarTwoPoint
	{
	double x;
	double y;
	double z;		
	double J; //经度
	double W; //纬度
	double D;
	double R1;
	double R2;
	}
