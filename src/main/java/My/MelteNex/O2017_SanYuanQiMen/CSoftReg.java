/*
 * Works out a serial number from the digits of the device's Android ID and reads a saved
 * registration code from a file. It then checks the code's three 5-digit segments against a
 * SHA-256 digest of the serial. Create must run before WriteRegCode, because Create is what stores
 * the file path. ChkNumA, ChkNumB and ChkNumC each test one segment through ChkPart.
 */
package My.MelteNex.O2017_SanYuanQiMen;

import android.app.Activity;
import android.provider.Settings;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.security.MessageDigest;

//软件注册：系列号取自设备，15位注册号分三段，每段对照系列号的单向摘要校验。
public class CSoftReg {
	public String Fsoftsn = "";		// 系列号
	public String Fregcode = "";	// 注册号
	private String m_file;

	public CSoftReg(Activity par) {
		String id = Settings.Secure.getString(par.getContentResolver(), Settings.Secure.ANDROID_ID);
		// Only the digits are kept. A null ID leaves the serial empty, and then every segment
		// check fails.
		if (id != null)
			Fsoftsn = id.replaceAll("[^0-9]", "");
	}

	// 读注册文件中的注册号。
	public void Create(String sFile) {
		m_file = sFile;
		try {
			FileInputStream fin = new FileInputStream(sFile);
			byte buf[] = new byte[64];
			int n = fin.read(buf);
			fin.close();
			// At most 64 bytes are read. Surrounding whitespace and line ends are trimmed, so only
			// an exact 15-character code passes ChkPart's length test.
			if (n > 0)
				Fregcode = new String(buf, 0, n).trim();
		} catch (Exception e) {
		}
	}

	// 第 iPart 段（5位）应有的值：系列号摘要中对应4字节取模。
	private boolean ChkPart(int iPart) {
		if (Fsoftsn.length() == 0 || Fregcode.length() != 15)
			return false;
		try {
			byte d[] = MessageDigest.getInstance("SHA-256").digest(("SanYuanQiMen" + Fsoftsn).getBytes("UTF-8"));
			long v = 0;
			for (int i = 0; i < 4; i++)
				v = (v << 8) | (d[iPart * 4 + i] & 0xFF);
			// The last five decimal digits, zero-padded, must equal the segment. For example, a
			// value ending in 00042 has to match "00042".
			return String.format("%05d", v % 100000).equals(Fregcode.substring(iPart * 5, iPart * 5 + 5));
		} catch (Exception e) {
			return false;
		}
	}

	public boolean ChkNumA() {
		return ChkPart(0);
	}

	public boolean ChkNumB() {
		return ChkPart(1);
	}

	public boolean ChkNumC() {
		return ChkPart(2);
	}

	public void WriteRegCode(String code) {
		try {
			FileOutputStream fos = new FileOutputStream(m_file);
			fos.write(code.getBytes());
			fos.close();
		} catch (Exception e) {
		}
	}
}
