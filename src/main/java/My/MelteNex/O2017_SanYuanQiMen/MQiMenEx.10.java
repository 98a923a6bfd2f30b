package My.MelteNex.O2017_SanYuanQiMen;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

// Draws the nine-palace board of the Qi Men divination chart and builds the text
// shown for the chart.
public class MQiMenEx  {

	private static final String JiuxingB[];

	private static final String BamenB[];

	private static final String Shenyang_2[];

	private static final String Shenyin_2[];

	private short Gda2[]=new short[5];
	
	private TQiMenInput m_input = new TQiMenInput();
	
	private TQiMenSet m_set = new TQiMenSet();
	private TShiJiaInfo m_sjInfo = new TShiJiaInfo();

	
	/**
	 * Draws the 3x3 board into rcMain; m_sjInfo.gong is read in row-major order, so it needs
	 * entries 0..8, with 4 the centre cell.
	 */
	private void Draw_QiMen_FangPan(Canvas can, Paint paint, Rect rcMain,
			int iFontSize) {
		final String cBaGongNum[] = { "\u5dfd4", "\u79bb9", "\u57642", "\u97073", "\u4e2d5", "\u51517",
				"\u826e8", "\u574e1", "\u4e7e6" };

		Rect rc = new Rect();
		Rect rcFont = new Rect();

		// The white fill comes before the black border so the fill does not paint over the border.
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

		// Integer division happens before the float conversion, so a 301-pixel width gives cells
		// of 100.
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

		// Character cell size gets 3 and 5 pixels of spacing added to one glyph's bounds.
		final float wWid = rcFont.width() + 3;
		final float wHei = rcFont.height() + 5;

		// Centres four characters in a cell, e.g. (120 - 4*23) / 2 = 14 pixels of padding.
		final float p = (geWid - wWid * 4) / 2;
		final float pp = (geHei - wHei * 3) / 2;

		x1 = rcMain.left + p;
		y1 = rcMain.top + pp;

		int i;
		// Column is i % 3 and row is i / 3, e.g. i = 7 gives column 1, row 2.
		for (i = 0; i < 9; i++) {

			rc.left = (int) (x1 + geWid * (i % 3));
			rc.top = (int) (y1 + geHei * (i / 3));

			final float left = rc.left;
			final float top = rc.top;

			String p1;

			if (i == 4) {
				p1 = "\u4e09\u5143\u5947\u95e8";

				final float pp1 = rc.left + (geWid - wWid * 4) / 2;
				paint.setColor(Color.BLACK);
				can.drawText(p1, rc.left, rc.top + (wHei * 3) / 2, paint);

				rc.top += wHei;
			} else {

				// When shen is 0, Shenyin_2 is used regardless of yinYang.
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

			// Each text row starts again from the cell's left edge.
			rc.left =(int) left;

			if (i == 4) {
				p1 = "chart.example";

				paint.getTextBounds(p1, 0, p1.length(), rcFont);

				final float pp1 = rc.left + (geWid - rcFont.width()) / 2;
				paint.setColor(Color.BLACK);
				can.drawText(p1, rc.left, rc.top + (wHei * 3) / 2, paint);

				rc.top += wHei;
			} else {

				// fu 5 is folded onto 2 because star 2's cell carries both characters; the second
				// character takes the highlight when fu is 5.
				final int fu = m_sjInfo.fu == 5?2:m_sjInfo.fu;
				final boolean isFu = m_sjInfo.gong[i].tianXing == fu;
				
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
									MQiMenEx.JiuxingB[m_sjInfo.gong[i].tianXing]);

					if (isFu) {
						paint.setColor(Color.rgb(224, 72, 152));
					} else {
						paint.setColor(Color.BLUE);
					}

					can.drawText(p1, rc.left, rc.top + wHei, paint);

					rc.left += wWid * 2;
				}

				if (m_sjInfo.gong[i].tianXing==2) {
					// Star 2's cell also shows the centre palace's tianYi.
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

				// The door equal to shi is highlighted.
				final boolean shimen = m_sjInfo.gong[i].ren == m_sjInfo.shi;

				if (shimen) {
					paint.setColor(Color.rgb(224, 72, 152));
				} else {
					paint.setColor(Color.rgb(0, 128, 0));
				}

				p1 = String.format("%s", MQiMenEx.BamenB[m_sjInfo.gong[i].ren]);
				rc.left += wWid * 2;
				can.drawText(p1, rc.left, rc.top + wHei, paint);

				if(m_sjInfo.gong[i].diXing==2){
					p1 = String.format("%s", Global.Tiangan[m_sjInfo.gong[i].diYi]);	
				}else{
					p1 = String.format("%s", Global.Tiangan[m_sjInfo.gong[i].diYi]);
				}

				rc.left += wWid;
				paint.setColor(Color.BLACK);
				can.drawText(p1, rc.left, rc.top + wHei, paint);
			}
		}
	}

	public String GetDecStr(){
		
		String stmp;
		
		stmp = GetPanDec();
		
		// && binds before ||, so this means (sel 0 and pan 0) or sel 5, 6 or 7.
		if(m_input.sel==0 && m_set.pan==0 || 
				m_input.sel==5 || 
				m_input.sel==6 || 
				m_input.sel==7){
			
			stmp += "\n---------------------------------------------------------\n";
			
			String str;
			
			// palaces 1..9, skipping the centre palace 5
			for(int i=1;i<=8;i++){
				
				int sel;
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
	 * Copies five entries, so date needs a length of at least 5.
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
