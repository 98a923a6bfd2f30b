/*
 * Drives the main screen. MyInit picks a data folder, fills m_qmin with the current time and
 * default text, and checks registration. onActivityResult either recomputes the chart from m_qmin
 * or loads a stored record through PaiData before recomputing. Every computation goes through
 * m_qiMen.QiMenRun; on success the decoded text goes to m_txtShow and the picture view is redrawn.
 * Most state sits in public static fields, and m_panFlag is true only after a successful run,
 * which gates export. onDestroy saves sheng and shi, and MyInit reads them back on the next start.
 */
package My.MelteNex.O2017_SanYuanQiMen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.text.ClipboardManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;

// Main class


public class main extends Activity implements View.OnClickListener{

/**
 * Codes compared against resultCode in onActivityResult; Ret_Sel_Export and Ret_RegOk also serve
 * as request codes when dialogs are started.
 */
public static final int Ret_Pai=100;
public static final int Ret_PaiData=101;
public static final int Ret_Sel_Export=200;
public static final int Ret_PassWord_Ok=801;
public static final int Ret_PassWord_Error=802;
public static final int Ret_ClearFile=810;
public static final int Ret_RegOk=104;
public static final int Ret_AutoDec=105;

/**
 * Chart input reused by every run: MyInit fills defaults and PaiData overwrites it from a stored
 * record.
 */
public static TQiMenInput m_qmin=new TQiMenInput();
public static TTextEdit m_text=new TTextEdit();
public static TDataStruct m_data=new TDataStruct();

public static MQiMenEx m_qiMen;
public static View layoutMain;

public static MDataBase m_openData=new MDataBase();

public static boolean m_regFlag;
/**
 * Set true only after QiMenRun succeeds, and cleared before each run and in onDestroy; export is
 * refused while it is false.
 */
public static boolean m_panFlag=false;
public static int m_iClass=0;

/**
 * Bit 0 requests the text file and bit 1 the picture file; ExportFile reads it.
 */
public static int m_iExport;

/**
 * -1 means the current chart did not come from a stored record; the value is passed to PingYu as
 * mingId.
 */
public static int m_selMingId=-1;
public static int m_selItem=0;
public static String m_hintInfo="";

private QiMenPic m_view;

public static TextView m_txtShow;
private Button m_btoPan;
private Button m_btoExplain;
private Button m_btoCopy;

public static CSoftReg m_chkSoft;

/**
 * External storage root with a trailing slash, or empty when MyInit did not choose external
 * storage; export paths are built from it.
 */
public static String g_sdPath;

@Override
public void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);
    
    LayoutInflater inflater=getLayoutInflater();
    layoutMain=inflater.inflate(R.layout.main, null);
	setContentView(layoutMain);

	m_btoPan=(Button)findViewById(R.id.BtoRetTu);
	m_btoPan.setText("排盘 ");
	m_btoPan.setOnClickListener(this);	
	m_btoExplain=(Button)findViewById(R.id.BtoOtherExplain);
	m_btoExplain.setText("使用说明 ");
	m_btoExplain.setOnClickListener(this);

	m_txtShow=(TextView)findViewById(R.id.TxtShowDecText);
	m_txtShow.setText("");
	m_btoCopy=(Button)findViewById(R.id.BtoCopyMain);
	m_btoCopy.setOnClickListener(this);

	UiSetTextSize();

	// The chart view replaces the inflated layout as content, but the widgets found above keep
	// being updated; for example, m_txtShow receives each decoded text.
	m_view=new QiMenPic (this);
	setContentView(m_view);
	MyInit();
}

private void MyInit(){

    Date date= new Date();
    String sPath;

    boolean bret=false;

    SharedPreferences set;
    set=getSharedPreferences("o2017_sanyuanqimen",Context.MODE_PRIVATE);

    m_qiMen=new MQiMenEx(this);
    m_text.isText=0;

    // With istore 0, the external SanYuan folder is used if storage is mounted and the folder
    // exists or can be created. In every other case bret stays false and the internal files
    // directory is used.
    int istore=set.getInt("istore", 0);
    g_sdPath="";
    if(istore==0){
   		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){ 
    		g_sdPath=Environment.getExternalStorageDirectory().getPath()+"/";
    		sPath=Environment.getExternalStorageDirectory().getPath()+"/SanYuan/";
    		File destDir=new File(sPath);
       		if(!destDir.exists()){
       			bret=false;
       			if(destDir.mkdirs()){
       				bret=true;
       			}
       		}else{
       			bret=true;
       		}
   		}
    }
    if(bret==false){
    	sPath=getFilesDir().getAbsolutePath()+"/";
    }else{
    	sPath=Environment.getExternalStorageDirectory().getPath()+"/SanYuan/";
    }
       
    m_openData.Create(sPath, (byte)4);

    m_qmin.sel=0;
    // getYear() returns the year minus 1900 and getMonth() counts from 0, hence the +1900 and +1.
    m_qmin.date[0]=(short)(date.getYear()+1900);
    m_qmin.date[1]=(short)(date.getMonth()+1);
    m_qmin.date[2]=(short)date.getDate();
    m_qmin.date[3]=(short)date.getHours();
    m_qmin.date[4]=(short)date.getMinutes();

    m_qmin.nlorgl=false;
    m_qmin.nlrun=false;
    m_qmin.sheng=(short)set.getInt("sheng", 0);
    m_qmin.shi=(short)set.getInt("shi", 0);
    m_qmin.jingdu=120;
    m_qmin.weidu=30;

    // Each copy count equals the literal's length, so only the leading chars of the target arrays
    // are written.
    String sname="某人";
    sname.getChars(0,2, m_qmin.name, 0);
    sname="未知地";
    sname.getChars(0,3 , m_qmin.diname, 0);
    sname="关心的事情";
    sname.getChars(0, 5, m_qmin.event, 0);

    m_qmin.iSet=0;
	m_qmin.shan=0;
	m_qmin.gua=0;

    m_regFlag=false;
	m_chkSoft=new CSoftReg(this);
	
	// The registration file is always in internal storage, whatever data folder was chosen above.
	sPath=""+getFilesDir().getAbsolutePath()+"/";
	sPath=sPath+"reg.dat";
	m_chkSoft.Create(sPath);
	if(m_chkSoft.Fsoftsn.length()==0){
		Toast.makeText(this, "无法取得软件系列号,软件无法使用!", Toast.LENGTH_LONG).show();
	}
	// All three checks must pass for the plain title and m_regFlag true.
	boolean b1=m_chkSoft.ChkNumA();
	boolean b2=m_chkSoft.ChkNumB();
	boolean b3=m_chkSoft.ChkNumC();
	if(b1&&b2&&b3){
		setTitle("三元奇门遁甲 3.8");
		m_regFlag=true;
	}else{
		setTitle("三元奇门遁甲 3.8未注册！");
	}

}


protected void onActivityResult(int requestCode, int resultCode, Intent data){

    Bundle extras;
    String stmp;
    
	// Dispatch is by the resultCode the started screen set; requestCode is not consulted.
	switch (resultCode){
    case Ret_Pai:
        extras = data.getExtras();
    	m_iClass=extras.getInt("className");
        m_panFlag=false;
    	// If any check fails, the year is forced to 1999 and shan and gua are cleared before the
    	// run.
    	if((m_chkSoft.ChkNumA()&&
    	   m_chkSoft.ChkNumB()&&
    	   m_chkSoft.ChkNumC())==false){
    		m_qmin.date[0]=1999;
    		m_qmin.shan=0;
    		m_qmin.gua=0;
    	}
    	
    	m_qiMen.g_iPanShi=0;
    	if(m_qiMen.QiMenRun(m_qmin)==false){
    		Toast.makeText(this, m_qiMen.G_errmsg, Toast.LENGTH_LONG).show();
    	}else{
    		m_panFlag=true;
	    	m_txtShow.setText(m_qiMen.GetDecStr());
	    	m_view.invalidate();

		 	// A fresh chart counts as not coming from a record (isText 0, m_selMingId -1), and
		 	// PingYu.txt is reset to the prompt text; write errors are ignored.
		 	m_text.isText=0;
	        m_selMingId=-1;

	        FileOutputStream fos;
			try {	 //如果文件不存在，会自动创建文件
					fos = openFileOutput("PingYu.txt", Context.MODE_PRIVATE) ;	
					stmp="写上你的评语：";
					fos.write(stmp.getBytes());
					fos.flush();
					fos.close();			
			} catch (Exception e) {
			}

    	}
	    
		break;
	case Ret_PaiData:
		// selId picks the stored record and is kept so the comment screen can refer to it.
		int val = data.getIntExtra("selId", 0);
		m_openData.ReadData(val, m_data);
		m_selMingId=val;
		PaiData(m_data);
		break;

	case Ret_RegOk:
	    m_regFlag = data.getBooleanExtra("reg", false);
	    if (m_regFlag) {
			setTitle("三元奇门遁甲 3.8");
	    }
		break;

	case Ret_Sel_Export:
		ExportFile();
		break;
	case Ret_AutoDec:
		m_selItem=data.getIntExtra("selItem", 0);
		break;
	case Ret_PassWord_Ok:
		break;
	// Both of these results close the activity.
	case Ret_PassWord_Error:
		finish();
		break;
	case Ret_ClearFile:
		finish();
		break;
	}
	 
}

public boolean onCreateOptionsMenu(Menu menu) 
{
	// Item ids 1 to 4, 7 and 8 match the cases in onOptionsItemSelected.
	menu.add(0, 1, 0, "退出");
	menu.add(0, 2, 0, "设置");
	menu.add(0, 3, 0, "评语");
	menu.add(0, 4, 0, "导出");
	menu.add(0, 7, 0, "注册");
	menu.add(0, 8, 0, "帮助");
	return super.onCreateOptionsMenu(menu);
}

public boolean onOptionsItemSelected(MenuItem item)
{
	super.onOptionsItemSelected(item);
	Intent iet;
	
	switch(item.getItemId())
	{
	case 1:
		finish();
	break;
	case 2:
		iet=new Intent(this,SetDlg.class);
		startActivity(iet);
        
        // startActivity returns without waiting for SetDlg, so this redraw happens as the settings
        // screen opens.
        m_view.invalidate();
	break;
	case 3:
		iet=new Intent(this,PingYu.class);
		iet.putExtra("mingId", m_selMingId);
		startActivity(iet);
	break;
	case 4:
		// Export needs a chart from a successful run; the dialog's Ret_Sel_Export result later
		// triggers ExportFile.
		if(!m_panFlag){
			Toast.makeText(this, "请先排盘，再导出！", Toast.LENGTH_LONG).show();
			break;
		}
		iet=new Intent(this,SelExportDlg.class);
		startActivityForResult(iet,Ret_Sel_Export);
	break;
	
	case 7:
		iet=new Intent(this,SoftRegDlg.class);
		iet.putExtra("reg", m_regFlag);
		startActivityForResult(iet,Ret_RegOk);
	break;
	case 8:
		iet=new Intent(this,SoftHelpDlg.class);
		startActivity(iet);
	break;
	}
	return true;
}


/**
 * Copies a stored record into m_qmin and saves its note into PingYu.txt. It then applies the same
 * registration check and computation as Ret_Pai.
 */
private void PaiData(TDataStruct data){

	m_qmin.nlorgl=data.nlorgl;
	m_qmin.nlrun=data.nlrun;
	// One loop copies everything: 21 entries each of diname and event, plus the first 7, 6 and 5
	// entries of className, name and date.
	for(int i=0;i<21;i++){
		m_qmin.diname[i]=data.diname[i];
		m_qmin.event[i]=data.event[i];
		if(i<7){
			m_qmin.className[i]=data.className[i];
		}
		if(i<6) {
			m_qmin.name[i]=data.name[i];
		}
		if(i<5){
			m_qmin.date[i]=data.date[i];
		}
	}
	m_qmin.sheng=data.sheng;
	m_qmin.shi=data.shi;
	m_qmin.jingdu=data.jingdu;
	m_qmin.weidu=data.weidu;
	
	// low byte holds shan, next byte holds gua
	int iwtmp=data.tagL1;
	// For example, tagL1 0x0305 gives shan 5 and gua 3.
	m_qmin.shan=(byte)(iwtmp&0xFF);
	m_qmin.gua=(byte)((iwtmp>>8)&0xFF);
	
	m_qmin.iSet=data.tagL2;

	// trim strips leading and trailing chars up to space, zero chars included; isText 1 marks the
	// shown text as coming from a record.
	String stmp=String.valueOf(data.tagText).trim();
	m_text.isText=1;

	try {	 //如果文件不存在，会自动创建文件
			FileOutputStream fos = openFileOutput("PingYu.txt", Context.MODE_PRIVATE) ;	
			fos.write(stmp.getBytes());
			fos.flush();
			fos.close();			
	} catch (Exception e) {
	}
	
	if((m_chkSoft.ChkNumA()&&
	   m_chkSoft.ChkNumB()&&
	   m_chkSoft.ChkNumC())==false){
		m_qmin.date[0]=1999;
		m_qmin.shan=0;
		m_qmin.gua=0;
	}
	
	m_panFlag=false;
	m_qiMen.g_iPanShi=0;
	if(m_qiMen.QiMenRun(m_qmin)==false){
		Toast.makeText(this, m_qiMen.G_errmsg, Toast.LENGTH_LONG).show();
	}else{
		m_panFlag=true;
    	m_txtShow.setText(m_qiMen.GetDecStr());
    	m_view.invalidate();
	}
}

private void UiSetTextSize(){
	SharedPreferences set;
	set=getSharedPreferences("o2017_sanyuanqimen",Context.MODE_PRIVATE);

	// 5 is the default; only a different stored value changes the size of the four widgets.
	int ui=set.getInt("uisize",5);
	if(ui!=5){
		m_btoPan.setTextSize(ui);
		m_btoExplain.setTextSize(ui);
		m_txtShow.setTextSize(ui);
		m_btoCopy.setTextSize(ui);
	}
}



/**
 * Writes the shown text and/or the chart bitmap under g_sdPath + MelteNex_Export, chosen by the
 * bits of m_iExport. For example, 3 writes both files and 2 writes only the PNG.
 */
private void ExportFile(){
	boolean bret;

	boolean b1,b2;
	b1=((m_iExport&0x01)==0x01);
	b2=(((m_iExport>>1)&0x01)==0x01);
	
	String sPath=g_sdPath+"MelteNex_Export"+"/";
	new File(sPath).mkdirs();
	String stmp,sfile;
	String sTxtFile="";
	String sPicFile="";
	
	// find the first unused numbered file names
	int ik=1;
	while(true){
		// The file name is the trimmed chart name plus a counter. If name_1.txt and name_2.txt
		// exist, ik reaches 3 and name_3.txt is chosen.
		stmp=(new String(m_qmin.name)).trim();
		sfile=stmp+String.format("_%d.txt",ik);
		++ik;
		sfile=sPath+sfile;
		File fi=new File(sfile);
		if(fi.exists()==false) {
			sTxtFile=sfile;
			break;
		};
	}
	
	// The PNG counter runs separately, so the text and picture numbers can differ.
	ik=1;
	while(true){
		stmp=(new String(m_qmin.name)).trim();
		sfile=stmp+String.format("_%d.png",ik);
		++ik;
		sfile=sPath+sfile;
		File fi=new File(sfile);
		if(fi.exists()==false) {
			sPicFile=sfile;
			break;
		};
	}
	
	bret=false;
	ik=0;
	if(b1){
		// Line breaks become CRLF in the text file.
		sfile=m_txtShow.getText().toString().replace("\n", "\r\n");
		bret=saveFile(sfile,sTxtFile);
		if(bret) ++ik;
	}else{sTxtFile="";}

	bret=false;
	if(b2){
		bret=saveMyBitmap(m_qiMen.m_scBitmap,sPicFile);
		if(bret) ++ik;
	}else{sPicFile="";}
	
	// ik counts successful writes, so one success is enough for the success message; a kind that
	// was not selected shows as an empty line.
	if(ik>0){
		stmp=sPicFile+"\n"+sTxtFile+"\n"+"以上文件已经成功保存";
	}else{
		stmp="文本或图片文件保存失败！";
	}
	
	Toast.makeText(this, stmp,Toast.LENGTH_LONG).show();

}
/**
 * Writes the string's bytes in the platform default charset, replacing any existing file; any
 * exception gives false.
 */
public boolean saveFile(String toSaveString, String filePath){
	try{
		FileOutputStream outStream = new FileOutputStream(filePath);
		outStream.write(toSaveString.getBytes());
		outStream.close();
	}catch(Exception e){
		return false;
	}
	return true;
}
/**
 * Returns false at once if the file cannot be opened. A failed flush or close also gives false,
 * but only after the PNG was written. PNG is lossless, so the quality of 70 has no effect.
 */
public boolean saveMyBitmap(Bitmap bmp,String bitName){
	boolean bret;
	FileOutputStream fOut = null;
	File f=new File(bitName);
	bret=true;
	try {
		  fOut = new FileOutputStream(f);
	} catch (Exception e2) {
		bret=false;
	}
	if(fOut==null){
		return false;
	}
	bmp.compress(Bitmap.CompressFormat.PNG, 70, fOut);
	try{
		fOut.flush();
	}catch(Exception e3){
		bret=false;
	}
	try {
		fOut.close();	
	} catch (Exception e) {
		bret=false;
	}
	return bret;
}
/**
 * Stores sheng and shi for MyInit; commit writes synchronously.
 */
@Override
protected void onDestroy(){
	super.onDestroy();
	m_panFlag=false;
	SharedPreferences set;
	SharedPreferences.Editor editor;
	set=getSharedPreferences("o2017_sanyuanqimen",Context.MODE_PRIVATE);
	editor=set.edit();
	editor.putInt("sheng",m_qmin.sheng);
	editor.putInt("shi", m_qmin.shi);
	editor.commit();
}


public void onClick(View v)
{
	Intent iet;
 
	// m_btoPan shows the chart view again; a clicked view matches at most one of these buttons.
	if(v==m_btoPan)
	{
		setContentView(m_view);
	}
	if(v==m_btoExplain)
	{
		iet=new Intent(this,ShowTextDataDlg.class);
		startActivity(iet);
	}

	if(v==m_btoCopy)
	{
		// Uses the android.text clipboard API, which takes plain text.
		ClipboardManager cmb= (ClipboardManager)this.getSystemService(Context.CLIPBOARD_SERVICE);
		cmb.setText(m_txtShow.getText().toString());       
		Toast.makeText(this, "复制完成！", Toast.LENGTH_LONG).show();
	}
}



private long mExitTime;

/**
 * A back press more than 3 s after the last recorded one only shows a hint and records the time; a
 * second press within 3 s finishes. mExitTime starts at 0, so the first press always gets the
 * hint.
 */
public boolean onKeyDown(int keyCode, KeyEvent event){
    if (keyCode == KeyEvent.KEYCODE_BACK) {
        if ((System.currentTimeMillis() - mExitTime) > 3000) {
        	Toast.makeText(this, "再按一次返回键退出",Toast.LENGTH_SHORT).show();
            mExitTime = System.currentTimeMillis();
        } else {
            finish();
        }
        return true;
    }
    return super.onKeyDown(keyCode, event);
}

}
