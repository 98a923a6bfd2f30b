/*
 * Custom view that draws a five-entry menu strip along the bottom edge and, once a chart exists,
 * has main.m_qiMen draw it above. A touch inside the strip picks an entry by fifths of the width
 * and starts the matching activity or switches the content view. Touches elsewhere go to m_qiMen's
 * small buttons, the date bar that steps the chart time, and the save area. State is shared
 * through static fields on main. The first onDraw scales sizes from a 480x725 reference, reads the
 * stored menu height and opens the input dialog.
 */
package My.MelteNex.O2017_SanYuanQiMen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import java.io.FileOutputStream;

public class QiMenPic extends View 
{
	/**
	 * Order matches the switch in onTouchEvent: entry i is the menu id for the i-th fifth of the
	 * width.
	 */
	private static final String[] MyMenuName  = {"排盘","分析","设置","注册","案例"};
	private Context m_context;
	public float m_x;					// 鼠标点 X,Y 位置。
	public float m_y;	
	public int m_menuId = -1;			// 用户点击的菜单ID号。
	/**
	 * Static, so the scaling and the first input dialog run while it is true and are then skipped
	 * by every later draw.
	 */
	public static boolean m_calSize = true;	// 是否计算尺寸一次。
	private int m_wid,m_hei;			// 画布的尺寸。
	private Rect m_rcMenu = new Rect();	// 主菜单的位置
	private boolean m_bFont;			// 是否已经计算字体个数。
	private int m_iFont;				// 主菜单的字体大小。
	private boolean m_bBack;			// 返回信息处理。
	
	private MYiDateEx m_yi = new MYiDateEx();
    public QiMenPic(Context context) 
    {
        super(context);
        m_context = context;
        m_bFont = false;
        m_iFont = 18;
        setFocusable(true);
        setFocusableInTouchMode(true);
    }
    /**
     * Raises the text size from 1 until the sample text reaches a fifth of the view width, or its
     * height plus 6 reaches the menu height, then steps back one. The result is the last size that
     * passed both tests; if size 1 already fails, it is 0. m_wid must be set first, which onDraw
     * does.
     */
    private void GetMyMenuFont(Canvas canvas,Paint paint)
    {
    	Rect rc = new Rect();
    	String stmp = "中国家";
    	int wid = (m_wid / 5);
    	for(m_iFont = 1; ;m_iFont++)
		{
			paint.setTextSize(m_iFont);	// 根据长度从MIN开始往上加。
			paint.getTextBounds(stmp, 0, stmp.length(), rc);		
	        if (rc.width() >= wid)
	        	break;					// 保证字体高度也不能超过菜单高度-6。
	        if(rc.height() + 6 >= Global.MyMenuHei)	// 四条边各留3个象素空
	        	break;
		}
        m_iFont--;
        m_bFont = true;    	
    }
    protected void onDraw(Canvas canvas) 
    {
    	Paint paint = new Paint();
    	Rect rc = new Rect();
        m_wid = this.getWidth();
        m_hei = this.getHeight(); 
        main.m_qiMen.m_scrWid = m_wid;
        main.m_qiMen.m_scrHei = m_hei;
        
        if(m_calSize)
        {
         	SharedPreferences set = m_context.getSharedPreferences("o2017_sanyuanqimen",Activity.MODE_PRIVATE);

			// Scale factors against a 480x725 reference. For example, a 720x1280 view gives fWid
			// 1.5 and fHei about 1.77, so the default font is 27 and the default menu height is
			// 88.
			float fWid = (float)(m_wid * 1.0 / 480.0);		// 运行的纵向与横向尺寸变化百分比。
			float fHei = (float)(m_hei * 1.0 / 725.0);	
			Global.G_DefFontSize = (int)(18.0F * fWid);		// 相应变大或者变小。
			Global.G_DefMenuHei = (int)(50.0F * fHei); 
			
			// A saved "menuHei" overrides the scaled default.
			Global.MyMenuHei = set.getInt("menuHei", Global.G_DefMenuHei);
			Global.BkColor = Color.WHITE;
			m_calSize = false;   //屏幕适应判断
        	// 首次运行显示方法。
        	{
        		Intent iet = new Intent(m_context, InputDlg.class);
        		Bundle bud = new Bundle();
        		bud.putInt("className", main.m_iClass);
        		iet.putExtras(bud);
        		((Activity)m_context).startActivityForResult(iet, main.Ret_Pai);
        	}        		
        } 	   
        paint.setAntiAlias(true);
        paint.setColor(Global.BkColor);
        paint.setStyle(Paint.Style.FILL);		
        canvas.drawRect(new Rect(0,0,this.getWidth(),this.getHeight()), paint);	// 清屏
        if(!m_bFont)
        	GetMyMenuFont(canvas,paint);

        m_rcMenu.left = 0;						// 绑定主菜单位置。
        m_rcMenu.right = m_wid;
        m_rcMenu.bottom = m_hei;
        // The strip is the bottom MyMenuHei pixels; onTouchEvent hit-tests against this rectangle
        // as it was last drawn.
        m_rcMenu.top = m_rcMenu.bottom - Global.MyMenuHei;

        paint.setStyle(Paint.Style.STROKE);	// 画四方格大小。
        paint.setColor(Color.rgb(176, 79, 40));
        canvas.drawRect(m_rcMenu, paint);  		// 画边框。
        
    	Typeface font = Typeface.create(Typeface.DEFAULT,Typeface.BOLD);  
    	paint.setStyle(Paint.Style.FILL);
        paint.setTypeface(font);	
        paint.setTextSize(m_iFont);   
        for(int i = 0; i < 5; i++)	// 画菜单分隔竖线及菜单文字
        {
        	canvas.drawLine(m_wid / 5 * i, m_rcMenu.top, m_wid / 5 * i, m_rcMenu.bottom, paint);
            String stmp = MyMenuName[i];
            paint.getTextBounds(stmp, 0, stmp.length(), rc);
            int x,y;
            // Centres each label in its cell. For example, width 480 gives 96-pixel cells, and a
            // 60-pixel label in cell 2 starts at 18 + 192 = 210; y puts the baseline so the text
            // box sits in the middle of the strip.
            x = (m_wid / 5 - rc.width()) / 2 + m_wid / 5 * i; 
            y = (Global.MyMenuHei - rc.height()) / 2 + rc.height() +  m_rcMenu.top;            
            canvas.drawText(MyMenuName[i], x, y, paint);  
        }   
        
		if(main.m_qiMen == null || !main.m_panFlag)
			return;
		
		main.m_qiMen.Draw_CallFunction(canvas, paint, m_wid, m_hei);  		
		m_bBack = false;
		// Invalidating at the end of every draw keeps the chart redrawing continuously.
		this.invalidate();			
    }
	public boolean onTouchEvent(MotionEvent event) 
	{
    	float x = event.getX();
    	float y = event.getY();
    	m_x = x;
    	m_y = y;
    	// 1、检查是否点击了菜单区域。
    	if( ((y < m_rcMenu.top) || (y > m_rcMenu.bottom)))
    	{
    		m_menuId = -1;		// 复原
    	}
    	else
    		m_menuId = (int)(x / (m_wid / 5));
    	this.invalidate();			// 点击后取消反显现象
    	// 菜单处理：排盘，分析，设置，注册，案例。
    	switch(m_menuId)
    	{    		
    		// 输入排盘
    		case 0:
    		{
    			Intent iet = new Intent(m_context, InputDlg.class);
    			Bundle bud = new Bundle();
    			bud.putInt("className", main.m_iClass);
    			iet.putExtras(bud);
    			((Activity)m_context).startActivityForResult(iet, main.Ret_Pai);	
    			break;
    		}
    		// 分析
    		case 1:
    		{
    			((Activity)m_context).setContentView(main.layoutMain);	// 显示主排盘界面。
    			break;
    		}  
    		// 设置
    		case 2:
    		{
        		Intent iet = new Intent(m_context, SetDlg.class);
        		m_context.startActivity(iet);	       		
    			this.invalidate();	// 重新绘制界面，反应设置结果。
    			break;
    		}   
    		// 注册
    		case 3:
    		{
        		/*用户注册与升级注册界面。*/	    	    
        		Intent iet = new Intent(m_context, SoftRegDlg.class);
        		iet.putExtra("reg", main.m_regFlag);
        		((Activity)m_context).startActivityForResult(iet, main.Ret_RegOk);   
    			break;
    		}   
    		// 案例记录
    		case 4:
    		{
        	    Intent iet = new Intent(m_context, DataRecordDlg.class);
        	    ((Activity)m_context).startActivityForResult(iet, main.Ret_PaiData);
    			break;
    		}     		
    		default:
    			break;
    	}		
		if(main.m_qiMen == null || !main.m_panFlag)
			return super.onTouchEvent(event);
		
		// 1、判断本次点击，是否点击在接八宫小按钮上。
		byte bRet[] = {0};
		// bRet is a one-element out-parameter: 1 toggles the chart mode between 0 and 1, and 2
		// opens the explanation dialog.
		main.m_hintInfo = main.m_qiMen.ClickJieBaGong(m_x,m_y, this.getWidth(), this.getHeight(),bRet);
		if(bRet[0] == 1)	// 盘式切换
		{
			main.m_qiMen.g_iPanShi = 1 - main.m_qiMen.g_iPanShi;
			this.invalidate();					
		}
		if(bRet[0] == 2)	// 显示释义
		{
        	Intent iet = new Intent(m_context, ShowHintDlg.class);
        	m_context.startActivity(iet);            
		}
		// 2、判断本次点击，是否点击在日期轴上，若是，则以4等分切换时空盘。
		if((m_x > main.m_qiMen.g_rcDate.left) && (m_x < main.m_qiMen.g_rcDate.right) && (y > main.m_qiMen.g_rcDate.top) && (y < main.m_qiMen.g_rcDate.bottom))
		{		
			// Index from x over a quarter of the bar width; % 4 brings it into 0..3 for
			// ChangePaiPan.
			int iSel = (int)(m_x / (main.m_qiMen.g_rcDate.width() / 4f));	// 4个按键。
			iSel = iSel % 4;
			ChangePaiPan(iSel);
		}
		// 3、盘式为0时，判断本次点击，是否点击了存入方法。
		if(main.m_qiMen != null && main.m_panFlag && main.m_qiMen.g_iPanShi == 0
		&& (m_x > main.m_qiMen.g_rcSave.left) && (m_x < main.m_qiMen.g_rcSave.right) && (y > main.m_qiMen.g_rcSave.top) && (y < main.m_qiMen.g_rcSave.bottom))
		{
			Save_AnLi();
		}
		return super.onTouchEvent(event);		
	}
	// 保存当前排盘为案例。
	private boolean Save_AnLi()
	{
		// isText must be 0, the value ChangePaiPan sets after a successful run.
		if(!main.m_panFlag || main.m_text.isText != 0) // 没有正确排盘
		{
			Toast.makeText(m_context, "请先点“排盘”排一个正确的奇门盘才能保存！", Toast.LENGTH_LONG).show();
			return false;
		}
		
		// 下边保存这个数据。
	   	main.m_data.nlorgl = main.m_qmin.nlorgl;		// 标志位
	   	main.m_data.nlrun = main.m_qmin.nlrun;
	    
	   	System.arraycopy(main.m_qmin.date, 0, main.m_data.date, 0,5);			//[0] 年 [1] 月 [2] 日 [3] 时 [4] 分
	    System.arraycopy(main.m_qmin.name, 0, main.m_data.name, 0, 6);		//姓名	( 6个)
	    System.arraycopy(main.m_qmin.className, 0, main.m_data.className, 0, 7);	// 类别	( 7个)
	    System.arraycopy(main.m_qmin.diname, 0, main.m_data.diname, 0,21);		// 地名	(21个)	
	    System.arraycopy(main.m_qmin.event, 0, main.m_data.event, 0, 21);		// 事由	(21个)
	    
	    main.m_data.sheng = main.m_qmin.sheng;						// 省份
	    main.m_data.shi = main.m_qmin.shi;							// 城市
	    main.m_data.jingdu = main.m_qmin.jingdu;					// 经度
	    main.m_data.weidu = main.m_qmin.weidu;						// 纬度
	    
	    // Packs two values into one field. For example, shan 3 and gua 5 give 3 | 5 << 8 = 1283;
	    // this holds only while shan stays below 256.
	    main.m_data.tagL1 = main.m_qmin.shan | (main.m_qmin.gua << 8);	// 低8位存 shan，其上存 gua。
	    main.m_data.tagL2 = main.m_qmin.iSet;		// 存排盘设置。	
	    main.m_openData.AddData(main.m_data);
	    Toast.makeText(m_context, "保存成功！", Toast.LENGTH_SHORT).show();		
	    return true;
	}
	// 日期轴按键的加减动作。
	// iSel 为偶数表示减，奇数表示加；iSel < 2 与 iSel >= 2 为两组按键。
	private void ChangePaiPan(int iSel)
	{		
		short iDate[] = new short[5];
		int iFlag;				// 加减状态。
		if((iSel % 2) == 0)		// 0、2表示减。
			iFlag = -1;
		else
			iFlag = 1;
		// 首先先取得现在的时间。
		main.m_qiMen.GetGongDate(iDate);
		// Works in Julian days, so a day step is 1.0 and a 2-hour step is 1/12.
		double dtmp = m_yi.Cal2Julian(iDate);
		
		switch(main.m_qiMen.GetQiMenSel())
		{
			// 按日、按2小时加减。
			case 0:
			case 1:
			case 4:
			case 5:
				// Keys 0 and 1 step the coarse unit, keys 2 and 3 the fine one.
				if(iSel < 2)
					dtmp += 1 * iFlag;
				else
					dtmp += 1.0 / 12 * iFlag;
				break;
			// 按年、按月加减。
			case 2:
			case 3:
				if(iSel < 2)
					iDate[0] += iFlag;	// 年
				else
					iDate[1] += iFlag;	// 月
				// Wraps the month after a step of one: month 0 becomes December of the previous
				// year, and month 13 becomes January of the next.
				if(iDate[1] < 1)
				{
					iDate[1] = 12;
					iDate[0]--;
				}
				if(iDate[1] > 12)
				{
					iDate[1] = 1;
					iDate[0]++;
				}
				// Recomputed from the adjusted fields, because months and years have varying
				// lengths in days.
				dtmp = m_yi.Cal2Julian(iDate);
				break;
			// 按2小时、按10分钟加减。
			case 6:	 
			case 7:
				if(iSel < 2)
					dtmp += 1.0 / 12 * iFlag;
				else
					dtmp += 0.006944444444444444 * iFlag;
				break;
			default:
				break;
		}			
		// Adds 1/8640 of a day so that Julian2Cal does not come out just short of the intended
		// minute.
		dtmp += 0.00011574074074074075;	// 增加1秒，解决转出后是59分59秒。
		
		m_yi.Julian2Cal(dtmp, iDate);
		// Results outside 1900..2050 are dropped and the chart keeps its current date.
		if(iDate[0] < 1900 || iDate[0] > 2050)
			return;
		
		// 重新排盘
		for(int i = 0; i < 5; i++)
			main.m_qmin.date[i] = iDate[i];
    	main.m_qmin.nlorgl = false;
		main.m_qmin.nlrun = false;
		// If any of the three checks fails, the year is forced to 1999, and selection 100 is
		// refused outright.
		if(!main.m_chkSoft.ChkNumA() || !main.m_chkSoft.ChkNumB() || !main.m_chkSoft.ChkNumC())
		{
			main.m_qmin.date[0] = 1999;
			if(main.m_qmin.sel == 100)	
			{				
				Toast.makeText(m_context, "未注册，不能用“手工定局”起课！", Toast.LENGTH_LONG).show();
				return;
			}
		}
		// Cleared before the run so a failed run leaves nothing for onDraw or Save_AnLi to use.
		main.m_panFlag = false;
		if(!main.m_qiMen.QiMenRun(main.m_qmin))	// 显示排盘错误。
		{
			Toast.makeText(m_context, main.m_qiMen.G_errmsg, Toast.LENGTH_LONG).show();
			return;
		}
		main.m_panFlag = true;
		main.m_txtShow.setText(main.m_qiMen.GetDecStr());
		this.invalidate();
		// Marks the new chart as savable by Save_AnLi and detaches it from any stored record.
		main.m_text.isText = 0;
		main.m_selMingId = -1;
		try {
			// Resets the comment file read by PingYu to a prompt text, so the new chart starts
			// without the previous comment.
			FileOutputStream fos = m_context.openFileOutput("PingYu.txt",Context.MODE_PRIVATE);
			fos.write("写上你的评语：".getBytes());
			fos.flush();
			fos.close();
		} catch (Exception e) {
		}
	}
}
