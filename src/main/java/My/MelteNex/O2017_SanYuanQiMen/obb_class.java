/*
 * Calendar helpers. getNH looks up era text for a year in a table of '*'-separated entries. The
 * accurate methods turn an angle W into a time through XL and eph0, and the 2 variants first round
 * a day number to such an angle.
 */
package My.MelteNex.O2017_SanYuanQiMen;

import android.app.Activity;
import android.widget.ArrayAdapter;

class obb_class {

	public XL_class XL=new XL_class();
	private static final int Jnb_len=529;
	private static ArrayAdapter m_adapter;

    public obb_class(Activity par){
	}

    // Each entry: yStart*count*yearOffset*dynasty*dynastyName*emperor*eraName*
    public String getNH(int y)
	{
		// Each entry whose range contains y adds its text, and several matches are joined by '*'.
		// For example, yStart 100, iCount 10, iY 0 and y 103 give the era name plus 4年. The result
		// always ends with '*'.
		String s="";
		String strVal="";
		int i,j;

		int yStart,iCount,iY;
		String chaoDai,chaoHao,huangDi,nianHao;

		for (i = 0; i < Jnb_len; i++)
		{
			strVal =(String)m_adapter.getItem(i);
            j=strVal.indexOf("*");
            yStart = Integer.parseInt(strVal.substring(0, j));
            strVal = strVal.substring(j + 1, strVal.length());
			
			j = strVal.indexOf("*");
			iCount = Integer.parseInt(strVal.substring(0, j));
			strVal = strVal.substring(j + 1, strVal.length());
			
			j = strVal.indexOf("*");
			iY = Integer.parseInt(strVal.substring(0, j));
			strVal = strVal.substring(j + 1, strVal.length());
			
			j = strVal.indexOf("*");
			chaoDai = strVal.substring(0, j);
			// A field holding a single space counts as empty.
			if (chaoDai.compareTo(" ") == 0) chaoDai = "";
			strVal = strVal.substring(j + 1, strVal.length());
			
			j = strVal.indexOf("*");
			chaoHao = strVal.substring(0, j);
			if (chaoHao.compareTo(" ") == 0) chaoHao = "";
			strVal = strVal.substring(j + 1, strVal.length());
		
			j = strVal.indexOf("*");
			huangDi = strVal.substring(0, j);
			if (huangDi.compareTo(" ") == 0) huangDi = "";
			strVal = strVal.substring(j + 1, strVal.length());
		
			j = strVal.indexOf("*");
			nianHao = strVal.substring(0, j);
			if (nianHao.compareTo(" ") == 0) nianHao = "";
			
			if ((y >= yStart) && (y < (yStart + iCount)))
			{
				String c=String.format("%s%d年",nianHao,y-yStart+1+iY);
				
				if(s.length()>0){
					s=s+String.format("*[%s] %s %s ",chaoDai,chaoHao,huangDi);	
				}else{
					s=s+String.format("[%s] %s %s ",chaoDai,chaoHao,huangDi);	
				}
				s =s+c;
			}
		}
		s =s+ "*";
		return s;
	}

	public double qi_accurate(double W) {
		// The value from XL is scaled by 36525; the dt_T correction is subtracted and 1/3 day (8
		// hours) is added.
		double t = XL.S_aLon_t(W) * 36525;
		return t - eph0.dt_T(t) + 1 / 3.0;
	}

	public double so_accurate(double W) {
		double t = XL.MS_aLon_t(W) * 36525;
		return t - eph0.dt_T(t) + 1 / 3.0;
	}

	public double qi_accurate2(double jd) {
		final double pi = 3.14159265;
		// 24 steps per 365.2422 days, each π/12. For example, jd 0 gives floor(19.25) = 19, so W
		// is 19π/12.
		double W = (Math.floor((jd + 293) / 365.2422 * 24)) * pi / 12;
		return qi_accurate(W);
	}

	public double so_accurate2(double jd) {
		final double pi = 3.14159265;
		// One step of 2π per 29.5306 days. For example, jd 30 gives floor(1.29) = 1, so W is 2π.
		double W = (Math.floor((jd + 8) / 29.5306)) * pi * 2;
		return so_accurate(W);
	}

}
