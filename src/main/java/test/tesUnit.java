package test;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.test.AndroidTestCase;

import com.app.star.R;
import com.app.star.model.UserModel;
import com.app.star.pojo.CitisModel;
import com.app.star.pojo.ShengFenModel;
import com.app.star.ui.URLForAppionActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.WhereBuilder;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class tesUnit extends AndroidTestCase {
	public void test1() {
		new UserModel(getContext()).getOpenSubDate(1, 1,3);
	}

	public void testNotiMe() {
		Random mRandom = new Random();
		for (int i = 0; i < 10; i++) {
			// nextInt(5) yields 0 to 4, and a 0 matches no branch, so that pass posts nothing.
			int notice_id = mRandom.nextInt(5);
			if (notice_id == 1) {
				notityMe(notice_id, "内容1", getContext());
			} else if (notice_id == 2) {
				notityMe(notice_id, "内容2", getContext());
			} else if (notice_id == 3) {
				notityMe(notice_id, "内容3", getContext());
			} else if (notice_id == 4) {
				notityMe(notice_id, "内容4", getContext());
			} else if (notice_id == 5) {
				notityMe(notice_id, "内容5", getContext());
			}
		}
	}

	private void notityMe(int notice_id, String text, Context context) {
		String title;
		// Only id 1 gets the first title. Every other id gets the second.
		if (notice_id == 1) {
			title = "亲亲一家";
		} else {
			title = "奋斗目标";
		}
		NotificationManager manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification(R.drawable.logo, text,
				System.currentTimeMillis());

		Intent intent = new Intent();
		intent.setClass(context, URLForAppionActivity.class);
		intent.putExtra("ACTIVITYSUPPORT", "TIME_BOX_VAUEL");

		PendingIntent mPendingIntent = PendingIntent.getActivity(context, 0,
				intent, 0);
		notification.defaults = Notification.DEFAULT_SOUND
				| Notification.DEFAULT_LIGHTS;
		notification.flags = Notification.FLAG_AUTO_CANCEL
				| Notification.FLAG_ONGOING_EVENT;

		// Pattern is a 0 ms delay, 100 ms on, 200 ms off, then 300 ms on.
		long[] vibraToes = { 0, 100, 200, 300 };
		notification.vibrate = vibraToes;

		notification.setLatestEventInfo(context, title, text, mPendingIntent);
		// Posting again with the same id replaces the earlier notification instead of adding a new
		// one.
		manager.notify(notice_id, notification);
	}

	public void deleteData() {
		DbUtils db = DbUtils.create(getContext());
		db.configAllowTransaction(true);
		db.configDebug(true);
		try {
			// Removes only rows whose is_system is 1. Any exception is caught and not reported.
			db.delete(CitisModel.class,
					WhereBuilder.b("is_system", "=", 1));
		} catch (Exception e) {
			e.getMessage();
		}
	}

	public boolean getShengfenDate(Context context) {
		Gson gson1 = new Gson();
		try {
			InputStream inputStream = context.getAssets().open("shengfen.json");
			InputStreamReader fr = new InputStreamReader(inputStream);
			List<ShengFenModel> mShengFenModels = gson1.fromJson(fr,
					new TypeToken<List<ShengFenModel>>() {
			}.getType());
			fr.close();
			inputStream.close();
			DbUtils db = DbUtils.create(getContext());
			db.configAllowTransaction(true);
			db.configDebug(true);
			db.saveAll(mShengFenModels);
			db.findAll(ShengFenModel.class);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public boolean getCitiDate() {
		List<CitisModel> mShengFenModels = new ArrayList<CitisModel>();
		try {
			DbUtils db = DbUtils.create(getContext());
			db.configAllowTransaction(true);
			db.configDebug(true);
			for (int i = 0; i < 4; i++) {
				CitisModel mCitisModel = new CitisModel();
				mCitisModel.setCityname("citiyName" + i);
				// Even indexes get 0 and odd ones get 1, so of the four rows, names 1 and 3 are
				// marked 1.
				mCitisModel.setIs_system(i % 2 == 0 ? 0 : 1);
				mShengFenModels.add(mCitisModel);
			}
			db.deleteAll(CitisModel.class);
			db.saveAll(mShengFenModels);
			// Only citiyName0 and citiyName2 remain after this delete, because deleteAll above
			// cleared any earlier rows.
			db.delete(CitisModel.class,
					WhereBuilder.b("is_system", "=", 1));
			db.findAll(CitisModel.class);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public void insertCitis() {
	}

	public void intoSql() {
		DbUtils db = DbUtils.create(getContext());
		db.configAllowTransaction(true);
		db.configDebug(true);
	}
}
