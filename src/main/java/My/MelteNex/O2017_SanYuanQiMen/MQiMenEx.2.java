package My.MelteNex.O2017_SanYuanQiMen;

public class MQiMenEx {
	/**
	 * Xuanxu holds each of 0–8 once; Xuanxu_2 is the same order without the 4.
	 */
	private static final byte[] Xuanxu={0,1,2,5,8,4,7,6,3};
	private static final byte[] Xuanxu_2={0,1,2,5,8,7,6,3};
	/**
	 * Read as three rows of three, every row, column and diagonal sums to 15, e.g. 4+9+2 or 4+5+6.
	 */
	private static final byte[] JiugongN={4,9,2,3,5,7,8,1,6};
	private static final byte[] gInit={4,0,2,3,5,7,8,1,6};
	private static final byte[] gongx={7,2,3,0,4,8,5,6,1};
	/**
	 * Pairs 0-1, 2-8, 3-7 and 4-6 map to each other, so two lookups return the start, e.g. 2→8→2;
	 * index 5 gives 0, which does not lead back to 5.
	 */
	private static final byte[] Duigong={1,0,8,7,6,0,4,3,2};
	    private static final String[] JiuxingB={"英","蓬","芮","冲","辅","禽","心","柱","任"};
	    private static final String[] BamenB={"景","休","死","伤","杜","中","开","惊","生"};
	    private static final String[] JiugongB={"离９","坎１","坤２","震３","巽４","中５","乾６","兑７","艮８"};
	    private static final String[] Jiugong={"离","坎","坤","震","巽","中","乾","兑","艮"};
	    private static final String[] Fangwei={"正南","正北","西南","正东","东南","中央","西北","正西","东北"};//0-8
	    private static final String[] Shenyang={"直符","螣蛇","太阴","六合","太常","勾陈","朱雀","九地","九天"};
	    private static final String[] Shenyang_2={"符","蛇","阴","合","常","勾","雀","地","天"};
	    private static final String[] Shenyin={"直符","螣蛇","太阴","六合","太常","白虎","玄武","九地","九天"};
	    private static final String[] Shenyin_2={"符","蛇","阴","合","常","虎","玄","地","天"};
	    private static final String[] Junumber={"一","二","三","四","五","六","七","八","九"};
	    private static final String[] Jiname={"乙奇逢马","乙奇逢犬","丙奇逢鼠","丙奇逢鼠","丁奇逢龙","丁奇逢虎","玉女守门","真诈","重诈","休诈","天遁","地遁","人遁","神遁","鬼遁","龙遁","风遁","云遁","虎遁","飞鸟跌穴","青龙返首","三奇升殿","天假","地假","人假","神假","鬼假"};
	    private static final String[] Xiongname={"悖格","伏干格","飞干格","天乙伏宫","天乙飞宫","大格","刑格","上格","戏格","月格","时格","蛇夭矫","朱雀入江","青龙逃走","白虎猖狂","六仪击刑","三奇入墓","时墓格","荧惑入白","太白入荧","九星伏吟","直符伏吟","八门伏吟","九星反吟","八门反吟","直符反吟","天网四张","地网遮蔽"};
	    /**
	     * The index is the number mod 9, so nine sits at index 0, as in JiugongB.
	     */
	    private static final String[] Numberc={"九","一","二","三","四","五","六","七","八"};
	    private static final String[] Number0={"９","１","２","３","４","５","６","７","８"};
	    /**
	     * Entries 4 and 5 are swapped against Shenyang_2 and Shenyin_2, so an index into one table
	     * does not carry over to the other.
	     */
	    private static final String[] ShenyangJ={"符","蛇","阴","合","勾","常","雀","地","天"};
	    private static final String[] ShenyinJ={"符","蛇","阴","合","虎","常","玄","地","天"};
	    private static final byte[] MenWx={2,0,3,1,1,3,4,4,3};
	    private static final byte[] XingWx={2,0,3,1,1,3,4,4,3};
	    private static final byte[] YinShenWx={2,3,4,1,3,4,0,3,4};
	    private static final byte[] YangShenWx={2,3,4,1,3,3,2,3,4};
	    private static final byte[] GongWx={2,0,3,1,1,3,4,4,3};
	    private static final byte[] ZhiToGong={8,7,6,6,3,0,0,1,2,2,5,8};
	    private static final String[] Cnumber={"９","１","２","３","４","５","６","７","８"};
	    private static final String[] Shen12={"青龙","明堂","天刑","朱雀","金匮","天德","白虎","玉堂","天牢","玄武","司命","勾陈"};
	    private static final String[] Xing12={"建","除","满","平","定","执","破","危","成","收","开","闭"};
	    private static final String[] C64GuaJ={"乾","姤","遁","否","观","剥","晋","大有","兑","困","萃","咸","蹇","谦","小过","归妹","离","旅","鼎","未济","蒙","涣","讼","同人","震","豫","解","恒","升","井","大过","随","巽","小畜","家人","益","无妄","噬嗑","颐","蛊","坎","节","屯","既济","革","丰","明夷","师","艮","贲","大畜","损","睽","履","中孚","渐","坤","复","临","泰","大壮","夬","需","比"};
	    /**64卦全名*/
	    private static final String[] C64gua={"乾为天","天风姤","天山遁","天地否","风地观","山地剥","火地晋","火天大有","兑为泽","泽水困","泽地萃","泽山咸","水山蹇","地山谦","雷山小过","雷泽归妹","离为火","火山旅","火风鼎","火水未济","山水蒙","风水涣","天水讼","天火同人","震为雷","雷地豫","雷水解","雷风恒","地风升","水风井","泽风大过","泽雷随","巽为风","风天小畜","风火家人","风雷益","天雷无妄","火雷噬嗑","山雷颐","山风蛊","坎为水","水泽节","水雷屯","水火既济","泽火革","雷火丰","地火明夷","地水师","艮为山","山火贲","山天大畜","山泽损","火泽睽","天泽履","风泽中孚","风山渐","坤为地","地雷复","地泽临","地天泰","雷天大壮","泽天夬","水天需","水地比"};
	    /**
	     * Short names repeat ("过" at 14 and 30, "畜" at 33 and 50), so looking up a short name
	     * cannot recover one index; only the full names are distinct.
	     */
	    private static final String[] C64GuaJ_2={"乾","姤","遁","否","观","剥","晋","有","兑","困","萃","咸","蹇","谦","过","归","离","旅","鼎","未","蒙","涣","讼","同","震","豫","解","恒","升","井","过","随","巽","畜","家","益","妄","嗑","颐","蛊","坎","节","屯","既","革","丰","夷","师","艮","贲","畜","损","睽","履","孚","渐","坤","复","临","泰","壮","夬","需","比"};
	    /**
	     * Nine by nine with values from -2 to 2; column 5 is 0 in every row.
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
	     * Nine rows of ten columns; row 1 and column 1 are all zeros.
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
	     * Eight entries in their own order, unlike the nine-entry BamenB with the center at 5;
	     * their indexes are not interchangeable.
	     */
	    private static final String[] SanYuanMen={"开","惊","死","景","杜","伤","生","休"};
	}
