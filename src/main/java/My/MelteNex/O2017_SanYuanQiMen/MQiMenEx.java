/*
 * Builds a Qi Men chart for one input moment and renders it both as explanatory text and as an
 * offscreen bitmap. QiMenRun drives a full pass. It copies the input, reads settings and converts
 * the date into Gda, Gda2 and Nda. It then derives the pillars and star numbers, picks yin/yang
 * and the ju with one of three methods, lays out the palace layers in m_sjInfo and the 64-slot
 * ring, and writes the explanation into m_strLink. Draw_CallFunction paints that shared state into
 * m_scBitmap and copies it to the screen, while JieBaGong, ClickJieBaGong and GetDecStr turn
 * palace data and string-array resources into text. QiMenRun must succeed before any drawing or
 * palace-text call, because the bitmap, its canvas and the per-palace scores are only created or
 * filled there.
 */
package My.MelteNex.O2017_SanYuanQiMen;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.widget.ArrayAdapter;

/**
 * Computes the chart's pillars and ju number from the input time. Gda2 keeps the time before
 * local-time conversion, and Gda holds the time after it.
 * One instance holds one chart. Every method reads and writes the shared m_sjInfo, m_input, m_set
 * and m_jiuXing fields.
 * Draws the nine-palace board of the Qi Men divination chart and builds the text
 * shown for the chart.
 */
public class MQiMenEx {
	/**
	 * Entry counts of Jiname (27) and Xiongname (28). JieXiGong emits good-pattern codes 0..26 and
	 * bad-pattern codes 10000..10027, one code per name.
	 */
	private static final int JIGE_COUNT=27;
	private static final int XIONGGE_COUNT=28;	
	/**
	 * Pattern codes at or above this value are bad patterns. Subtracting it gives the index into
	 * Xiongname and the id3000 resource array, while smaller codes index Jiname and id2900
	 * directly. JieXiGong writes 10000 and later codes as literals, so the two must stay equal.
	 */
	private static final int G_XIONG_GE=10000;
	/**
	 * Pi divided by 180. The ring drawing keeps its angles in degrees and multiplies by this
	 * before Math.cos and Math.sin.
	 */
	private final static double deg2rad = 0.017453292222222222;	// degree to radian
	/**
	 * Index 0 holds the ninth name, the same 9-as-0 layout as Numberc and Number0, so a number
	 * 1..9 taken modulo 9 lands on its own entry.
	 */
	private static final String[] JiuXingRi = { "九紫", "一白", "二黑", "三碧", "四绿", "五黄", "六白", "七赤", "八白" };
	/**
	 * Xuanxu holds each of 0–8 once; Xuanxu_2 is the same order without the 4.
	 */
	// 绕盘顺序
	private static final byte[] Xuanxu={0,1,2,5,8,4,7,6,3};
	/**
	 * Entries are grid cells of the 3x3 board, numbered 0..8 row by row. Xuanxu_2 walks the eight
	 * outer cells clockwise from the top-left (0,1,2,5,8,7,6,3), and Xuanxu inserts the center
	 * cell 4 between 8 and 7. Walks that start at Xuanxu index 6 therefore begin at cell 7, the
	 * bottom middle, and treat the center as a slot that is passed but not counted.
	 */
	private static final byte[] Xuanxu_2={0,1,2,5,8,7,6,3};
	/**
	 * Maps a grid cell to its palace number: cell 0 holds palace 4, cell 7 palace 1 and cell 4 the
	 * center palace 5. Stars, doors and stems in m_sjInfo.gong are stored by grid cell, so this
	 * turns a cell back into the palace it shows.
	 */
	private static final byte[] JiugongN={4,9,2,3,5,7,8,1,6};
	/**
	 * Same as JiugongN with palace 9 written as 0, so it gives each cell's palace number mod 9.
	 * That value is the cell's home star and home door and the gongWei passed to JieXiGong. The
	 * following gongx is the inverse of JiugongN, indexed by palace number minus 1: palace 1 maps
	 * to cell 7 and palace 5 to cell 4.
	 */
	private static final byte[] gInit={4,0,2,3,5,7,8,1,6};
	// 寄宫的处理。
	private static final byte[] gongx={7,2,3,0,4,8,5,6,1};
	/**
	 * Pairs 0-1, 2-8, 3-7 and 4-6 map to each other, so two lookups return the start, e.g. 2→8→2;
	 * index 5 gives 0, which does not lead back to 5.
	 */
	//对宫索引
	private static final byte[] Duigong={1,0,8,7,6,0,4,3,2};
	    /**
	     * The star names, door names, palace labels and directions below are all indexed by palace
	     * number mod 9: index 0 is palace 9 and index 5 the center. A star or door value in
	     * m_sjInfo is its home palace written this way, so JiuxingB[fu] names the duty star.
	     */
	    private static final String[] JiuxingB={"英","蓬","芮","冲","辅","禽","心","柱","任"};
	    /**
	     * Index 5 is the center placeholder and the eight real doors use the other indices. This
	     * is why the id2400 lookups subtract one from door values above 4.
	     */
	    private static final String[] BamenB={"景","休","死","伤","杜","中","开","惊","生"};
	    private static final String[] JiugongB={"离９","坎１","坤２","震３","巽４","中５","乾６","兑７","艮８"};
	    private static final String[] Jiugong={"离","坎","坤","震","巽","中","乾","兑","艮"};
	    private static final String[] Fangwei={"正南","正北","西南","正东","东南","中央","西北","正西","东北"};//0-8
	    /**
	     * The yang and yin spirit lists share indices 0..4, 7 and 8 and differ only at 5 and 6.
	     * Draw_QiMen_FangPan uses the one-character forms and picks the yin list when m_set.shen
	     * is 0 or the chart is yin.
	     */
	    private static final String[] Shenyang={"直符","螣蛇","太阴","六合","太常","勾陈","朱雀","九地","九天"};
	    private static final String[] Shenyang_2={"符","蛇","阴","合","常","勾","雀","地","天"};
	    private static final String[] Shenyin={"直符","螣蛇","太阴","六合","太常","白虎","玄武","九地","九天"};
	    private static final String[] Shenyin_2={"符","蛇","阴","合","常","虎","玄","地","天"};
	    /**
	     * Indexed by ju - 1, so ju 1..9 maps to 0..8.
	     */
	    private static final String[] Junumber={"一","二","三","四","五","六","七","八","九"};
	    private static final String[] Jiname={"乙奇逢马","乙奇逢犬","丙奇逢鼠","丙奇逢鼠","丁奇逢龙","丁奇逢虎","玉女守门","真诈","重诈","休诈","天遁","地遁","人遁","神遁","鬼遁","龙遁","风遁","云遁","虎遁","飞鸟跌穴","青龙返首","三奇升殿","天假","地假","人假","神假","鬼假"};
	    private static final String[] Xiongname={"悖格","伏干格","飞干格","天乙伏宫","天乙飞宫","大格","刑格","上格","戏格","月格","时格","蛇夭矫","朱雀入江","青龙逃走","白虎猖狂","六仪击刑","三奇入墓","时墓格","荧惑入白","太白入荧","九星伏吟","直符伏吟","八门伏吟","九星反吟","八门反吟","直符反吟","天网四张","地网遮蔽"};
	    private static final String[] Numberc={"九","一","二","三","四","五","六","七","八"};
	    private static final String[] Number0={"９","１","２","３","４","５","６","７","８"};
	    /**
	     * One-character spirit lists with entries 4 and 5 in the opposite order from Shenyang_2
	     * and Shenyin_2.
	     */
	    private static final String[] ShenyangJ={"符","蛇","阴","合","勾","常","雀","地","天"};
	    private static final String[] ShenyinJ={"符","蛇","阴","合","虎","常","玄","地","天"};
	    //五行属性
	    //门五行索引
	    private static final byte[] MenWx={2,0,3,1,1,3,4,4,3};
	    /**
	     * Element indices 0..4 run in generating order: each produces the next and 4 produces 0.
	     * The switches in JieBaGong and ClickJieBaGong read (door - palace) mod 5 as follows: 1
	     * means the palace produces the door, 2 the palace restrains the door, 3 the door
	     * restrains the palace, and 4 the door produces the palace. The door, star and palace
	     * tables are identical and are indexed by palace number mod 9.
	     */
	    private static final byte[] XingWx={2,0,3,1,1,3,4,4,3};
	    /**
	     * Spirit elements, indexed by spirit value. The yin and yang tables differ only at 5 and
	     * 6, and JieBaGong uses YangShenWx just for those two spirits in a yang chart when
	     * m_set.shen is not 0.
	     */
	    private static final byte[] YinShenWx={2,3,4,1,3,4,0,3,4};
	    private static final byte[] YangShenWx={2,3,4,1,3,3,2,3,4};
	    //宫五行索引
	    private static final byte[] GongWx={2,0,3,1,1,3,4,4,3};
	    /**
	     * Maps an earthly-branch index to a grid cell, with branch indices as the pillars use them
	     * (the first double hour has index 1, which maps to cell 7, palace 1). Four cells hold two
	     * branches each: 2 and 3 map to cell 6, 5 and 6 to cell 0, 8 and 9 to cell 2, and 11 and 0
	     * to cell 8. The emptiness and horse marks use cur % 3 to keep such pairs apart.
	     */
	    private static final byte[] ZhiToGong={8,7,6,6,3,0,0,1,2,2,5,8};
	    private static final String[] Cnumber={"９","１","２","３","４","５","６","７","８"};
	    private static final String[] Shen12={"青龙","明堂","天刑","朱雀","金匮","天德","白虎","玉堂","天牢","玄武","司命","勾陈"};
	    private static final String[] Xing12={"建","除","满","平","定","执","破","危","成","收","开","闭"};
	    private static final String[] C64GuaJ={"乾","姤","遁","否","观","剥","晋","大有","兑","困","萃","咸","蹇","谦","小过","归妹","离","旅","鼎","未济","蒙","涣","讼","同人","震","豫","解","恒","升","井","大过","随","巽","小畜","家人","益","无妄","噬嗑","颐","蛊","坎","节","屯","既济","革","丰","明夷","师","艮","贲","大畜","损","睽","履","中孚","渐","坤","复","临","泰","大壮","夬","需","比"};
	    /**64卦全名*/
	    private static final String[] C64gua={"乾为天","天风姤","天山遁","天地否","风地观","山地剥","火地晋","火天大有","兑为泽","泽水困","泽地萃","泽山咸","水山蹇","地山谦","雷山小过","雷泽归妹","离为火","火山旅","火风鼎","火水未济","山水蒙","风水涣","天水讼","天火同人","震为雷","雷地豫","雷水解","雷风恒","地风升","水风井","泽风大过","泽雷随","巽为风","风天小畜","风火家人","风雷益","天雷无妄","火雷噬嗑","山雷颐","山风蛊","坎为水","水泽节","水雷屯","水火既济","泽火革","雷火丰","地火明夷","地水师","艮为山","山火贲","山天大畜","山泽损","火泽睽","天泽履","风泽中孚","风山渐","坤为地","地雷复","地泽临","地天泰","雷天大壮","泽天夬","水天需","水地比"};
	    /**
	     * One-character hexagram names drawn in the outer ring, indexed by the hexagram numbers
	     * stored in Global.iGua64 and in m_sjInfo.
	     */
	    private static final String[] C64GuaJ_2={"乾","姤","遁","否","观","剥","晋","有","兑","困","萃","咸","蹇","谦","过","归","离","旅","鼎","未","蒙","涣","讼","同","震","豫","解","恒","升","井","过","随","巽","畜","家","益","妄","嗑","颐","蛊","坎","节","屯","既","革","丰","夷","师","艮","贲","畜","损","睽","履","孚","渐","坤","复","临","泰","壮","夬","需","比"};
	    /**
	     * Star–door score table: the row is the heaven star and the column the door, both as
	     * palace number mod 9. Values run from -2 to 2, and column 5, the center door slot, is 0
	     * in every row.
	     */
	    private static final byte[][] Xing_men={{-1,-1,-1,-1,-1,0,2,-1,2},
	                                            {-2,-1,-1,-1,-1,0,2,-1,2},
		    	                                {1,2,-2,-1,-1,0,2,-1,-1},
		    	                                {1,2,-1,-2,-1,0,2,-2,2},
		    	                                {1,2,-1,-1,-2,0,1,-1,2},
		    	                                {1,2,-1,-1,-1,0,2,-1,2},
		    	                                {1,2,-1,-1,-2,0,-1,-1,2},
		    	                                {1,2,-1,-2,-1,0,2,-2,2},
		    	                                {1,2,-2,-1,-1,0,2,-1,-1}
		    	                                };
	    /**
	     * Stem-pair score table: the row is the earth stem and the column the heaven stem, with
	     * stems 0..9 as in Gz % 10. Row 1 and column 1 are all zero, and the stem sequences laid
	     * in GetShiJia_Zhuan (5,6,7,8,9,0,4,3,2) never include stem 1.
	     */
	    private static final byte[][] Di_tian={{-1,0,-1,-1,2,-1,-1,-1,-1,-1},
		    	                           new byte[10],
		    	                           {-1,0,-1,2,2,1,1,1,-1,-1},
		    	                           {-1,0,1,-1,1,1,-1,-1,1,-1},
		    	                           {1,0,1,2,1,-1,1,-1,-1,1},
		                                   {1,0,1,2,1,-1,1,-1,-1,1},
		                                   {-1,0,2,2,-1,-1,-1,-1,-1,-1},
		                                   {-1,0,-1,-1,1,-1,-1,-1,-1,-1},
		                                   {-1,0,-1,1,-1,-1,-1,-1,-1,-1},
		                                   {-1,0,1,1,2,1,-1,-1,-1,-1}
		                                   };
	    /**
	     * Door names for the 64-slot ring, indexed by the values 0..7 that Get_SanYuanMenYi writes
	     * into iMen.
	     */
	    private static final String[] SanYuanMen={"开","惊","死","景","杜","伤","生","休"};
	/**
	 * DateConvert resets this to empty at its start. It is set to a message when DateConvert or
	 * the leap-method range check in QiMenRun fails, and QiMenRun then returns false.
	 */
	public String G_errmsg;
	/**
	 * Chooses the board style in Draw_CallFunction. Value 0 draws the ring chart with the square
	 * board inside it and a save button; value 1 draws only the square board at the top.
	 */
	public int g_iPanShi;
	/**
	 * Reused for every resource-array read. Each method that uses it loads a fresh adapter first,
	 * so it carries nothing from one call to the next.
	 */
	private ArrayAdapter m_adapter;
	// 儒略日
	private double m_dtmpsat;
	// 显示字体大小。
	private int m_fontSize;
	/**
	 * Set by Draw_ShiJiaZhuan: the image width and height both equal the drawing width, m_wid2 is
	 * half of it, and m_xPos/m_yPos mark the ring center.
	 */
	private int m_imgHei;
	private int m_imgWid;
	private int m_nianYuan;
	private int m_picHei;
	/**
	 * Screen size set by the caller. QiMenRun sizes m_scBitmap from it on the first run only, so
	 * it must be positive before that call.
	 */
	public int m_scrHei;
	public int m_scrWid;
   	//盘面解释文本
	private String m_strLink;
	private int m_wid2;
	private int m_xPos;
	private int m_yPos;
	private int m_yueGanZhi;
	private int m_yueYuan;
	/**
	 * Ring radii as fractions of half the drawing width, innermost first. The band from [0] to [1]
	 * holds stems, [1] to [2] doors and [2] to [3] hexagram names, and the square board is
	 * inscribed in radius [0].
	 */
	private final float[] Erangle = { 0.72F, 0.82F, 0.92F, 1.0F };
	/**
	 * Calendar helper used for every Julian-day, solar-term, lunar and pillar conversion.
	 */
	private MYiDateEx m_yiConn = new MYiDateEx();
    // 日期转换后的公历时间
	private short [] Gda = new short [5];
    // 转换前的输入时间
	private short [] Gda2 = new short [5];
    // 农历时间
	private short [] Nda = new short [5];
    // 控制端的输入
    private  TQiMenInput m_input=new TQiMenInput(); 		//用户输入排盘参数
	//配置对象
	private TQiMenSet m_set = new TQiMenSet();
    private TShiJiaInfo m_sjInfo = new TShiJiaInfo();//评分用的四柱+宫信息。
    /**
     * Per-palace scores and pattern codes, indexed by grid cell like m_sjInfo.gong.
     * JieXiShiJia_Zhuan fills every cell except the center, and JieBaGong and ClickJieBaGong read
     * them back.
     */
    private TGongInfo[]	m_sjGongInfo = new TGongInfo[9];	//宫位信息
    // 年、月、日、时星：[][0] 为起始宫，[][1] 为顺逆方向
    private short m_jiuXing[][] = new short[4][2];

    /**
     * Rectangles in bitmap coordinates, written while drawing. ClickJieBaGong hit-tests g_rcPan,
     * and g_rcDate.top must be set by the board drawing before Draw_CallFunction sizes the date
     * bar from it.
     */
    public Rect g_rcDate = new Rect(); //日期、时间
    public Rect g_rcSave = new Rect(); //保存按钮
    public Rect g_rcPan = new Rect(); //盘面矩形     

    // ==========================================
    // 保存位图
    // ==========================================
    public Bitmap m_scBitmap = null;
    /**
     * Created together with m_scBitmap in QiMenRun and kept afterwards. All drawing goes here
     * first, and Draw_CallFunction copies part of it to the screen.
     */
    private Canvas m_scCanvas = null;
    private Rect m_scRect = new Rect();

    private Paint m_sPaint = new Paint();

	/**
	 * Used for SharedPreferences and for loading the string-array resources.
	 */
	private Activity m_activi; //调用者，用于读取资源

    /**
     * Creates the nine per-palace records up front so JieXiGong can write into any cell without
     * allocating.
     */
    public MQiMenEx(Activity par) {
        m_activi = par;
        for (int i = 0; i < 9; i++) {
            m_sjGongInfo[i] = new TGongInfo();
        }
    }

    // 读本地配置文件
    public void ReadSet() {
        // Rebuilds the settings on every call. The board style comes from the low byte of
        // m_input.iSet and the ju method from the next byte, so 0x0201 gives pan 1 and ju 2.
        // idate, ijiazi and fontsize come from preferences, and every other field is reset to a
        // fixed value. Called from QiMenRun after the input is copied and again before each draw.
        SharedPreferences sp = m_activi.getSharedPreferences("o2017_sanyuanqimen",
                Context.MODE_PRIVATE);
        // 排盘方式
        m_set.pan = (byte)(m_input.iSet & 0xff);
        // 排局方式
        m_set.ju = (byte)((m_input.iSet >> 8) & 0xff);
        m_set.shen = 0;
        m_set.tianyi = 0;
        m_set.jiugong = false;
        m_set.iDate = (byte)sp.getInt("idate", 0);
        m_set.baojian = false;
        m_set.anGan = 0;
        m_set.selYue = 0;
        m_set.keJia = 0;
        m_set.dishen = false;
        m_set.iJiaZi = (byte)sp.getInt("ijiazi", 0);

        m_fontSize = sp.getInt("fontsize", Global.G_DefFontSize);
    }

    // 日期转换
    private boolean DateConvert() {
        // Returns false with G_errmsg set when the date is invalid or out of range. On success Gda
        // holds the Gregorian time after any local-time shift, Gda2 the time before it, m_dtmpsat
        // the Julian day of Gda2, and Nda the lunar date.
        G_errmsg = "";
        StringBuffer stmp = new StringBuffer();
        short[] nTemp = new short[5];

        if (m_input.nlorgl) {// 农历。
            // Lunar input: Nong_Gong writes the Gregorian equivalent into Gda using the leap-month
            // flag, and reports failures in stmp.
            if (!m_yiConn.Nong_Gong(m_input.date, Gda, m_input.nlrun, stmp)) {
                G_errmsg = stmp.toString().trim();
                return false;
            }
            // This range check runs on the converted Gregorian year, before any local-time shift.
            if (Gda[0] < 1900 || Gda[0] > 2050) {
                G_errmsg = "时间越界，年份在1900到2050之间";
                return false;
            }

            // 保存转换前的时间。
            for (int i = 0; i < 5; i++) {
                // Gda2 keeps the unshifted time. GetGz takes the year and month pillars from it,
                // and m_dtmpsat feeds the solar-term comparisons.
                Gda2[i] = Gda[i];
            }
            m_dtmpsat = m_yiConn.Cal2Julian(Gda2);

            boolean tmprun = m_input.nlrun;
            // 时间转换。
            if (m_set.iDate > 0) {
                // A non-zero iDate shifts Gda by longitude (HeadString labels 1 as true solar time
                // and other values as local time). Later steps that read Gda instead of Gda2, such
                // as the day and hour pillars, the lunar date, ZiRunJu and the day star, see the
                // shifted time.
                m_yiConn.DateConvert(m_input.jingdu, Gda, m_set.iDate);
            }

            // 转农历
            for (int i = 0; i < 5; i++) {
                nTemp[i] = Gda[i];
            }

            // From 23:00 the first double hour of the next day has begun, so the lunar date is
            // taken from the following day. Only the copy nTemp is advanced; Gda is unchanged.
            if (Gda[3] == 23) {
                m_yiConn.IncDay(nTemp);
            }

            // Checked again after the shift and the day increment, since either can cross a year
            // boundary: 2050-12-31 at 23:00 becomes 2051.
            if (nTemp[0] < 1900 || nTemp[0] > 2050) {
                G_errmsg = "公、农历正常转换年份在1900到2050之间";
                return false;
            }
            // Gong_Nong fills Nda and returns whether the lunar month is a leap month, and that
            // result overwrites m_input.nlrun for the display code.
            tmprun = m_yiConn.Gong_Nong(nTemp, Nda);
            m_input.nlrun = tmprun;
        } else {// 公历。
            // Gregorian input: ChkDate rejects impossible dates. The year range is then checked on
            // nTemp, after the shift.
            if (!m_yiConn.ChkDate(m_input.date)) {
                G_errmsg = "不存在这个日期";
                return false;
            }
            for (int i = 0; i < 5; i++) {
                Gda[i] = m_input.date[i];
            }

            // 保存转换前的时间。
            for (int i = 0; i < 5; i++) {
                Gda2[i] = Gda[i];
            }
            m_dtmpsat = m_yiConn.Cal2Julian(Gda2);

            if (m_set.iDate > 0) {
                m_yiConn.DateConvert(m_input.jingdu, Gda, m_set.iDate);
            }

            //转农历
            for (int i = 0; i < 5; i++) {
                nTemp[i] = Gda[i];
            }

            if (Gda[3] == 23) {
                m_yiConn.IncDay(nTemp);
            }

            if (nTemp[0] < 1900 || nTemp[0] > 2050) {
                G_errmsg = "公、农历正常转换年份在1900到2050之间";
                return false;
            }

            m_input.nlrun = m_yiConn.Gong_Nong(nTemp, Nda);

        }
        return true;
    }

    // 计算四柱干支
    private void GetGz() {
        // Fills m_sjInfo.Gz[0..4] with the year, month, day, hour and ten-minute pillars. Each is
        // a sexagenary number where 1 is the first pair and 0 stands for the sixtieth; the stem is
        // Gz % 10 and the branch Gz % 12.
        double dtmps, dtmpe;
        int t1, t2, t3, t4;
        short nTemp[] = new short[5];
        short iJieQi[][] = new short[3][5];
        // 年柱：使用立春交节为准
        dtmps = m_yiConn.Cal2Julian(Gda2);
        // The term that GetJieQiDate returns for month 2 of the input year marks the start of the
        // pillar year. An earlier Gda2 belongs to the previous year.
        m_yiConn.GetJieQiDate(Gda2[0], (short) 2, true, nTemp);
        dtmpe = m_yiConn.Cal2Julian(nTemp);
        t1 = nTemp[0];
        if (dtmps < dtmpe) {
            t1--;
        }
        // Adding 897 aligns the year with the cycle, and 6000, a multiple of 60, keeps the sum
        // non-negative for years from -6897. Example: 1984 gives (1984 + 897 + 6000) % 60 = 1.
        m_sjInfo.Gz[0] = (short) ((t1 + 897 + 6000) % 60);
        // 月柱
        t2 = m_yiConn.GetYue_SanJieQi(Gda2, iJieQi);

        // The first month's stem follows the year stem. The year stem is folded onto 1..5 (0
        // counts as 10, and 6..10 drop by 5), and then (s*2+1) % 10 gives the start: stem 1 starts
        // at 3, stem 2 at 5, and stem 0 at 1.
        t1 = (m_sjInfo.Gz[0] % 10);
        if (t1 == 0)
            t1 = 10;
        if (t1 > 5)
            t1 -= 5;
        t1 = (t1 * 2 + 1) % 10;
        // t2 becomes the month's distance from branch 3, the first month. Adding it to the
        // starting stem gives this month's stem, and t2 is then turned back into the branch.
        // Example: year stem 1 and branch 5 give start 3, distance 2, month stem 5, branch 5.
        t2 -= 3;
        if (t2 < 0)
            t2 += 12;
        t1 = (t1 + t2) % 10;
        t2 = (t2 + 3) % 12;

        m_sjInfo.Gz[1] = m_yiConn.EncGanZhi((short)t1, (short)t2);
        // 日柱:以23点为子时
        m_sjInfo.Gz[2] = (short)m_yiConn.GetRiZhu(Gda);
        // The day pillar comes from the converted Gda and advances by one at 23:00 to match the
        // hour rule. The modulo turns 59 + 1 into 0, the sixtieth pair.
        if (Gda[3] == 23) {// 23点为子时
            m_sjInfo.Gz[2] = (short)((m_sjInfo.Gz[2] + 1) % 60);
        }
        // 时柱
        t1 = m_sjInfo.Gz[2] % 10;
        // Hour stems start from the day stem as (d*2 - 1 + h) % 10, where h = 0..11 is the
        // double-hour index. Day stem 0 is replaced by 5, which gives the same start (9) as stem 5
        // and keeps Java's % from returning -1.
        t2 = Gda[3];
        if (t1 == 0)
            t1 = 5;
        // Odd hours round up, so 23:00–00:59 gives h 0, 01:00–02:59 gives h 1, and 13:00–14:59
        // gives h 7. The branch is h + 1, so 13:xx gets branch 8.
        if ((t2 % 2) == 1) {
            t2++;
            t2 %= 24;
        }
        t1 = (t1 * 2 - 1 + t2 / 2) % 10;
        t2 = (t2 / 2 + 1) % 12;
        t3 = m_yiConn.EncGanZhi((short)t1, (short)t2);
        m_sjInfo.Gz[3] = (short)t3;
        // 时旬柱：每10分钟一换
        t1 = Gda[3] * 60 + Gda[4];
        // Ten-minute pillar: minutes are counted from 01:00 (00:55 for sel 5 and 6), wrapping at
        // midnight, so every odd hour starts at step 1. Example: 23:00 gives 1320 minutes and 132
        // % 12 + 1 = 1; 01:25 gives 25 and step 3.
        if (m_input.sel == 5
                || m_input.sel == 6) {
            t1 -= 55;
        } else {
            t1 -= 60;
        }
        if (t1 < 0) {
            t1 += 24 * 60;
        }

        // t2 runs 1..12 over a two-hour span. The stem starts from the hour stem the same way hour
        // stems start from the day stem, and t2 % 12 turns step 12 into branch 0.
        t2 = t1 / 10 % 12 + 1;
        t1 = (m_sjInfo.Gz[3] % 10);
        if (t1 == 0)
            t1 = 5;
        t1 = (t1 * 2 - 1 + t2 - 1) % 10;
        t2 %= 12;
        t4 = m_yiConn.EncGanZhi((short)t1, (short)t2);
        m_sjInfo.Gz[4] = (short)t4;
    }

    // 置闰法获得阴阳、局数
    private void ZiRunJu(boolean[] ayinyang, short ajushu[]) {
        // Reads the ju and yin/yang from the packed table Global.ZhiRundata in five-day blocks
        // counted from 1900-01-01, using the converted Gda. QiMenRun checks the 1900–2050 range of
        // Gda2 before calling this.
        double dtmp1, dtmp2;
        short nTemp[] = {1900, 1, 1, 0, 0};
        dtmp1 = m_yiConn.Cal2Julian(nTemp);
        dtmp2 = m_yiConn.Cal2Julian(Gda);
        int k = (int)Math.floor(dtmp2 - dtmp1);
        // Each table int packs six 5-bit entries, with the ju in the low 4 bits and the yang flag
        // in bit 4. Day 37 gives block 7, which is int 1, slot 1, so bits 5–8 hold the ju and bit
        // 9 the flag.
        k /= 5;
        int num = Global.ZhiRundata[k / 6];
        k %= 6;
        k *= 5;
        if (((num >> (k + 4)) & 1) == 1) {
            ayinyang[0] = true; // 阳遁
        } else {
            ayinyang[0] = false; // 阴遁
        }
        ajushu[0] = (short)((num >> k) & 0xf);
        // A value of -1 tells the rest of the code that this method defines no term or yuan index.
        m_sjInfo.jieYuan = -1; // 没有节元
    }

    // 拆补法获得阴阳局数等信息
    private void ChaiJu(boolean[] ayinyang, short[] ajushu) {
        // Starting ju for each group of three solar terms: the yang groups come first (indices
        // 0..3) and the yin groups after.
        final byte qiju[] = {1, 8, 3, 4, 9, 2, 7, 6};
        // 最近二次交气/节气数据
        short nTemp[] = new short[5];
        // wda holds a year and the month number passed to GetJieQiDate. The month is the month
        // branch minus 1, so branch 3 gives 2, the month GetGz uses for the year's opening term,
        // and branches 0 and 1 become 11 and 12.
        short wda[] = new short[2];
        wda[0] = Gda2[0];
        // 月家
        wda[1] = (short)(m_sjInfo.Gz[1] % 12 - 1);
        // Months 11 and 12 can belong to the previous calendar year. If the year pillar differs
        // from the pillar of Gda2's year, as for a January date before the year's opening term,
        // the terms are looked up one year back.
        if (wda[1] < 1) {
            wda[1] += 12;
            // 判断年柱
            int t1 = (wda[0] + 897 + 6000) % 60;
            if (m_sjInfo.Gz[0] != t1) {
                wda[0]--;
            }
        }
        // 阴阳
        m_yiConn.GetJieQiDate(wda[0], wda[1], true, nTemp);
        // dtmp1 is this month's first term and dtmp2 its second. t1 becomes the index 0..23 of the
        // term in force, two per month; month 12 after its second term gives 24, which wraps to 0.
        double dtmp1 = m_yiConn.Cal2Julian(nTemp);
        m_yiConn.GetJieQiDate(wda[0], wda[1], false, nTemp);
        double dtmp2 = m_yiConn.Cal2Julian(nTemp);
        int t1 = wda[1] * 2;
        if (m_dtmpsat < dtmp1) { // 小于交节
            t1 -= 2;
        } else if (!(m_dtmpsat >= dtmp2)) { // 大于或等于交节，小于交气
            t1 -= 1;
        }
        t1 %= 24;
        // 计算元 / 局元
        m_sjInfo.jieYuan = (short)((t1 + 23) % 24);
        // Terms 0..11 are yang and 12..23 are yin. jieYuan stores the term as (t1 + 23) % 24 in
        // its low byte and the yuan in bits 8 and up.
        ayinyang[0] = ((t1 / 3) < 4);
        int t2 = m_sjInfo.Gz[2]; // 日柱
        if (t2 == 0) {
            t2 = 60;
        }
        // The yuan comes from the day pillar alone: each five-day run of the cycle is one yuan,
        // repeating upper, middle, lower. Day 7 gives (7 - 1) / 5 = 1, the middle yuan; day 0
        // counts as 60 and gives 11 % 3 = 2.
        t2 = (t2 - 1) / 5;
        t2 %= 3;
        m_sjInfo.jieYuan |= (t2 << 8); // 保存上中下元
        int t3 = 0;
        if (ayinyang[0] == true) {
            t3 = 1;
        } else {
            t3 = -1;
        }
        // 每3个节气共用一个起局数
        int t4 = qiju[t1 / 3];
        // 每个节气的局数递增(阳)，递减(阴)
        t4 = t4 + (t1 % 3) * t3;
        // 上中下元的局数在6时辰递增(阳)，递减(阴)，相对第一元
        t4 = t4 + (t2 * t3 * 6) + 18;
        // The ju is the group start, plus or minus one per term within the group, plus or minus
        // six per yuan, with yang adding and yin subtracting. Adding 18 keeps the sum positive
        // before %, and 0 becomes 9. Example: yang, t1 1, middle yuan gives 1 + 1 + 6 + 18 = 26,
        // so ju 8; yin, t1 12, upper yuan gives 9 + 18 = 27, so ju 9.
        t4 %= 9;
        if (t4 <= 0) {
            t4 += 9;
        }
        ajushu[0] = (short)t4;
    }

    // 茅山法获得阴阳
    private void MaoShanJu(boolean ayinyang[], short[] ajushu) {
        // Uses the same term and ju rules as ChaiJu. Only the yuan differs: it comes from the time
        // elapsed since the last term rather than from the day pillar.
        double dtmp1, dtmp2;
        final byte qiju[] = {1, 8, 3, 4, 9, 2, 7, 6};

        short nTemp[] = new short[5];
        int t1, t2, t3;
        short wda[] = new short[2];

        double dtmp3;
        // 最近二次交气/节气数据
        wda[0] = Gda2[0];
        // 月家
        wda[1] = (short)(m_sjInfo.Gz[1] % 12 - 1);
        if (wda[1] < 1) {
            wda[1] += 12;
            // 判断年柱
            t1 = (wda[0] + 897) % 60;
            // Same year check as ChaiJu but without the 6000 offset, which gives the same value
            // for any year from -897 up.
            if (m_sjInfo.Gz[0] != t1) {
                wda[0]--;
            }
        }

        m_yiConn.GetJieQiDate(wda[0], wda[1], true, nTemp); // 交节
        dtmp1 = m_yiConn.Cal2Julian(nTemp);
        m_yiConn.GetJieQiDate(wda[0], wda[1], false, nTemp); // 交气
        dtmp2 = m_yiConn.Cal2Julian(nTemp);
        // 阴阳判断
        if (m_dtmpsat < dtmp1) { // 小于交节
            // Before this month's first term, the term in force is the previous month's second
            // one, so that term's time is fetched for the elapsed-time count; month 1 steps back
            // to month 12 of the previous year.
            t1 = wda[1] * 2 - 2;
            // 上一个二十四节气
            wda[1]--; // 往前推一个月
            if (wda[1] < 1) {
                wda[1] = 12;
                wda[0]--;
            }
            m_yiConn.GetJieQiDate(wda[0], wda[1], false, nTemp); // 交气
            dtmp3 = m_yiConn.Cal2Julian(nTemp);
        } else if (m_dtmpsat >= dtmp2) {
            // On or after the second term the elapsed time counts from that term; between the two
            // terms it counts from the first.
            dtmp3 = dtmp2;// 与本节气比较
            t1 = wda[1] * 2;
        } else { // 大于或等于交节，小于交气
            dtmp3 = dtmp1; // 与上一个节气比较
            t1 = wda[1] * 2 - 1;
        }
        t1 %= 24;
        // 计算元 / 局元
        m_sjInfo.jieYuan = (short)((t1 + 23) % 24);
        ayinyang[0] = (t1 / 3 < 4); // 阴阳
        short mjuyuan; // 上、中、下局元
        // Elapsed minutes decide the yuan: under 5 days is upper, under 10 days middle, otherwise
        // lower. Example: 7 days 3 hours is 10,260 minutes, the middle yuan.
        t2 = (int)((m_dtmpsat - dtmp3) * (24 * 60));
        if (t2 < 5 * 24 * 60) {
            mjuyuan = 0; // 上局元
        } else if (t2 >= 5 * 24 * 60 && t2 < 10 * 24 * 60) {
            mjuyuan = 1; // 中局元
        } else {// >=10*24*60
            mjuyuan = 2; // 下局元
        }
        m_sjInfo.jieYuan |= (mjuyuan << 8); // 保存局元
        t3 = 0;
        if (ayinyang[0] == true) {
            t3 = 1; // 阳遁
        } else {
            t3 = -1; // 阴遁
        }
        // 每3个节气共用一个起局数
        int t4 = qiju[t1 / 3];
        // 每个节气的局数递增(阳)，递减(阴)
        t4 = t4 + (t1 % 3) * t3;
        // 上中下元的局数在6时辰递增(阳)，递减(阴)，相对第一元
        t4 = t4 + (mjuyuan * t3 * 6) + 18;
        // Same ju arithmetic as ChaiJu, with mjuyuan in place of the day-pillar yuan.
        t4 %= 9;
        if (t4 <= 0) {
            t4 += 9;
        }
        ajushu[0] = (short)t4;
    }

    // 旋转盘中各宫的数据
    // apos==1 天神 apos==2 天仪与天星 apos==3 人盘 apos==4 地神
    // anum 旋转的格数
    private void XuanZhuanPan(int apos, int anum) {
        // Rotates one layer of the eight outer cells clockwise by anum steps along Xuanxu_2; the
        // center cell 4 is never touched. apos 2 moves heaven stems and heaven stars together, so
        // both turn by the same amount.
        byte itmp[][] = new byte[2][9];
        int i, t1, t2, t3;
        // All eight old values are copied first so the writes below never read a value that has
        // already moved.
        for (i = 0; i < 8; i++) {
            t1 = Xuanxu_2[i];
            switch (apos) {

                case 1:
                    itmp[0][t1] = m_sjInfo.gong[t1].tianShen;
                    break;
                case 2:
                    itmp[0][t1] = m_sjInfo.gong[t1].tianYi;
                    itmp[1][t1] = m_sjInfo.gong[t1].tianXing;
                    break;
                case 3:
                    itmp[0][t1] = m_sjInfo.gong[t1].ren;
                    break;
                case 4:
                    itmp[0][t1] = m_sjInfo.gong[t1].diShen;
                    break;
                default:
                    break;
            }
        }

        // The cell at ring position i takes the value from position i - anum. With anum 2, t1
        // starts at 6, so cell 0 receives what was in cell 6 and every value moves two cells
        // clockwise. The +16 keeps t1 non-negative for anum up to 16.
        t1 = (-anum + 16) % 8;

        for (i = 0; i < 8; i++) {
            t2 = Xuanxu_2[i];
            t3 = Xuanxu_2[t1];

            switch (apos) {
                case 1:
                    m_sjInfo.gong[t2].tianShen = itmp[0][t3];
                    break;
                case 2:
                    m_sjInfo.gong[t2].tianYi = itmp[0][t3];
                    m_sjInfo.gong[t2].tianXing = itmp[1][t3];
                    break;
                case 3:
                    m_sjInfo.gong[t2].ren = itmp[0][t3];
                    break;
                case 4:
                    m_sjInfo.gong[t2].diShen = itmp[0][t3];
                    break;
                default:
                    break;
            }
            t1 = (t1 + 1) % 8;
        }
    }

    /**
     * 转盘时家奇门排盘
     */
    private void GetShiJia_Zhuan() {
        // Starting spirit for each grid cell: spirit 0 sits in cell 7 (palace 1), and 1, 2, 3, 5,
        // 6, 7, 8 follow clockwise for yang or counter-clockwise for yin, with spirit 4 in the
        // center. The rotations below carry spirit 0 to its final cell.
        byte[] yin = {6, 5, 3, 7, 4, 2, 8, 0, 1};
        byte[] yang = {3, 5, 6, 2, 4, 7, 1, 0, 8};
        int i, j, k;
        int cur;
        int pos;
        int gong = 0;
        int tempjs;
        int gg1, gg2;
        short[] Gz = new short[5];
        int zsgong; //值使宫

        // For sel 7 the hour pillar stands in for the day and the ten-minute pillar for the hour,
        // so everything below that keys on Gz[3] follows the ten-minute pillar.
        for (i = 0; i < 5; i++)
            Gz[i] = m_sjInfo.Gz[i];
        if (m_input.sel == 7) {
            Gz[2] = m_sjInfo.Gz[3];
            Gz[3] = m_sjInfo.Gz[4];
        }
        // 天盘地盘初始化
        for (i = 0; i < 9; i++) {
            // Heaven stars, earth stars and doors start at home (gInit); tianYi and diYi are
            // filled by the loop below.
            m_sjInfo.gong[i].ren = gInit[i];
            m_sjInfo.gong[i].tianXing = gInit[i];
            m_sjInfo.gong[i].diXing = gInit[i];
            if (m_sjInfo.yinYang) {
                m_sjInfo.gong[i].tianShen = yang[i];
                m_sjInfo.gong[i].diShen = yang[i];
            } else {
                m_sjInfo.gong[i].tianShen = yin[i];
                m_sjInfo.gong[i].diShen = yin[i];
            }
        }

        // 旬首
        cur = Gz[3] - 1;
        // Start of the ten-pair run that the hour pillar belongs to: 1, 11, 21, 31, 41 or 51.
        // Pillar 23 gives 21, and pillar 0, the sixtieth, gives 51.
        if (cur < 0) cur += 60;
        cur /= 10;
        m_sjInfo.xunHead = (short) (cur * 10 + 1);
        if (m_sjInfo.yinYang) k = 1;
        else k = -1;
        // 从局数所在宫起布三奇六仪
        cur = 5;
        // Lays stems 5,6,7,8,9,0,4,3,2 into palaces ju, ju+1, … for yang or ju, ju-1, … for yin,
        // wrapping within 1..9. Yang ju 3 puts stem 5 in palace 3, 6 in palace 4, and the last
        // stem, 2, in palace 2. The +18 keeps pos non-negative when stepping backwards.
        pos = m_sjInfo.ju - 1;

        for (i = 0; i < 9; i++) {
            gong = gongx[pos];
            m_sjInfo.gong[gong].tianYi = (byte) cur;
            m_sjInfo.gong[gong].diYi = (byte) cur;

            if (i < 5) {
                cur++;
                cur %= 10;
            } else if (i == 5) cur = 4;
            else cur--;
            pos = (pos + k + 18) % 9;
        }

        // 找旬首遁干所在宫
        cur = ((m_sjInfo.xunHead - 1) / 10 + 5) % 10;
        // The hidden stem of the run start is 5 for run 1, 6 for 11, 7 for 21, 8 for 31, 9 for 41
        // and 0 for 51. The search walks clockwise from cell 7 (Xuanxu index 6) to the cell whose
        // earth stem is that hidden stem. pos counts only the outer cells passed, so it is the
        // ring distance from cell 7, where spirit 0 starts.
        pos = 0;
        k = 6;

        for (i = 0; i < 9; i++) {
            gong = Xuanxu[k];
            tempjs = m_sjInfo.gong[gong].diYi;
            if (cur == tempjs) break;

            k++;
            k %= 9;
            if (gong == 4) continue;
            pos++;
        }

        cur = Xuanxu[k];
        // fu and shi are the home star and home door of the found cell, which equal its palace
        // number mod 9.
        m_sjInfo.fu = m_sjInfo.gong[cur].tianXing;
        m_sjInfo.shi = m_sjInfo.gong[cur].ren;
        // A hidden stem in the center is treated as palace 2: the door becomes 2, the search
        // origin moves to cell 2 (Xuanxu index 2), and pos 5 is the ring distance from cell 7 to
        // cell 2.
        if (cur == 4)    //旬首遁干入中宫
        {
            m_sjInfo.shi = 2;
            k = 2;
            pos = 5;
        }
        // For a center hit zsgong stays 5, because the door-step formula below works from the
        // palace number.
        zsgong = JiugongN[cur];
        // Moves spirit 0 of both spirit layers onto the found cell.
        XuanZhuanPan(1, pos);
        XuanZhuanPan(4, pos);

        // When the hour pillar is itself the run start, stars and doors stay at home. Otherwise
        // the star-and-stem layer is turned so the found cell's star lands on the hour stem, and
        // the door layer so the found cell's door lands on the palace reached by the door steps.
        if (Gz[3] != m_sjInfo.xunHead) {
            // 值符随时干
            cur = Gz[3] % 10;
            pos = 0;
            // The search restarts from the found cell, so pos becomes the ring distance from it to
            // the cell holding the hour stem on the earth layer.
            j = k;

            for (i = 0; i < 9; i++) {
                gong = Xuanxu[k];
                tempjs = m_sjInfo.gong[gong].diYi;
                if (cur == tempjs) break;

                k++;
                k %= 9;
                if (gong == 4) continue;
                pos++;
            }
            m_sjInfo.fuGong = JiugongN[Xuanxu[k]];
            // Reaching the center means the walk has already counted cell 8 and the slot for cell
            // 7. Subtracting 3 gives the distance to cell 2 instead (2, 5, 8, 7), treating the
            // center as palace 2.
            if (m_sjInfo.fuGong == 5) {
                pos -= 3;
                if (pos < 0) pos += 8;
            }
            XuanZhuanPan(2, pos);
            // The heaven spirits rotate again by the same amount so that spirit 0 stays with the
            // duty star, while the earth spirits keep the first rotation only.
            XuanZhuanPan(1, pos);
            k = j;

            // 值使随时支
            cur = Gz[3];
            // The door palace is the home palace plus the steps since the run start, forwards for
            // yang and backwards for yin, wrapped to 1..9. Example: run 21, pillar 24 and zsgong 3
            // give palace 6 for yang and 9 for yin.
            if (cur == 0) cur = 60;
            cur = cur - m_sjInfo.xunHead;
            if (!m_sjInfo.yinYang) cur = -cur;
            cur += zsgong;
            if (cur > 9) cur -= 9;
            if (cur <= 0) cur += 9;
            m_sjInfo.shiGong = (byte) cur;

            // Palace 5 is searched for as palace 2, while shiGong keeps 5.
            if (cur == 5) cur = 2;
            pos = 0;

            // Same walk as above but matching palace numbers. The center is never matched, since
            // cur cannot be 5 at this point.
            for (i = 0; i < 9; i++) {
                gong = Xuanxu[k];
                tempjs = JiugongN[gong];
                if (tempjs == cur) break;

                k++;
                k %= 9;
                if (gong == 4) continue;
                pos++;
            }
            XuanZhuanPan(3, pos);
        } else {
            m_sjInfo.fuGong = (byte) zsgong;
            m_sjInfo.shiGong = (byte) zsgong;
        }
        // 天盘三奇六仪重排
        if (m_set.tianyi == 1) {
            // Re-lays only the heaven stems with the same 5,6,7,8,9,0,4,3,2 sequence, starting
            // from the palace of the cell whose heaven star is 6; the earth stems stay as they
            // are.
            k = 6;
            for (i = 0; i < 9; i++) {
                gong = Xuanxu[k];
                if (gong != 4) {
                    if (m_sjInfo.gong[gong].tianXing == 6) break;
                }
                k++;
                k %= 9;
            }
            pos = JiugongN[gong] - 1;
            if (m_sjInfo.yinYang) k = 1;
            else k = -1;
            cur = 5;
            for (i = 0; i < 9; i++) {
                gong = gongx[pos];
                m_sjInfo.gong[gong].tianYi = (byte) cur;
                if (i < 5) {
                    cur++;
                    cur %= 10;
                } else if (i == 5) cur = 4;
                else cur--;
                pos = (pos + k + 18) % 9;
            }
        }

        //月将
        byte[] yz = {3, 2, 1, 0, 11, 10, 9, 8, 7, 6, 5, 4};
        // Month general from the month branch; branch 3 gives 0.
        m_sjInfo.yueJiang = yz[m_sjInfo.Gz[1] % 12];
        // 判断反吟
        j = 0;
        // Opposite cells sit four apart on the ring (0/8, 1/7, 2/6 and 5/3). fanFu becomes 2 only
        // when all four pairs have their heaven and earth stems exchanged.
        for (i = 0; i < 4; i++) {
            gg1 = Xuanxu_2[i];
            gg2 = Xuanxu_2[(i + 4) % 8];
            if ((m_sjInfo.gong[gg1].tianYi ==
                    m_sjInfo.gong[gg2].diYi) &&
                    (m_sjInfo.gong[gg1].diYi ==
                            m_sjInfo.gong[gg2].tianYi))
                j++;
        }
        if (j == 4) {
            m_sjInfo.fanFu = 2;
        }

        // 判断伏吟
        j = 0;
        // fanFu becomes 1 when every outer cell's heaven stem equals its earth stem. This test
        // runs after the one above and overwrites its result.
        for (i = 0; i < 9; i++) {
            if (i == 4) continue;
            if ((m_sjInfo.gong[i].tianYi ==
                    m_sjInfo.gong[i].diYi))
                j++;
        }
        if (j == 8) m_sjInfo.fanFu = 1;
        // The horse branch comes from the hour branch group: 0, 4, 8 give 6; 1, 5, 9 give 3; 2, 6,
        // 10 give 0; 3, 7, 11 give 9. The mark goes to the cell of that branch.
        switch (Gz[3] % 12) {
            case 0:
            case 4:
            case 8:
                cur = 6;
                break;
            case 1:
            case 5:
            case 9:
                cur = 3;
                break;
            case 2:
            case 6:
            case 10:
                cur = 0;
                break;
            case 3:
            case 7:
            case 11:
                cur = 9;
                break;
            default:
                break;
        }
        pos = ZhiToGong[cur];
        // 驿马
        if (cur % 3 == 1) m_sjInfo.gong[pos].ma[0] = 1;
        else if (cur % 3 == 2) m_sjInfo.gong[pos].ma[0] = 1;
        else m_sjInfo.gong[pos].ma[1] = 1;
        // The two empty branches of the hour pillar's run are 11 - 2·(run index) and the one after
        // it. Pillar 23 (run index 2) gives 7 and 8; pillar 5 gives 11 and 0.
        for (i = 0; i < 2; i++) {
            k = Gz[3] - 1;
            if (k < 0) k += 60;
            cur = 11 - k / 10 * 2;
            if (i == 1) {
                cur++;
                cur %= 12;
            }
            // Two branches that share a corner cell differ in cur % 3 (one gives 2, the other 0),
            // so they set different slots. Branches alone in their cell give 1 and use slot 0.
            pos = ZhiToGong[cur];
            // 空亡
            if (cur % 3 == 1) m_sjInfo.gong[pos].kongWang[0] = 1;
            else if (cur % 3 == 2) m_sjInfo.gong[pos].kongWang[0] = 1;
            else m_sjInfo.gong[pos].kongWang[1] = 1;
        }

        //暗干
        if (m_set.anGan == 2) {
            // anGan 2: the hidden stems start with the hour stem, or with the run's hidden stem
            // when the hour pillar is the run start. Laying begins at the door palace; if that
            // palace's earth stem already equals the starting stem, it begins at the center
            // instead, or at palace 2 when the door sits in 5.
            if (m_sjInfo.xunHead == Gz[3]) {
                cur = ((m_sjInfo.xunHead - 1) / 10 + 5) % 10;
            } else {
                cur = Gz[3] % 10;
            }
            pos = gongx[m_sjInfo.shiGong - 1];
            if (m_sjInfo.gong[pos].diYi == cur) //值使所在宫地盘干相同
            {
                if (m_sjInfo.shiGong == 5) {
                    pos = 1;
                } else {
                    pos = 4;
                }
            } else {
                pos = m_sjInfo.shiGong - 1;
            }
            if (m_sjInfo.yinYang) k = 1;
            else k = -1;
            // Continues the stem sequence 5,6,7,8,9,0,4,3,2 from cur: 0 goes to 4, 4 to 3, 3 to 2,
            // 2 to 5, and the rest add 1. anGan[1] = 10 marks the second slot as empty. Starting
            // from 8, the run is 8,9,0,4,3,2,5,6,7.
            for (i = 0; i < 9; i++) {
                gong = gongx[pos];
                m_sjInfo.gong[gong].anGan[0] = (byte) cur;
                m_sjInfo.gong[gong].anGan[1] = 10;

                if (cur == 0) {
                    cur = 4;
                } else if (cur == 4 || cur == 3) {
                    cur--;
                } else if (cur == 2) {
                    cur = 5;
                } else {
                    cur++;
                    cur %= 10;
                }
                pos = (pos + k + 18) % 9;
            }
        }

        // anGan 1: gong is first reused as a flag telling whether the hour stem sits on both
        // layers of the door palace. A door in palace 5 or 2 is tested through both cell 2 and
        // cell 4.
        if (m_set.anGan == 1) {
            if (m_sjInfo.xunHead == Gz[3]) {
                cur = ((m_sjInfo.xunHead - 1) / 10 + 5) % 10;
            } else {
                cur = Gz[3] % 10;
            }
            pos = m_sjInfo.shiGong;
            pos = gongx[pos - 1];
            // gong 作标志：时干在值使宫天地盘相同
            if (m_sjInfo.shiGong != 5 && m_sjInfo.shiGong != 2) {
                if (cur == m_sjInfo.gong[pos].tianYi && cur == m_sjInfo.gong[pos].diYi)
                    gong = 1;
                else gong = 0;
            } else if ((cur == m_sjInfo.gong[2].tianYi && cur == m_sjInfo.gong[2].diYi)
                    || (cur == m_sjInfo.gong[4].tianYi && cur == m_sjInfo.gong[4].diYi)) {
                gong = 1;
            } else {
                gong = 0;
            }

            m_sjInfo.gong[4].anGan[0] = 10; //中宫留空
            // On a fully repeated board with that flag set, the hidden stems are laid from the
            // center as in the anGan 2 case, zhongGan records the center stem, and the method ends
            // here.
            if (m_sjInfo.fanFu == 1 && gong == 1) {
                if (m_sjInfo.shiGong == 5 || m_sjInfo.shiGong == 2) {
                    cur = m_sjInfo.gong[2].diYi;
                }
                m_sjInfo.zhongGan = (byte) cur;
                pos = 4;
                if (m_sjInfo.yinYang) k = 1;
                else
                    k = -1;
                for (i = 0; i < 9; i++) {
                    gong = gongx[pos];
                    m_sjInfo.gong[gong].anGan[0] = (byte) cur;
                    m_sjInfo.gong[gong].anGan[1] = 10;
                    if (cur == 0) {
                        cur = 4;
                    } else if (cur == 4 || cur == 3) {
                        cur--;
                    } else if (cur == 2) {
                        cur = 5;
                    } else {
                        cur++;
                        cur %= 10;
                    }
                    pos = (pos + k + 18) % 9;
                }
                return;
            }
            m_sjInfo.zhongGan = 10;
            // Otherwise pos becomes the ring position of the door cell and gong the ring position
            // of the cell whose earth stem is the hour stem, with the center taken as cell 2.
            pos = m_sjInfo.shiGong; //值使
            if (pos == 5) pos = 2;
            pos = gongx[pos - 1];
            for (i = 0; i < 8; i++) {
                if (Xuanxu_2[i] == pos) {
                    pos = i;
                    break;
                }
            }
            for (j = 0; j < 9; j++) //时干所在地盘宫为起始
            {
                if (cur == m_sjInfo.gong[j].diYi) break;
            }
            if (j == 4) j = 2;
            // Copies earth stems around the ring, starting at the door cell. When the source cell
            // is 2, the center's earth stem is also kept as the second hidden stem.
            for (i = 0; i < 8; i++) {
                if (Xuanxu_2[i] == j) {
                    gong = i;
                    break;
                }
            }
            for (i = 0; i < 8; i++) {
                if (Xuanxu_2[gong] == 2) {
                    m_sjInfo.gong[Xuanxu_2[pos]].anGan[0] = m_sjInfo.gong[2].diYi;
                    m_sjInfo.gong[Xuanxu_2[pos]].anGan[1] = m_sjInfo.gong[4].diYi;
                } else {
                    m_sjInfo.gong[Xuanxu_2[pos]].anGan[0] = m_sjInfo.gong[Xuanxu_2[gong]].diYi;
                    m_sjInfo.gong[Xuanxu_2[pos]].anGan[1] = 10;
                }
                pos++;
                pos = pos % 8;
                gong++;
                gong %= 8;
            }
            return;
        }
    }

    /**
     * 三元奇门：排八门与三奇六仪
     */
    private void Get_SanYuanMenYi() {
        // Fills the 64-slot ring arrays iMen and iYi. Slots 31 and 32 get the first value and each
        // later value goes one slot further out on both sides, so each array mirrors around its
        // middle and index 0 equals index 63.
        int i, j, k;
        byte[] gg2 = new byte[9];
        byte[] ig1 = new byte[9];

        int left = 31;
        int right = 32;
        // The first door comes from the hour pillar modulo 8: one less for yang, six more for yin.
        // Each later step adds 1 for yang or subtracts 1 for yin, modulo 8. Hour pillar 1 starts
        // at 0 for yang and at 7 for yin, and the +80 keeps the value positive.
        int iShi = m_sjInfo.Gz[3]; // 时柱
        iShi %= 8;
        int iHead;
        if (m_sjInfo.yinYang) //阳遁
        {
            iHead = (iShi + 0 - 1 + 80) % 8;
            k = 1;
        } else //阴遁
        {
            iHead = (iShi + 7 - 1 + 80) % 8;
            k = -1;
        }

        /* 八门 */
        for (i = 0; i < 4; i++) {
            for (j = 0; j < 8; ++j) {
                m_sjInfo.iMen[left] = (byte) iHead;
                m_sjInfo.iMen[right] = (byte) iHead;

                iHead = (iHead + k + 8) % 8;
                left--;
                right++;
            }
        }
        // Palace numbers in the same order as the cells picked by itt below (9,4,3,8,2,7,6,1), so
        // ig1[j] ends up holding the stem of palace iNum[j].
        byte[] iNum = new byte[]{9, 4, 3, 8, 2, 7, 6, 1};

        // Hexagram of the hour pillar; its slot in Global.iGua64 decides where the stems start. A
        // hexagram that is not found leaves i at 64, which becomes 0.
        iShi = GanZhi_Gua(m_sjInfo.Gz[3]);
        m_sjInfo.iZhiFuGua = iShi;
        for (i = 0; i < 64; i++) {
            if (Global.iGua64[i] == iShi) break;
        }
        i %= 64;
        int iWu;
        int t1;
        // t1 is the slot's distance from the middle of the ring, matching the mirrored filling,
        // and its position among eight picks the palace from iNum. Example: slot 29 gives t1 2 and
        // palace 3.
        if (i < 32) t1 = 31 - i;
        else t1 = i - 32;
        iWu = iNum[t1 % 8];

        // Shifts that palace by the ju: yang adds ju - 1 and yin subtracts 10 - ju, wrapped to
        // 1..9. Palace 3 becomes 6 for yang ju 4 and 4 for yin ju 2.
        if (m_sjInfo.yinYang) {
            k = 1;
            iWu = (m_sjInfo.ju + iWu - 1 + 90) % 9;
        } else {
            k = -1;
            t1 = 10 - m_sjInfo.ju;
            iWu = (iWu - t1 + 90) % 9;
        }
        if (iWu == 0) iWu = 9;
        j = iWu - 1;

        // 三奇六仪
        iHead = 4;
        // Same stem sequence as the palace layout (5,6,7,8,9,0, then 4,3,2), laid from that palace
        // forwards for yang or backwards for yin.
        for (i = 0; i < 9; i++) {
            if (i < 6) {
                iHead++;
                iHead %= 10;
            } else {
                if (i == 6) {
                    iHead = 5;
                }
                iHead--;
            }
            int iTemp = gongx[j];
            gg2[iTemp] = (byte) iHead;
            j = (j + k + 90) % 9;
        }

        // Cells of palaces 9, 4, 3, 8, 2, 7, 6 and 1; the center is skipped.
        byte[] itt = new byte[]{
                1, 0, 3, 6, 2, 5, 8, 7
        };

        for (i = 0; i < 8; i++) {
            ig1[i] = gg2[itt[i]];
        }

        left = 31;
        right = 32;
        for (i = 0; i < 4; i++) {
            for (j = 0; j < 8; j++) {
                m_sjInfo.iYi[left] = ig1[j];
                m_sjInfo.iYi[right] = ig1[j];
                left--;
                right++;
            }
        }
    }

    // 计算年、月、日、时星
    private void GetJiuXing() {
        // Fills m_jiuXing with the year, month, day and hour star numbers 0..8 in slot [][0] and
        // their direction, 1 or -1, in slot [][1].
        int cur;
        int pos, ind;
        short nTemp[] = new short[7];
        short nTemp2[] = new short[7];
        // The year star uses the pillar year, which is Gda[0] - 1 before the year's opening term.
        int iYear = Gda[0];

        // 年星
        if ((Gda[0] + 897 + 6000) % 60 != m_sjInfo.Gz[0]) //年柱
        {
            iYear = iYear - 1;
        }
        // Example for 1984: (1984 + 1016) % 9 = 3, then (1 - 3 + 9) % 9 = 7.
        cur = (iYear + 1016) % 9;
        cur = (1 - cur + 9) % 9;
        m_jiuXing[0][0] = (short) cur;
        m_jiuXing[0][1] = 1;

        // 月星
        switch (m_sjInfo.Gz[0] % 12 % 3) {
            case 0:
                cur = 2;
                break;
            case 1:
                cur = 8;
                break;
            case 2:
                cur = 5;
                break;
            default:
                break;
        }
        // Month star: start at 2, 8 or 5 according to year branch % 3, then subtract the month's
        // distance from branch 3. Year branch 1 with month branch 5 gives (8 - 2 + 18) % 9 = 6.
        pos = m_sjInfo.Gz[1] % 12 - 3;
        if (pos < 0) pos += 12;
        cur = (cur - pos + 18) % 9;
        m_jiuXing[1][0] = (short) cur;
        m_jiuXing[1][1] = 1;

        // 日星
        pos = m_sjInfo.Gz[1] % 12 - 1;
        // Day star: the month number, found as in ChaiJu, decides which nearby term sets the
        // start, and GetJieQi_Index puts that term's number in nTemp2[6]. Odd months use offset
        // -1. Even months use offset 0 unless that term comes after 23:59 of this date, in which
        // case they use offset -2.
        if (pos < 1) pos += 12;
        if (pos % 2 == 1) {
            m_yiConn.GetJieQi_Index(Gda, false, -1, nTemp2);
            m_yiConn.Cal2Julian(nTemp2);
            cur = nTemp2[6];
        } else {
            double jd2;
            m_yiConn.GetJieQi_Index(Gda, false, 0, nTemp2);
            double dtmp1 = m_yiConn.Cal2Julian(nTemp2);
            cur = nTemp2[6];
            nTemp[0] = Gda[0];
            nTemp[1] = Gda[1];
            nTemp[2] = Gda[2];
            nTemp[3] = 23;
            nTemp[4] = 59;
            jd2 = m_yiConn.Cal2Julian(nTemp);

            if (jd2 < dtmp1) {
                m_yiConn.GetJieQi_Index(Gda, false, -2, nTemp2);
                m_yiConn.Cal2Julian(nTemp2);
                cur = nTemp2[6];
            }
        }
        // Terms 6, 8 and 10 count the day star backwards and the others count forwards; terms 2,
        // 4, 6, 8, 10 and 12 start at 7, 4, 9, 3, 6 and 1.
        if (cur == 6 || cur == 8 || cur == 10) ind = -1; //逆布
        else ind = 1; //顺布
        switch (cur) {
            case 2:
                pos = 7;
                break;
            case 4:
                pos = 4;
                break;
            case 6:
                pos = 9;
                break;
            case 8:
                pos = 3;
                break;
            case 10:
                pos = 6;
                break;
            case 12:
                pos = 1;
                break;
            default:
                break;
        }

        cur = m_sjInfo.Gz[2];
        if (cur == 0) cur = 60;
        // The star is (day number - 1) · direction + start, modulo 9, with day 0 taken as 60. The
        // 81 keeps the result non-negative: 59 steps back from start 1 gives 23. Day 1 with start
        // 7 gives 7.
        cur = ((cur - 1) * ind + pos + 81) % 9;
        m_jiuXing[2][0] = (short) cur;
        m_jiuXing[2][1] = (short) ((ind == 1) ? 1 : -1);

        // 时星
        double jd1, jd2, jd3;
        jd3 = m_dtmpsat;
        // The hour star runs backwards between the second terms of months 6 and 12, compared
        // against m_dtmpsat, and forwards otherwise.
        m_yiConn.GetJieQiDate(Gda[0], (short) 6, false, nTemp);
        jd1 = m_yiConn.Cal2Julian(nTemp);
        m_yiConn.GetJieQiDate(Gda[0], (short) 12, false, nTemp);
        jd2 = m_yiConn.Cal2Julian(nTemp);

        if (jd3 >= jd1 && jd3 < jd2) ind = -1;
        else ind = 1;
        // The start comes from the day branch: 1, 4, 7, 10 give 1; 2, 5, 8, 11 give 4; the others
        // give 7. Backward runs use 10 - start, which is 9, 6 or 3.
        switch (m_sjInfo.Gz[2] % 12) {
            case 1:
            case 4:
            case 7:
            case 10:
                pos = 1;
                break;
            case 2:
            case 5:
            case 8:
            case 11:
                pos = 4;
                break;
            default:
                pos = 7;
                break;
        }
        if (ind == -1) pos = 10 - pos;

        cur = m_sjInfo.Gz[3] % 12;
        if (cur == 0) cur = 12;
        // Same formula with the hour branch, taking 0 as 12. Branch 1 in a forward run starting at
        // 1 gives 1.
        cur = ((cur - 1) * ind + pos + 81) % 9;
        m_jiuXing[3][0] = (short) cur;
        m_jiuXing[3][1] = (short) ((ind == 1) ? 1 : -1);
    }

	/**
	 * Rebuilds m_strLink from scratch with the method title, place, Gregorian and lunar dates,
	 * current solar terms, pillars, empty branches and the duty star/door line. JieXi_Add and
	 * JieXiShiJia_Zhuan append to it afterwards, so this must run before them.
	 */
	private void HeadString() {
		String strTemp;
		String strDate;
		short[] jieqiDate = new short[5];
		int nKeJi;
		switch (m_input.sel) {
		case 0:
			m_strLink = "时家奇门";
			if (m_set.pan == 0) {
				m_strLink = m_strLink + "(转盘";
			} else {
				m_strLink = m_strLink + "(飞宫";
			}

			switch (m_set.ju) {
			case 0:
				m_strLink += "拆补局)  ";
				break;
			case 1:
				m_strLink += "置闰局)  ";
				break;
			case 2:
				m_strLink += "茅山局)  ";
				break;
			}

			break;
		case 1:
			m_strLink = "日家奇门  ";
			break;
		case 2:
			m_strLink = "月家奇门  ";
			break;
		case 3:
			m_strLink = "年家奇门  ";
			break;
		case 4:
			m_strLink = "飞宫小奇门  ";
			break;
		case 5:
			m_strLink = "阴盘时家  ";
			break;
		case 6:
			m_strLink = "阴盘刻家  ";
			break;
		case 7:
			m_strLink = "刻家奇门";
			if (m_set.pan == 0) {
				m_strLink = m_strLink + "(转盘";
			} else {
				m_strLink = m_strLink + "(飞宫";
			}
			switch (m_set.keJia) {
			case 0:
				m_strLink += "张氏分家局)  ";
				break;
			case 1:
				m_strLink += "拆补刻家局)  ";
				break;
			}

			break;
		}

		m_strLink = m_strLink + "地点:";
		strTemp = "农历:";
		strTemp = strTemp + String.format("%s年", m_yiConn
				.NumToHz(Nda[0]));
		strDate = String.format(" %s月 ", m_yiConn.NumToHz(Nda[1]));
		// Lunar month 1 has its own name, days 1..10 get a prefix, and the leap flag left by
		// DateConvert adds a leap mark.
		if (Nda[1] == 1) {
			strDate = " 正月 ";
		}
		if (m_input.nlrun) {
			strDate = " 闰" + strDate;
		}
		strTemp = strTemp + strDate;
		strDate = String.format("%s日", m_yiConn.NumToHz(Nda[2]));
		if (Nda[2] <= 10) {
			strDate = "初" + strDate;
		}
		strTemp = strTemp + strDate;

		// Same double-hour rounding as GetGz, so hour 23 gives branch index 1.
		int nhour = Nda[3];
		if (nhour % 2 == 1) {
			nhour++;
			nhour %= 24;
		}
		strTemp = strTemp
				+ String.format(" %s时", Global.Dizhi[(nhour / 2 + 1) % 12]);

		// Without time conversion a single Gregorian line is shown. With conversion the text shows
		// the place coordinates, the entered time from Gda2 and the converted time from Gda,
		// labelled by iDate.
		if (m_set.iDate == 0) {
			m_strLink = m_strLink
					+ String.format("%s\n", ((new String(m_input.diname))
							.trim()));
			// Year 0 and earlier are shown one lower (0 becomes -1), since the displayed calendar
			// has no year zero.
			int iYear = Gda[0];
			if (iYear <= 0) {
				iYear--;
			}
			strDate = String.format(
					"公历:%d年%d月%d日%d时%d分", iYear,
					Gda[1], Gda[2],
					Gda[3], Gda[4]);

			strDate = strDate
					+ String.format(",星期%s(北京时间)\n",
							Global.Myweek[m_yiConn.GetWeek(Gda)]);

		} else {
			m_strLink = m_strLink
					+ String.format("%s,", ((new String(m_input.diname))
							.trim()));
			int nd = (int) Math.floor(m_input.jingdu);
			// Minutes of arc come from the fractional degrees: 116.5 gives 116:30.
			int nm = (int) m_yiConn.Round(60 * (m_input.jingdu - nd), 1);
			m_strLink = m_strLink + String.format("经度%d:%d,", nd, nm);
			nd = (int) Math.floor(m_input.weidu);
			nm = (int) m_yiConn.Round(60 * (m_input.weidu - nd), 1);
			m_strLink = m_strLink + String.format("纬度%d:%d\n", nd, nm);

			int nYear = Gda2[0];
			if (nYear <= 0) {
				nYear--;
			}
			strDate = String.format(
					"公历:%d年%d月%d日%d时%d分(北京时间)\n", nYear,
					Gda2[1], Gda2[2],
					Gda2[3], Gda2[4]);
			nYear = Gda[0];
			if (nYear <= 0) {
				nYear--;
			}
			strDate = strDate
					+ String.format("公历:%d年%d月%d日%d时%d分", nYear,
							Gda[1], Gda[2],
							Gda[3], Gda[4]);
			strDate = strDate
					+ String.format(",星期%s", Global.Myweek[m_yiConn
							.GetWeek(Gda)]);
			if (m_set.iDate == 1) {
				strDate = strDate + "(真太阳时)\n";
			} else {
				strDate = strDate + "(地方时)\n";
			}
		}

		m_strLink = m_strLink + strDate;
		m_strLink = m_strLink + strTemp;

		// Solar-term line for every method except sel 3. The month number and year are found as in
		// ChaiJu; the first term's name is at index 2m - 2 and the second's at 2m - 1.
		if (m_input.sel != 3) // 不是年家奇门
		{
			int ValYear = Gda2[0];
			int mingang = m_sjInfo.Gz[1] % 12 - 1;
			if (mingang < 1) {
				mingang += 12;
				if (m_sjInfo.Gz[0] != (ValYear + 897 + 6000) % 60) {
					ValYear--;
				}
			}

			m_yiConn.GetJieQiDate((short) ValYear, (short) mingang, true,
					jieqiDate);

			strTemp = String.format("\n节气:%s:%d-%d %d:%d  ",
					Global.JieQiName[mingang * 2 - 2], jieqiDate[1],
					jieqiDate[2], jieqiDate[3], jieqiDate[4]);
			m_yiConn.GetJieQiDate((short) ValYear, (short) mingang, false,
					jieqiDate);
			strTemp = strTemp
					+ String.format("%s:%d-%d %d:%d ",
							Global.JieQiName[mingang * 2 - 1], jieqiDate[1],
							jieqiDate[2], jieqiDate[3], jieqiDate[4]);
			m_strLink = m_strLink + strTemp;
		}

		// Each pillar is printed as its stem (Gz % 10) and branch (Gz % 12), so pillar 0 shows the
		// tenth stem and branch 0.
		strTemp = String.format("\n干支:%s%s年", Global.Tiangan[m_sjInfo.Gz[0] % 10],
				Global.Dizhi[m_sjInfo.Gz[0] % 12]);
		strTemp = strTemp
				+ String.format(" %s%s月", Global.Tiangan[m_sjInfo.Gz[1] % 10],
						Global.Dizhi[m_sjInfo.Gz[1] % 12]);
		strTemp = strTemp
				+ String.format(" %s%s日", Global.Tiangan[m_sjInfo.Gz[2] % 10],
						Global.Dizhi[m_sjInfo.Gz[2] % 12]);
		strTemp = strTemp
				+ String.format(" %s%s时", Global.Tiangan[m_sjInfo.Gz[3] % 10],
						Global.Dizhi[m_sjInfo.Gz[3] % 12]);
		// sel 6 and 7 also list the ten-minute pillar, and that pillar's empty branches are added
		// to the line below.
		if ((m_input.sel == 6) || (m_input.sel == 7)) {
			strTemp = strTemp
					+ String.format(" %s%s刻\n",
							Global.Tiangan[m_sjInfo.Gz[4] % 10],
							Global.Dizhi[m_sjInfo.Gz[4] % 12]);
			nKeJi = 5;
		} else {
			strTemp = strTemp + "\n";
			nKeJi = 4;
		}

		// 显示空亡
		strTemp = strTemp + "空亡:";
		int nTemp = 0;
		for (int i = 0; i < nKeJi; i++) {
			nTemp = m_sjInfo.Gz[i];
			if (nTemp == 0) {
				nTemp = 60;
			}

			// The empty pair for each pillar is 11 - 2·(run index) and the next branch. Pillar 1
			// gives 11 and 0; pillar 60, stored as 0, gives 1 and 2.
			nTemp = 11 - 2 * ((nTemp - 1) / 10);
			if (nTemp < 0) {
				nTemp += 12;
			}

			strTemp = strTemp
					+ String.format("%s%s　 ",
							Global.Dizhi[nTemp], Global.Dizhi[(nTemp + 1) % 12]);
		}
		strTemp = strTemp + "\n\n";
		m_strLink = m_strLink + strTemp;

		// 显示值符值使
		strTemp = String.format("\n★直符天%s落%d宫,直使%s门落%d宫\n",
						JiuxingB[m_sjInfo.fu], m_sjInfo.fuGong,
						BamenB[m_sjInfo.shi], m_sjInfo.shiGong);

		m_strLink = m_strLink + strTemp;
	}

    /**
     * Scores one palace and records its pattern codes in info. It adds the star–door and stem-pair
     * tables and the door–palace element relation, then runs a series of checks that each add +2
     * (codes 0..26) or -2 (codes 10000..10027) at most once. gongWei is the cell's palace number
     * mod 9, and the duty palaces come from m_sjInfo.
     */
    private void JieXiGong(short gongWei, TShiJiaGong gong, TGongInfo info) {
        int pTian = 0, pDi = 0;
        boolean btian, bdi;
        // Star 2 on the heaven or earth layer of this cell means the center is lodged here, so the
        // center's stems (gong[4]) count as extra heaven or earth stems. Earth stars keep their
        // gInit values, so bdi holds only for the cell whose home star is 2.
        if (gong.tianXing == 2) {
            btian = true;
        } else {
            btian = false;
        }
        if (gong.diXing == 2) {
            bdi = true;
        } else {
            bdi = false;
        }
        info.score = 0;//清零评分。
        // When the center is lodged on the heaven side, row 4 of Xing_men is added for the same
        // door as well.
        info.score += Xing_men[gong.tianXing][gong.ren];//星与门的评分
        if (btian) {
            info.score += Xing_men[4][gong.ren];
        }
        //依次组合本宫与中五宫的天盘、地盘
        for (int i = 0; i < 4; i++) {
            // Up to four heaven/earth stem pairs: own over own; own over the center's earth stem
            // when bdi; the center's heaven stem over own when btian; center over center when both
            // hold. Every later pair check walks this same list.
            switch (i) {
                case 0:
                    pTian = gong.tianYi;
                    pDi = gong.diYi;
                    break;
                case 1:
                    if (bdi) {
                        pTian = gong.tianYi;
                        pDi = m_sjInfo.gong[4].diYi;
                    } else {
                        continue;
                    }
                    break;
                case 2:
                    if (btian) {
                        pTian = m_sjInfo.gong[4].tianYi;
                        pDi = gong.diYi;
                    } else {
                        continue;
                    }
                    break;
                case 3:
                    if (btian && bdi) {
                        pTian = m_sjInfo.gong[4].tianYi;
                        pDi = m_sjInfo.gong[4].diYi;
                    } else {
                        continue;
                    }
                    break;
                default:
                    pTian = pDi = 0;
                    break;
            }
            // Di_tian is indexed by the earth stem first, then the heaven stem.
            info.score += Di_tian[pDi][pTian];
        }
        //再判断宫与门五行的相助与递减。
        int wxDiff = MenWx[gong.ren] - GongWx[gongWei];
        // Door element minus palace element, modulo 5: 3 (door restrains palace) costs a point, 1
        // or 4 (one produces the other) gains a point, and 0 or 2 leave the score unchanged.
        if (wxDiff < 0) {
            wxDiff += 5;
        }
        if (wxDiff == 3) {
            info.score--;
        }
        if (wxDiff == 4 || wxDiff == 1) {
            info.score++;
        }
        //开始计算格。
        info.geCount = 0;
        boolean bflag = false;
        // Each loop stops at the first matching pair, so a pattern counts once however many pairs
        // match. Here heaven stem 2 over earth stem 8 gives code 0.
        for (int i = 0; bflag == false && i < 4; i++) {
            switch (i) {
                case 0:
                    pTian = gong.tianYi;
                    pDi = gong.diYi;
                    break;
                case 1:
                    if (bdi) {
                        pTian = gong.tianYi;
                        pDi = m_sjInfo.gong[4].diYi;
                    } else {
                        continue;
                    }
                    break;
                case 2:
                    if (btian) {
                        pTian = m_sjInfo.gong[4].tianYi;
                        pDi = gong.diYi;
                    } else {
                        continue;
                    }
                    break;
                case 3:
                    if (btian && bdi) {
                        pTian = m_sjInfo.gong[4].tianYi;
                        pDi = m_sjInfo.gong[4].diYi;
                    } else {
                        continue;
                    }
                    break;
                default:
                    pTian = pDi = 0;
                    break;
            }
            if (pTian == 2 && pDi == 8) {
                bflag = true;
                break;//退出
            }
        }
        if (bflag) {
            info.ge[info.geCount++] = 0;
            info.score += 2;
        }
        bflag = false;
        for (int i = 0; bflag == false && i < 4; i++) {
            switch (i) {
                case 0:
                    pTian = gong.tianYi;
                    pDi = gong.diYi;
                    break;
                case 1:
                    if (bdi) {
                        pTian = gong.tianYi;
                        pDi = m_sjInfo.gong[4].diYi;
                    } else {
                        continue;
                    }
                    break;
                case 2:
                    if (btian) {
                        pTian = m_sjInfo.gong[4].tianYi;
                        pDi = gong.diYi;
                    } else {
                        continue;
                    }
                    break;
                case 3:
                    if (btian && bdi) {
                        pTian = m_sjInfo.gong[4].tianYi;
                        pDi = m_sjInfo.gong[4].diYi;
                    } else {
                        continue;
                    }
                    break;
                default:
                    pTian = pDi = 0;
                    break;
            }
            // Codes 1 to 5 use the same walk for the pairs 2 over 6, 3 over 5, 3 over 7, 4 over 9
            // and 4 over 0.
            if (pTian == 2 && pDi == 6) {
                bflag = true;
                break;//退出
            }
        }
        if (bflag) {
            info.ge[info.geCount++] = 1;
            info.score += 2;
        }
        bflag = false;
        for (int i = 0; bflag == false && i < 4; i++) {
            switch (i) {
                case 0:
                    pTian = gong.tianYi;
                    pDi = gong.diYi;
                    break;
                case 1:
                    if (bdi) {
                        pTian = gong.tianYi;
                        pDi = m_sjInfo.gong[4].diYi;
                    } else {
                        continue;
                    }
                    break;
                case 2:
                    if (btian) {
                        pTian = m_sjInfo.gong[4].tianYi;
                        pDi = gong.diYi;
                    } else {
                        continue;
                    }
                    break;
                case 3:
                    if (btian && bdi) {
                        pTian = m_sjInfo.gong[4].tianYi;
                        pDi = m_sjInfo.gong[4].diYi;
                    } else {
                        continue;
                    }
                    break;
                default:
                    pTian = pDi = 0;
                    break;
            }
            if (pTian == 3 && pDi == 5) {
                bflag = true;
                break;//退出
            }
        }
        if (bflag) {
            info.ge[info.geCount++] = 2;
            info.score += 2;
        }
        bflag = false;
        for (int i = 0; bflag == false && i < 4; i++) {
            switch (i) {
                case 0:
                    pTian = gong.tianYi;
                    pDi = gong.diYi;
                    break;
                case 1:
                    if (bdi) {
                        pTian = gong.tianYi;
                        pDi = m_sjInfo.gong[4].diYi;
                    } else {
                        continue;
                    }
                    break;
                case 2:
                    if (btian) {
                        pTian = m_sjInfo.gong[4].tianYi;
                        pDi = gong.diYi;
                    } else {
                        continue;
                    }
                    break;
                case 3:
                    if (btian && bdi) {
                        pTian = m_sjInfo.gong[4].tianYi;
                        pDi = m_sjInfo.gong[4].diYi;
                    } else {
                        continue;
                    }
                    break;
                default:
                    pTian = pDi = 0;
                    break;
            }
            if (pTian == 3 && pDi == 7) {
                bflag = true;
                break;//退出
            }
        }
        if (bflag) {
            info.ge[info.geCount++] = 3;
            info.score += 2;
        }
        bflag = false;
        for (int i = 0; bflag == false && i < 4; i++) {
            switch (i) {
                case 0:
                    pTian = gong.tianYi;
                    pDi = gong.diYi;
                    break;
                case 1:
                    if (bdi) {
                        pTian = gong.tianYi;
                        pDi = m_sjInfo.gong[4].diYi;
                    } else {
                        continue;
                    }
                    break;
                case 2:
                    if (btian) {
                        pTian = m_sjInfo.gong[4].tianYi;
                        pDi = gong.diYi;
                    } else {
                        continue;
                    }
                    break;
                case 3:
                    if (btian && bdi) {
                        pTian = m_sjInfo.gong[4].tianYi;
                        pDi = m_sjInfo.gong[4].diYi;
                    } else {
                        continue;
                    }
                    break;
                default:
                    pTian = pDi = 0;
                    break;
            }
            if (pTian == 4 && pDi == 9) {
                bflag = true;
                break;//退出
            }
        }
        if (bflag) {
            info.ge[info.geCount++] = 4;
            info.score += 2;
        }
        bflag = false;
        for (int i = 0; bflag == false && i < 4; i++) {
            switch (i) {
                case 0:
                    pTian = gong.tianYi;
                    pDi = gong.diYi;
                    break;
                case 1:
                    if (bdi) {
                        pTian = gong.tianYi;
                        pDi = m_sjInfo.gong[4].diYi;
                    } else {
                        continue;
                    }
                    break;
                case 2:
                    if (btian) {
                        pTian = m_sjInfo.gong[4].tianYi;
                        pDi = gong.diYi;
                    } else {
                        continue;
                    }
                    break;
                case 3:
                    if (btian && bdi) {
                        pTian = m_sjInfo.gong[4].tianYi;
                        pDi = m_sjInfo.gong[4].diYi;
                    } else {
                        continue;
                    }
                    break;
                default:
                    pTian = pDi = 0;
                    break;
            }
            if (pTian == 4 && pDi == 0) {
                bflag = true;
                break;//退出
            }
        }
        if (bflag) {
            info.ge[info.geCount++] = 5;
            info.score += 2;
        }
        bflag = false;
        // Code 6: the duty door is in this palace over earth stem 4, or over the center's earth
        // stem 4 when bdi.
        if (m_sjInfo.shi == gong.ren && gong.diYi == 4)
        {
            bflag = true;
        }
        if (bdi) {
            if (m_sjInfo.shi == gong.ren && m_sjInfo.gong[4].diYi == 4) {
                bflag = true;
            }
        }
        if (bflag) {
            info.ge[info.geCount++] = 6;
            info.score += 2;
        }
        int p0, p1, p2;
        // p0 and p1 test for a heaven stem of 2..4 here or in the center; p2 tests for door 1, 6
        // or 8. Codes 7, 8 and 9 add spirit 2, 7 or 3 to that.
        if (gong.tianYi < 2 || gong.tianYi > 4) {
            p0 = 0;
        } else {
            p0 = 1;
        }
        if (m_sjInfo.gong[4].tianYi < 2 || m_sjInfo.gong[4].tianYi > 4) {
            p1 = 0;
        } else {
            p1 = 1;
        }
        if (gong.ren == 1 || gong.ren == 6 || gong.ren == 8) {
            p2 = 1;
        } else {
            p2 = 0;
        }
        bflag = false;
        if (p0 == 1 && gong.tianShen == 2 && p2 == 1) {
            bflag = true;
        }
        if (btian) {
            if (p2 == 1 && p1 == 1 && gong.tianShen == 2) {
                bflag = true;
            }
        }
        if (bflag) {
            info.ge[info.geCount++] = 7;
            info.score += 2;
        }
        bflag = false;
        if (p0 == 1 && gong.tianShen == 7 && p2 == 1) {
            bflag = true;
        }
        if (btian) {
            if (p2 == 1 && p1 == 1 && gong.tianShen == 7) {
                bflag = true;
            }
        }
        if (bflag) {
            info.ge[info.geCount++] = 8;
            info.score += 2;
        }
        bflag = false;
        if (p0 == 1 && gong.tianShen == 3 && p2 == 1) {
            bflag = true;
        }
        if (btian) {
            if (p2 == 1 && p1 == 1 && gong.tianShen == 3) {
                bflag = true;
            }
        }
        if (bflag) {
            info.ge[info.geCount++] = 9;
            info.score += 2;
        }
        bflag = false;
        for (int i = 0; bflag == false && i < 4; i++) {
            switch (i) {
                case 0:
                    pTian = gong.tianYi;
                    pDi = gong.diYi;
                    break;
                case 1:
                    if (bdi) {
                        pTian = gong.tianYi;
                        pDi = m_sjInfo.gong[4].diYi;
                    } else {
                        continue;
                    }
                    break;
                case 2:
                    if (btian) {
                        pTian = m_sjInfo.gong[4].tianYi;
                        pDi = gong.diYi;
                    } else {
                        continue;
                    }
                    break;
                case 3:
                    if (btian && bdi) {
                        pTian = m_sjInfo.gong[4].tianYi;
                        pDi = m_sjInfo.gong[4].diYi;
                    } else {
                        continue;
                    }
                    break;
                default:
                    pTian = pDi = 0;
                    break;
            }
            // Codes 10 and 11 add a door condition to a stem pair: 3 over 4 with door 8, and 2
            // over 6 with door 6.
            if (pTian == 3 && pDi == 4 && gong.ren == 8) {
                bflag = true;
                break;//退出
            }
        }
        if (bflag) {
            info.ge[info.geCount++] = 10;
            info.score += 2;
        }
        bflag = false;
        for (int i = 0; bflag == false && i < 4; i++) {
            switch (i) {
                case 0:
                    pTian = gong.tianYi;
                    pDi = gong.diYi;
                    break;
                case 1:
                    if (bdi) {
                        pTian = gong.tianYi;
                        pDi = m_sjInfo.gong[4].diYi;
                    } else {
                        continue;
                    }
                    break;
                case 2:
                    if (btian) {
                        pTian = m_sjInfo.gong[4].tianYi;
                        pDi = gong.diYi;
                    } else {
                        continue;
                    }
                    break;
                case 3:
                    if (btian && bdi) {
                        pTian = m_sjInfo.gong[4].tianYi;
                        pDi = m_sjInfo.gong[4].diYi;
                    } else {
                        continue;
                    }
                    break;
                default:
                    pTian = pDi = 0;
                    break;
            }
            if (pTian == 2 && pDi == 6 && gong.ren == 6) {
                bflag = true;
                break;//退出
            }
        }
        if (bflag) {
            info.ge[info.geCount++] = 11;
            info.score += 2;
        }
        bflag = false;
        // Codes 12 to 14 test exact triples of heaven stem, door and spirit in this palace: 4/1/2,
        // 3/8/8 and 4/4/7.
        if (gong.tianYi == 4 && gong.ren == 1 && gong.tianShen == 2) {
            bflag = true;
        }
        if (btian && m_sjInfo.gong[4].tianYi == 4 && gong.ren == 1 && gong.tianShen == 2) {
            bflag = true;
        }
        if (bflag) {
            info.ge[info.geCount++] = 12;
            info.score += 2;
        }
        bflag = false;
        if (gong.tianYi == 3 && gong.ren == 8 && gong.tianShen == 8) {
            bflag = true;
        }
        if (btian && m_sjInfo.gong[4].tianYi == 3 && gong.ren == 8 && gong.tianShen == 8) {
            bflag = true;
        }
        if (bflag) {
            info.ge[info.geCount++] = 13;
            info.score += 2;
        }
        bflag = false;
        if (gong.tianYi == 4 && gong.ren == 4 && gong.tianShen == 7) {
            bflag = true;
        }
        if (btian && m_sjInfo.gong[4].tianYi == 4 && gong.ren == 4 && gong.tianShen == 7) {
            bflag = true;
        }
        if (bflag) {
            info.ge[info.geCount++] = 14;
            info.score += 2;
        }
        bflag = false;
        for (int i = 0; bflag == false && i < 4; i++) {
            switch (i) {
                case 0:
                    pTian = gong.tianYi;
                    pDi = gong.diYi;
                    break;
                case 1:
                    if (bdi) {
                        pTian = gong.tianYi;
                        pDi = m_sjInfo.gong[4].diYi;
                    } else {
                        continue;
                    }
                    break;
                case 2:
                    if (btian) {
                        pTian = m_sjInfo.gong[4].tianYi;
                        pDi = gong.diYi;
                    } else {
                        continue;
                    }
                    break;
                case 3:
                    if (btian && bdi) {
                        pTian = m_sjInfo.gong[4].tianYi;
                        pDi = m_sjInfo.gong[4].diYi;
                    } else {
                        continue;
                    }
                    break;
                default:
                    pTian = pDi = 0;
                    break;
            }
            // Code 15 needs heaven stem 2 with door 1, 6 or 8, and either earth stem 0 or palace
            // 1.
            if (pTian == 2 && (gong.ren == 1 || gong.ren == 6 || gong.ren == 8) && (pDi == 0 || gongWei == 1)) {
                bflag = true;
                break;//退出
            }
        }
        if (bflag) {
            info.ge[info.geCount++] = 15;
            info.score += 2;
        }
        bflag = false;
        // Code 16 needs palace 4, and code 18 below needs palace 8 with door 1.
        if (gong.tianYi == 2 && (gong.ren == 6 || gong.ren == 1 || gong.ren == 8) && gongWei == 4) {
            bflag = true;
        }
        if (btian && m_sjInfo.gong[4].tianYi == 2 && (gong.ren == 6 || gong.ren == 1 || gong.ren == 8) && gongWei == 4) {
            bflag = true;
        }
        if (bflag) {
            info.ge[info.geCount++] = 16;
            info.score += 2;
        }
        bflag = false;
        for (int i = 0; bflag == false && i < 4; i++) {
            switch (i) {
                case 0:
                    pTian = gong.tianYi;
                    pDi = gong.diYi;
                    break;
                case 1:
                    if (bdi) {
                        pTian = gong.tianYi;
                        pDi = m_sjInfo.gong[4].diYi;
                    } else {
                        continue;
                    }
                    break;
                case 2:
                    if (btian) {
                        pTian = m_sjInfo.gong[4].tianYi;
                        pDi = gong.diYi;
                    } else {
                        continue;
                    }
                    break;
                case 3:
                    if (btian && bdi) {
                        pTian = m_sjInfo.gong[4].tianYi;
                        pDi = m_sjInfo.gong[4].diYi;
                    } else {
                        continue;
                    }
                    break;
                default:
                    pTian = pDi = 0;
                    break;
            }
            if (pTian == 2 && (gong.ren == 1 || gong.ren == 6 || gong.ren == 8) && pDi == 8) {
                bflag = true;
                break;//退出
            }
        }
        if (bflag) {
            info.ge[info.geCount++] = 17;
            info.score += 2;
        }
        bflag = false;
        if (gong.tianYi == 2 && gong.ren == 1 && gongWei == 8) {
            bflag = true;
        }
        if (btian && m_sjInfo.gong[4].tianYi == 2 && gong.ren == 1 && gongWei == 8) {
            bflag = true;
        }
        if (bflag) {
            info.ge[info.geCount++] = 18;
            info.score += 2;
        }
        bflag = false;
        for (int i = 0; bflag == false && i < 4; i++) {
            switch (i) {
                case 0:
                    pTian = gong.tianYi;
                    pDi = gong.diYi;
                    break;
                case 1:
                    if (bdi) {
                        pTian = gong.tianYi;
                        pDi = m_sjInfo.gong[4].diYi;
                    } else {
                        continue;
                    }
                    break;
                case 2:
                    if (btian) {
                        pTian = m_sjInfo.gong[4].tianYi;
                        pDi = gong.diYi;
                    } else {
                        continue;
                    }
                    break;
                case 3:
                    if (btian && bdi) {
                        pTian = m_sjInfo.gong[4].tianYi;
                        pDi = m_sjInfo.gong[4].diYi;
                    } else {
                        continue;
                    }
                    break;
                default:
                    pTian = pDi = 0;
                    break;
            }
            // Code 19 tests the same pair as code 2 (heaven 3 over earth 5), so the two are set
            // together; code 20 tests the reverse pair.
            if (pTian == 3 && pDi == 5) {
                bflag = true;
                break;//退出
            }
        }
        if (bflag) {
            info.ge[info.geCount++] = 19;
            info.score += 2;
        }
        bflag = false;
        for (int i = 0; bflag == false && i < 4; i++) {
            switch (i) {
                case 0:
                    pTian = gong.tianYi;
                    pDi = gong.diYi;
                    break;
                case 1:
                    if (bdi) {
                        pTian = gong.tianYi;
                        pDi = m_sjInfo.gong[4].diYi;
                    } else {
                        continue;
                    }
                    break;
                case 2:
                    if (btian) {
                        pTian = m_sjInfo.gong[4].tianYi;
                        pDi = gong.diYi;
                    } else {
                        continue;
                    }
                    break;
                case 3:
                    if (btian && bdi) {
                        pTian = m_sjInfo.gong[4].tianYi;
                        pDi = m_sjInfo.gong[4].diYi;
                    } else {
                        continue;
                    }
                    break;
                default:
                    pTian = pDi = 0;
                    break;
            }
            if (pTian == 5 && pDi == 3) {
                bflag = true;
                break;//退出
            }
        }
        if (bflag) {
            info.ge[info.geCount++] = 20;
            info.score += 2;
        }
        bflag = false;
        // Code 21: heaven stem 2 in palace 3, 3 in palace 9 (stored as 0), or 4 in palace 7.
        p0 = gong.tianYi;
        p1 = m_sjInfo.gong[4].tianYi;
        if (p0 == 2 && gongWei == 3) {
            bflag = true;
        }
        if (btian && p1 == 2 && gongWei == 3) {
            bflag = true;
        }
        if (p0 == 3 && gongWei == 0) {
            bflag = true;
        }
        if (btian && p1 == 3 && gongWei == 0) {
            bflag = true;
        }
        if (p0 == 4 && gongWei == 7) {
            bflag = true;
        }
        if (btian && p1 == 4 && gongWei == 7) {
            bflag = true;
        }
        if (bflag) {
            info.ge[info.geCount++] = 21;
            info.score += 2;
        }
        bflag = false;
        // Codes 22 to 26 combine groups of heaven stems with a door and a spirit in this palace;
        // the center's heaven stem counts only when btian.
        if (gong.tianYi >= 2 && gong.tianYi <= 4) {
            p0 = 1;
        } else {
            p0 = 0;
        }
        if (m_sjInfo.gong[4].tianYi >= 2 && m_sjInfo.gong[4].tianYi <= 4) {
            p1 = 1;
        } else {
            p1 = 0;
        }
        if (p0 == 1 && gong.ren == 0 && gong.tianShen == 8) {
            bflag = true;
        }
        if (btian && p1 == 1 && gong.ren == 0 && gong.tianShen == 8) {
            bflag = true;
        }
        if (bflag) {
            info.ge[info.geCount++] = 22;
            info.score += 2;
        }
        bflag = false;
        if (gong.tianYi != 4 && gong.tianYi != 0 && gong.tianYi != 6) {
            p0 = 0;
        } else {
            p0 = 1;
        }
        if (m_sjInfo.gong[4].tianYi != 4 && m_sjInfo.gong[4].tianYi != 0 && m_sjInfo.gong[4].tianYi != 6) {
            p1 = 0;
        } else {
            p1 = 1;
        }
        if (gong.tianShen != 8 && gong.tianShen != 2 && gong.tianShen != 3) {
            p2 = 0;
        } else {
            p2 = 1;
        }
        if (p0 == 1 && gong.ren == 4 && p2 == 1) {
            bflag = true;
        }
        if (btian && p1 == 1 && gong.ren == 4 && p2 == 1) {
            bflag = true;
        }
        if (bflag) {
            info.ge[info.geCount++] = 23;
            info.score += 2;
        }
        bflag = false;
        if (gong.tianYi == 9 && gong.ren == 7 && gong.tianShen == 8) {
            bflag = true;
        }
        if (btian && m_sjInfo.gong[4].tianYi == 9 && gong.ren == 7 && gong.tianShen == 8) {
            bflag = true;
        }
        if (bflag) {
            info.ge[info.geCount++] = 24;
            info.score += 2;
        }
        bflag = false;
        if (gong.tianYi != 4 && gong.tianYi != 6 && gong.tianYi != 0) {
            p0 = 0;
        } else {
            p0 = 1;
        }
        if (m_sjInfo.gong[4].tianYi != 4 && m_sjInfo.gong[4].tianYi != 6 && m_sjInfo.gong[4].tianYi != 0) {
            p1 = 0;
        } else {
            p1 = 1;
        }
        if (p0 == 1 && gong.ren == 3 && gong.tianShen == 7) {
            bflag = true;
        }
        if (btian && p1 == 1 && gong.ren == 3 && gong.tianShen == 7) {
            bflag = true;
        }
        if (bflag) {
            info.ge[info.geCount++] = 25;
            info.score += 2;
        }
        bflag = false;
        if (gong.tianYi != 4 && gong.tianYi != 6 && gong.tianYi != 0) {
            p0 = 0;
        } else {
            p0 = 1;
        }
        if (m_sjInfo.gong[4].tianYi != 4 && m_sjInfo.gong[4].tianYi != 6 && m_sjInfo.gong[4].tianYi != 0) {
            p1 = 0;
        } else {
            p1 = 1;
        }
        if (p0 == 1 && gong.ren == 2 && gong.tianShen == 7) {
            bflag = true;
        }
        if (btian && p1 == 1 && gong.ren == 2 && gong.tianShen == 7) {
            bflag = true;
        }
        if (bflag) {
            info.ge[info.geCount++] = 26;
            info.score += 2;
        }
        //以下为减分的格
        bflag = false;
        // Code 10000 is set by any of three conditions, each also checked through the lodged
        // center: the duty star over earth stem 3; heaven stem 3 over an earth stem equal to any
        // pillar's stem; or heaven stem 3 in the duty star's home palace.
        if (gong.tianXing == m_sjInfo.fu && gong.diYi == 3) {
            bflag = true;
        }
        if (bdi) {
            if (gong.tianXing == m_sjInfo.fu && m_sjInfo.gong[4].diYi == 3) {
                bflag = true;
            }
        }
        if (btian) {
            if (m_sjInfo.gong[4].tianXing == m_sjInfo.fu && gong.diYi == 3) {
                bflag = true;
            }
        }
        if (btian && bdi) {
            if (m_sjInfo.gong[4].tianXing == m_sjInfo.fu && m_sjInfo.gong[4].diYi == 3) {
                bflag = true;
            }
        }
        // zhongDiYi is the center earth stem and diYi is this palace's. Gz[k] % 10 keeps the last
        // digit of a non-negative Gz, so 23 gives 3, which can then be compared with a stem index.
        int zhongDiYi = m_sjInfo.gong[4].diYi;
        int diYi = gong.diYi;
        if (gong.tianYi == 3 && (m_sjInfo.Gz[0] % 10 == diYi || m_sjInfo.Gz[1] % 10 == diYi || m_sjInfo.Gz[2] % 10 == diYi || m_sjInfo.Gz[3] % 10 == diYi)) {
            bflag = true;
        }
        if (btian) {
            if (m_sjInfo.gong[4].tianYi == 3 && (m_sjInfo.Gz[0] % 10 == diYi || m_sjInfo.Gz[1] % 10 == diYi || m_sjInfo.Gz[2] % 10 == diYi || m_sjInfo.Gz[3] % 10 == diYi)) {
                bflag = true;
            }
        }
        if (bdi) {
            if (gong.tianYi == 3 && (m_sjInfo.Gz[0] % 10 == zhongDiYi || m_sjInfo.Gz[1] % 10 == zhongDiYi || m_sjInfo.Gz[2] % 10 == zhongDiYi || m_sjInfo.Gz[3] % 10 == zhongDiYi)) {
                bflag = true;
            }
        }
        if (btian && bdi) {
            if (m_sjInfo.gong[4].tianYi == 3 && (m_sjInfo.Gz[0] % 10 == zhongDiYi || m_sjInfo.Gz[1] % 10 == zhongDiYi || m_sjInfo.Gz[2] % 10 == zhongDiYi || m_sjInfo.Gz[3] % 10 == zhongDiYi)) {
                bflag = true;
            }
        }
        if (gong.tianYi == 3 && gong.diXing == m_sjInfo.fu) {
            bflag = true;
        }
        if (btian && m_sjInfo.gong[4].tianYi == 3 && gong.diXing == m_sjInfo.fu) {
            bflag = true;
        }
        if (bdi && gong.tianYi == 3 && m_sjInfo.gong[4].diXing == m_sjInfo.fu) {
            bflag = true;
        }
        if (btian && bdi && m_sjInfo.gong[4].tianYi == 3 && m_sjInfo.gong[4].diXing == m_sjInfo.fu) {
            bflag = true;
        }
        if (bflag) {
            info.ge[info.geCount++] = 10000;
            info.score -= 2;
        }
        bflag = false;
        for (int i = 0; bflag == false && i < 4; i++) {
            switch (i) {
                case 0:
                    pTian = gong.tianYi;
                    pDi = gong.diYi;
                    break;
                case 1:
                    if (bdi) {
                        pTian = gong.tianYi;
                        pDi = m_sjInfo.gong[4].diYi;
                    } else {
                        continue;
                    }
                    break;
                case 2:
                    if (btian) {
                        pTian = m_sjInfo.gong[4].tianYi;
                        pDi = gong.diYi;
                    } else {
                        continue;
                    }
                    break;
                case 3:
                    if (btian && bdi) {
                        pTian = m_sjInfo.gong[4].tianYi;
                        pDi = m_sjInfo.gong[4].diYi;
                    } else {
                        continue;
                    }
                    break;
                default:
                    pTian = pDi = 0;
                    break;
            }
            // Code 10001: heaven stem 7 over the day stem. Code 10002 below swaps the two layers.
            if (pTian == 7 && pDi == m_sjInfo.Gz[2] % 10) {
                bflag = true;
                break;//退出
            }
        }
        if (bflag) {
            info.ge[info.geCount++] = 10001;
            info.score -= 2;
        }
        bflag = false;
        for (int i = 0; bflag == false && i < 4; i++) {
            switch (i) {
                case 0:
                    pTian = gong.tianYi;
                    pDi = gong.diYi;
                    break;
                case 1:
                    if (bdi) {
                        pTian = gong.tianYi;
                        pDi = m_sjInfo.gong[4].diYi;
                    } else {
                        continue;
                    }
                    break;
                case 2:
                    if (btian) {
                        pTian = m_sjInfo.gong[4].tianYi;
                        pDi = gong.diYi;
                    } else {
                        continue;
                    }
                    break;
                case 3:
                    if (btian && bdi) {
                        pTian = m_sjInfo.gong[4].tianYi;
                        pDi = m_sjInfo.gong[4].diYi;
                    } else {
                        continue;
                    }
                    break;
                default:
                    pTian = pDi = 0;
                    break;
            }
            if (pDi == 7 && pTian == m_sjInfo.Gz[2] % 10) {
                bflag = true;//上下互换再判断一遍
                break;//退出
            }
        }
        if (bflag) {
            info.ge[info.geCount++] = 10002;
            info.score -= 2;
        }
        bflag = false;
        // Codes 10003 and 10004 pair stem 7 on one layer with the duty star on the other: the home
        // star for 10003 and the heaven star for 10004.
        if (gong.tianYi == 7 && gong.diXing == m_sjInfo.fu) {
            bflag = true;
        }
        if (btian && m_sjInfo.gong[4].tianYi == 7 && gong.diXing == m_sjInfo.fu) {
            bflag = true;
        }
        if (bdi && gong.tianYi == 7 && m_sjInfo.gong[4].diXing == m_sjInfo.fu) {
            bflag = true;
        }
        if (bdi && btian && m_sjInfo.gong[4].tianYi == 7 && m_sjInfo.gong[4].diXing == m_sjInfo.fu) {
            bflag = true;
        }
        if (bflag) {
            info.ge[info.geCount++] = 10003;
            info.score -= 2;
        }
        bflag = false;
        if (gong.diYi == 7 && gong.tianXing == m_sjInfo.fu) {
            bflag = true;
        }
        if (bdi && m_sjInfo.gong[4].diYi == 7 && gong.tianXing == m_sjInfo.fu) {
            bflag = true;
        }
        if (btian && gong.diYi == 7 && m_sjInfo.gong[4].tianXing == m_sjInfo.fu) {
            bflag = true;
        }
        if (bdi && btian && m_sjInfo.gong[4].diYi == 7 && m_sjInfo.gong[4].tianXing == m_sjInfo.fu) {
            bflag = true;
        }
        if (bflag) {
            info.ge[info.geCount++] = 10004;
            info.score -= 2;
        }
        //格10005至10014，每个j对应一种天地盘组合
        for (int j = 0; j < 10; j++) {
            // Ten fixed pairs are tested in turn, and j both selects the pair and gives code 10005
            // + j. The pairs are 7 over 0, 6, 9, the year stem, the month stem and the hour stem,
            // then 0/4, 4/0, 2/8 and 8/2.
            bflag = false;
            for (int i = 0; bflag == false && i < 4; i++) {
                switch (i) {
                    case 0:
                        pTian = gong.tianYi;
                        pDi = gong.diYi;
                        break;
                    case 1:
                        if (bdi) {
                            pTian = gong.tianYi;
                            pDi = m_sjInfo.gong[4].diYi;
                        } else {
                            continue;
                        }
                        break;
                    case 2:
                        if (btian) {
                            pTian = m_sjInfo.gong[4].tianYi;
                            pDi = gong.diYi;
                        } else {
                            continue;
                        }
                        break;
                    case 3:
                        if (btian && bdi) {
                            pTian = m_sjInfo.gong[4].tianYi;
                            pDi = m_sjInfo.gong[4].diYi;
                        } else {
                            continue;
                        }
                        break;
                    default:
                        pTian = pDi = 0;
                        break;
                }
                switch (j) {
                    case 0:
                        if (pTian == 7 && pDi == 0) {
                            bflag = true;
                        }
                        break;
                    case 1:
                        if (pTian == 7 && pDi == 6) {
                            bflag = true;
                        }
                        break;
                    case 2:
                        if (pTian == 7 && pDi == 9) {
                            bflag = true;
                        }
                        break;
                    case 3:
                        if (pTian == 7 && pDi == m_sjInfo.Gz[0] % 10) {
                            bflag = true;
                        }
                        break;
                    case 4:
                        if (pTian == 7 && pDi == m_sjInfo.Gz[1] % 10) {
                            bflag = true;
                        }
                        break;
                    case 5:
                        if (pTian == 7 && pDi == m_sjInfo.Gz[3] % 10) {
                            bflag = true;
                        }
                        break;
                    case 6:
                        if (pTian == 0 && pDi == 4) {
                            bflag = true;
                        }
                        break;
                    case 7:
                        if (pTian == 4 && pDi == 0) {
                            bflag = true;
                        }
                        break;
                    case 8:
                        if (pTian == 2 && pDi == 8) {
                            bflag = true;
                        }
                        break;
                    case 9:
                        if (pTian == 8 && pDi == 2) {
                            bflag = true;
                        }
                        break;
                    default:
                        break;
                }
            }
            if (bflag) {
                info.ge[info.geCount++] = (short) (10005 + j);
                info.score -= 2;
            }
        }
        bflag = false;
        // Codes 10015 to 10019 test only the own and lodged-center heaven stems over this palace's
        // earth stem, two pairs instead of four.
        for (int i = 0; bflag == false && i < 2; i++) {
            switch (i) {
                case 0:
                    pTian = gong.tianYi;
                    pDi = gong.diYi;
                    break;
                case 1:
                    if (btian) {
                        pTian = m_sjInfo.gong[4].tianYi;
                        pDi = gong.diYi;
                    } else {
                        continue;
                    }
                    break;
                default:
                    pTian = pDi = 0;
                    break;
            }
            // Code 10015: heaven stem 5 in palace 3, 6 in palace 2, 7 in palace 8, 8 in palace 9,
            // or 9 or 0 in palace 4.
            if (pTian == 5 && gongWei == 3) {
                bflag = true;
            }
            if (pTian == 6 && gongWei == 2) {
                bflag = true;
            }
            if (pTian == 7 && gongWei == 8) {
                bflag = true;
            }
            if (pTian == 8 && gongWei == 0) {
                bflag = true;
            }
            if (pTian == 9 && gongWei == 4) {
                bflag = true;
            }
            if (pTian == 0 && gongWei == 4) {
                bflag = true;
            }
        }
        if (bflag) {
            info.ge[info.geCount++] = 10015;
            info.score -= 2;
        }
        bflag = false;
        for (int i = 0; bflag == false && i < 2; i++) {
            switch (i) {
                case 0:
                    pTian = gong.tianYi;
                    pDi = gong.diYi;
                    break;
                case 1:
                    if (btian) {
                        pTian = m_sjInfo.gong[4].tianYi;
                        pDi = gong.diYi;
                    } else {
                        continue;
                    }
                    break;
                default:
                    pTian = pDi = 0;
                    break;
            }
            if (pTian == 2 && gongWei == 6) {
                bflag = true;
            }
            if (pTian == 3 && gongWei == 6) {
                bflag = true;
            }
            if (pTian == 4 && gongWei == 8) {
                bflag = true;
            }
        }
        if (bflag) {
            info.ge[info.geCount++] = 10016;
            info.score -= 2;
        }
        bflag = false;
        for (int i = 0; bflag == false && i < 2; i++) {
            switch (i) {
                case 0:
                    pTian = gong.tianYi;
                    pDi = gong.diYi;
                    break;
                case 1:
                    if (btian) {
                        pTian = m_sjInfo.gong[4].tianYi;
                        pDi = gong.diYi;
                    } else {
                        continue;
                    }
                    break;
                default:
                    pTian = pDi = 0;
                    break;
            }
            // Code 10017 also needs the hour pillar to be one exact value: 20, 23, 35, 14 or 29.
            if (pTian == 0 && gongWei == 2 && m_sjInfo.Gz[3] == 20) {
                bflag = true;
            }
            if (pTian == 3 && gongWei == 6 && m_sjInfo.Gz[3] == 23) {
                bflag = true;
            }
            if (pTian == 5 && gongWei == 6 && m_sjInfo.Gz[3] == 35) {
                bflag = true;
            }
            if (pTian == 4 && gongWei == 8 && m_sjInfo.Gz[3] == 14) {
                bflag = true;
            }
            if (pTian == 9 && gongWei == 4 && m_sjInfo.Gz[3] == 29) {
                bflag = true;
            }
        }
        if (bflag) {
            info.ge[info.geCount++] = 10017;
            info.score -= 2;
        }
        bflag = false;
        for (int i = 0; bflag == false && i < 2; i++) {
            switch (i) {
                case 0:
                    pTian = gong.tianYi;
                    pDi = gong.diYi;
                    break;
                case 1:
                    if (btian) {
                        pTian = m_sjInfo.gong[4].tianYi;
                        pDi = gong.diYi;
                    } else {
                        continue;
                    }
                    break;
                default:
                    pTian = pDi = 0;
                    break;
            }
            if (pTian == 3 && pDi == 7) {
                bflag = true;
            }
        }
        if (bflag) {
            info.ge[info.geCount++] = 10018;
            info.score -= 2;
        }
        bflag = false;
        for (int i = 0; bflag == false && i < 2; i++) {
            switch (i) {
                case 0:
                    pTian = gong.tianYi;
                    pDi = gong.diYi;
                    break;
                case 1:
                    if (btian) {
                        pTian = m_sjInfo.gong[4].tianYi;
                        pDi = gong.diYi;
                    } else {
                        continue;
                    }
                    break;
                default:
                    pTian = pDi = 0;
                    break;
            }
            if (pTian == 7 && pDi == 3) {
                bflag = true;
            }
        }
        if (bflag) {
            info.ge[info.geCount++] = 10019;
            info.score -= 2;
        }
        //宫位0按9计，值符宫、值使宫为5时按2计
        int tmpwei = gongWei;
        if (tmpwei == 0) {
            tmpwei = 9;
        }
        // The duty-palace comparisons use palace numbers with 9 in place of 0 and 2 in place of 5,
        // so gongWei 0 matches fuGong 9.
        int ft, st;
        ft = m_sjInfo.fuGong;
        st = m_sjInfo.shiGong;
        if (ft == 5) {
            ft = 2;
        }
        if (st == 5) {
            st = 2;
        }

        // Codes 10020 and 10021 apply in the duty star's palace: the star is back at home, or the
        // heaven and earth stems are equal and outside 2..4.
        if (gong.tianXing == gong.diXing && tmpwei == ft) {
            info.ge[info.geCount++] = 10020;
            info.score -= 2;
        }
        bflag = false;
        for (int i = 0; bflag == false && i < 4; i++) {
            switch (i) {
                case 0:
                    pTian = gong.tianYi;
                    pDi = gong.diYi;
                    break;
                case 1:
                    if (bdi) {
                        pTian = gong.tianYi;
                        pDi = m_sjInfo.gong[4].diYi;
                    } else {
                        continue;
                    }
                    break;
                case 2:
                    if (btian) {
                        pTian = m_sjInfo.gong[4].tianYi;
                        pDi = gong.diYi;
                    } else {
                        continue;
                    }
                    break;
                case 3:
                    if (btian && bdi) {
                        pTian = m_sjInfo.gong[4].tianYi;
                        pDi = m_sjInfo.gong[4].diYi;
                    } else {
                        continue;
                    }
                    break;
                default:
                    pTian = pDi = 0;
                    break;
            }
            if (pTian == pDi && (pTian < 2 || pTian > 4) && tmpwei == ft) {
                bflag = true;
            }

        }
        if (bflag) {
            info.ge[info.geCount++] = 10021;
            info.score -= 2;
        }
        // Code 10022: the door sits at home in the duty door's palace. Codes 10023 and 10024 use
        // Duigong to find a star or door sitting opposite its home.
        if (gong.ren == gongWei && tmpwei == st) {
            info.ge[info.geCount++] = 10022;
            info.score -= 2;
        }
        if (gong.diXing == Duigong[gong.tianXing] && tmpwei == ft) {
            info.ge[info.geCount++] = 10023;
            info.score -= 2;
        }
        if (gongWei == Duigong[gong.ren] && tmpwei == st) {
            info.ge[info.geCount++] = 10024;
            info.score -= 2;
        }

        // dui pairs stems 0-7, 5-8 and 6-9 in both directions through pTian == dui[pDi] || pDi ==
        // dui[pTian]. dui[1] is -1, so stem 1 pairs with none. Stems must be 0..9 to index it.
        byte dui[] = new byte[10];
        dui[0] = 7;
        dui[1] = -1;
        dui[5] = 8;
        dui[6] = 9;
        dui[8] = 5;
        dui[9] = 6;
        bflag = false;
        for (int i = 0; bflag == false && i < 4; i++) {
            switch (i) {
                case 0:
                    pTian = gong.tianYi;
                    pDi = gong.diYi;
                    break;
                case 1:
                    if (bdi) {
                        pTian = gong.tianYi;
                        pDi = m_sjInfo.gong[4].diYi;
                    } else {
                        continue;
                    }
                    break;
                case 2:
                    if (btian) {
                        pTian = m_sjInfo.gong[4].tianYi;
                        pDi = gong.diYi;
                    } else {
                        continue;
                    }
                    break;
                case 3:
                    if (btian && bdi) {
                        pTian = m_sjInfo.gong[4].tianYi;
                        pDi = m_sjInfo.gong[4].diYi;
                    } else {
                        continue;
                    }
                    break;
                default:
                    pTian = pDi = 0;
                    break;
            }
            // Code 10025: both stems lie outside 2..4 and are paired by dui in either order, in
            // the duty star's palace.
            if ((pTian < 2 || pTian > 4) && (pDi < 2 || pDi > 4) && (pTian == dui[pDi] || pDi == dui[pTian]) && tmpwei == ft) {
                bflag = true;
            }
        }
        if (bflag) {
            info.ge[info.geCount++] = 10025;
            info.score -= 2;
        }
        // Codes 10026 and 10027: heaven stem 0 or 9 over the hour stem.
        for (int j = 0; j < 2; j++) {
            bflag = false;
            for (int i = 0; bflag == false && i < 4; i++) {
                switch (i) {
                    case 0:
                        pTian = gong.tianYi;
                        pDi = gong.diYi;
                        break;
                    case 1:
                        if (bdi) {
                            pTian = gong.tianYi;
                            pDi = m_sjInfo.gong[4].diYi;
                        } else {
                            continue;
                        }
                        break;
                    case 2:
                        if (btian) {
                            pTian = m_sjInfo.gong[4].tianYi;
                            pDi = gong.diYi;
                        } else {
                            continue;
                        }
                        break;
                    case 3:
                        if (btian && bdi) {
                            pTian = m_sjInfo.gong[4].tianYi;
                            pDi = m_sjInfo.gong[4].diYi;
                        } else {
                            continue;
                        }
                        break;
                    default:
                        pTian = pDi = 0;
                        break;
                }
                if (j == 0 && pTian == 0 && pDi == m_sjInfo.Gz[3] % 10) {
                    bflag = true;
                }
                if (j == 1 && pTian == 9 && pDi == m_sjInfo.Gz[3] % 10) {
                    bflag = true;
                }
            }
            if (bflag) {
                info.ge[info.geCount++] = (short) (10026 + j);
                info.score -= 2;
            }
        }
    }

	private void JieXiShiJia_Zhuan()
	{
		// Scores the eight outer palaces, adds the hour rule and turns the total into a verdict.
		// It then lists every pattern with its palace number and ends with the YuDingBaoJian text.
		int	sumScore = 0,i,j,iGong;
		for (i = 0;i < 9;i++)
		{
			if (i == 4) continue;
			iGong = gInit[i];
			JieXiGong((short)iGong, m_sjInfo.gong[i], m_sjGongInfo[i]);
			sumScore += m_sjGongInfo[i].score;
		}
		String strGeSum   = "\n※综合分析整个遁甲盘，考量了吉、凶格局，每宫的星、门、神、奇仪的组合关系，判断此盘：";
		String strJi = "吉格：";
		String strXiong = "凶格：";
		// An hour stem equal to (day stem + 6) % 10 costs one point and is listed as a bad
		// pattern; day stem 1 with hour stem 7 triggers it.
		if ((m_sjInfo.Gz[2]%10 + 6) % 10 == m_sjInfo.Gz[3]%10)
		{
			sumScore--;
			strXiong += "五不遇时,";
		}
		// The verdict bands are ≤ -15, -14..-5, -4..5, 6..14 and ≥ 15.
		if (sumScore <= -15)
			strGeSum += "大凶。\n";
		else if (sumScore > -15 && sumScore <= -5)
			strGeSum += "凶。\n";
		else if (sumScore > -5 && sumScore <= 5)
			strGeSum += "平平。\n";
		else if (sumScore > 5 && sumScore < 15)
			strGeSum += "吉。\n";
		else 
			strGeSum += "大吉。\n";
		String tmpStr = "\n";
		for (i = 0;i < 9;i++)
		{
			if (i == 4) continue;
			iGong = gInit[i];
			// Palace 9 is stored as 0 and printed as 9.
			if (iGong ==   0) iGong = 9;
			for (j = 0;j < m_sjGongInfo[i].geCount;j++)
			{
				// Codes from G_XIONG_GE up index Xiongname after subtraction; smaller codes index
				// Jiname directly.
				if (m_sjGongInfo[i].ge[j] >= G_XIONG_GE)
					strXiong += String.format("%s(%d宫),",Xiongname[m_sjGongInfo[i].ge[j]-G_XIONG_GE],iGong);
				else
					strJi += String.format("%s(%d宫),",Jiname[m_sjGongInfo[i].ge[j]],iGong);
			}
		}
		tmpStr += strJi + "\n";
		tmpStr += strXiong + "\n\n";
		
		String strSum = "-------------------------------------------------------\n";
		m_strLink += strGeSum + tmpStr;
		m_strLink += strSum;	
		YuDingBaoJian();
	}
	private void YuDingBaoJian()
	{
		// Only slots 2 and 3 of the local copy are used; for sel 6 and 7 they take the hour and
		// ten-minute pillars.
		short[] Gz = new short[5];
		Gz[2] = m_sjInfo.Gz[2];
		Gz[3] = m_sjInfo.Gz[3];
		String str;
		if (m_input.sel == 6 || m_input.sel == 7)
		{
			Gz[2] = m_sjInfo.Gz[3];
			Gz[3] = m_sjInfo.Gz[4];
		}
		m_adapter = ArrayAdapter.createFromResource(m_activi, R.array.id100, android.R.layout.simple_spinner_item);
		str = "御定奇门宝鉴：\n";
		// The day stem is folded to 1..5 (6..9 become 1..4; 5 and 0 become 5) and the hour branch
		// to 1..12. Each day group spans 12 · 18 entries and each hour 18 entries: nine yin ju,
		// then nine yang.
		int jie = Gz[2]%10;
		if (jie >= 5) jie -= 5;
		if (jie ==0) jie=5;
		int tz  = Gz[3]%12;
		if (tz  == 0)  tz = 12;
		// Example: day stem 1, branch 1 and yin ju 1 give 1, so items 0 and 1 are read. The
		// largest case (5, 12, yang ju 9) gives 1080, so items 2158 and 2159.
		int idx = (jie-1)*18*12 + (tz-1)*18;
		idx += m_sjInfo.ju;
		if (m_sjInfo.yinYang)
			idx += 9;
		// each pattern takes two consecutive entries in R.array.id100
		idx = idx * 2 - 2;
		str += (String) m_adapter.getItem(idx);
		str += (String) m_adapter.getItem(idx + 1);
		m_strLink += str;
	}

	private void JieXi_Add()
	{
		String str,tmpStr;
		int i,j;
		// Text for the mountain comes from id3301, then the star text from id3311. id3311 is laid
		// out in blocks of 13 per star: a general entry at (star - 1) · 13, followed by twelve
		// hour-branch entries.
		m_adapter = ArrayAdapter.createFromResource(m_activi, R.array.id3301, android.R.layout.simple_spinner_item);
		str = "-------------------------------------------------------\n";
		tmpStr = (String) m_adapter.getItem(m_input.shan);
		str += tmpStr;
		str += "\n\n";
		m_adapter = ArrayAdapter.createFromResource(m_activi, R.array.id3311, android.R.layout.simple_spinner_item);
		// When the mountain palace holds star 2, blocks 1 and 4 (stars 2 and 5) are both shown,
		// each with its hour entry first and the general entry after.
		if (m_sjInfo.gong[m_sjInfo.iShanGong].tianXing == 2)
		{
			i = m_sjInfo.Gz[3] % 12;
			if (i == 0) i = 12;
			i += 1*13;
			tmpStr = (String) m_adapter.getItem(i);
			str += tmpStr;
			str += "\n　　";
			i = 1*13;
			tmpStr = (String) m_adapter.getItem(i);
			str += tmpStr;
			str += "\n";

			i = m_sjInfo.Gz[3] % 12;
			if (i == 0) i = 12;
			i += 4*13;
			tmpStr = (String) m_adapter.getItem(i);
			str += tmpStr;
			str += "\n　　";
			i = 4*13;
			tmpStr = (String) m_adapter.getItem(i);
			str += tmpStr;
			str += "\n";
		}
		else
		{
			int tianXing = m_sjInfo.gong[m_sjInfo.iShanGong].tianXing;
			// Star 0 stands for 9 and uses the last block, starting at 8 · 13.
			if (tianXing == 0) tianXing = 9;
			j = m_sjInfo.Gz[3] % 12;
			if (j == 0) j = 12;
			i = (tianXing-1) * 13 + j ;
			tmpStr = (String) m_adapter.getItem(i);
			str += tmpStr;
			str += "\n　　";
			i = (tianXing-1) * 13;
			tmpStr = (String) m_adapter.getItem(i);
			str += tmpStr;
			str += "\n";
		}
		m_strLink += str;
	}
	
	/**
	 * Copies the four columns of Global.GanZhirange for one pillar, storing 0 in wu or yun as 9.
	 * With iJiaZi 1, pillars 1, 31, 27 and 57 get fixed values instead. GanZhi_Gua applies the
	 * same override to the hexagram alone, so the two must be changed together.
	 */
	private void FullBasicStruct(int ganZhi,TBasicStruct pStruct)
	{
		pStruct.ganZhi = (byte)(ganZhi % 60);
		pStruct.wu = Global.GanZhirange[ganZhi][0];
		if (pStruct.wu == 0) pStruct.wu = 9;
		pStruct.gua = Global.GanZhirange[ganZhi][1];
		pStruct.yun = Global.GanZhirange[ganZhi][2];
		if (pStruct.yun == 0) pStruct.yun = 9;
		pStruct.gong = Global.GanZhirange[ganZhi][3];
		if (m_set.iJiaZi == 1)
		{
			if (ganZhi ==  1) {pStruct.wu = 1;pStruct.gua = 57;pStruct.yun = 8;}
			if (ganZhi == 31) {pStruct.wu = 9;pStruct.gua =  1;pStruct.yun = 8;}
			if (ganZhi == 27) {pStruct.wu = 4;pStruct.gua = 44;pStruct.yun = 2;}
			if (ganZhi == 57) {pStruct.wu = 6;pStruct.gua = 20;pStruct.yun = 2;}
		}

	}
	private int GanZhi_Gua(int ganZhi)
	{
		int iGua = Global.GanZhirange[ganZhi][1];
		if (m_set.iJiaZi == 1)
		{
			if (ganZhi ==  1) iGua = 57;
			if (ganZhi == 31) iGua =  1;
			if (ganZhi == 27) iGua = 44;
			if (ganZhi == 57) iGua = 20;			
		}
		return iGua;
	}

	public  boolean QiMenRun(TQiMenInput input)
	{
		boolean[] yinYang = new boolean[1];
		short[]   juShu = new short[1];

		// The call order matters. ReadSet reads iSet from the copied input, DateConvert fills the
		// times everything else reads, ClearData precedes any write into m_sjInfo, and the pillars
		// must exist before the stars, the ju methods and the layout.
		m_input.CopyData(input);
		ReadSet();
		if (! DateConvert()) return false;
		m_sjInfo.ClearData();
		GetGz();
		GetJiuXing();
		// Season element of the month branch: 0 and 1 give 0; 3 and 4 give 1; 6 and 7 give 2; 9
		// and 10 give 4; the remaining four give 3. JieBaGong compares element values against this
		// for the season state.
		switch (m_sjInfo.Gz[1]%12)
		{
		case 0:case 1:
			m_sjInfo.wuXing = 0;break;
		case 3:case 4:
			m_sjInfo.wuXing = 1;break;
		case 6:case 7:
			m_sjInfo.wuXing = 2;break;
		case 9:case 10:
			m_sjInfo.wuXing = 4;break;
		default:
			m_sjInfo.wuXing = 3;break;
		}
		// Mountain pillar from the mountain and its sub-index. Its hexagram locates the facing
		// hexagram 32 slots away on the ring, and the mountain palace.
		m_sjInfo.shanGz = Global.Shanrange[m_input.shan][m_input.gua];
		for (int i = 0;i < 4;i++)
			FullBasicStruct(m_sjInfo.Gz[i],m_sjInfo.GzEx[i]);
		FullBasicStruct(m_sjInfo.shanGz,m_sjInfo.shanEx);
		for (int i = 0;i < 64;i++)
			if (m_sjInfo.shanEx.gua == Global.iGua64[i])
			{
				m_sjInfo.iXiangGua = Global.iGua64[(i+32) % 64];
				// There are eight ring slots per outer palace, counted from slot 60. The offset of
				// 6 into Xuanxu starts at cell 7 and never reaches the center: slot 60 maps to
				// cell 7 and slot 4 to cell 6.
				int iGong = (i - 60 + 64) % 64 / 8;
				iGong = Xuanxu[(iGong+6) % 9];
				m_sjInfo.iShanGong = iGong;
				break;
			}
		// Reset here so a method that defines no term leaves -1; ChaiJu and MaoShanJu overwrite
		// it.
		m_sjInfo.jieYuan = -1;
		switch (m_set.ju)
		{
			case 0:	ChaiJu(yinYang,juShu);
					m_sjInfo.yinYang = yinYang[0];
					m_sjInfo.ju = juShu[0];break;
			case 2: MaoShanJu(yinYang,juShu); 
					m_sjInfo.yinYang = yinYang[0];
					m_sjInfo.ju = juShu[0];break;
			case 1:
					// The leap method's table only covers the years 1900–2050 of the unshifted
					// time.
					if (Gda2[0] < 1900 || Gda2[0] > 2050)
					{
						G_errmsg = "置闰法起局只能用于1900-2050年。";
						return false;
					}
					ZiRunJu(yinYang,juShu);
					m_sjInfo.yinYang = yinYang[0];
					m_sjInfo.ju = juShu[0];
		}
		// The layout must exist before the text: HeadString prints fu and shi from it, and
		// JieXiShiJia_Zhuan scores it.
		GetShiJia_Zhuan();
		Get_SanYuanMenYi();
		HeadString();
		JieXi_Add();
		JieXiShiJia_Zhuan();
		m_scRect.left = 0;
		m_scRect.right = m_scrWid;
		m_scRect.top = 0;
		m_scRect.bottom = m_scrHei;
		// The bitmap is created once, at the screen size current on the first successful run;
		// later size changes do not resize it.
		if (m_scBitmap == null || m_scCanvas == null)
		{
			m_scBitmap = Bitmap.createBitmap(m_scRect.width(), m_scRect.height(),Bitmap.Config.ARGB_8888);
			m_scCanvas = new Canvas();
			m_scCanvas.setBitmap(m_scBitmap);
		}

		return true;
	}


	/**
	 * Builds the explanation of one palace, number 1..9 other than 5, from resources: the door and
	 * star with their season states and door–palace relation, the spirit, the stem pairs, the door
	 * combinations, the three-stem entries and the pattern list. Only turn-plate sel 0 and sel 5,
	 * 6 and 7 get palace text.
	 */
	public String  JieBaGong(int iGong){
		int t1,t2,t3;
		int j;
		String str0,str2;
		
		//五行差值对应的旺衰序号
		byte[] wang_xu={1,2,5,4,3};
		
		if(m_input.sel==0 && m_set.pan==0 || m_input.sel==5 || m_input.sel==6 || m_input.sel==7){
			    ArrayAdapter<CharSequence> adMen=ArrayAdapter.createFromResource(m_activi, R.array.id2700, android.R.layout.simple_spinner_item); 
				ArrayAdapter<CharSequence> adMenWang=ArrayAdapter.createFromResource(m_activi, R.array.id2810, android.R.layout.simple_spinner_item); 
				
				ArrayAdapter<CharSequence> adXing=ArrayAdapter.createFromResource(m_activi, R.array.id2710, android.R.layout.simple_spinner_item); 
				ArrayAdapter<CharSequence> adXingWang=ArrayAdapter.createFromResource(m_activi, R.array.id2800, android.R.layout.simple_spinner_item); 
				
				int ig,ir;
						// In these layouts the palace's cell holds both its heaven and earth data,
						// so ig and ir are the same cell.
						ig = gongx[iGong-1];
						ir = gongx[iGong-1];
						
						// iGong%9 maps palace 9 to index 0.
						String str="["+ Jiugong[iGong%9]+"宫-"+Fangwei[iGong%9]+"方]\n"; 
						//星、地为2时，另取中五宫
						boolean btian =m_sjInfo.gong[ir].tianXing==2;
						boolean bdi   =m_sjInfo.gong[ig].diXing==2;
						
						//八门：旺衰状态与门宫生克
						t1=m_sjInfo.gong[ir].ren;
						str+="◎";
						str+=adMen.getItem(t1); str+="\n";
						str2=(String) adMenWang.getItem(t1);
						// Season state: (element - season) mod 5 is mapped through wang_xu to a
						// segment number 1..5 in the ；-separated state text, in the segment order
						// the inline spirit texts show. A difference of 0 (same element) picks the
						// first segment and 2 picks the fifth.
						t2 = MenWx[t1]- m_sjInfo.wuXing; if(t2<0) t2=5+t2; t2=wang_xu[t2];  
						
						// Drops t2 - 1 segments, then cuts at the next separator. Each state entry
						// therefore needs a separator after every segment, as the inline texts
						// have.
						for(j=1;j<t2;j++)
							str2 = str2.substring(str2.indexOf("；")+1, str2.length());
						t3=str2.indexOf("；");
						str2=str2.substring(0, t3);
						str+=String.format("状态：%s。\n",str2);
				 
						t3= MenWx[t1]-GongWx[iGong%9];if(t3<0) t3=5+t3;
						switch(t3){
						case 0: 
							str+="生克：门宫比和。\n";
							break;
						case 1:
							str+="生克：宫生门，吉。\n";
							break;
						case 2:
							str+="生克：宫克门，凶。\n";
							break;
						case 3:
							str+="生克：门克宫，凶。\n";
							break;
						case 4:
							str+="生克：门生宫，吉。\n";
							break;
						}
						
				//九星：旺衰状态
				t1=m_sjInfo.gong[ir].tianXing;
				str+="☆"; 
				str+=adXing.getItem(t1); str+="\n";
				str2=(String) adXingWang.getItem(t1);	
					t2 = XingWx[t1]- m_sjInfo.wuXing; if(t2<0) t2=5+t2; t2=wang_xu[t2];  
					
					for(j=1;j<t2;j++)
						str2 = str2.substring(str2.indexOf("；")+1, str2.length());
					t3=str2.indexOf("；"); str2=str2.substring(0, t3);
					str+=String.format("状态：%s。\n",str2);
						
				// When the center is lodged here, the center's star is described as well.
				if(btian)
				{
					t1=m_sjInfo.gong[4].tianXing;
					str+="☆"; 
					str+=adXing.getItem(t1); str+="\n";
					str2=(String) adXingWang.getItem(t1);	
						t2 = XingWx[t1]- m_sjInfo.wuXing; if(t2<0) t2=5+t2; t2=wang_xu[t2];  
						
						for(j=1;j<t2;j++)
							str2 = str2.substring(str2.indexOf("；")+1, str2.length());
						t3=str2.indexOf("；"); str2=str2.substring(0, t3);
						str+=String.format("状态：%s。\n",str2);
				}
			 
				//八神：阳遁时第5、6神另有解释
				ArrayAdapter<CharSequence> adShen=ArrayAdapter.createFromResource(m_activi, R.array.id2720, android.R.layout.simple_spinner_item); 
				ArrayAdapter<CharSequence> adShenWang=ArrayAdapter.createFromResource(m_activi, R.array.id2820, android.R.layout.simple_spinner_item); 
				t1=m_sjInfo.gong[ir].tianShen;
				int t31;
				// The offsets 2720 and 2820 are subtracted again before lookup, so the item index
				// is the spirit value itself. In a yang chart with m_set.shen not 0, spirits 5 and
				// 6 use the inline texts and YangShenWx.
				if(m_set.shen==0){
					str+="▲";
					t2=t1+2720;
					t3=t1+2820;
					j=YinShenWx[t1]-m_sjInfo.wuXing; if(j<0) j+=5;
					str+=adShen.getItem(t2-2720); str+="\n";
					str2=(String) adShenWang.getItem(t3-2820);
				}else{
					t2=t1+2720;
					t31=t1+2820;
					j=YinShenWx[t1]-m_sjInfo.wuXing; if(j<0) j+=5;
					if(m_sjInfo.yinYang){
						str+="▲";
						if(t1==5 || t1==6){
							t2=t1+2730;
							t31=t1+2830;
							j=YangShenWx[t1]-m_sjInfo.wuXing; if(j<0) j+=5;
						}
					}else{
						str+="▲";
					}
					if(t2>2730 && t31>2830){
						if(t1==5){
							str+="勾陈：禀西方之金，为凶恶刚猛之神。性好杀，司兵戈争斗杀伐病死。勾陈之方须防敌方偷袭。得奇门无忌。\n";
							str2="旺主官事争论；相主财物争斗；休主夫妇婚争，田财暗争；囚主言论争议；死主遗物争论；";
						}else{
							str+="朱雀：禀北方水，为奸谗小盗之神。性好阴谋贼害，司盗贼逃亡口舌之事。朱雀之方须提防奸细盗贼。得奇门则无妨。\n";
							str2="旺主官事口舌；相主钱财，婚姻；休主疾病，不利于心腹口窍；囚主囚禁；死主死丧，口舌；";
						}
					}else{
						str+=adShen.getItem(t2-2720); str+="\n";
						str2=(String) adShenWang.getItem(t31-2820);
					}
				}
				// j still holds the spirit's element difference at this point, before it is reused
				// as the loop counter.
				t2=wang_xu[j];
				for(j=1;j<t2;j++)
					str2 = str2.substring(str2.indexOf("；")+1, str2.length());
				t3=str2.indexOf("；"); str2=str2.substring(0, t3);
				str+=String.format("状态：%s。\n",str2);

				m_adapter = ArrayAdapter.createFromResource(m_activi, R.array.id2300, android.R.layout.simple_spinner_item); 

				for(j=0;j<4;j++) {
					switch(j){
					case 0: t1=m_sjInfo.gong[ir].tianYi;t2=m_sjInfo.gong[ig].diYi; break;
					case 1: if(bdi){t1=m_sjInfo.gong[ir].tianYi;t2=m_sjInfo.gong[4].diYi;}else continue; break;
					case 2: if(btian) {t1=m_sjInfo.gong[4].tianYi;t2=m_sjInfo.gong[ig].diYi;}else continue; break;
					case 3: if(btian && bdi){t1=m_sjInfo.gong[4].tianYi;t2=m_sjInfo.gong[4].diYi;}else continue; break;
					
					default:
					}
					// id2300 holds one entry per heaven/earth stem pair at heaven · 10 + earth;
					// entries under five characters are not shown.
					t31=	t1*10+t2;	
					str0= (String) m_adapter.getItem(t31);
					str0.trim();
					if(str0.length()>=5) str+="◆"+str0+"\n";
				}
				
				m_adapter = ArrayAdapter.createFromResource(m_activi, R.array.id2400, android.R.layout.simple_spinner_item);  
				for(j=0;j<2;j++) {
					switch(j){
					case 0: t2=m_sjInfo.gong[ig].diYi; break; 
					case 1: if(bdi)t2=m_sjInfo.gong[4].diYi; else continue; break;
					
					default:
					}
					if(j==0){
						// id2400 has 19 entries per door, with doors above 4 moved down one to
						// skip the center slot. Entries 0..8 cover the door in each palace (number
						// mod 9) and 9..18 the door over earth stem 0..9. Door 6 in palace 1 is
						// item 96; door 6 over stem 5 is item 109.
						t31= m_sjInfo.gong[ir].ren; if(t31>4) t31--; t31=t31*19+iGong%9;
					
						str0= (String) m_adapter.getItem(t31);	
						str0.trim();
						if(str0.length()>5) str+="◆"+str0+"\n";
					}
					
					t31=  m_sjInfo.gong[ir].ren; if(t31>4) t31--;  t31=t31*19+t2+9;
					str0= (String) m_adapter.getItem(t31);	
					str0.trim();
					if(str0.length()>5) str+="◆"+str0+"\n";
					
				}
	
				m_adapter = ArrayAdapter.createFromResource(m_activi, R.array.id2602, android.R.layout.simple_spinner_item);  
				for(j=0;j<2;j++) {  
					switch(j){
					case 0: t1=m_sjInfo.gong[ir].tianYi; break;				
					case 1: if(btian)t1=m_sjInfo.gong[4].tianYi ; else continue; break;
					 
					default:
					} 
					// id2602 has three entries per palace, for heaven stems 2, 3 and 4.
					if(t1>=2 && t1<=4){t31=iGong%9*3+(t1-2);
									str0= (String) m_adapter.getItem(t31);
									str0.trim();
									if(str0.length()>5) str+="◆"+str0+"\n";
					}
				}

				ArrayAdapter<CharSequence> adJi=ArrayAdapter.createFromResource(m_activi, R.array.id2900, android.R.layout.simple_spinner_item); 
				ArrayAdapter<CharSequence> adXiong=ArrayAdapter.createFromResource(m_activi, R.array.id3000, android.R.layout.simple_spinner_item); 
				
				//格局：10000以上为凶格
				for(j=0;j<m_sjGongInfo[ir].geCount;j++)
				{
					// Lists the pattern codes JieXiGong recorded for this cell, with each
					// pattern's resource text.
					if(m_sjGongInfo[ir].ge[j]>=G_XIONG_GE)
					{
						t1=m_sjGongInfo[ir].ge[j]-G_XIONG_GE; 
						str+=String.format("●%s:",Xiongname[t1]);
						str0=(String) adXiong.getItem(t1);
					}else
					{
						t1=m_sjGongInfo[ir].ge[j];
						str+=String.format("○%s:",Jiname[t1]);
						str0=(String) adJi.getItem(t1);
					}
					str0.trim();
					if(str0.length()>5)str+=str0+"\n"; else str+="\n"; 
				}

				str+="\n";
				return str;
		}else
		{ 
			str0="不是时家转盘、阴盘、刻家奇门，就没有八宫解释！";
		}
		return str0;
	}

	//取盘面说明文本
	public String  GetPanDec(){    return  m_strLink;    }
	
	/**
	 * Paints the board, the date bar and the save button into the offscreen bitmap and copies the
	 * top of it onto can. It needs a prior successful QiMenRun. The chart is sized from m_scrWid
	 * and m_scrHei, while the bar and the copy use wid and hei.
	 */
	public void Draw_CallFunction(Canvas can,Paint paint,int wid,int hei){
		ReadSet();  //读取用户设置
		switch(g_iPanShi){
		case 0:   {
			Draw_ShiJiaZhuan(m_scCanvas, m_sPaint,m_scrWid,m_scrHei);
			break;
		}
		case 1: {
			 // Board-only style: clear the bitmap, then draw a square board of side wid at the
			 // top; the date bar starts 5 pixels below it.
			 m_sPaint.setColor(Global.BkColor);
			 m_sPaint.setStyle(Paint.Style.FILL);
			 m_scCanvas.drawRect(m_scRect, m_sPaint);

			 paint.setAntiAlias(true);
			 g_rcPan.left=0; g_rcPan.right=wid;
			 g_rcPan.top =0;
			 g_rcPan.bottom=g_rcPan.top+g_rcPan.width();	    
			 Draw_QiMen_FangPan(m_scCanvas, m_sPaint,g_rcPan, m_fontSize+20);
			 g_rcDate.top=wid+5;
			 break;
		}		
		} 
		
		
		//翻页按钮标题
		String cTitle_1[]={"上一时","下一时","上一刻","下一刻"}; 
		String cTitle_2[]={"上一日","下一日","上一时","下一时"}; 
		String cTitle_3[]={"上一年","下一年","上一月","下一月"}; 
		//paint对象中文本字号、字体、颜色初始化
		Rect rcFont=new Rect(); 
		Typeface font=Typeface.create(Typeface.DEFAULT, Typeface.NORMAL); 
		m_sPaint.setTypeface(font); 
		m_sPaint.setTextSize(m_fontSize+15);
		m_sPaint.setColor(Color.BLACK);
		// Size of one glyph at this text size, used to lay out the bar and the buttons.
		m_sPaint.getTextBounds("字",0,1, rcFont);     
		float wWid=rcFont.width();
		float wHei=rcFont.height();   
		int t1;    
		g_rcDate.left=0; g_rcDate.right=m_scrWid;  
		//日期栏高度：最多1.5字高
		t1=(int) ((hei-g_rcDate.top-Global.MyMenuHei)-wHei/3.0f);
		if(t1>wHei*1.5) 	t1=(int) (wHei*1.5);
		else				t1=hei-g_rcDate.top-Global.MyMenuHei;
		g_rcDate.bottom=g_rcDate.top+t1;
		 //绘图
		m_sPaint.setStyle(Paint.Style.STROKE);  
		m_scCanvas.drawRect(g_rcDate, m_sPaint);
		m_sPaint.setStyle(Paint.Style.FILL);
		//绘制四个翻页按钮文字
		t1=g_rcDate.width()/4;
	 	for(int i=0;i<4;i++){  
				float x1=(int) ((t1-3.0f*wWid)/2+ t1*i + g_rcDate.left);
				float y1=(int) ((g_rcDate.height()-wHei)/2 + g_rcDate.top); 
 				// Labels by method: cTitle_2 for sel 0, 1, 4 and 5, cTitle_3 for 2 and 3, and
 				// cTitle_1 for 6 and 7.
 				switch(m_input.sel){
				case 0: 	case 1:
				case 4: 	case 5: 
					m_scCanvas.drawText(cTitle_2[i],x1,y1+wHei,m_sPaint);
					break;
 				case 2: 	case 3: 
 	   				m_scCanvas.drawText(cTitle_3[i],x1,y1+wHei,m_sPaint);
					break;
 				case 6: case 7:
					m_scCanvas.drawText(cTitle_1[i],x1,y1+wHei,m_sPaint);
					
					break; 
				}
			//绘制竖割线
				if(i<3){
					x1=g_rcDate.left+i*t1+t1;
					y1=g_rcDate.top;
					m_scCanvas.drawLine(x1, y1, x1, g_rcDate.bottom, m_sPaint);
				}
	    }
		//保存按钮
			if(this.g_iPanShi==0)
			{	
				font=Typeface.create(Typeface.DEFAULT, Typeface.BOLD); 
				m_sPaint.setTypeface(font); 
				m_sPaint.setTextSize(m_fontSize+18);
				m_sPaint.setColor(Color.rgb(176,79,40));
				m_sPaint.getTextBounds("字",0,1, rcFont);     
				wWid=rcFont.width(); wHei=rcFont.height(); 
				//绘制保存图标：3字宽、1.5字高
				g_rcSave.right=wid;
				// Save button: three glyphs wide and 1.5 glyphs high, at the top right.
				g_rcSave.left=(int)(g_rcSave.right-3.0f*wWid);   
				g_rcSave.top=0; 
				g_rcSave.bottom=(int) (g_rcSave.top+wHei*1.5); 
				float x1=(int) (g_rcSave.left+wWid*0.5);
				float y1=(int) (g_rcSave.top +wHei*0.25+wHei);
				m_sPaint.setColor(Color.rgb(176,79,40));
				m_sPaint.setStyle(Paint.Style.STROKE);
				m_scCanvas.drawRect(g_rcSave, m_sPaint);
				m_sPaint.setStyle(Paint.Style.FILL);
				m_scCanvas.drawText("保存",x1,y1,m_sPaint);
			}
	 
		 	//将缓冲位图复制到屏幕
		 	Rect sRect=new Rect();
		 	Rect dRect=new Rect();
		 	
		 	float y1_draw=0; int y3_sour=0;
		 	dRect.left=0; dRect.right=wid;
		 	dRect.top =(int)y1_draw; 
		 	sRect.left=0;  sRect.right=wid;
		 	sRect.top =y3_sour; 
		 	int iHei=0;
		 	// Copies from the top of the bitmap, to the smaller of its height and hei minus the
		 	// menu height, onto the same position on screen.
		 	if(m_scRect.bottom-y3_sour >hei-dRect.top)
	 		{ iHei=hei-dRect.top; } else { iHei=m_scRect.bottom-y3_sour; }
		 	dRect.bottom=dRect.top+iHei-Global.MyMenuHei;
		 	sRect.bottom=sRect.top+iHei-Global.MyMenuHei; 
		 	can.drawBitmap(m_scBitmap, sRect, dRect, paint);

	}

	/**
	 * Hit-tests a tap on the square board. bRet[0] is set to 0 outside the board and 1 for the
	 * center, both with empty text, or to 2 with the palace text.
	 */
	public String ClickJieBaGong(float fX, float fY, int wid, int hei,
			byte[] bRet) {
		String strLink;
		int i, j, iGong, sel;
		String s;
		boolean btian, bdi;
		int diYi = 0;
		int index = 0, value;

		strLink = "";

		float geWid, geHei, dx, dy;
		Rect rc;

		rc = g_rcPan;
		geWid = rc.width() / 3f;
		geHei = rc.height() / 3f;

		if (fX < rc.left || fX >= rc.right || fY < rc.top || fY >= rc.bottom) {
			bRet[0] = 0;
			return strLink;
		}
		dx = fX - rc.left;
		dy = fY - rc.top;

		// Column and row of the tap. The table gives the palace number shown in each cell, in the
		// same order as JiugongN.
		i = (int) (dx / geWid);
		j = (int) (dy / geHei);

		byte[][] igong = { { 4, 9, 2 }, { 3, 5, 7 }, { 8, 1, 6 }, };
		iGong = igong[j % 3][i % 3];

		if (iGong == 5) {
			bRet[0] = 1;
			return strLink;
		}
		i = iGong - 1; // 当前排布的宫号。不是显示的宫号。

		// Because gongx inverts JiugongN, sel is the tapped grid cell itself.
		sel = gongx[i]; // 寄宫后的信息。

		s = String.format("[%s宫-%s方]\n", Jiugong[(i + 1) % 9],
				Fangwei[(i + 1) % 9]);

		btian = m_sjInfo.gong[sel].tianXing == 2;
		bdi = m_sjInfo.gong[sel].diXing == 2;

		value = m_sjInfo.gong[sel].ren;

		// Same door–palace relation as JieBaGong; the rest of this method mirrors JieBaGong
		// without the door, star and spirit states.
		value = MenWx[value] - GongWx[(i + 1) % 9];
		if (value < 0)
			value += 5;

		switch (value) {
		case 0:
			s += "生克：门宫比和。\n";
			break;
		case 1:
			s += "生克：宫生门，吉。\n";
			break;
		case 2:
			s += "生克：宫克门，凶。\n";
			break;
		case 3:
			s += "生克：门克宫，凶。\n";
			break;
		case 4:
			s += "生克：门生宫，吉。\n";
			break;
		default:
			break;
		}

		m_adapter = ArrayAdapter.createFromResource(m_activi, R.array.id2300,
				android.R.layout.simple_spinner_item);

		for (j = 0; j < 4; j++) {
			switch (j) {
			case 0:
				value = m_sjInfo.gong[sel].tianYi;
				diYi = m_sjInfo.gong[sel].diYi;
				break;
			case 1:
				if (bdi) {
					value = m_sjInfo.gong[sel].tianYi;
					diYi = m_sjInfo.gong[4].diYi;
					break;
				}
				continue;
			case 2:
				if (btian) {
					value = m_sjInfo.gong[4].tianYi;
					diYi = m_sjInfo.gong[sel].diYi;
					break;
				}
				continue;
			case 3:
				if (btian && bdi) {
					value = m_sjInfo.gong[4].tianYi;
					diYi = m_sjInfo.gong[4].diYi;
					break;
				}
				continue;
			default:
				break;
			}

			// id2300 entry for the heaven/earth stem pair, shown only if it is at least five
			// characters long after trimming.
			index = value * 10 + diYi;
			String s1 = (String) m_adapter.getItem(index);
			s1 = s1.trim();
			if (s1.length() >= 5) {
				s += "◆";
				s += s1;
				s += "\n";
			}
		}

		m_adapter = ArrayAdapter.createFromResource(m_activi, R.array.id2400,
				android.R.layout.simple_spinner_item);
		for (j = 0; j < 2; j++) {
			switch (j) {
			case 0:
				diYi = m_sjInfo.gong[sel].diYi;
				break;
			case 1:
				if (bdi) {
					diYi = m_sjInfo.gong[4].diYi;
					break;
				}
				continue;
			default:
				break;
			}

			if (j == 0) {
				index = m_sjInfo.gong[sel].ren;
				if (index > 4)
					index -= 1;
				// The door-in-palace entry comes first, then the door-over-stem entry at +9 for
				// this cell's earth stem and, when lodged, the center's earth stem.
				index = index * 19 + ((i + 1) % 9);
				String s1 = (String) m_adapter.getItem(index);
				s1 = s1.trim();
				if (s1.length() > 5) {
					s += "◆";
					s += s1;
					s += "\n";
				}
			}

			index = m_sjInfo.gong[sel].ren;
			if (index > 4)
				index -= 1;
			index = index * 19 + diYi + 9;
			String s1 = (String) m_adapter.getItem(index);
			s1 = s1.trim();
			if (s1.length() > 5) {
				s += "◆";
				s += s1;
				s += "\n";
			}
		}

		m_adapter = ArrayAdapter.createFromResource(m_activi, R.array.id2602,
				android.R.layout.simple_spinner_item);
		for (j = 0; j < 2; j++) {
			switch (j) {
			case 0:
				value = m_sjInfo.gong[sel].tianYi;
				break;
			case 1:
				if (btian) {
					value = m_sjInfo.gong[4].tianYi;
					break;
				}
				continue;
			default:
				break;
			}
			// Only heaven stems 2..4 have entries in id2602.
			if (value < 2 || value > 4)
				continue;
			index = (((i + 1) % 9) * 3) + (value - 2);
			String s1 = (String) m_adapter.getItem(index);
			s1 = s1.trim();
			if (s1.length() > 5) {
				s += "◆";
				s += s1;
				s += "\n";
			}
		}

		ArrayAdapter<CharSequence> adJi = ArrayAdapter.createFromResource(
				m_activi, R.array.id2900, android.R.layout.simple_spinner_item);
		ArrayAdapter<CharSequence> adXiong = ArrayAdapter.createFromResource(
				m_activi, R.array.id3000, android.R.layout.simple_spinner_item);
		for (j = 0; j < m_sjGongInfo[sel].geCount; j++) {
			String s1;
			if (m_sjGongInfo[sel].ge[j] >= G_XIONG_GE) { // 凶格
				value = m_sjGongInfo[sel].ge[j] - G_XIONG_GE;
				s += String.format("●%s:", Xiongname[value]);
				s1 = (String) adXiong.getItem(value);
			} else {
				value = m_sjGongInfo[sel].ge[j];
				s += String.format("○%s:", Jiname[value]);
				s1 = (String) adJi.getItem(value);
			}
			s1 = s1.trim(); // 去掉多余的空格。

			if (s1.length() > 5) {
				s1 += "\n";
				s += s1;
			} else {
				s += "\n";
			}
		}
		s += "\n";
		strLink = s;

		bRet[0] = 2; // 一个宫位。
		return strLink;

	}

	/**
	 * Draws the full chart: two header lines, the four-pillar lesson rows and the mountain line,
	 * then the four rings with 64 hexagram, door and stem slots, the 24 mountain names, and the
	 * square board inside the inner ring.
	 */
	private void Draw_ShiJiaZhuan(Canvas can, Paint paint, int wid, int hei) {
		int i;
		Rect rc = new Rect();
		Rect rcFont = new Rect();
		float x1, y1;
		float wWid, wHei;
		String s;

		// 画背景色
		paint.setColor(Global.BkColor); // 大背景。
		paint.setStyle(Paint.Style.FILL);
		can.drawRect(m_scRect, paint);
		paint.setAntiAlias(true);

		rc.left = 1;
		rc.top = 2;
		rc.right = wid - 1;
		rc.bottom = rc.top + wid;

		Typeface font = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL); // 细体
		paint.setTypeface(font);
		paint.setTextSize(m_fontSize + 7);

		paint.setColor(Color.BLACK);

		paint.getTextBounds("字", 0, 1, rcFont);
		wWid = rcFont.width();
		wHei = rcFont.height();

		// The ring block starts six text lines below the top; iTop keeps that position while
		// rc.top is reused for the header.
		rc.top += (int) ((wHei + 3) * 6.0f); // 盘面的起始位置。

		int iTop = rc.top;
		rc.top = 1;
		String sNongli = String.format("%s月", m_yiConn.NumToHz(Nda[1]));

		if (Nda[1] == 1)
			sNongli = "正月";

		if (m_input.nlrun)
			sNongli = "闰" + sNongli;

		if (Nda[2] > 10)
			sNongli += m_yiConn.NumToHz(Nda[2]);
		else
			sNongli += String.format("初%s", m_yiConn.NumToHz(Nda[2])); // 农历日期

		int iDay = m_yiConn.GetWeek(Gda); // 星期

		s = String.format("%d-%d-%d %d:%d 星期%s %s ", Gda[0],
				Gda[1], Gda[2], Gda[3], Gda[4],
				Global.Myweek[iDay], sNongli);
		// The suffix marks converted times, with iDate 1 and 2 shown differently.
		if (m_set.iDate == 1) {
			s += "(真)";
		} else if (m_set.iDate == 2) {
			s += "(地)";
		}

		paint.setColor(Color.BLACK);
		can.drawText(s, rc.left, rc.top + rcFont.height(), paint);
		// 局信息
		s = "";
		if (m_sjInfo.yinYang == true)
			s += "阳";
		else
			s += "阴";

		s += String.format("%s局,", Junumber[m_sjInfo.ju - 1]);
		// Run start with its hidden stem, computed as in GetShiJia_Zhuan.
		iDay = ((m_sjInfo.xunHead - 1) / 10 + 5) % 10;

		// 旬首信息。
		s += String.format("%s%s(%s)", Global.Tiangan[(m_sjInfo.xunHead) % 10],
				Global.Dizhi[(m_sjInfo.xunHead) % 12], Global.Tiangan[iDay]);

		s += String
				.format(",月将:%s", Global.Dizhi[m_sjInfo.yueJiang]);

		// 空亡
		iDay = m_sjInfo.Gz[3] - 1;
		if (iDay < 0)
			iDay += 60;

		// Empty branches of the hour pillar only.
		iDay = 11 - iDay / 10 * 2;

		String kongWang = String.format(",空亡:%s-%s", Global.Dizhi[iDay % 12],
				Global.Dizhi[(iDay + 1) % 12]);
		s += kongWang;

		can.drawText(s, rc.left, rc.top + rcFont.height() * 2 + 3, paint);
		rc.top += rcFont.height() * 2 + 3;

		String[] cDate = { "年", "月", "日", "时" };

		wWid = rcFont.width();
		wHei = rcFont.height() + 3; // 行高

		for (i = -1; i < 4; i++) {
			if (i == -1) // 日课的标签："日课"
			{
				x1 = 1;
				y1 = rc.top + wHei;
				s = "日课：";
				can.drawText(s, x1, y1 + rcFont.height(), paint);
				continue;
			}

			// Columns are four glyphs apart, starting three glyphs in. Each pillar's wu number is
			// drawn above it and its yun number below, both shown through % 9.
			x1 = rc.left + (wWid * 3) + wWid * 4 * i + wWid / 2;
			y1 = rc.top;
			s = Number0[m_sjInfo.GzEx[i].wu % 9];
			paint.setColor(Color.BLACK);
			can.drawText(s, x1, y1 + rcFont.height(), paint);

			// 中间的字是干支。
			x1 = rc.left + (wWid * 3) + wWid * 4 * i;
			y1 = rc.top + wHei;
			s = String.format("%s%s%s", Global.Tiangan[m_sjInfo.Gz[i] % 10],
					Global.Dizhi[m_sjInfo.Gz[i] % 12], cDate[i]);
			paint.setColor(Color.BLUE);

			can.drawText(s, x1, y1 + rcFont.height(), paint);

			x1 = rc.left + (wWid * 3) + wWid * 4 * i + wWid / 2;
			y1 = rc.top + wHei * 2;
			s = Numberc[m_sjInfo.GzEx[i].yun % 9];
			paint.setColor(Color.BLACK);
			can.drawText(s, x1, y1 + rcFont.height(), paint);
		}

		// 山家
		iDay = m_sjInfo.shanEx.gua;

		// The mountain line shows the mountain, its hexagram and the mountain pillar's wu and yun
		// numbers.
		s = String.format("山家：%s山　%s", Global.C24shan[m_input.shan],
				C64gua[iDay]);
		s += String.format("（%s、%s）", Number0[m_sjInfo.shanEx.wu % 9],
				Numberc[m_sjInfo.shanEx.yun % 9]);
		x1 = rc.left;
		y1 = rc.top + wHei * 3;
		paint.setColor(Color.rgb(0, 0x80, 0x00));
		can.drawText(s, x1, y1 + rcFont.height(), paint);
		rc.top = iTop;
		// 计算起盘用的变量.
		m_imgWid = wid;
		m_imgHei = wid;
		m_wid2 = m_imgWid / 2;
		// Erangle[3] is 1, so m_xPos is the middle of the width, and the ring center sits half a
		// width below iTop.
		m_xPos = (int) ((1.0 - Erangle[3]) / 2.0 * m_imgWid) + m_wid2;
		m_yPos = iTop + m_imgHei / 2;
		// 画24山、八门、64卦。

		float dAngle;
		int iGua64 = 0; // 64卦的序号。
		int ind;
		int outRadius, inRadius;

		paint.setColor(Color.BLACK);
		paint.setStyle(Paint.Style.STROKE);

		for (i = 3; i >= 0; i--) {
			outRadius = (int) (m_wid2 * Erangle[i]); // 第i圈的半径。
			can.drawCircle(m_xPos, m_yPos, outRadius, paint); // 已知中心点和半径。
		}
		paint.setStyle(Paint.Style.FILL);

		// 最里面圆内的正方形区域。
		outRadius = (int) (m_wid2 * Erangle[0]);
		// Side of the square inscribed in the inner circle, r·√2; a radius of 360 gives 509.
		iDay = (int) (Math.sqrt(outRadius * outRadius / 2.0) * 2.0);
		g_rcPan.left = m_xPos - iDay / 2;
		g_rcPan.right = g_rcPan.left + iDay;
		g_rcPan.top = m_yPos - iDay / 2;
		g_rcPan.bottom = g_rcPan.top + iDay;

		paint.setTextSize(m_fontSize);
		font = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL); // 细体
		paint.setTypeface(font);

		float ft3 = paint.getStrokeWidth();
		// 270° points straight down because y subtracts r·sin. Each slot is 360/64 = 5.625°, and
		// decreasing angles move clockwise on screen.
		dAngle = 270;
		float ft1;
		float ft2, x2, y2;
		iGua64 = 0;
		for (i = 0; i < 64; i++) // 画64卦线。
		{
			// Every eighth slot, offset by four, gets a thick line from the center to the inner
			// ring, splitting the disc into eight sectors of eight slots.
			if ((i % 8 == 4)) {
				paint.setColor(Color.rgb(0xff, 0x25, 0xff));
				ft1 = 0;
				inRadius = (int) (m_wid2 * Erangle[0]);
				x1 = (float) (m_xPos + ft1
						* Math.cos(dAngle * deg2rad));
				y1 = (float) (m_yPos - ft1
						* Math.sin(dAngle * deg2rad));
				x2 = (float) (m_xPos + inRadius
						* Math.cos(dAngle * deg2rad));
				y2 = (float) (m_yPos - inRadius
						* Math.sin(dAngle * deg2rad));
				paint.setStrokeWidth(ft3 * 5);
				can.drawLine(x1, y1, x2, y2, paint);
				paint.setStrokeWidth(ft3);
				paint.setColor(Color.BLACK);
			}
			inRadius = (int) (m_wid2 * Erangle[0]);
			outRadius = (int) (m_wid2 * Erangle[3]);
			x1 = (float) (m_xPos + inRadius
					* Math.cos(dAngle * deg2rad));
			y1 = (float) (m_yPos - inRadius
					* Math.sin(dAngle * deg2rad));
			x2 = (float) (m_xPos + outRadius
					* Math.cos(dAngle * deg2rad));
			y2 = (float) (m_yPos - outRadius
					* Math.sin(dAngle * deg2rad));
			can.drawLine(x1, y1, x2, y2, paint);

			paint.setColor(Color.BLACK);
			// 画卦的名称。
			ft2 = (float) (dAngle - 2.8125);
			// Labels sit half a slot (2.8125°) past their divider, at the middle radius of their
			// band.
			iDay = (int) (m_wid2 * (Erangle[2] + (Erangle[3] - Erangle[2]) / 2));
			x1 = (float) (m_xPos + iDay
					* Math.cos(ft2 * deg2rad));
			y1 = (float) (m_yPos - iDay
					* Math.sin(ft2 * deg2rad));
			ind = Global.iGua64[iGua64];
			// 卦的名称。
			s = C64GuaJ_2[ind];

			// The mountain hexagram is green and the facing hexagram blue; the hour pillar's
			// hexagram is red and overrides either.
			if (ind == m_sjInfo.shanEx.gua) { // 山家卦，绿色。
				paint.setColor(Color.rgb(0, 0x80, 0x00));
			} else if (ind == m_sjInfo.iXiangGua) { // 向家卦, 蓝色。
				paint.setColor(Color.rgb(0, 0, 0xff));
			} else
				paint.setColor(Color.BLACK);

			if (ind == m_sjInfo.iZhiFuGua) {
				paint.setColor(Color.RED);
			}

			// Centres the text on the point by placing the baseline half the text height below it.
			paint.getTextBounds(s, 0, s.length(), rc);
			x1 -= rc.width() / 2;
			y1 -= rc.height() / 2;
			y1 = y1 + rc.height();
			can.drawText(s, x1, y1, paint);

			paint.setColor(Color.BLACK);

			// 画门的名称。
			ft2 = (float) (dAngle - 2.8125);
			iDay = (int) (m_wid2 * (Erangle[1] + (Erangle[2] - Erangle[1]) / 2));
			x1 = (float) (m_xPos + iDay
					* Math.cos(ft2 * deg2rad));
			y1 = (float) (m_yPos - iDay
					* Math.sin(ft2 * deg2rad));

			// Slot i reads iMen[i] and iYi[i], so the ring shows the mirrored order built by
			// Get_SanYuanMenYi.
			s = SanYuanMen[m_sjInfo.iMen[i]];
			paint.getTextBounds(s, 0, s.length(), rc);
			x1 -= rc.width() / 2;
			y1 -= rc.height() / 2;
			y1 = y1 + rc.height();
			can.drawText(s, x1, y1, paint);

			paint.setColor(Color.BLACK);

			ft2 = (float) (dAngle - 2.8125);
			iDay = (int) (m_wid2 * (Erangle[0] + (Erangle[1] - Erangle[0]) / 2));
			x1 = (float) (m_xPos + iDay
					* Math.cos(ft2 * deg2rad));
			y1 = (float) (m_yPos - iDay
					* Math.sin(ft2 * deg2rad));
			s = Global.Tiangan[m_sjInfo.iYi[i]];
			paint.getTextBounds(s, 0, s.length(), rc);
			x1 -= rc.width() / 2;
			y1 -= rc.height() / 2;
			y1 = y1 + rc.height();
			can.drawText(s, x1, y1, paint);

			dAngle -= 5.625;
			if (dAngle < 0) {
				dAngle += 360;
			}
			iGua64++;
			iGua64 %= 64;
		}

		// 画24山。
		dAngle = 292.5f;
		if (dAngle >= 360)
			dAngle -= 360;

		iGua64 = 0;
		// 24 mountains of 15° each, starting at 292.5°. Labels sit half a step in, just inside the
		// inner ring, and slots 4, 10, 16 and 22 are drawn blank.
		for (i = 0; i < 24; i++) {
			ind = iGua64 - 1;
			if (ind < 0)
				ind += 24;
			ind = (ind / 3) % 2; // 使ind的值为0,1,0,1.

			// 画24山的名称。
			ft2 = (float) (dAngle - 7.5);
			iDay = (int) (m_wid2 * (Erangle[0] - 0.07));
			x1 = (float) (m_xPos + iDay
					* Math.cos(ft2 * deg2rad));
			y1 = (float) (m_yPos - iDay
					* Math.sin(ft2 * deg2rad));

			s = Global.C24shan[iGua64];
			paint.getTextBounds(s, 0, s.length(), rc);
			x1 -= rc.width() / 2;
			y1 -= rc.height() / 2;
			y1 = y1 + rc.height();
			paint.setColor(Color.rgb(0xb0, 0x4f, 0x28));
			if (i == 4 || i == 10 || i == 16 || i == 22) {
				s = "";
			}
			can.drawText(s, x1, y1, paint);

			dAngle -= 15.0;
			if (dAngle < 0) {
				dAngle += 360;
			}
			iGua64++;
			iGua64 %= 24;
		}

		Draw_QiMen_FangPan(can, paint, g_rcPan, m_fontSize + 1);
		// The date bar starts 3 pixels below the outer ring.
		g_rcDate.top = m_yPos + m_wid2 + 3;
	}


	/**
	 * Draws the 3x3 board in rcMain, one cell per grid index in the same layout as m_sjInfo.gong.
	 * Each outer cell gets three text lines and the middle cell two centred lines.
	 */
	private void Draw_QiMen_FangPan(Canvas can, Paint paint, Rect rcMain,
			int iFontSize) {
		final String cBaGongNum[] = { "\u5dfd4", "\u79bb9", "\u57642", "\u97073", "\u4e2d5", "\u51517",
				"\u826e8", "\u574e1", "\u4e7e6" };

		Rect rc = new Rect();
		Rect rcFont = new Rect();

		paint.setColor(Color.WHITE);
		paint.setStyle(Paint.Style.FILL);

		can.drawRect(rcMain, paint);

		paint.setColor(Color.BLACK);
		paint.setStyle(Paint.Style.STROKE);
		can.drawRect(rcMain, paint);

		paint.setStyle(Paint.Style.FILL);

		rc.left = rcMain.left;
		rc.top = rcMain.top;
		rc.right = rcMain.right;
		rc.bottom = rcMain.bottom;

		final float geWid = rc.width() / 3;
		final float geHei = rc.height() / 3;

		float x1;
		float y1;

		x1 = rc.left + geWid;
		y1 = rc.top;
		can.drawLine(x1, y1, x1, rc.bottom, paint);

		x1 += geWid;
		can.drawLine(x1, y1, x1, rc.bottom, paint);

		x1 = rc.left;
		y1 = rc.top + geHei;
		can.drawLine(x1, y1, rc.right, y1, paint);

		y1 += geHei;
		can.drawLine(x1, y1, rc.right, y1, paint);

		Typeface font;
		font = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);

		paint.setTypeface(font);
		paint.setTextSize(iFontSize);
		paint.setColor(Color.BLACK);
		paint.getTextBounds("\u5b57", 0, 1, rcFont);

		final float wWid = rcFont.width() + 3;
		final float wHei = rcFont.height() + 5;

		// p and pp centre a block four glyphs wide and three lines high within each cell.
		final float p = (geWid - wWid * 4) / 2;
		final float pp = (geHei - wHei * 3) / 2;

		x1 = rcMain.left + p;
		y1 = rcMain.top + pp;

		int i;
		for (i = 0; i < 9; i++) {

			rc.left = (int) (x1 + geWid * (i % 3));
			rc.top = (int) (y1 + geHei * (i / 3));

			final float left = rc.left;

			String p1;

			if (i == 4) {
				p1 = "\u4e09\u5143\u5947\u95e8";

				paint.setColor(Color.BLACK);
				can.drawText(p1, rc.left, rc.top + (wHei * 3) / 2, paint);

				rc.top += wHei;
			} else {

				// Spirit name, using the yin names unless shen is set and the chart is yang,
				// followed by the empty mark at column 1 and the horse mark at column 3; either
				// slot sets each mark.
				if(m_set.shen == 0){
					p1 = Shenyin_2[m_sjInfo.gong[i].tianShen];
				}else{
					if(m_sjInfo.yinYang){
						p1 = Shenyang_2[m_sjInfo.gong[i].tianShen];
					}else{
						p1 = Shenyin_2[m_sjInfo.gong[i].tianShen];
					}
				}

				paint.setColor(Color.rgb(176, 120, 120));
				can.drawText(p1, rc.left, rc.top + wHei, paint);

				if (m_sjInfo.gong[i].kongWang[0]==1 || m_sjInfo.gong[i].kongWang[1]==1) {
					p1 = "\u25cb";
				} else {
					p1 = "\u3000";
				}
				paint.setColor(Color.BLACK);
				rc.left += wWid;
				can.drawText(p1, rc.left, rc.top + wHei, paint);

				if (m_sjInfo.gong[i].ma[0]==1 || m_sjInfo.gong[i].ma[1]==1) {
					p1 = "\u25c7";
				} else {
					p1 = "\u3000";
				}
				paint.setColor(Color.BLACK);
				rc.left += wWid * 2;
				can.drawText(p1, rc.left, rc.top + wHei, paint);
				rc.top += wHei;
			}

			rc.left =(int) left;

			if (i == 4) {
				p1 = "chart.example";

				paint.setColor(Color.BLACK);
				can.drawText(p1, rc.left, rc.top + (wHei * 3) / 2, paint);

				rc.top += wHei;
			} else {

				// A duty star of 5 is lodged, so it is compared as 2 when colouring the duty star.
				final int fu = m_sjInfo.fu == 5?2:m_sjInfo.fu;
				final boolean isFu = m_sjInfo.gong[i].tianXing == fu;
				
				// The cell holding star 2 shows two star characters, the second for the lodged
				// center, each coloured when it is the duty star, followed by both heaven stems.
				if (m_sjInfo.gong[i].tianXing==2) {

					p1 = "\u82ae";
					
					if(m_sjInfo.fu==2 && isFu){
						
						paint.setColor(Color.rgb(224, 72, 152));
					}else{
						paint.setColor(Color.BLUE);
					}
					
					can.drawText(p1, rc.left, rc.top + wHei, paint);

					p1 = "\u79bd";

					rc.left += wWid;
					if(m_sjInfo.fu==5 && isFu){
						paint.setColor(Color.rgb(224, 72, 152));
					}else{
						paint.setColor(Color.BLUE);
					}
					
					can.drawText(p1, rc.left, rc.top + wHei, paint);

					rc.left += wWid;

				} else {
					p1 = String
							.format("%s\u3000",
									JiuxingB[m_sjInfo.gong[i].tianXing]);

					if (isFu) {
						paint.setColor(Color.rgb(224, 72, 152));
					} else {
						paint.setColor(Color.BLUE);
					}

					can.drawText(p1, rc.left, rc.top + wHei, paint);

					rc.left += wWid * 2;
				}

				if (m_sjInfo.gong[i].tianXing==2) {
					p1 = String.format("%s%s", Global.Tiangan[m_sjInfo.gong[i].tianYi],
							Global.Tiangan[m_sjInfo.gong[4].tianYi]);
				} else {
					p1 = String
							.format("\u3000%s", Global.Tiangan[m_sjInfo.gong[i].tianYi]);
				}

				paint.setColor(Color.BLACK);
				can.drawText(p1, rc.left, rc.top + wHei, paint);
				rc.top += wHei;
			}

			rc.left = (int) left;

			if (i != 4) {
				p1 = cBaGongNum[i];
				paint.setColor(Color.BLACK);
				can.drawText(p1, rc.left, rc.top + wHei, paint);

				// The duty door is highlighted; the line shows the palace label, the door and the
				// earth stem.
				final boolean shimen = m_sjInfo.gong[i].ren == m_sjInfo.shi;

				if (shimen) {
					paint.setColor(Color.rgb(224, 72, 152));
				} else {
					paint.setColor(Color.rgb(0, 128, 0));
				}

				p1 = BamenB[m_sjInfo.gong[i].ren];
				rc.left += wWid * 2;
				can.drawText(p1, rc.left, rc.top + wHei, paint);

				p1 = Global.Tiangan[m_sjInfo.gong[i].diYi];

				rc.left += wWid;
				paint.setColor(Color.BLACK);
				can.drawText(p1, rc.left, rc.top + wHei, paint);
			}
		}
	}

	/**
	 * Returns the chart text followed, for the same methods JieBaGong serves, by the text of all
	 * eight outer palaces in turn.
	 */
	public String GetDecStr(){
		
		String stmp;
		
		stmp = GetPanDec();
		
		if(m_input.sel==0 && m_set.pan==0 || 
				m_input.sel==5 || 
				m_input.sel==6 || 
				m_input.sel==7){
			
			stmp += "\n---------------------------------------------------------\n";
			
			String str;
			
			// palaces 1..9, skipping the centre palace 5
			for(int i=1;i<=8;i++){
				
				int sel;
				// Palaces 1..4, then 6..9; palace 5 is skipped.
				sel = i;
				if(sel>=5){
					sel+=1;
				}
				
				str = JieBaGong(sel);
				str += "---------------------------------------------------------\n";
				stmp += str;
			}
			
		}else{
			stmp += "\n\n";
		}
		
		return stmp;
	}
	
	/**
	 * Copies the entered time, before any conversion, into date, which needs at least five slots.
	 */
	public void GetGongDate(short date[]){
		int i;
		for(i=0;i<5;i++){
			date[i] = Gda2[i];
		}
	}
	
	public int GetQiMenSel(){
		return m_input.sel;
	}
}
