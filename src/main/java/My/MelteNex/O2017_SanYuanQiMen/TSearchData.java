/*
 * Holds search criteria over saved records: name, category and event text, sex, a year range, a
 * province code, index bytes, and flags that enable the sex and date conditions. ZeroData resets
 * all of them to defaults; the remaining methods are plain accessors. The class implements
 * Serializable.
 */
package My.MelteNex.O2017_SanYuanQiMen;

import java.io.Serializable;

//搜索数据
 class TSearchData implements Serializable
	{
	char[] name = new char[6]; //名
	char[] cname = new char[7]; //分类名
	char[] event = new char[21]; //事件
	boolean sex; //true 男 false 女
	short y1;
	short y2;
	short sheng;

	byte Iname; //名字序号
	byte Icname;
	byte Ievent;
	boolean Bsex; //性别条件有效
	boolean Bdate; //出生时间有效 true有效

	/**
	 * Clears the three arrays in place with one loop of 21, guarding each by its size. It then
	 * sets sex to male, the years to 1950 to 2010 and both condition flags to false, so a reset
	 * search applies neither the sex nor the date condition.
	 */
	public void ZeroData()
		{
		for (int i=0; i<21; i++)
			{
			this.event[i] = 0;
			if (i < 7)
				this.cname[i] = 0;
			if (i < 6)
				this.name[i] = 0;
			}
		sex = true;//true男 false女
		y1 = 1950;
		y2 = 2010;
		sheng = 0;
		Iname = 0; //名字序号
		Icname = 0;
		Ievent = 0;
		Bsex = false;
		Bdate = false;
		}
	/**
	 * Stores the caller's array reference rather than copying it, so both sides share it, and its
	 * length need not be 6. The same holds for setCName and setEvent.
	 */
	public void setName(char[] buf)
		{
		this.name = buf;
		}
	public char[] getName()
		{
		return(this.name);
		}

	public void setCName(char[] buf)
		{
		this.cname = buf;
		}
	public char[] getCName()
		{
		return(this.cname);
		}

	public void setEvent(char[] buf)
		{
		this.event = buf;
		}

	public char[] getEvent()
		{
		return(this.event);
		}

	public void setSex(boolean sex)
		{
		this.sex = sex;
		}

	public boolean getSex()
		{
		return (this.sex);
		}

	public void setY1(short i)
		{
		this.y1 = i;
		}
	
	public short getY1()
		{
		return(this.y1);
		}

	public void setY2(short i)
		{
		this.y2 = i;
		}
	
	public short getY2()
		{
		return(this.y2);
		}

	public void setSheng(short i)
		{
		this.sheng = i;
		}
	
	public short getSheng()
		{
		return(this.sheng);
		}

	public void setIname(byte val)
		{
		this.Iname = val;
		}
	
	public byte getIname()
		{
		return(this.Iname);
		}
	public void setIcname(byte val)
		{
		this.Icname = val;
		}
	
	public byte getIcname()
		{
		return(this.Icname);
		}
	public void setIevent(byte val)
		{
		this.Ievent = val;
		}
	
	public byte getIevent()
		{
		return(this.Ievent);
		}
	public void setBsex(boolean val)
		{
		this.Bsex = val;
		}
	
	public boolean getBsex()
		{
		return(this.Bsex);
		}
	public void setBdate(boolean val)
		{
		this.Bdate = val;
		}
	
	public boolean getBdate()
		{
		return(this.Bdate);
		}

	}
