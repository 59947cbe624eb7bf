package com.app.star.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;

/**
 * Gson parsing. The "Annotation" variants read only fields marked @Expose (the pojos' reply
 * fields); the others read every field. Text that does not parse gives null.
 */
public class JsonUtil
{
	private static final String TAG = JsonUtil.class.getSimpleName();
	private static final Gson GSON = new Gson();
	private static final Gson EXPOSE_GSON = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

	public static <T> T parseObject(String json, Class<T> clazz)
	{
		return parse(GSON, json, clazz);
	}

	/** For generic types, e.g. a TypeToken's getType(). */
	public static <T> T parseObjecta(String json, Type type)
	{
		return parse(GSON, json, type);
	}

	public static <T> T parseAnnotationObject(String json, Class<T> clazz)
	{
		return parse(EXPOSE_GSON, json, clazz);
	}

	/** For a Class or a TypeToken's getType(). */
	public static <T> T parseAnnotationObjecta(String json, Type type)
	{
		return parse(EXPOSE_GSON, json, type);
	}

	private static <T> T parse(Gson gson, String json, Type type)
	{
		if (json == null)
		{
			return null;
		}
		try
		{
			return gson.fromJson(json, type);
		} catch (RuntimeException e)
		{
			LogUtils.i(TAG, "解析失败: " + e.getMessage());
			return null;
		}
	}
}
