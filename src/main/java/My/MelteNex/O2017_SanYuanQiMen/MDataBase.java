/*
 * Stores cases in a single file, QiMenAnLi.dat. The file holds a 15-byte header followed by
 * fixed-size records; record id sits at HEAD_LEN + id × REC_LEN. Create must run first, because it
 * sets the path and loads or writes the header kept in m_head. The header is rewritten after each
 * change to rcount or delnum. Each read or write opens and closes the file itself. Deleting only
 * sets a flag in the record and rcount still counts it, so ids stay stable until DelAllData
 * truncates everything.
 */
package My.MelteNex.O2017_SanYuanQiMen;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.RandomAccessFile;

//案例文件：文件头（TFileHeadData）之后为定长记录（TDataStruct），删除只作标记。
public class MDataBase {
	private static final int HEAD_LEN = 15;		// style 1 + tag 4 + fcount 1 + addFlag 1 + delnum 4 + rcount 4
	/**
	 * The 40 bytes break down as sex 1, date 10, two flags 2, three shorts 6, two floats 8, three
	 * ints 12 and del 1. The char arrays of TDataStruct, at 2 bytes each, must total 576 chars, or
	 * the records stop lining up.
	 */
	private static final int REC_LEN = 576 * 2 + 40;	// 576 个字符，其余字段 40 字节
	private TFileHeadData m_head = new TFileHeadData();
	private String m_file;

	// 在 sPath 目录中打开或新建案例文件。
	public boolean Create(String sPath, byte style) {
		// sPath is joined to the name directly, so it must already end with a separator.
		m_file = sPath + "QiMenAnLi.dat";
		try {
			RandomAccessFile f = new RandomAccessFile(m_file, "rw");
			// A new or truncated file gets a fresh header. Otherwise the fields are read in the
			// same order WriteHead writes them.
			if (f.length() < HEAD_LEN) {
				m_head = new TFileHeadData();
				m_head.style = style;
				WriteHead(f);
			} else {
				m_head.style = f.readByte();
				m_head.tag = f.readInt();
				m_head.fcount = f.readByte();
				m_head.addFlag = f.readByte();
				m_head.delnum = f.readInt();
				m_head.rcount = f.readInt();
			}
			f.close();
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	private void WriteHead(RandomAccessFile f) throws Exception {
		f.seek(0);
		f.writeByte(m_head.style);
		f.writeInt(m_head.tag);
		f.writeByte(m_head.fcount);
		f.writeByte(m_head.addFlag);
		f.writeInt(m_head.delnum);
		f.writeInt(m_head.rcount);
	}

	// 记录数（含已删除的）。
	public int GetRecordCount() {
		return m_head.rcount;
	}

	public boolean AddData(TDataStruct data) {
		// A new record is appended at index rcount, and that index becomes its id.
		data.ind = m_head.rcount;
		data.del = 0;
		// The record is written before rcount grows. If the write fails, the count and header stay
		// as they were.
		if (!WriteData(m_head.rcount, data))
			return false;
		m_head.rcount++;
		return WriteHeadFile();
	}

	public boolean EditData(int id, TDataStruct data) {
		if (id < 0 || id >= m_head.rcount)
			return false;
		return WriteData(id, data);
	}

	// 读第 id 条记录；越界或已删除时返回 false。
	public boolean ReadData(int id, TDataStruct data) {
		if (id < 0 || id >= m_head.rcount)
			return false;
		try {
			RandomAccessFile raf = new RandomAccessFile(m_file, "r");
			byte buf[] = new byte[REC_LEN];
			// The long cast keeps id × REC_LEN from overflowing int for large ids.
			raf.seek(HEAD_LEN + (long)id * REC_LEN);
			raf.readFully(buf);
			raf.close();
			DataInputStream f = new DataInputStream(new ByteArrayInputStream(buf));
			ReadChars(f, data.name);
			ReadChars(f, data.className);
			data.sex = f.readBoolean();
			for (int i = 0; i < 5; i++)
				data.date[i] = f.readShort();
			data.nlorgl = f.readBoolean();
			data.nlrun = f.readBoolean();
			data.sheng = f.readShort();
			data.shi = f.readShort();
			data.shiqu = f.readShort();
			data.jingdu = f.readFloat();
			data.weidu = f.readFloat();
			ReadChars(f, data.event);
			ReadChars(f, data.diname);
			data.ind = f.readInt();
			data.tagL1 = f.readInt();
			data.tagL2 = f.readInt();
			ReadChars(f, data.tagCh1);
			ReadChars(f, data.tagCh2);
			ReadChars(f, data.tagText);
			data.del = f.readByte();
		} catch (Exception e) {
			return false;
		}
		// A deleted record is still read into data, but the call returns false.
		return data.del == 0;
	}

	public boolean DelData(int id) {
		TDataStruct data = new TDataStruct();
		// Deleting an already deleted record fails, so delnum counts each record once.
		if (!ReadData(id, data))
			return false;
		data.del = 1;
		m_head.delnum++;
		return WriteData(id, data) && WriteHeadFile();
	}

	// 删除全部记录。
	public boolean DelAllData() {
		try {
			RandomAccessFile f = new RandomAccessFile(m_file, "rw");
			m_head.rcount = 0;
			m_head.delnum = 0;
			WriteHead(f);
			// After the zeroed header is written, every record byte is cut off.
			f.setLength(HEAD_LEN);
			f.close();
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	private boolean WriteHeadFile() {
		try {
			RandomAccessFile f = new RandomAccessFile(m_file, "rw");
			WriteHead(f);
			f.close();
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	private boolean WriteData(int id, TDataStruct data) {
		try {
			ByteArrayOutputStream buf = new ByteArrayOutputStream(REC_LEN);
			DataOutputStream f = new DataOutputStream(buf);
			// The field order here must match ReadData exactly.
			WriteChars(f, data.name);
			WriteChars(f, data.className);
			f.writeBoolean(data.sex);
			for (int i = 0; i < 5; i++)
				f.writeShort(data.date[i]);
			f.writeBoolean(data.nlorgl);
			f.writeBoolean(data.nlrun);
			f.writeShort(data.sheng);
			f.writeShort(data.shi);
			f.writeShort(data.shiqu);
			f.writeFloat(data.jingdu);
			f.writeFloat(data.weidu);
			WriteChars(f, data.event);
			WriteChars(f, data.diname);
			f.writeInt(data.ind);
			f.writeInt(data.tagL1);
			f.writeInt(data.tagL2);
			WriteChars(f, data.tagCh1);
			WriteChars(f, data.tagCh2);
			WriteChars(f, data.tagText);
			f.writeByte(data.del);
			RandomAccessFile raf = new RandomAccessFile(m_file, "rw");
			raf.seek(HEAD_LEN + (long)id * REC_LEN);
			raf.write(buf.toByteArray());
			raf.close();
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	private void ReadChars(DataInput f, char buf[]) throws Exception {
		// The array length sets the on-disk width. Every char is read or written, including zero
		// padding.
		for (int i = 0; i < buf.length; i++)
			buf[i] = f.readChar();
	}

	private void WriteChars(DataOutput f, char buf[]) throws Exception {
		for (int i = 0; i < buf.length; i++)
			f.writeChar(buf[i]);
	}
}
