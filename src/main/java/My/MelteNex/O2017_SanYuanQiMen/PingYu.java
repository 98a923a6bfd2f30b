/*
 * Lets the user edit a comment of at most 500 characters, loading it from the private file
 * PingYu.txt when created and writing it back on save. When started with the int extra "mingId",
 * saving also copies the text into the tagText field of that stored record: the record is read
 * through main.m_openData.ReadData and written back with EditData. Without the extra, only the
 * file is written. Button and edit-box text sizes follow the shared "uisize" setting.
 */
package My.MelteNex.O2017_SanYuanQiMen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class PingYu extends Activity implements View.OnClickListener{
	private Button BtoSave,BtoRet;
	private EditText EdtYu;
	/**
	 * Record id from the "mingId" extra; -1 means there is no record, so save only writes the
	 * file.
	 */
	private int m_selId;
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pingyu);

        Intent idata = getIntent();
        m_selId = idata.getIntExtra("mingId", -1);
        
    	this.BtoSave = (Button)findViewById(R.id.BtoSave);
    	this.BtoRet= (Button)findViewById(R.id.BtoRet);
    	this.BtoSave.setOnClickListener(this);
    	this.BtoRet.setOnClickListener(this);
    	
    	this.EdtYu = (EditText)findViewById(R.id.EdtPingYu);	

    	try {
        	FileInputStream fin;

			fin = openFileInput("PingYu.txt");
        	// A single read of at most 1510 bytes; bytes that are not filled stay zero, and trim()
        	// removes them because it strips every char up to U+0020, NUL included.
        	byte[] bText = new byte[1510];
			fin.read(bText);
			fin.close();	
			EdtYu.setText(((new String(bText)).trim()));   	  
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} 
    	
    	UiSetTextSize();	// 设置界面显示字体大小。
    }
    public void onClick(View v) {
		TDataStruct data = new TDataStruct();
    	
		String stmp = "";
		if(v == BtoRet)
		{
	    	finish();	
		}
		if(v == BtoSave)
		{
			FileOutputStream fos;
			try {
				stmp = EdtYu.getText().toString().trim();
				// Checked on the trimmed text so that it fits the 501-slot tagText buffer filled
				// below, with room left over.
				if(stmp.length() > 500)
				{
					Toast.makeText(this, "评语字数过多，最多只允许有500个字", Toast.LENGTH_LONG).show();
					return;
				}
				fos = openFileOutput("PingYu.txt",Context.MODE_PRIVATE);
				fos.write(stmp.getBytes());
				fos.flush();
				fos.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if(m_selId == -1)
				Toast.makeText(this, "保存完成", Toast.LENGTH_SHORT).show();
			else
			{
				if(main.m_openData.ReadData(m_selId, data))	// 读原来的评论信息
				{		
					// All 501 slots are zeroed first so a shorter new comment leaves no tail of
					// the old one; getChars then writes at most 500 chars, so a zero always
					// follows them.
					for(int i = 0; i < 501; i++)
					{
						data.tagText[i] = 0;
					}
					stmp.getChars(0, stmp.length(), data.tagText, 0);
					main.m_openData.EditData(m_selId,data);		// 改回数据项。
					Toast.makeText(this, "历史记录评语 保存完成", Toast.LENGTH_SHORT).show();
				}
				else
					Toast.makeText(this, "这个事例记录已经被删除，无法保存！", Toast.LENGTH_LONG).show();
			}
		}
	}
    private void UiSetTextSize()
    { 
    	SharedPreferences set = getSharedPreferences("o2017_sanyuanqimen",Context.MODE_PRIVATE);       	
       	// The default 5 means the layout's own text sizes are kept.
       	int iUiFont = set.getInt("uisize", 5);
       	if(iUiFont != 5)
       	{       		
       		BtoRet.setTextSize(iUiFont);
       		BtoSave.setTextSize(iUiFont);
       		EdtYu.setTextSize(iUiFont);       		
       	}    
    }
}
