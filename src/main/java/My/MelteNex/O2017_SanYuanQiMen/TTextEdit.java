package My.MelteNex.O2017_SanYuanQiMen;

//文本编辑信息
class TTextEdit
	{
	/**
	 * isText is a byte, not a boolean, and starts at zero.
	 */
	long id;
	byte isText; //是否有文字信息
	}
