package com.mivevel.handdriver;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mivevel.handdriver.activity.yuyue.ReservationInquiryActivity;
import com.mivevel.handdriver.activity.yuyue.YuyueDetaliActiwity;
import com.mivevel.handdriver.login.LoginActivity;

/** The ways through the app's screens that the 约约 tests share. Seeded students sign in by phone, password 123456. */
public abstract class YuyueScreens extends AppTest {

	/** A first start: the welcome screen, then the main screen (its 选择车型 left aside). */
	protected static ActivityController<MainActivity> open() {
		Activity welcome = start(WelcomeActivity.class, null);
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, shadowOf(welcome).getNextStartedActivity()).setup();
		shadowOf(main.get()).getNextStartedActivity();
		return main;
	}

	/** From the first start, taps 约约 and signs in; returns the main screen showing the tab. */
	protected static MainActivity signIn(String phone) throws Exception {
		ActivityController<MainActivity> controller = open();
		MainActivity main = controller.get();
		tap(main, R.id.rb_yuyue);
		LoginActivity login = next(main, LoginActivity.class);
		logIn(login, phone);
		controller.newIntent(shadowOf(login).getNextStartedActivity());
		idle();
		return main;
	}

	protected static void logIn(LoginActivity login, String phone) throws Exception {
		((EditText) login.findViewById(R.id.et_userName)).setText(phone);
		((EditText) login.findViewById(R.id.et_password)).setText("123456");
		tap(login, R.id.btn_login);
		waitFor(login::isFinishing);
	}

	/** The activity that the given one starts once its request has come back. */
	protected static <T extends Activity> T awaitNext(Activity from, Class<T> type) throws Exception {
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		return next(from, type);
	}

	/** Hands the finished activity's result back to the one that started it for a result. */
	protected static void returnTo(Activity from, Activity finished) {
		shadowOf(from).receiveResult(shadowOf(from).getNextStartedActivityForResult().intent, shadowOf(finished).getResultCode(),
				shadowOf(finished).getResultIntent());
		idle();
	}

	/** 约约 → 预约记录查询. */
	protected static ReservationInquiryActivity bookings(MainActivity main) {
		tap(main, R.id.chaxunLayout);
		return next(main, ReservationInquiryActivity.class);
	}

	/** 约约 → 预约记录查询 → 详情 of the first current booking. */
	protected static YuyueDetaliActiwity details(MainActivity main) throws Exception {
		ReservationInquiryActivity bookings = bookings(main);
		ListView current = (ListView) bookings.findViewById(R.id.list_dangqian_yuyue);
		waitFor(() -> current.getAdapter().getCount() > 0);
		row(current, 0).findViewById(R.id.btn_chaxunyuyue_xingqing).performClick();
		return next(bookings, YuyueDetaliActiwity.class);
	}

	protected static void tap(Activity activity, int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	protected static PopupWindow popup() {
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertNotNull(popup);
		return popup;
	}

	/** Taps 确定 on the confirmation shown last. */
	protected static void confirm() {
		popup().getContentView().findViewById(R.id.confirmBtn).performClick();
		idle();
	}

	/** The row at the position (list headers not counted). */
	protected static View row(ListView list, int position) {
		return list.getAdapter().getView(position + list.getHeaderViewsCount(), null, list);
	}

	/** The first row showing the text, or null. */
	protected static View row(ListView list, String label) {
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (text(row, label) != null) {
				return row;
			}
		}
		return null;
	}

	protected static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	protected static ListView list(Activity activity, int id) {
		return (ListView) activity.findViewById(id);
	}
}
