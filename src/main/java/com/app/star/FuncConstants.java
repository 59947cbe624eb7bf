package com.app.star;

/**
 * The app's functions. name() is the sub-module code that ModuleOpenUtils checks against the
 * class settings; getType() is the funcCode sent with user.do?action=countClicks.
 */
public enum FuncConstants
{
	BLCG(1),
	CLSS(2),
	CTJZY(3),
	GEYN(4),
	GRB(5),
	GXAPP(6),
	GYHZ(7),
	JBXX(8),
	JFJG(9),
	JTZY(10),
	KLYD(11),
	KLYD2(12),
	MHSG(13),
	MHXK(14),
	MRMJ(15),
	QJZDY(16),
	QNXZ(17),
	QRTGL(18),
	QSMX(19),
	SGBH(20),
	SRXB(21),
	TBSP(22),
	TZXL(23),
	WCBF(24),
	WDYD(25),
	WDZG(26),
	XGDD(27),
	XGSY(28),
	XQAH(29),
	XXDLB(30),
	XXGG(31),
	XXWYH(32),
	XXYC(33),
	YLY(34),
	YLYGL(35),
	YYSJ(36),
	ZSJS(37),
	ZZTW(38);

	private final int type;

	FuncConstants(int type)
	{
		this.type = type;
	}

	public int getType()
	{
		return type;
	}
}
