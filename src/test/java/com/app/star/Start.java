package com.app.star;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.app.star.login.LoginActivity;
import com.app.star.ui.SplashNew2Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;

/**
 * The start (not a test; left out of the default run): starts the stub backend and chat server, launches the
 * launcher SplashNew2Activity with the real StarApplication, lets it go on to the login screen and saves a
 * screenshot of each screen under target/screens/. Run: mvn -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		StubServers.start();
		SplashNew2Activity splash = Robolectric.buildActivity(SplashNew2Activity.class).setup().get();
		AppTest.waitUntil(() -> splash.findViewById(R.id.iv_guidance_skip).getVisibility() == View.VISIBLE);
		AppTest.idle(1500);
		shot(splash, "1-splash");
		Intent next = AppTest.nextStarted(20_000);
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
		AppTest.idle(1000);
		shot(login, "2-login");
	}

	static void shot(Activity activity, String name) throws Exception {
		View root = activity.getWindow().getDecorView();
		int w = 720, h = 1280;
		root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, w, h);
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: target/screens/" + name + ".png");
	}
}
