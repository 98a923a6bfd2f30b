/*
 * Holds a palace score, a fixed 30-slot pattern array and a count.
 */
package My.MelteNex.O2017_SanYuanQiMen;

//宫格局
class TGongInfo
	{
	short score; //得分
	short[] ge = new short[30]; //格局
	short geCount;

	public TGongInfo()
		{
		}
	}
