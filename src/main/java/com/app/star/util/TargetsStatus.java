package com.app.star.util;

/** Status of a promise (wish) or target as the server sends it. */
public enum TargetsStatus
{
	/** running: the promise still holds */
	HAPPY_PROMISE(0),
	DONE(1),
	UN_DONE(2);

	private final int type;

	TargetsStatus(int type)
	{
		this.type = type;
	}

	public int getType()
	{
		return type;
	}
}
