/*
 * Launches the app from WelcomeActivity and follows each started activity for at most ten hops.
 * Between hops the main looper runs three seconds of queued work. Once an activity starts nothing,
 * the visible texts of the last one are printed depth-first. Its window is then rendered into a
 * 480x800 PNG named after the activity under target/.
 */
package com.mivevel.handdriver;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Starts the app the way its host does: the launcher activity, then each activity it starts. Run by README's start command. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		Activity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		Intent next;
		for (int i = 0; i < 10; i++) {
			// Running three seconds of queued main-thread work lets delayed launches fire before
			// the started intent is read.
			ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
			next = shadowOf(activity).getNextStartedActivity();
			// An activity that starts nothing ends the chain. Otherwise the loop stops after ten
			// hops.
			if (next == null) {
				break;
			}
			// The next activity is built from the intent's class name together with the intent
			// itself, so its extras reach it.
			activity = (Activity) Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		}
		System.out.println("Reached " + activity.getClass().getName());
		View root = activity.getWindow().getDecorView();
		printTexts(root);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		// The decor view is measured and laid out at exactly 480x800 before drawing. Without this
		// it would draw at zero size.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		root.draw(new Canvas(bitmap));
		// FileOutputStream throws if the target directory does not exist.
		File png = new File("target/" + activity.getClass().getSimpleName() + ".png");
		FileOutputStream out = new FileOutputStream(png);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Screen saved to " + png);
	}

	private static void printTexts(View view) {
		// A hidden view is skipped together with everything inside it. Only non-empty texts are
		// printed.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
