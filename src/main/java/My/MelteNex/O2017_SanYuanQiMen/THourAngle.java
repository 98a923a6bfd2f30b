/*
 * Plain holder of hour-angle doubles and one string, with no methods.
 */
package My.MelteNex.O2017_SanYuanQiMen;

//时角
class THourAngle
	{
	double x;
	double z;
	double h;
	double c;
	double s;
	double H;
	String sm;
	double H1;
	double H2;
	double H3;
	double H4;
	double j;
	double h2;
	double c2;
	double H0;
	double h3;
	double c3;
	}
