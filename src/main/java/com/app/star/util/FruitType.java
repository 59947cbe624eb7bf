package com.app.star.util;

/** Where a reward (flowers, hearts) came from; the number the server stores with it. */
public enum FruitType
{
	GEYN(1), TIMU(2), YYLY(3), LZLY(4), JZJL(5), JZCF(6), MY_CUSCOM(7);

	private final int type;

	FruitType(int type)
	{
		this.type = type;
	}

	public int getType()
	{
		return type;
	}
}
