package My.MelteNex.O2017_SanYuanQiMen;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.widget.ArrayAdapter;

public class MQiMenEx {
	private static final int JIGE_COUNT=27;
	private static final int XIONGGE_COUNT=28;	
	private static final int G_XIONG_GE=10000;
	/**
	 * 180 * deg2rad gives 3.1415926, so multiplying degrees by this yields radians.
	 */
	private final static double deg2rad = 0.017453292222222222;	// degree to radian
	/**
	 * Index 0 holds the ninth name, so a star number 1 to 8 indexes its own name directly, and 9
	 * maps here only after reduction mod 9.
	 */
	private static final String[] JiuXingRi = { "九紫", "一白", "二黑", "三碧", "四绿", "五黄", "六白", "七赤", "八白" };
	/**
	 * Blank static finals like these must be assigned exactly once while the class loads, before
	 * any instance exists.
	 */
	private static final byte Xuanxu[];
	private static final byte Xuanxu_2[];
	private static final byte JiugongN[];
	private static final byte gInit[];
	private static final byte gongx[];
	private static final byte Duigong[];
	private static final String JiuxingB[];
	private static final String BamenB[];
	private static final String JiugongB[];
	private static final String Jiugong[];
	private static final String Fangwei[];
	private static final String Shenyang[];
	private static final String Shenyang_2[];
	private static final String Shenyin[];
	private static final String Shenyin_2[];
	private static final String Junumber[];
	private static final String Jiname[];
	private static final String Xiongname[];
	private static final String Numberc[];
	private static final String Number0[];
	private static final String ShenyangJ[];
	private static final String ShenyinJ[];
	private static final byte MenWx[];
	private static final byte XingWx[];
	private static final byte YinShenWx[];
	private static final byte YangShenWx[];
	private static final byte GongWx[];
	private static final byte ZhiToGong[];
	private static final String Cnumber[];
	private static final String Shen12[];
	private static final String Xing12[];
	private static final String C64GuaJ[];
	private static final String C64gua[];
	private static final String C64GuaJ_2[];
	private static final byte Xing_men[][];
	private static final byte Di_tian[][];
	private static final String SanYuanMen[];
	public String G_errmsg;
	public int g_iPanShi;
	private ArrayAdapter m_adapter;
	private double m_dtmpsat;
	private int m_fontSize;
	private int m_imgHei;
	private int m_imgWid;
	private int m_nianYuan;
	private int m_picHei;
	public int m_scrHei;
	public int m_scrWid;
	private String m_strLink;
	private int m_wid2;
	private int m_xPos;
	private int m_yPos;
	private int m_yueGanZhi;
	private int m_yueYuan;
	private final float[] Erangle = { 0.72F, 0.82F, 0.92F, 1.0F };
	private MYiDateEx m_yiConn = new MYiDateEx();
	private short [] Gda = new short [5];
	private short [] Gda2 = new short [5];
	private short [] Nda = new short [5];
	private TQiMenInput m_input = new TQiMenInput();
	private TQiMenSet m_set = new TQiMenSet();
	private TShiJiaInfo m_sjInfo = new TShiJiaInfo();
	/**
	 * Java fills this with nine null references, so each slot must be given an object before its
	 * fields are touched.
	 */
	private TGongInfo [] m_sjGongInfo = new TGongInfo[9];
	/**
	 * Holds null until a table is assigned, so any read must come after that.
	 */
	private short [][] m_jiuXing;
	public Rect g_rcDate;
	public Rect g_rcSave;
	public Rect g_rcPan;
	public Bitmap m_scBitmap;
	private Canvas m_scCanvas;
	private Rect m_scRect;
	private Paint m_sPaint;
	private Activity m_activi;

}
