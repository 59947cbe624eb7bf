package com.app.star.util;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IMUtil
{
	private static final Gson GSON = new Gson();

	/** The socket.io payload of a chat event: a JSON array holding the object. */
	public static JSONArray ObjToJsonAarry(Object obj)
	{
		JSONArray array = new JSONArray();
		try
		{
			array.put(new JSONObject(GSON.toJson(obj)));
		} catch (JSONException e)
		{
			LogUtils.i("IMUtil", "not an object: " + e.getMessage());
		}
		return array;
	}
}
