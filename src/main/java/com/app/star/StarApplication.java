package com.app.star;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.app.star.pojo.ClassingSetting;
import com.app.star.pojo.OrgClasses;
import com.app.star.pojo.User;
import com.app.star.util.LogUtils;
import com.baidu.location.service.LocationService;
import com.baidu.speechsynthesizer.SpeechSynthesizer;
import com.lidroid.xutils.BitmapUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: the logged-in user, the open screens (so the client can exit at once), the
 * class settings and course being viewed, the last location, and the shared speech and picture
 * helpers. The base screens report their life cycle here by hand.
 */
public class StarApplication extends Application implements Application.ActivityLifecycleCallbacks
{
	private static final String TAG = StarApplication.class.getSimpleName();

	private static StarApplication sInstance;
	private static final List<Activity> sActivities = new ArrayList<Activity>();
	private static SpeechSynthesizer sSpeechSynthesizer;

	/** The class's module settings (class-time locks), loaded after login or by push. */
	public static ClassingSetting mClassingSetting;
	/** The organisation and course shown on the course detail screens. */
	public static OrgClasses mOrgClasses;

	/** Last known position, set by the course market's location listener. */
	public double latitude;
	public double longitude;
	public LocationService locationService;

	private User mCurrentUser;
	private BitmapUtils mBitmapUtils;

	@Override
	public void onCreate()
	{
		super.onCreate();
		sInstance = this;
		// statics of an earlier application object (as under Robolectric) start afresh
		sSpeechSynthesizer = null;
		mClassingSetting = null;
		mOrgClasses = null;
		synchronized (sActivities)
		{
			sActivities.clear();
		}
		locationService = new LocationService(getApplicationContext());
		ImageLoader loader = ImageLoader.getInstance();
		if (loader.isInited())
		{
			loader.destroy();
		}
		loader.init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
	}

	public static StarApplication getApplication()
	{
		return sInstance;
	}

	public static StarApplication getContext()
	{
		return sInstance;
	}

	/** The shared text-to-speech engine, made on first use. */
	public static synchronized SpeechSynthesizer getSpeechSynthesizer()
	{
		if (sSpeechSynthesizer == null)
		{
			// The screens only speak; none listens for the engine's events.
			sSpeechSynthesizer = new SpeechSynthesizer(sInstance, "holder", null);
		}
		return sSpeechSynthesizer;
	}

	public static void addActivity(Activity activity)
	{
		synchronized (sActivities)
		{
			if (activity != null && !sActivities.contains(activity))
			{
				sActivities.add(activity);
			}
		}
	}

	/** Closes every open screen. */
	public static void exitClient()
	{
		List<Activity> open;
		synchronized (sActivities)
		{
			open = new ArrayList<Activity>(sActivities);
			sActivities.clear();
		}
		for (Activity activity : open)
		{
			if (!activity.isFinishing())
			{
				activity.finish();
			}
		}
	}

	/** The user logged in during this run, or null. */
	public User getCurrentUser()
	{
		return mCurrentUser;
	}

	public void setCurrentUser(User user)
	{
		mCurrentUser = user;
	}

	public void setLoginUser(User user)
	{
		setCurrentUser(user);
	}

	public boolean isUserLogin()
	{
		return mCurrentUser != null && mCurrentUser.getUid() > 0;
	}

	/** The shared picture loader, made on first use. */
	public BitmapUtils getBitmapUtilsl()
	{
		if (mBitmapUtils == null)
		{
			mBitmapUtils = new BitmapUtils(this);
		}
		return mBitmapUtils;
	}

	// Life cycle, called by the base screens.

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState)
	{
		addActivity(activity);
		LogUtils.i(TAG, "created " + activity.getClass().getSimpleName());
	}

	@Override
	public void onActivityStarted(Activity activity)
	{
	}

	@Override
	public void onActivityResumed(Activity activity)
	{
	}

	@Override
	public void onActivityPaused(Activity activity)
	{
	}

	@Override
	public void onActivityStopped(Activity activity)
	{
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState)
	{
	}

	@Override
	public void onActivityDestroyed(Activity activity)
	{
		synchronized (sActivities)
		{
			sActivities.remove(activity);
		}
	}
}
