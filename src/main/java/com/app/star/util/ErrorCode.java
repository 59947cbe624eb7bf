package com.app.star.util;

import com.google.gson.annotations.Expose;

/** The error part of a server reply, shared by the reply objects that extend it. */
public class ErrorCode
{
	@Expose
	protected int code;

	@Expose
	protected String msg;
}
