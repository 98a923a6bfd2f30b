package My.MelteNex.O2017_SanYuanQiMen;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.widget.ArrayAdapter;

public class MQiMenEx{
	private Activity m_activi; //调用者，用于读取资源
	//配置对象
    private  TQiMenInput m_input=new TQiMenInput(); 		//用户输入排盘参数
    private TQiMenSet 	m_set  =new TQiMenSet();
    private TShiJiaInfo	m_sjInfo=new TShiJiaInfo();
    private TGongInfo[]	m_sjGongInfo = new TGongInfo[9];	//宫位信息
    
    public Bitmap m_scBitmap;
    public int    m_scrWid,m_scrHei;
    private Paint m_sPaint;
    private Canvas m_scCanvas;
    private Rect   m_scRect;
    private int    m_fontSize;
    private ArrayAdapter m_adapter;
    
    public Rect g_rcDate; //日期、时间
    public Rect g_rcSave; //保存按钮
    public Rect g_rcPan; //盘面矩形     
    public int  g_iPanShi;
    
   	//盘面解释文本
    private String m_strLink;
    
 	private static final byte[] gInit;
	private static final byte[] gongx;
	private static final String[] Jiugong;
	private static final String[] Fangwei;

	private static final String[] Xiongname;
	private static final String[] Jiname;
	//五行属性
	private static final byte[] MenWx;
	private static final byte[] XingWx;
	private static final byte[] YinShenWx;
	private static final byte[] YangShenWx;
	private static final byte[] GongWx;

	public String  JieBaGong(int iGong){
		int t1,t2,t3;
		int j;
		String str0,str2;
		
		//五行差值对应的旺衰序号
		byte[] wang_xu={1,2,5,4,3};
		
		// && binds tighter than ||, so the explanation is built for sel 0 only when pan is 0, and
		// always for sel 5, 6 and 7.
		if(m_input.sel==0 && m_set.pan==0 || m_input.sel==5 || m_input.sel==6 || m_input.sel==7){
			    ArrayAdapter<CharSequence> adMen=ArrayAdapter.createFromResource(m_activi, R.array.id2700, android.R.layout.simple_spinner_item); 
				ArrayAdapter<CharSequence> adMenWang=ArrayAdapter.createFromResource(m_activi, R.array.id2810, android.R.layout.simple_spinner_item); 
				
				ArrayAdapter<CharSequence> adXing=ArrayAdapter.createFromResource(m_activi, R.array.id2710, android.R.layout.simple_spinner_item); 
				ArrayAdapter<CharSequence> adXingWang=ArrayAdapter.createFromResource(m_activi, R.array.id2800, android.R.layout.simple_spinner_item); 
				
				int ig,ir;
						t1 = gInit[iGong-1];
						ig = gongx[iGong-1];
						ir = gongx[iGong-1];
						
						// (iGong-1+1)%9 equals iGong%9, so palace 9 maps to index 0.
						String str="["+ Jiugong[(iGong-1+1)%9]+"宫-"+Fangwei[(iGong-1+1)%9]+"方]\n"; 
						//星、地为2时，另取中五宫
						boolean btian =(m_sjInfo.gong[ir].tianXing==2)?true:false;
						boolean bdi   =(m_sjInfo.gong[ig].diXing==2)?true:false;
						
						//八门：旺衰状态与门宫生克
						t1=m_sjInfo.gong[ir].ren;
						str+="◎";
						str+=adMen.getItem(t1); str+="\n";
						str2=(String) adMenWang.getItem(t1);
						// The difference is wrapped into 0..4, then wang_xu turns it into a
						// 1-based segment number. For example, a difference of -3 becomes 2, and
						// wang_xu[2]=5 selects the fifth segment.
						t2 = MenWx[t1]- m_sjInfo.wuXing; if(t2<0) t2=5+t2; t2=wang_xu[t2];  
						
						// Drops the t2-1 leading segments, each ended by "；".
						for(j=1;j<t2;j++)
							str2 = str2.substring(str2.indexOf("；")+1, str2.length());
						do{
							// The kept segment must end with "；". Without it, indexOf returns -1
							// and substring throws.
							t3=str2.indexOf("；");
							str2=str2.substring(0, t3);
						}while(false);
						str+=String.format("状态：%s。\n",str2);
				 
						// The same mod-5 wrap as above, so t3 always falls in 0..4 and one case
						// below always matches.
						t3= MenWx[t1]-GongWx[(iGong-1+1)%9];if(t3<0) t3=5+t3;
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
				if(m_set.shen==0){
					str+="▲";
					// The 2720/2820 offsets are subtracted again before lookup, so the adapter
					// index is t1 itself.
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
							// For gods 5 and 6 in this branch the offset grows by 10, giving
							// 2735/2736 and 2835/2836. The test below then uses the fixed texts
							// instead of the adapters.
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
							// The fixed texts keep the adapter layout of five "；"-ended segments,
							// so the same segment pick below works on them.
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
				// j still holds the wrapped difference from YinShenWx, or from YangShenWx for the
				// shifted gods.
				t2=j;
				t2=wang_xu[t2];
				for(j=1;j<t2;j++)
					str2 = str2.substring(str2.indexOf("；")+1, str2.length());
				t3=str2.indexOf("；"); str2=str2.substring(0, t3);
				str+=String.format("状态：%s。\n",str2);

				m_adapter = ArrayAdapter.createFromResource(m_activi, R.array.id2300, android.R.layout.simple_spinner_item); 

				for(j=0;j<4;j++) {
					switch(j){
					case 0: t1=m_sjInfo.gong[ir].tianYi;t2=m_sjInfo.gong[ig].diYi; break;
					// Inside the for loop, continue skips this pairing entirely, so no stale t1/t2
					// is looked up.
					case 1: if(bdi){t1=m_sjInfo.gong[ir].tianYi;t2=m_sjInfo.gong[4].diYi;}else continue; break;
					case 2: if(btian) {t1=m_sjInfo.gong[4].tianYi;t2=m_sjInfo.gong[ig].diYi;}else continue; break;
					case 3: if(btian && bdi){t1=m_sjInfo.gong[4].tianYi;t2=m_sjInfo.gong[4].diYi;}else continue; break;
					
					default:
					}
					// The table is indexed by tian*10+di. For example, tianYi 3 over diYi 7 reads
					// entry 37.
					t31=	t1*10+t2;	
					str0= (String) m_adapter.getItem(t31);
					str0.trim();
					// Entries shorter than five characters count as empty and are not shown.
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
						// ren values above 4 shift down by one. Each row has 19 entries, with 0..8
						// by palace and 9..17 by diYi+9. For example, ren 6 in palace 3 reads
						// 5*19+3=98.
						t31= m_sjInfo.gong[ir].ren; if(t31>4) t31--; t31=(t31)*19+(iGong-1+1)%9;
					
						str0= (String) m_adapter.getItem(t31);	
						str0.trim();
						if(str0.length()>5) str+="◆"+str0+"\n";
					}
					
					t31=  m_sjInfo.gong[ir].ren; if(t31>4) t31--;  t31=(t31)*19+t2+9;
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
					// Only tianYi 2..4 have entries, three per palace. For example, palace 2 with
					// tianYi 3 reads 2*3+1=7.
					if(t1>=2 && t1<=4){t31=(iGong-1+1)%9*3+(t1-2);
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
					if(m_sjGongInfo[ir].ge[j]>=10000)
					{
						// Bad patterns are stored as 10000 plus their index into Xiongname and
						// id3000.
						t1=m_sjGongInfo[ir].ge[j]-10000; 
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
	
	public void Draw_CallFunction(Canvas can,Paint paint,int wid,int hei){
		// Settings are re-read on every draw, so changes show on the next repaint.
		ReadSet();  //读取用户设置
		switch(g_iPanShi){
		case 0:   {
			// All drawing goes to the off-screen canvas. The passed canvas only receives the final
			// bitmap copy.
			Draw_ShiJiaZhuan(m_scCanvas, m_sPaint,m_scrWid,m_scrHei);
			break;
		}
		case 1: {
			 m_sPaint.setColor(Global.BkColor);
			 m_sPaint.setStyle(Paint.Style.FILL);
			 m_scCanvas.drawRect(m_scRect, m_sPaint);

			 paint.setAntiAlias(true);
			 g_rcPan.left=0; g_rcPan.right=wid;
			 g_rcPan.top =0;
			 // The panel is square, with height equal to the screen width.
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
				// Centres a three-character label in each quarter. For example, an 800-wide bar
				// gives t1=200, and a 40-wide character places labels at x=40+200*i.
				float x1=(int) ((t1-3.0f*wWid)/2+ t1*i + g_rcDate.left);
				float y1=(int) ((g_rcDate.height()-wHei)/2 + g_rcDate.top); 
 				// sel values not listed draw no page titles.
 				switch(m_input.sel){
				case 0: 	case 1:
				case 4: 	case 5: 
					// drawText takes a baseline, hence the extra wHei.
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
		 	// The copied height is the smaller of the bitmap's rows and the screen height, less
		 	// the menu height. Source and destination match, so nothing is scaled.
		 	if(m_scRect.bottom-y3_sour >hei-dRect.top)
	 		{ iHei=hei-dRect.top; } else { iHei=m_scRect.bottom-y3_sour; }
		 	dRect.bottom=dRect.top+iHei-Global.MyMenuHei;
		 	sRect.bottom=sRect.top+iHei-Global.MyMenuHei; 
		 	can.drawBitmap(m_scBitmap, sRect, dRect, paint);

	}
}
