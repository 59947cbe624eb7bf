package com.app.star;

/** Titles of the background pushes the app acts on instead of showing. */
public class BackgroundTag
{
	/** The class's module settings changed: reload them (MyJPushReceiver). */
	public static final String BACKGROUND_CLASSMODULE = "BACKGROUND_CLASSMODULE";
}
