package com.mivevel.handdriver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.mivevel.handdriver.activity.yonghu.AboutActivity;
import com.mivevel.handdriver.activity.yonghu.SetUpActivity;
import com.mivevel.handdriver.login.LoginActivity;
import com.mivevel.handdriver.updateserver.UpdateActivity;
import com.mivevel.handdriver.updateserver.UpdateServer;
import com.mivevel.handdriver.util.PushDemoReceiver;

/** Update checks (the server's seeded version 2 is newer than the app's 1) and the push client id and messages. */
public class UpdatePushTest extends AccountScreens {

	/**
	 * Started activities that do not come from an activity are read from this application's
	 * shadow.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void nextStartOffersTheNewerVersionAndDownloadsIt() throws Exception {
		open();
		// The second start is the one that starts the update service; Robolectric does not run
		// started services, so it is built and started by hand.
		MainActivity main = welcome();
		Intent service = shadowOf(main).getNextStartedService();
		assertEquals(UpdateServer.class.getName(), service.getComponent().getClassName());
		Robolectric.buildService(UpdateServer.class, service).create().startCommand(0, 1);
		// The service starts UpdateActivity from the application, not from an activity, so the
		// wait reads the application's started intents.
		waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		UpdateActivity update = start(UpdateActivity.class, shadowOf(app).getNextStartedActivity());
		assertEquals("检测到新版本 2", textOf(update, R.id.title));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		update.findViewById(R.id.lay_liji).performClick();
		// the download thread asks for the finish before it starts the installer
		waitFor(() -> update.isFinishing() && shadowOf(update).peekNextStartedActivity() != null);
		// The progress text reaches 100% before the installer intent is read.
		assertEquals("100%", textOf(update, R.id.jinduText));
		Intent install = shadowOf(update).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		// kept in the app's own folder, where no other app can replace it before the install
		assertTrue(install.getData().getPath().startsWith(app.getFilesDir().getPath()));
		// The installed file must match the served file byte for byte.
		assertArrayEquals(Files.readAllBytes(new File("stubs/server/files/handdriver.apk").toPath()), Files.readAllBytes(new File(install.getData().getPath()).toPath()));
	}

	@Test
	public void settingsChecksForUpdatesAndShowsTheVersion() throws Exception {
		MainActivity main = open();
		main.findViewById(R.id.img_cehua_shehzi).performClick();
		SetUpActivity setUp = next(main, SetUpActivity.class);
		setUp.findViewById(R.id.lay_jianchagengxin).performClick();
		waitFor(() -> shadowOf(setUp).peekNextStartedActivity() != null);
		UpdateActivity update = next(setUp, UpdateActivity.class);
		// a download that cannot reach its address gives the offer back
		ServerSocket gone = new ServerSocket(0);
		gone.close();
		SetUpActivity.VerResult offer = (SetUpActivity.VerResult) update.getIntent().getSerializableExtra("apkInfo");
		offer.getAppVersion().setDownloadPath("http://127.0.0.1:" + gone.getLocalPort() + "/handdriver.apk");
		// The intent is copied with the changed offer, so the original update screen keeps its own
		// offer for the "later" button below.
		UpdateActivity failing = start(UpdateActivity.class, new Intent(update.getIntent()).putExtra("apkInfo", offer));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		failing.findViewById(R.id.lay_liji).performClick();
		waitFor(() -> "下载失败".equals(toast()));
		// After the failure the bottom buttons are visible again, so the user can retry or
		// decline.
		assertEquals(View.VISIBLE, failing.findViewById(R.id.bottomLayout).getVisibility());
		update.findViewById(R.id.lay_yihou).performClick();
		assertTrue(update.isFinishing());

		// the app at the server's version
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
		setUp.findViewById(R.id.lay_jianchagengxin).performClick();
		waitFor(() -> "亲 您已经是最新版本了哦".equals(toast()));
		// a two-digit version is newer than the server's 2
		ShadowToast.reset();
		// Code 10 must count as newer than 2. This holds only if versions are compared as numbers,
		// since as strings "10" sorts before "2".
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 10;
		setUp.findViewById(R.id.lay_jianchagengxin).performClick();
		waitFor(() -> "亲 您已经是最新版本了哦".equals(toast()));
		setUp.findViewById(R.id.lay_guanyuwomen).performClick();
		assertEquals("ver1.0", textOf(next(setUp, AboutActivity.class), R.id.verText));
	}

	@Test
	public void pushClientIdIsSentForTheStudentAndMessagesOpenTheApp() throws Exception {
		LoginActivity login = menu(open(), R.id.btn_geren_denglu);
		signIn(login, "13800000001", "123456");
		// Sign-in is complete only once the login screen finishes.
		waitFor(login::isFinishing);
		// the first start had no student to send the id for: the server refused it
		assertEquals("", pref("clientid"));
		welcome();
		String id = app.getSharedPreferences("push_stand_in", 0).getString("clientid", null);
		waitFor(() -> id.equals(pref("clientid")));
		// Emptying the application's started-activity queue makes the final assertion see only
		// what the broadcast opened.
		while (shadowOf(app).getNextStartedActivity() != null) {
			// the screens this start opened
		}

		// The broadcast carries action 10001 with the payload bytes, a task id and a message id;
		// it is addressed to the app's package.
		Intent message = new Intent("com.igexin.sdk.action.com.mivevel.handdriver").setPackage(app.getPackageName())
				.putExtra("action", 10001).putExtra("payload", "考试通知".getBytes()).putExtra("taskid", "t1").putExtra("messageid", "m1");
		app.sendBroadcast(message);
		idle();
		// payloadData accumulates messages, so only its end is checked, with each payload followed
		// by a newline.
		assertTrue(PushDemoReceiver.payloadData.toString().endsWith("考试通知\n"));
		assertEquals(WelcomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}
}
