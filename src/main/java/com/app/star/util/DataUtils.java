package com.app.star.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.app.star.StarApplication;
import com.app.star.pojo.Entity;
import com.app.star.pojo.Qun;
import com.app.star.pojo.User;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Everything the app keeps between runs, in one SharedPreferences file: the logged-in user (as
 * JSON), the saved logins and the many small settings. Each setter and getter pair shares one key.
 */
public class DataUtils
{
	private static final String PREFS = "star_data";
	private static final String KEY_USER = "user";
	private static final String KEY_LOGIN_INFOS = "login_infos";
	private static final String KEY_LATEST_LOGIN = "latest_login";
	private static final String KEY_LAST_ROLE = "last_role";
	private static final String ROLE_PREFIX = "user_role=";
	private static final String KEY_FIRST_INSTALL = "first_install";
	private static final String KEY_AREAM = "aream_info_exist_";
	private static final String KEY_ANSWER_PIC = "answer_pic_path";
	private static final String KEY_CURR_UID = "curr_uid";
	private static final String KEY_CURR_QID = "curr_qid";
	private static final String KEY_CURR_NICKNAME = "curr_nickname";
	private static final String KEY_IS_QUN = "is_qun";
	private static final String KEY_FDMB_QID = "fdmb_qid";
	private static final String KEY_ASK_QID = "ask_qid";
	private static final String KEY_CHAT_INFO = "chat_info";
	private static final String KEY_SMS_COUNT = "sms_count_";
	private static final String KEY_SMS_DAY = "sms_day_";
	private static final String KEY_CURR_LIULIANG = "curr_liuliang";
	private static final String KEY_TOTAL_LIULIANG = "total_liuliang";
	private static final String KEY_PAD_START = "pad_use_start";
	private static final String KEY_PAD_END = "pad_use_end";
	private static final String KEY_SPIRIT_NEED_PASSWORD = "spirit_need_password";
	/** SMS verification requests allowed per key and day. */
	private static final int MAX_SMS_PER_DAY = 5;

	private static final Gson GSON = new Gson();

	private static SharedPreferences sp(Context context)
	{
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	// ---------------------------------------------------------------- user

	/** The saved user; a blank one (uid 0, empty role) when nobody has logged in. */
	public static User getUser(Context context)
	{
		String json = sp(context).getString(KEY_USER, null);
		User user = null;
		if (json != null)
		{
			try
			{
				user = GSON.fromJson(json, User.class);
			} catch (Exception e)
			{
				user = null;
			}
		}
		if (user == null)
		{
			user = new User();
			user.setUsername("");
			user.setPassword("");
			user.setRolecode("");
		}
		return user;
	}

	public static void saveUser(User user, Context context)
	{
		if (user == null)
		{
			sp(context).edit().remove(KEY_USER).commit();
			return;
		}
		sp(context).edit().putString(KEY_USER, GSON.toJson(user)).commit();
		// Keep the application's current user in step with the saved one.
		StarApplication app = StarApplication.getApplication();
		if (app != null && app.getCurrentUser() != null && app.getCurrentUser().getUid() == user.getUid())
		{
			app.setCurrentUser(user);
		}
	}

	public static void saveUserPassword(String password, Context context)
	{
		User user = getUser(context);
		user.setPassword(password);
		saveUser(user, context);
	}

	/** Role code "4" is a pupil. */
	public static boolean isChild(User user)
	{
		return user != null && "4".equals(user.getRolecode());
	}

	public static boolean currentUserisChild(Context context)
	{
		return isChild(getUser(context));
	}

	// ---------------------------------------------------------------- saved logins ("u#p,u#p,")

	public static void saveUserLoginInfo(String username, String password, Context context)
	{
		String entry = username + "#" + password;
		String infos = removeLoginInfo(getUserLoginInfos(context), username);
		sp(context).edit().putString(KEY_LOGIN_INFOS, infos + entry + ",").putString(KEY_LATEST_LOGIN, entry).commit();
	}

	public static String getUserLoginInfos(Context context)
	{
		return sp(context).getString(KEY_LOGIN_INFOS, "");
	}

	/** The last login as "u#p", or "". */
	public static String getLatestLoginInfo(Context context)
	{
		return sp(context).getString(KEY_LATEST_LOGIN, "");
	}

	public static void delUserLoginInfo(String username, Context context)
	{
		SharedPreferences.Editor editor = sp(context).edit();
		editor.putString(KEY_LOGIN_INFOS, removeLoginInfo(getUserLoginInfos(context), username));
		if (getLatestLoginInfo(context).startsWith(username + "#"))
		{
			editor.putString(KEY_LATEST_LOGIN, "");
		}
		editor.commit();
	}

	private static String removeLoginInfo(String infos, String username)
	{
		StringBuilder sb = new StringBuilder();
		for (String entry : infos.split(","))
		{
			if (entry.length() > 0 && !entry.startsWith(username + "#"))
			{
				sb.append(entry).append(",");
			}
		}
		return sb.toString();
	}

	// ---------------------------------------------------------------- push role tag

	/** The role code of the last push tag set, without its "user_role=" prefix; "" at first. */
	public static String getLastRole(Context context)
	{
		String role = sp(context).getString(KEY_LAST_ROLE, "");
		return role.startsWith(ROLE_PREFIX) ? role.substring(ROLE_PREFIX.length()) : role;
	}

	public static void setLastRole(Context context, String role)
	{
		sp(context).edit().putString(KEY_LAST_ROLE, role).commit();
	}

	// ---------------------------------------------------------------- flags

	/** True until the client's install info has been sent. */
	public static boolean getIsFirstInstall(Context context)
	{
		return sp(context).getBoolean(KEY_FIRST_INSTALL, true);
	}

	public static void saveIsFirstInstall(boolean isFirst, Context context)
	{
		sp(context).edit().putBoolean(KEY_FIRST_INSTALL, isFirst).commit();
	}

	/** Whether the area table 1 (provinces), 2 (cities) or 3 (districts) has been loaded. */
	public static boolean readAreamInfoExist(Context context, int type)
	{
		return sp(context).getBoolean(KEY_AREAM + type, false);
	}

	public static void writeAreamInfoExist(Context context, int type)
	{
		sp(context).edit().putBoolean(KEY_AREAM + type, true).commit();
	}

	public static boolean getFlagStepIntoSpiritNeedPassword(Context context)
	{
		return sp(context).getBoolean(KEY_SPIRIT_NEED_PASSWORD, false);
	}

	// ---------------------------------------------------------------- uploaded answer picture

	public static void recordUpLoadAnswerPicPath(Context context, String path)
	{
		sp(context).edit().putString(KEY_ANSWER_PIC, path).commit();
	}

	/** The last uploaded answer picture, or "". */
	public static String getRecordUpLoadAnswerPicPath(Context context)
	{
		return sp(context).getString(KEY_ANSWER_PIC, "");
	}

	// ---------------------------------------------------------------- chat state

	public static int getCurrUid(Context context)
	{
		return sp(context).getInt(KEY_CURR_UID, 0);
	}

	public static void setCurrUid(Context context, int uid)
	{
		sp(context).edit().putInt(KEY_CURR_UID, uid).commit();
	}

	public static int getCurrqid(Context context)
	{
		return sp(context).getInt(KEY_CURR_QID, 0);
	}

	public static void setCurrQid(Context context, int qid)
	{
		sp(context).edit().putInt(KEY_CURR_QID, qid).commit();
	}

	public static String getCurrNickName(Context context)
	{
		return sp(context).getString(KEY_CURR_NICKNAME, "");
	}

	public static void setCurrNickname(Context context, String nickname)
	{
		sp(context).edit().putString(KEY_CURR_NICKNAME, nickname).commit();
	}

	public static boolean getIsQun(Context context)
	{
		return sp(context).getBoolean(KEY_IS_QUN, false);
	}

	public static void setIsQun(Context context, boolean isQun)
	{
		sp(context).edit().putBoolean(KEY_IS_QUN, isQun).commit();
	}

	public static int getFDMBqid(Context context)
	{
		return sp(context).getInt(KEY_FDMB_QID, 0);
	}

	public static void setFDMBQid(Context context, int qid)
	{
		sp(context).edit().putInt(KEY_FDMB_QID, qid).commit();
	}

	/** The question room's id, or "". */
	public static String getAskqid(Context context)
	{
		return sp(context).getString(KEY_ASK_QID, "");
	}

	public static void setAskQid(Context context, String qid)
	{
		sp(context).edit().putString(KEY_ASK_QID, qid == null ? "" : qid).commit();
	}

	/** The chat partner or group picked last. */
	public static void chatInfoSave(Entity entity, Context context)
	{
		sp(context).edit().putString(KEY_CHAT_INFO, GSON.toJson(entity)).commit();
	}

	/** The family group picked last in the chat lists (qid 0 when none was picked). */
	public static Qun getQinRenTuanInfo(Context context)
	{
		JsonObject qun = new JsonObject();
		String json = sp(context).getString(KEY_CHAT_INFO, null);
		if (json != null)
		{
			try
			{
				Entity entity = GSON.fromJson(json, Entity.class);
				if (entity != null && entity.isQun())
				{
					qun.addProperty("qid", entity.getId());
				}
			} catch (Exception e)
			{
				// an unreadable entry counts as none
			}
		}
		return GSON.fromJson(qun, Qun.class);
	}

	// ---------------------------------------------------------------- SMS rate limit

	/** True while fewer than five SMS codes have been asked for today under this key. */
	public static boolean registerMoreThreed(Context context, String key)
	{
		return smsCountToday(context, key) < MAX_SMS_PER_DAY;
	}

	public static void registerAddCount(Context context, String key)
	{
		sp(context).edit().putInt(KEY_SMS_COUNT + key, smsCountToday(context, key) + 1)
				.putString(KEY_SMS_DAY + key, today()).commit();
	}

	private static int smsCountToday(Context context, String key)
	{
		SharedPreferences sp = sp(context);
		return today().equals(sp.getString(KEY_SMS_DAY + key, "")) ? sp.getInt(KEY_SMS_COUNT + key, 0) : 0;
	}

	private static String today()
	{
		return new SimpleDateFormat("yyyyMMdd").format(new Date());
	}

	// ---------------------------------------------------------------- traffic (bytes)

	/** The traffic counters' sum saved at the last report. */
	public static long getCurrLiuliang(Context context)
	{
		return sp(context).getLong(KEY_CURR_LIULIANG, 0);
	}

	public static void saveCurrLiuLiang(Context context, long bytes)
	{
		sp(context).edit().putLong(KEY_CURR_LIULIANG, bytes).commit();
	}

	/** Traffic of earlier boots (the counters restart at each boot). */
	public static long getTotalLiuliang(Context context)
	{
		return sp(context).getLong(KEY_TOTAL_LIULIANG, 0);
	}

	/** Adds the counters read at shutdown to the earlier boots' total. */
	public static void saveLastLiuLiang(Context context, long bytes)
	{
		sp(context).edit().putLong(KEY_TOTAL_LIULIANG, getTotalLiuliang(context) + bytes).commit();
	}

	// ---------------------------------------------------------------- tablet use window ("HH:mm")

	/** The daily window {start, end}; the whole day until a parent sets one. */
	public static String[] getPadUseTimes(Context context)
	{
		SharedPreferences sp = sp(context);
		return new String[] { sp.getString(KEY_PAD_START, "00:00"), sp.getString(KEY_PAD_END, "23:59") };
	}

	public static void savePadUseTimes(Context context, String[] times)
	{
		sp(context).edit().putString(KEY_PAD_START, times[0]).putString(KEY_PAD_END, times[1]).commit();
	}

	// ---------------------------------------------------------------- manifest

	/** A &lt;meta-data&gt; value of the application, or null. */
	public static String getMetaValue(Context context, String name)
	{
		try
		{
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			Bundle meta = ai.metaData;
			if (meta != null && meta.get(name) != null)
			{
				return String.valueOf(meta.get(name));
			}
		} catch (PackageManager.NameNotFoundException e)
		{
			LogUtils.i("DataUtils", "no meta-data " + name);
		}
		return null;
	}
}
