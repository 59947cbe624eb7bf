/*
 * Creates and checks home-screen shortcuts whose id is their title. On API 26 and later with a
 * ShortcutManager, presence comes from the pinned shortcuts. Creation there uses
 * requestPinShortcut when pinning is supported. Otherwise a launcher install broadcast is sent,
 * and the title is stored as true in private preferences for hasShortcut to read.
 */
package com.app.star.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Bundle;

/** Home-screen shortcuts to a screen, named by their title. */
public class ShortCutUtils
{
	private static final String PREFS = "star_shortcuts";
	private static final String LEGACY_INSTALL = "com.android.launcher.action.INSTALL_SHORTCUT";

	public static boolean hasShortcut(Context context, String title)
	{
		if (Build.VERSION.SDK_INT >= 26)
		{
			ShortcutManager sm = context.getSystemService(ShortcutManager.class);
			if (sm != null)
			{
				for (ShortcutInfo info : sm.getPinnedShortcuts())
				{
					// Titles serve as ids because createShortcut builds each ShortcutInfo with the
					// title as its id.
					if (title.equals(info.getId()))
					{
						return true;
					}
				}
				// When a ShortcutManager exists, only pinned shortcuts count, so titles stored in
				// preferences are not read here.
				return false;
			}
		}
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(title, false);
	}

	public static void createShortcut(Context context, String title, Class<?> cls, int iconRes)
	{
		createShortcut(context, title, cls, iconRes, null);
	}

	/** Asks the launcher for a shortcut that opens cls with extras. */
	public static void createShortcut(Context context, String title, Class<?> cls, int iconRes, Bundle extras)
	{
		// CLEAR_TOP removes activities above an existing cls instance when the shortcut is opened.
		Intent target = new Intent(context, cls).setAction(Intent.ACTION_MAIN)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		if (extras != null)
		{
			target.putExtras(extras);
		}
		if (Build.VERSION.SDK_INT >= 26)
		{
			ShortcutManager sm = context.getSystemService(ShortcutManager.class);
			// Without pin support, even API 26 and later falls through to the broadcast below.
			if (sm != null && sm.isRequestPinShortcutSupported())
			{
				ShortcutInfo info = new ShortcutInfo.Builder(context, title).setShortLabel(title)
						.setIcon(Icon.createWithResource(context, iconRes)).setIntent(target).build();
				sm.requestPinShortcut(info, null);
				return;
			}
		}
		Intent install = new Intent(LEGACY_INSTALL);
		install.putExtra(Intent.EXTRA_SHORTCUT_NAME, title);
		install.putExtra(Intent.EXTRA_SHORTCUT_INTENT, target);
		install.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(context, iconRes));
		// Asks the launcher not to add a second shortcut of the same name.
		install.putExtra("duplicate", false);
		context.sendBroadcast(install);
		SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		// This key is what hasShortcut reads when it has no ShortcutManager to ask.
		sp.edit().putBoolean(title, true).commit();
	}
}
