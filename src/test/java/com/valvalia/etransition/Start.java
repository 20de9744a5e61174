package com.valvalia.etransition;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The app's start (not a test; the README's start command runs it): launches the activity that
 * the manifest marks MAIN/LAUNCHER as a launcher does, follows it to the activity that it starts,
 * writes that screen to target/screen.png and prints its texts (a pager's: its page's title).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	/** Launches the app and returns the activity that the launcher activity hands over to. */
	static Activity launch() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Activity splash = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		// the splash starts the next activity, then finishes, on its background thread
		for (int i = 0; i < 1000 && !splash.isFinishing(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		if (!splash.isFinishing()) {
			throw new AssertionError("the launcher activity stays");
		}
		Activity started = open(shadowOf(splash).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idle();
		return started;
	}

	static Activity open(Intent intent) throws Exception {
		return Robolectric.buildActivity(
				Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
				.setup().get();
	}

	@Test
	public void start() throws Exception {
		View screen = launch().getWindow().getDecorView();
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		FileOutputStream out = new FileOutputStream("target/screen.png");
		picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		print(screen);
	}

	static void print(View view) {
		if (view instanceof TextView && view.getGlobalVisibleRect(new Rect())) {
			System.out.println(((TextView) view).getText());
		} else if (view instanceof ViewPager) {
			ViewPager pager = (ViewPager) view;
			System.out.println(pager.getAdapter().getPageTitle(pager.getCurrentItem()));
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
