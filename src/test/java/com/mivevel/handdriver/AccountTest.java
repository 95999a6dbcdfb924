/*
 * Drives the account screens against the test server: sign-in, forced and voluntary password
 * changes, personal data, complaints, charges and notices. Assertions check toasts, stored
 * preferences and shown text. Each test reaches its screen through shared helpers that start the
 * welcome screen, open a menu entry and sign in. waitFor then lets background answers arrive. The
 * tests that change a password end with assertSignsInAgain, which proves the new password is kept:
 * a fresh start must sign in with it automatically.
 */
package com.mivevel.handdriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mivevel.handdriver.activity.yonghu.ChangePasswordActivity;
import com.mivevel.handdriver.activity.yonghu.ComplaintsSuggestionsActivity;
import com.mivevel.handdriver.activity.yonghu.ModifyUserNameActivity;
import com.mivevel.handdriver.activity.yonghu.MyXiaofeiActivity;
import com.mivevel.handdriver.activity.yonghu.PersonalDataActivity;
import com.mivevel.handdriver.base.SharedDataUtil;
import com.mivevel.handdriver.login.LoginActivity;

/** Start, sign-in, password, 个人资料, 投诉建议, 我的消费 and 公告 against the replacement server. Students: S1001 (read only, but its notices get read), S1002 (read only), S1003 (user name changed), S1005 and S1010 (passwords changed). */
public class AccountTest extends AccountScreens {

	/**
	 * Stored credentials let the welcome screen sign in by itself. With a wrong stored password
	 * the sign-in fails, the stored user id, name and password are cleared, and the main screen
	 * starts nothing.
	 */
	@Test
	public void startSignsInAgainWithStoredCredentials() throws Exception {
		stored("13800000001", "123456");
		// The wait lasts until the profile name from the automatic sign-in reaches the
		// preferences, before the main screen is taken.
		MainActivity main = welcome(() -> "张三".equals(pref("Name")));
		// 计时班 at 科目二: the training booking gate is open
		PromptActivity prompt = next(main, PromptActivity.class);
		assertEquals("培训预约", textOf(prompt, R.id.txt_tishi_xingmu));

		stored("13800000001", "654321");
		main = welcome(() -> "用户名或密码错误".equals(toast()));
		assertEquals("", pref("UId") + pref("userName") + pref("userPassword"));
		assertEquals(null, shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void signInChecksFieldsAndStoresTheProfile() throws Exception {
		// open leaves the main screen with its car-type screen already taken off the started list,
		// so the next started activity is the login.
		MainActivity main = open();
		main.findViewById(R.id.rb_yuyue).performClick();
		LoginActivity login = next(main, LoginActivity.class);
		// The checks run in order: account first, then password, then the server's answer.
		signIn(login, "", "");
		assertEquals("请输账号", toast());
		signIn(login, "zhangsan", "");
		assertEquals("请输入密码", toast());
		signIn(login, "zhangsan", "1234567");
		waitFor(() -> "用户名或密码错误".equals(toast()));
		signIn(login, "zhangsan", "123456");
		waitFor(login::isFinishing);
		// One joined string checks five preferences written from the sign-in answer.
		assertEquals("S1001 13800000001 计时班 科目二培训 小车", pref("UId") + " " + pref("Mobile") + " " + pref("Xxlx") + " " + pref("CurrentState") + " " + pref("car_type"));
		assertEquals(1, SharedDataUtil.getSharedIntData(login, "K2pxyy"));
		// Login hands back to the main screen with the extra type set to 3.
		assertEquals("3", next(login, MainActivity.class).getIntent().getStringExtra("type"));
	}

	@Test
	public void firstSignInForcesAPasswordChangeBySmsCode() throws Exception {
		// A signed-out tap on 个人资料 shows a toast and opens the login.
		LoginActivity login = menu(open(), R.id.lay_gerenziliao);
		assertEquals("请先登录", toast());
		// This student's password equals its phone number, and signing in with it leads straight
		// to ChangePasswordActivity.
		signIn(login, "13800000005", "13800000005");
		waitFor(login::isFinishing);
		ChangePasswordActivity change = next(login, ChangePasswordActivity.class);
		// a volume key leaves the screen and the sign-in as they are
		change.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertFalse(change.isFinishing());
		assertEquals("S1005", pref("UId"));
		// Each save taps the save control and returns the latest toast. The checks run in turn:
		// empty code, code not yet requested, wrong code, mismatched confirmation.
		fill(change, "", "abc123", "abc123");
		assertEquals("验证码不能为空", save(change));
		type(change, R.id.tx_Authcode, "1234");
		assertEquals("请获取验证码", save(change));
		change.findViewById(R.id.getCodeBtn).performClick();
		// The SMS code is kept only in the screen's code field, so it is read by reflection once
		// the request has answered.
		waitFor(() -> field(change, "code") != null);
		String code = (String) field(change, "code");
		// Picks a four-digit value that surely differs from the real code.
		type(change, R.id.tx_Authcode, code.equals("0000") ? "1111" : "0000");
		assertEquals("验证码错误", save(change));
		type(change, R.id.tx_Authcode, code);
		type(change, R.id.edt_mima_querenmima, "abc124");
		assertEquals("两次密码输入不一致", save(change));
		type(change, R.id.edt_mima_querenmima, "abc123");
		save(change);
		waitFor(change::isFinishing);
		assertEquals("密码修改成功", toast());
		next(change, PersonalDataActivity.class);
		// A fresh start must sign in with the new password and load this student's name.
		assertSignsInAgain("钱七");
	}

	@Test
	public void changePasswordFromPersonalData() throws Exception {
		PersonalDataActivity data = personalData("13800000010");
		data.findViewById(R.id.lay_xiugai_mima).performClick();
		ChangePasswordActivity change = next(data, ChangePasswordActivity.class);
		fill(change, "", "654321", "654321");
		assertEquals("旧密码不能为空", save(change));
		// An identical old and new password is refused on the screen itself, with no wait needed.
		fill(change, "123456", "123456", "123456");
		assertEquals("您的新密码不能与旧密码一致", save(change));
		// A wrong old password is rejected only by the server, so the test waits for that toast.
		fill(change, "111111", "654321", "654321");
		save(change);
		waitFor(() -> "原密码错误".equals(toast()));
		fill(change, "123456", "654321", "654321");
		save(change);
		waitFor(change::isFinishing);
		// The new password replaces the stored one, which the next automatic sign-in uses.
		assertEquals("654321", pref("userPassword"));
		assertSignsInAgain("冯二");
	}

	@Test
	public void personalDataShowsProfileChangesAvatarAndUserNameAndSignsOut() throws Exception {
		PersonalDataActivity data = personalData("13800000003");
		// Name, user name, course type and ID number are checked as one line.
		assertEquals("王五 wangwu 计时班 330102199003031233", textOf(data, R.id.txt_geren_name) + " " + textOf(data, R.id.txt_geren_yonghuming)
				+ " " + textOf(data, R.id.txt_geren_xuexileixing) + " " + textOf(data, R.id.txt_geren_shenfenzheng));

		data.findViewById(R.id.lay_yonghu_touxiang).performClick();
		// pickPicture returns the bytes handed to the screen. The upload is then fetched back from
		// the stored AppHeadPic address and compared byte for byte.
		byte[] picture = pickPicture(data);
		waitFor(() -> "头像上传成功".equals(toast()));
		InputStream in = new URL("http://" + pref("AppHeadPic")).openStream();
		assertTrue(Arrays.equals(picture, in.readAllBytes()));
		in.close();

		data.findViewById(R.id.lay_xiugai_yonghuming).performClick();
		ModifyUserNameActivity name = next(data, ModifyUserNameActivity.class);
		// Saving an empty name is refused before any request is made.
		click(name, "保存");
		assertEquals("用户名不能为空", toast());
		type(name, R.id.edt_yonghuming_xiugai, "wangwu3");
		click(name, "保存");
		waitFor(() -> "用户名修改成功".equals(toast()));
		assertEquals("wangwu3", pref("AppUserName"));

		// Signing out finishes the screen and clears the user id and name, while firstInstall
		// stays false.
		click(data, "退出登录");
		assertTrue(data.isFinishing());
		assertEquals("", pref("UId") + pref("userName"));
		assertEquals(false, SharedDataUtil.getSharedBooleanData(data, "firstInstall", true));
	}

	@Test
	public void complaintIsSent() throws Exception {
		LoginActivity login = menu(open(), R.id.lay_tousujianyi);
		signIn(login, "13800000001", "123456");
		waitFor(login::isFinishing);
		ComplaintsSuggestionsActivity complaint = next(login, ComplaintsSuggestionsActivity.class);
		// With only the complaint target filled in, 提交 asks for the content.
		type(complaint, R.id.edt_tousu_duixiang, "教练");
		click(complaint, "提交");
		waitFor(() -> "请输入投诉内容".equals(toast()));
		type(complaint, R.id.edt_tousu_neirong, "练车时间太短");
		click(complaint, "提交");
		waitFor(complaint::isFinishing);
		assertEquals("提交成功，感谢您的反馈", toast());
	}

	@Test
	public void myChargesListsPlusAndMinusAndTheBalance() throws Exception {
		MyXiaofeiActivity charges = charges("13800000001");
		waitFor(() -> "1280.00".equals(textOf(charges, R.id.priceText)));
		ListView list = (ListView) charges.findViewById(R.id.list_xiaofei);
		// Two of the adapter's rows are not records, so 6 records fill positions 1 to 6. Position
		// 1 shows a charge of 240 and position 6 a payment of 2000.
		assertEquals(6, list.getAdapter().getCount() - 2);
		TextView last = (TextView) list.getAdapter().getView(6, null, list).findViewById(R.id.priceText);
		assertEquals("+2000元", last.getText().toString());
		TextView first = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.priceText);
		assertEquals("-240元", first.getText().toString());
		// Charges and payments differ in colour as well as in sign.
		assertTrue(first.getCurrentTextColor() != last.getCurrentTextColor());
	}

	@Test
	public void myChargesOfAStudentWithoutRecordsAreEmpty() throws Exception {
		MyXiaofeiActivity charges = charges("13800000002");
		waitFor(() -> "0.00".equals(textOf(charges, R.id.priceText)));
		// Without records only the two extra rows remain.
		assertEquals(0, ((ListView) charges.findViewById(R.id.list_xiaofei)).getAdapter().getCount() - 2);
	}

	@Test
	public void noticesAreReadAndTheBellShowsWhetherUnreadRemain() throws Exception {
		// The controller is kept so the main screen can be paused and resumed, which makes it
		// check the notices again.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		shadowOf(main).getNextStartedActivity();
		main.findViewById(R.id.rb_home).performClick();
		idle();
		main.findViewById(R.id.pu_top_btn_right).performClick();
		assertEquals("请先登录", toast());
		LoginActivity login = next(main, LoginActivity.class);
		signIn(login, "zhangsan", "123456");
		waitFor(login::isFinishing);
		assertEquals(2, SharedDataUtil.getSharedIntData(login, "NoticeNum"));
		NoticeActivity notices = next(login, NoticeActivity.class);
		ListView list = (ListView) notices.findViewById(R.id.list_notic);
		waitFor(() -> list.getAdapter().getCount() == 5);
		controller.pause().resume();
		// While unread notices remain, the bell shows the new-notice icon.
		waitFor(() -> bell(main) == R.drawable.icon_notic_new);
		// Opening three notices marks them read.
		list.performItemClick(null, 1, 0);
		list.performItemClick(null, 2, 0);
		list.performItemClick(null, 3, 0);
		// back on the main screen, until the notices marked read have reached the server
		for (int i = 0; i < 50 && bell(main) != R.drawable.icon_notic; i++) {
			controller.pause().resume();
			Thread.sleep(100);
			idle();
		}
		assertEquals(R.drawable.icon_notic, bell(main));
	}

	/**
	 * Signs in through the 个人资料 menu entry with password 123456 and opens PersonalDataActivity.
	 */
	private static PersonalDataActivity personalData(String phone) throws Exception {
		LoginActivity login = menu(open(), R.id.lay_gerenziliao);
		signIn(login, phone, "123456");
		waitFor(login::isFinishing);
		return next(login, PersonalDataActivity.class);
	}

	/**
	 * Signs in from the side menu's sign-in button, then opens 我的消费 from the main screen.
	 */
	private static MyXiaofeiActivity charges(String phone) throws Exception {
		MainActivity main = open();
		LoginActivity login = menu(main, R.id.btn_geren_denglu);
		signIn(login, phone, "123456");
		waitFor(login::isFinishing);
		main.findViewById(R.id.lay_myxiaofei).performClick();
		return next(main, MyXiaofeiActivity.class);
	}

	/** The welcome screen, left for the main screen once the condition holds. */
	private static MainActivity welcome(java.util.concurrent.Callable<Boolean> condition) throws Exception {
		WelcomeActivity welcome = start(WelcomeActivity.class, null);
		waitFor(condition);
		// Once the condition holds, two seconds of main-looper time let the welcome screen's
		// pending work run and start the main screen.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		return next(welcome, MainActivity.class);
	}

	/** What a former sign-in leaves: the credentials, and the first run done. */
	private static void stored(String user, String password) {
		SharedDataUtil.setSharedStringData(RuntimeEnvironment.getApplication(), "userName", user);
		SharedDataUtil.setSharedStringData(RuntimeEnvironment.getApplication(), "userPassword", password);
		SharedDataUtil.setSharedBooleanData(RuntimeEnvironment.getApplication(), "firstInstall", false);
	}

	/** The next start signs in again with the stored (changed) password. */
	private static void assertSignsInAgain(String name) throws Exception {
		// Name is cleared first, so the wait can pass only once the new sign-in writes it again.
		SharedDataUtil.setSharedStringData(RuntimeEnvironment.getApplication(), "Name", "");
		start(WelcomeActivity.class, null);
		waitFor(() -> name.equals(pref("Name")));
	}

	private static String save(ChangePasswordActivity change) {
		// tv_time is the screen's save control.
		change.findViewById(R.id.tv_time).performClick();
		idle();
		return toast();
	}

	private static void fill(Activity activity, String old, String fresh, String again) {
		type(activity, R.id.edt_mima_jiumima, old);
		type(activity, R.id.edt_mima_xinmima, fresh);
		type(activity, R.id.edt_mima_querenmima, again);
	}

	private static int bell(MainActivity main) {
		// Gives the drawable resource the bell was last set from, which tells the read and unread
		// icons apart.
		return shadowOf(((ImageView) main.findViewById(R.id.pu_top_btn_right)).getDrawable()).getCreatedFromResId();
	}
}
