/*
 * Tests booking under the 约约 tab for signed-in students. Helpers inherited from YuyueScreens find
 * rows by position or coach name, read texts, confirm dialogs and hand activity results back. The
 * car assignment test books a plan alone, cancels it from the details screen, then books a second
 * plan through a coach. It then checks that a student can hold only one assignment per subject.
 * The training tests pick coach time slots, pay from the balance and check refusals: no slot
 * chosen, too many slots, no payment method and a short balance. The exam test books one plan,
 * which lowers its places, and checks that a full plan and a second booking are refused.
 */
package com.mivevel.handdriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.mivevel.handdriver.activity.yonghu.MyXiaofeiActivity;
import com.mivevel.handdriver.activity.yuyue.FenCheJiHuaActivity;
import com.mivevel.handdriver.activity.yuyue.FenCheJiaoLianActivity;
import com.mivevel.handdriver.activity.yuyue.FencheYuyueActivity;
import com.mivevel.handdriver.activity.yuyue.JiaoLianInfoActivity;
import com.mivevel.handdriver.activity.yuyue.KaoshiYuyueActivity;
import com.mivevel.handdriver.activity.yuyue.YuyueDetaliActiwity;
import com.mivevel.handdriver.activity.yuyue.YuyuePeixunPayActivity;

/** 约约: booking a car assignment, a training and an exam. Students: S1002, S1004, S1006 (nothing booked), S1007. */
public class YuyueBookingTest extends YuyueScreens {

	@Test
	public void carAssignmentIsBookedAloneOrWithACoachAndCancelled() throws Exception {
		MainActivity main = signIn("13800000002");
		tap(main, R.id.fencheLayout);
		FenCheJiHuaActivity plans = awaitNext(main, FenCheJiHuaActivity.class);
		ListView list = list(plans, R.id.list_fenchejihua);
		waitFor(() -> list.getAdapter().getCount() == 2);
		// The first plan starts with 30 places and the second with 1.
		assertEquals("30 1", text(row(list, 0), R.id.txt_fenche_minge) + " " + text(row(list, 1), R.id.txt_fenche_minge));
		row(list, 0).findViewById(R.id.btn_fenche).performClick();
		popup().getContentView().findViewById(R.id.queren_btn).performClick();
		// Booking the first plan lowers its places from 30 to 29, and its button turns to 已预约.
		waitFor(() -> "29".equals(text(row(list, 0), R.id.txt_fenche_minge)));
		assertEquals("提交成功", toast());
		assertEquals("已预约", text(row(list, 0), R.id.btn_fenche));

		YuyueDetaliActiwity detail = details(main);
		// The details screen has loaded once the booking number starting with FC appears.
		waitFor(() -> text(detail, R.id.txt_fenche_FcNum).startsWith("FC"));
		assertEquals("已预约 退约", text(detail, R.id.txt_fenche_FcState) + " " + text(detail, R.id.btn_fenche_tuiyue));
		tap(detail, R.id.btn_fenche_tuiyue);
		confirm();
		waitFor(detail::isFinishing);
		assertEquals("退约成功", toast());

		row(list, 1).findViewById(R.id.btn_fenche).performClick();
		View choice = popup().getContentView();
		// This radio choice leads to the coach list instead of booking the plan directly.
		choice.findViewById(R.id.xywdRb).performClick();
		choice.findViewById(R.id.queren_btn).performClick();
		FenCheJiaoLianActivity coaches = next(plans, FenCheJiaoLianActivity.class);
		ListView coachList = list(coaches, R.id.list_fenche_jiaolian);
		waitFor(() -> row(coachList, "张卫东") != null);
		row(coachList, "张卫东").findViewById(R.id.btn_yuyue).performClick();
		confirm();
		waitFor(coaches::isFinishing);
		assertEquals("预约成功", toast());
		// The coach screen's result is handed back to the plans screen, which reloads. The second
		// plan drops from 1 place to 0, and the first is back at 30 after the cancellation.
		returnTo(plans, coaches);
		waitFor(() -> "0".equals(text(row(list, 1), R.id.txt_fenche_minge)));
		assertEquals("30", text(row(list, 0), R.id.txt_fenche_minge));
		row(list, 0).findViewById(R.id.btn_fenche).performClick();
		popup().getContentView().findViewById(R.id.queren_btn).performClick();
		// A student with one assignment for this subject cannot book another.
		waitFor(() -> "您已预约科目二分车".equals(toast()));
	}

	@Test
	public void trainingIsFoundBookedWithACoachAndPaidFromTheBalance() throws Exception {
		MainActivity main = signIn("13800000007");
		tap(main, R.id.fencheLayout);
		FencheYuyueActivity coaches = awaitNext(main, FencheYuyueActivity.class);
		ListView list = list(coaches, R.id.list_fencheYuyue);
		ListView sift = list(coaches, R.id.siftListView);
		waitFor(() -> row(list, "刘德明") != null);
		tap(coaches, R.id.tab_yuyueLayout);
		row(sift, 1).findViewById(R.id.tv_item_name).performClick();
		// The wait covers the tab label showing 刘德明, his row being back in the list and the
		// loading dialog having closed.
		waitFor(() -> "刘德明".equals(text(coaches, R.id.tab_yuyue)) && row(list, "刘德明") != null && !ShadowDialog.getLatestDialog().isShowing());
		tap(coaches, R.id.tab_paixuLayout);
		row(sift, 1).findViewById(R.id.tv_item_name).performClick();
		// The second sort option leaves 刘德明 out of the shown rows.
		waitFor(() -> row(list, "刘德明") == null);
		tap(coaches, R.id.pu_top_btn_right);
		// The second tap searches with the box still empty and is refused.
		tap(coaches, R.id.pu_top_btn_right);
		assertEquals("请输入搜索内容", toast());
		((EditText) coaches.findViewById(R.id.searchEdit)).setText("刘");
		tap(coaches, R.id.pu_top_btn_right);
		waitFor(() -> row(list, "刘德明") != null);

		row(list, "刘德明").performClick();
		JiaoLianInfoActivity coach = next(coaches, JiaoLianInfoActivity.class);
		waitFor(() -> coach.findViewById(R.id.date1Layout).getVisibility() == View.VISIBLE);
		ListView slots = list(coach, R.id.listView1);
		View first = row(slots, 0);
		((CheckBox) first.findViewById(R.id.checkBox)).setChecked(true);
		// Reusing slot 0's view for slot 1 shows slot 1 unchecked, and slot 0 still reads checked
		// afterwards. So the check state follows the position, not the recycled view.
		assertFalse(((CheckBox) slots.getAdapter().getView(1, first, slots).findViewById(R.id.checkBox)).isChecked());
		assertTrue(((CheckBox) row(slots, 0).findViewById(R.id.checkBox)).isChecked());
		((CheckBox) row(slots, 1).findViewById(R.id.checkBox)).setChecked(true);
		tap(coach, R.id.submitBtn);
		YuyuePeixunPayActivity pay = next(coach, YuyuePeixunPayActivity.class);
		// Two slots cost 600.0 against a balance of 1200.0.
		waitFor(() -> "1200.0元".equals(text(pay, R.id.yuEText)));
		assertEquals("600.0 刘德明", text(pay, R.id.priceText) + " " + text(pay, R.id.coachNameText));
		((CheckBox) pay.findViewById(R.id.checkBox)).setChecked(true);
		tap(pay, R.id.subitBtn);
		waitFor(() -> "预约成功".equals(toast()));
		confirm();
		// The payment screen finishes with result code 321.
		assertEquals(321, shadowOf(pay).getResultCode());
		assertTrue(pay.isFinishing());

		tap(main, R.id.lay_myxiaofei);
		MyXiaofeiActivity charges = next(main, MyXiaofeiActivity.class);
		// The consumption list shows the 600 charge with two decimals.
		waitFor(() -> "600.00".equals(text(charges, R.id.priceText)));
	}

	@Test
	public void trainingBookingRefusesNoSlotTooManySlotsAndAShortBalance() throws Exception {
		MainActivity main = signIn("13800000006");
		tap(main, R.id.fencheLayout);
		FencheYuyueActivity coaches = awaitNext(main, FencheYuyueActivity.class);
		ListView list = list(coaches, R.id.list_fencheYuyue);
		waitFor(() -> row(list, "李建国") != null);
		row(list, "李建国").performClick();
		// A second copy is built from the peeked intent and only created, so its call button can
		// be tried before its data loads. next() then consumes the same intent.
		JiaoLianInfoActivity early = Robolectric.buildActivity(JiaoLianInfoActivity.class, shadowOf(coaches).peekNextStartedActivity()).create().get();
		early.findViewById(R.id.btn_call).performClick();
		assertEquals("tel:13900000001", shadowOf(early).getNextStartedActivity().getDataString());
		JiaoLianInfoActivity coach = next(coaches, JiaoLianInfoActivity.class);
		waitFor(() -> coach.findViewById(R.id.date3Layout).getVisibility() == View.VISIBLE);
		tap(coach, R.id.submitBtn);
		// Submitting with no slot ticked is refused.
		assertEquals("请至少选择一个时间段", toast());
		int ticked = 0;
		for (int id : new int[] {R.id.listView1, R.id.listView2, R.id.listView3}) {
			ListView slots = list(coach, id);
			// Ticking stops at the first toast beginning with 您最多. String.valueOf turns a missing
			// toast into "null", so the check works before any toast has appeared.
			for (int i = 0; i < slots.getAdapter().getCount() && !String.valueOf(toast()).startsWith("您最多"); i++) {
				CheckBox box = (CheckBox) row(slots, i).findViewById(R.id.checkBox);
				if (box.getVisibility() == View.VISIBLE) {
					box.setChecked(true);
					// Only boxes that stay checked are counted. A box the app refuses is left
					// unchecked, so if the limit were 4 the count would stop at 4.
					ticked += box.isChecked() ? 1 : 0;
				}
			}
		}
		assertEquals("您最多只能预约" + ticked + "个时间段", toast());
		tap(coach, R.id.submitBtn);
		YuyuePeixunPayActivity pay = next(coach, YuyuePeixunPayActivity.class);
		waitFor(() -> text(pay, R.id.yuEText).endsWith("元"));
		// Each slot costs 240, formatted as a float; three slots, for example, show "720.0".
		assertEquals(String.valueOf(240f * ticked), text(pay, R.id.priceText));
		tap(pay, R.id.subitBtn);
		assertEquals("请选择支付方式", toast());
		((CheckBox) pay.findViewById(R.id.checkBox)).setChecked(true);
		tap(pay, R.id.subitBtn);
		// Paying from the balance is refused when the balance is below the price.
		assertEquals("您的余额已不足", toast());
	}

	@Test
	public void examIsBookedOnceAndAFullPlanCannotBe() throws Exception {
		MainActivity main = signIn("13800000004");
		tap(main, R.id.kaoshiyuyueLayout);
		KaoshiYuyueActivity exams = awaitNext(main, KaoshiYuyueActivity.class);
		ListView list = list(exams, R.id.list_kaoshiYuyue);
		waitFor(() -> list.getAdapter().getCount() == 3);
		// The first plan is at 城西考场 with 50 places, all 50 still open.
		assertEquals("城西考场 50 50", text(row(list, 0), R.id.tx_place) + " " + text(row(list, 0), R.id.tx_numberP) + " " + text(row(list, 0), R.id.tx_allowedP));
		View full = row(list, 2).findViewById(R.id.btn_yuyue);
		assertEquals("不可预约", text(full, R.id.btn_yuyue));
		// A full plan's button reads 不可预约 and has no click listener.
		assertFalse(full.hasOnClickListeners());
		row(list, 0).findViewById(R.id.btn_yuyue).performClick();
		confirm();
		// Booking lowers the first plan's open places from 50 to 49.
		waitFor(() -> "49".equals(text(row(list, 0), R.id.tx_allowedP)));
		assertEquals("预约成功", toast());
		row(list, 1).findViewById(R.id.btn_yuyue).performClick();
		confirm();
		// A second exam booking for the same subject is refused.
		waitFor(() -> "您已预约科目一考试".equals(toast()));
	}
}
