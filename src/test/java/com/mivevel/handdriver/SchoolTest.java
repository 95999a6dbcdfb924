/*
 * Robolectric tests of the school tab, the online sign-up form and its payment screen. They use
 * helpers inherited from AccountScreens to move between screens. Each screen reached is picked up
 * from the intents the previous one started. The form's list fields are filled by choose, which
 * reads the list from the popup window the application shadow saw last. The sign-up test hands the
 * payment screen's result back to the form itself, because the form only finishes on that result.
 */
package com.mivevel.handdriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mivevel.handdriver.activity.jiaxiao.BaomingActivity;
import com.mivevel.handdriver.activity.jiaxiao.BaomingPayActivity;
import com.mivevel.handdriver.activity.jiaxiao.JiaoXiaoBanJiActivity;
import com.mivevel.handdriver.activity.jiaxiao.SchoolMapActivity;
import com.mivevel.handdriver.activity.jiaxiao.SubmitBean;

/** The 驾校 tab and the online sign-up with its payment, against the replacement server. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SchoolTest extends AccountScreens {

	@Test
	public void schoolTabShowsTheSchoolAndOpensItsRows() throws Exception {
		MainActivity main = open();
		waitFor(() -> "示范驾校".equals(textOf(main, R.id.nameText)));
		assertEquals("城西路88号 0571-88880000", textOf(main, R.id.txt_jiaxiao_adress) + " " + textOf(main, R.id.txt_call_jiaxiao));
		ListView routes = (ListView) main.findViewById(R.id.list_jiaxiao_luxian);
		// The adapter holds two rows beyond the routes, so nine rows mean seven routes.
		assertEquals(7, routes.getAdapter().getCount() - 2);
		// Position 2 gives the second route and position 7 the seventh, so route n sits at adapter
		// position n.
		assertEquals("路线二 : 5路 驾校站下车", ((TextView) routes.getAdapter().getView(2, null, routes).findViewById(R.id.txt_jiaxiao_luxian)).getText().toString());
		// routes past the sixth are labelled by their number
		assertEquals("路线7 : 101路 驾校站下车", ((TextView) routes.getAdapter().getView(7, null, routes).findViewById(R.id.txt_jiaxiao_luxian)).getText().toString());
		View more = main.findViewById(R.id.bt_more);
		// The click waits for the button to show. The first click then swaps the short text for
		// the long one, and the second click swaps them back.
		waitFor(() -> more.getVisibility() == View.VISIBLE);
		more.performClick();
		assertEquals(View.GONE, main.findViewById(R.id.tv_desc_short).getVisibility());
		assertTrue(textOf(main, R.id.tv_desc_long).endsWith("免费班车接送学员。"));
		more.performClick();
		assertEquals(View.GONE, main.findViewById(R.id.tv_desc_long).getVisibility());

		// the banner shows the server's two pictures (320x120; the placeholder is 320x160)
		ViewPager banner = (ViewPager) main.findViewById(R.id.viewpager_top);
		assertEquals(2, banner.getAdapter().getCount());
		// The child count is checked as well as the adapter count, so both pages are attached
		// views whose drawables can be inspected below.
		assertEquals(2, banner.getChildCount());
		for (int i = 0; i < 2; i++) {
			ImageView page = (ImageView) banner.getChildAt(i);
			waitFor(() -> page.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) page.getDrawable()).getBitmap().getHeight() == 120);
		}

		main.findViewById(R.id.lay_jiaxiao_phone).performClick();
		// getNextStartedActivity removes the call intent from the queue, so the next() after the
		// address click sees the map screen rather than the call.
		Intent call = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL + " tel:0571-88880000", call.getAction() + " " + call.getDataString());
		main.findViewById(R.id.lay_jiaxiao_dizhi).performClick();
		SchoolMapActivity map = next(main, SchoolMapActivity.class);
		waitFor(() -> "示范驾校\n城西路88号".equals(textOf(map, R.id.tv_school_place)));
		// Both class rows open the same class screen, which titles itself with the row that was
		// tapped.
		click(main, "计时班");
		assertEquals("计时班", textOf(next(main, JiaoXiaoBanJiActivity.class), R.id.txt_liucheng_banji));
		click(main, "普通班");
		assertEquals("普通班", textOf(next(main, JiaoXiaoBanJiActivity.class), R.id.txt_liucheng_banji));
	}

	@Test
	public void signUpChecksTheFormRegistersAndEndsOnSite() throws Exception {
		MainActivity main = open();
		click(main, "在线报名");
		BaomingActivity form = next(main, BaomingActivity.class);
		// The form shows a dialog while it loads; interaction waits until that latest dialog has
		// closed.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		form.findViewById(R.id.tx_chexing).performClick();
		// Picking the car type before the study type is refused with a toast. The toast's trailing
		// space is part of the expected text.
		assertEquals("请先选择学习类型 ", toast());
		type(form, R.id.tx_name, "陈一");
		choose(form, R.id.tx_sex, "女");
		type(form, R.id.tx_idNum, "110101199003071234");
		type(form, R.id.tx_phone, "13912340081");
		type(form, R.id.tx_homeAddress, "城东路1号");
		type(form, R.id.tx_remark, "周末练车");
		form.findViewById(R.id.tx_addImg).performClick();
		pickPicture(form);

		click(form, "提交报名");
		// The two ID numbers differ only in their last digit; the form rejects the one ending 4
		// and accepts the one ending 3.
		assertEquals("请输入正确的身份证号", toast());
		type(form, R.id.tx_idNum, "110101199003071233");
		click(form, "获取验证码");
		// The form's private code field is read once the code request has filled it. Appending "1"
		// to it then gives a code that cannot match.
		waitFor(() -> field(form, "code") != null);
		String code = (String) field(form, "code");
		type(form, R.id.tx_Authcode, code + "1");
		click(form, "提交报名");
		assertEquals("验证码不正确", toast());
		type(form, R.id.tx_Authcode, code);
		// the code holds for the number it was sent to; the study type, car type and place are asked for
		type(form, R.id.tx_phone, "13912340083");
		click(form, "提交报名");
		assertEquals("请获取验证码", toast());
		type(form, R.id.tx_phone, "13912340081");
		click(form, "提交报名");
		assertEquals("请选择学习类型", toast());
		choose(form, R.id.tx_leixing, "计时班");
		click(form, "提交报名");
		assertEquals("请选择准驾车型", toast());
		choose(form, R.id.tx_chexing, "C2");
		// Choosing 计时班 and then C2 fills the fee with 4000, and the payment screen shows the same
		// price.
		assertEquals("4000", textOf(form, R.id.tx_feiyong));
		click(form, "提交报名");
		assertEquals("请选择报名地点", toast());
		choose(form, R.id.tx_didian, "北校区");
		click(form, "提交报名");

		BaomingPayActivity pay = next(form, BaomingPayActivity.class);
		assertEquals("4000", textOf(pay, R.id.priceText));
		click(pay, "提交");
		assertEquals("请选择支付方式", toast());
		click(pay, "线下支付");
		click(pay, "提交");
		// The result popup appears only after the submit completes, so the wait covers both no
		// popup yet and a popup not yet shown.
		waitFor(() -> popup() != null && popup().isShowing());
		assertEquals("报名成功！", ((TextView) popup().getContentView().findViewById(R.id.tx_content)).getText().toString());
		popup().getContentView().findViewById(R.id.confirmBtn).performClick();
		assertTrue(pay.isFinishing());
		// Robolectric does not pass results between activities, so the form is given the payment
		// screen's result code by hand; only then does it finish.
		shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, shadowOf(pay).getResultCode(), null);
		assertTrue(form.isFinishing());
	}

	@Test
	public void alipayPaymentComesBackUnpaid() throws Exception {
		// The bean is built directly, so the payment screen starts without going through the form.
		SubmitBean bean = new SubmitBean();
		bean.setName("陈二");
		bean.setPersonId("110101199205124567");
		bean.setMobile("13912340082");
		bean.setGender("男");
		bean.setChexing("C1");
		bean.setXxlx("普通班");
		bean.setXiaoqu("老校区");
		bean.setPrice("3200");
		BaomingPayActivity pay = start(BaomingPayActivity.class, new Intent().putExtra("submitBean", bean));
		click(pay, "支付宝支付");
		click(pay, "提交");
		waitFor(() -> "支付失败".equals(toast()));
		// A failed Alipay payment leaves the payment screen open so another method can be tried.
		assertFalse(pay.isFinishing());
		// the registration was kept: paying on site now is refused
		click(pay, "线下支付");
		click(pay, "提交");
		waitFor(() -> "该身份证号已报名".equals(toast()));
	}

	/** Picks an entry of the form's list popup. */
	private static void choose(Activity form, int field, String entry) {
		// The field's click opens a list popup. idle lets it show before popup() is read.
		form.findViewById(field).performClick();
		idle();
		ListView list = (ListView) popup().getContentView().findViewById(R.id.list_text);
		// Every entry equal to the wanted text is clicked, with the position also used as the id.
		// If none matches, the assertion below fails because the field keeps its old text.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (entry.equals(list.getAdapter().getItem(i))) {
				list.performItemClick(null, i, i);
			}
		}
		assertEquals(entry, textOf(form, field));
	}

	private static PopupWindow popup() {
		// This is the latest popup across the whole application. It is null before any popup has
		// been shown, which is why callers check for null.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}
}
