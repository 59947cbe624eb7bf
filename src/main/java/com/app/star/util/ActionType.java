package com.app.star.util;

/** Kinds of recorded actions (ActionRecordUtils.saveAction), each with its number on the server. */
public enum ActionType
{
	MRMJ(1),
	KZXL(2),
	XXYC(3),
	QSMX(4),
	XQAH(5),
	MHTT(6),
	JTZY(7),
	XXSQ(8),
	KLYD(9),
	ZXTW(10),
	YYLY(11),
	LZLY(12),
	QQYJ(13),
	FDMU(14),
	QNXZ(15),
	JCLT(16),
	GRB(17);

	private final int type;

	ActionType(int type)
	{
		this.type = type;
	}

	public int getType()
	{
		return type;
	}
}
