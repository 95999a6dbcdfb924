package com.mivevel.handdriver;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.Server;

/** What the jobs' tests share: one replacement server for the run, and the app's screens driven as a user would. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	static {
		// One server for the whole run: a second Robolectric sandbox loads this class again.
		if (System.getProperty("handdriver.SERVER_URL") == null) {
			String url;
			try {
				url = Server.start(0).url();
			} catch (java.io.IOException e) {
				throw new IllegalStateException(e);
			}
			System.setProperty("handdriver.SERVER_URL", url);
			System.setProperty("handdriver.SERVER_URL_JJ", url);
			System.setProperty("handdriver.SERVER_URL_Guanggao", url + "/");
		}
	}

	/** Starts the activity of the intent, as the system would. */
	protected static <T extends Activity> T start(Class<T> type, Intent intent) {
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		idle();
		return activity;
	}

	/** Starts the activity that the given one asked for last. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no activity started from " + from.getClass().getSimpleName(), intent);
		if (!type.getName().equals(intent.getComponent().getClassName())) {
			fail("started " + intent.getComponent().getClassName() + " instead of " + type.getName());
		}
		return start(type, intent);
	}

	protected static void idle() {
		ShadowLooper.idleMainLooper();
	}

	/** Runs the main looper until the condition holds, while the app's background requests go on. */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 500; i++) {
			ShadowLooper.idleMainLooper();
			if (condition.call()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("timed out");
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The first shown view with that text, searched from the root. */
	protected static View text(View root, String text) {
		if (root.getVisibility() == View.VISIBLE && root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = text(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	protected static void click(Activity activity, String text) {
		View view = text(activity.getWindow().getDecorView(), text);
		assertNotNull("no " + text + " on " + activity.getClass().getSimpleName(), view);
		view.performClick();
		idle();
	}
}
