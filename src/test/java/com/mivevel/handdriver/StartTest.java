/*
 * Starts at WelcomeActivity, idles two seconds, and checks that the main screen opens together
 * with SelectXuxiLxActivity under the 驾校 title. It then switches to the home tab and toggles the
 * side menu open and shut. Last, it checks that the 约约 tab sends a user who is not signed in to
 * LoginActivity.
 */
package com.mivevel.handdriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import android.content.Intent;
import android.widget.TextView;

public class StartTest extends AppTest {

	@Test
	public void startsThroughWelcomeToTheTabsAndTheMenu() {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		MainActivity main = next(welcome, MainActivity.class);
		// On this start the main screen starts SelectXuxiLxActivity; next asserts that it did.
		next(main, SelectXuxiLxActivity.class);
		assertEquals("驾校", ((TextView) main.findViewById(R.id.pu_top_txt_title)).getText().toString());
		assertNotNull(main.getSupportFragmentManager().findFragmentById(R.id.fragment_contiainer));

		main.findViewById(R.id.rb_home).performClick();
		idle();
		// Tapping the home tab replaces the fragment in the container with HomeFragment.
		assertEquals("HomeFragment", main.getSupportFragmentManager().findFragmentById(R.id.fragment_contiainer).getClass().getSimpleName());

		assertFalse(main.findViewById(R.id.lay_gerenziliao).isShown());
		main.findViewById(R.id.pu_top_btn_left).performClick();
		// The left title button toggles the side menu. Idling 300 ms lets each toggle settle
		// before isShown is checked.
		ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
		assertTrue(main.findViewById(R.id.lay_gerenziliao).isShown());
		main.findViewById(R.id.pu_top_btn_left).performClick();
		ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
		assertFalse(main.findViewById(R.id.lay_gerenziliao).isShown());

		main.findViewById(R.id.rb_yuyue).performClick();
		idle();
		// With no one signed in, the 约约 tab starts the login screen instead of showing bookings.
		Intent login = org.robolectric.Shadows.shadowOf(main).getNextStartedActivity();
		assertEquals("com.mivevel.handdriver.login.LoginActivity", login.getComponent().getClassName());
	}
}
