package com.mivevel.handdriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.mivevel.handdriver.base.SharedDataUtil;
import com.mivevel.handdriver.login.LoginActivity;

/** The ways through the app's screens that the account, school and update tests share. */
public abstract class AccountScreens extends AppTest {

	/** A first start: the welcome screen, then the main screen (its 选择车型 left aside). */
	protected static MainActivity open() {
		MainActivity main = welcome();
		shadowOf(main).getNextStartedActivity();
		return main;
	}

	protected static MainActivity welcome() {
		WelcomeActivity welcome = start(WelcomeActivity.class, null);
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		return next(welcome, MainActivity.class);
	}

	/** Taps a sliding-menu entry while signed out. */
	protected static LoginActivity menu(MainActivity main, int entry) {
		main.findViewById(entry).performClick();
		return next(main, LoginActivity.class);
	}

	protected static void signIn(LoginActivity login, String user, String password) {
		type(login, R.id.et_userName, user);
		type(login, R.id.et_password, password);
		login.findViewById(R.id.btn_login).performClick();
		idle();
	}

	/** Picks a picture from the album through 选择图片 and hands it back; returns its bytes. */
	protected static byte[] pickPicture(Activity from) throws Exception {
		GPhDialogActivity dialog = next(from, GPhDialogActivity.class);
		click(dialog, "从相册选择");
		Intent pick = shadowOf(dialog).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		File file = File.createTempFile("photo", ".png");
		FileOutputStream out = new FileOutputStream(file);
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		shadowOf(dialog).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		assertTrue(dialog.isFinishing());
		shadowOf(from).receiveResult(shadowOf(from).getNextStartedActivityForResult().intent, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
		return Files.readAllBytes(file.toPath());
	}

	protected static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	protected static String textOf(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static String pref(String key) {
		return SharedDataUtil.getSharedStringData(RuntimeEnvironment.getApplication(), key);
	}

	/** What the screen keeps and shows nowhere (e.g. the SMS code, which the user reads on the phone). */
	protected static Object field(Object object, String name) throws Exception {
		java.lang.reflect.Field field = object.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(object);
	}
}
