/*
 * Drives the 我的预约 screens end to end, with each test starting from MainActivity, signing a student
 * in and reaching the bookings or detail screen by taps and next(...). It then acts on one row:
 * 退约, 退费 or 评价. Each test checks the resulting toast, popup and list text. Rows are found either
 * by position or by a text they show. Checks wait on a list count or a row's text before
 * asserting, because the lists fill after their screen has opened.
 */
package com.mivevel.handdriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;

import com.mivevel.handdriver.activity.yonghu.MyXiaofeiActivity;
import com.mivevel.handdriver.activity.yuyue.KaoshiYuyueActivity;
import com.mivevel.handdriver.activity.yuyue.PengfenDialog;
import com.mivevel.handdriver.activity.yuyue.ReservationInquiryActivity;
import com.mivevel.handdriver.activity.yuyue.ServiceEvaluationActivity;
import com.mivevel.handdriver.activity.yuyue.TuiyueDialog;
import com.mivevel.handdriver.activity.yuyue.YuyueDetaliActiwity;
import com.mivevel.handdriver.login.LoginActivity;

/**
 * 我的预约: the bookings and their details, 退约, 退费 and 评价. Students: S1001 (T9003 rated), S1006 (T9005 cancelled,
 * T9006 refund asked), S1008 (coach rated), S1009 (exam KS0001 cancelled).
 */
public class MyBookingsTest extends YuyueScreens {

	/**
	 * Tapping 我的预约 before signing in goes through LoginActivity. After logIn the bookings screen
	 * opens straight away, with no second tap on the menu.
	 */
	@Test
	public void myBookingsAfterSigningInFromTheMenuListTheBookingsAndTheirDetails() throws Exception {
		MainActivity main = open().get();
		tap(main, R.id.lay_myyuyue);
		LoginActivity login = next(main, LoginActivity.class);
		logIn(login, "13800000001");
		ReservationInquiryActivity bookings = next(login, ReservationInquiryActivity.class);
		assertEquals("我的预约", text(bookings, R.id.pu_top_txt_title));
		ListView current = list(bookings, R.id.list_dangqian_yuyue);
		ListView record = list(bookings, R.id.list_yuyuechaxun);
		// The record list is asserted right after this wait and has no wait of its own, so it must
		// be filled no later than the current list.
		waitFor(() -> current.getAdapter().getCount() == 1);
		assertEquals("科目二培训预约 已预约", text(row(current, 0), R.id.txt_chaxunyuyue) + " " + text(row(current, 0), R.id.txt_chaxunyuyue_shenhe));
		assertEquals(4, record.getAdapter().getCount());
		assertEquals("已预约 李建国", text(row(record, 0), R.id.txt_yuyue_item_wancheng) + " " + text(row(record, 0), R.id.txt_yuyue_item_jlxm));
		// The fourth record, at index 3, shows 退费成功 on the same button that other rows use for 评价.
		assertEquals("退费成功", text(row(record, 3), R.id.btn_yuyue_item_pingjia));
		// The detail button of the single current booking opens YuyueDetaliActiwity. Its slot list
		// is filled later, hence the wait on a row showing the coach's name.
		row(current, 0).findViewById(R.id.btn_chaxunyuyue_xingqing).performClick();
		YuyueDetaliActiwity detail = next(bookings, YuyueDetaliActiwity.class);
		ListView slots = list(detail, R.id.list_peixun_shijianduan);
		waitFor(() -> row(slots, "李建国") != null);
		assertEquals("PXS1001K2 已预约", text(detail, R.id.txt_peixun_PxNum) + " " + text(detail, R.id.txt_peixun_PxState));
		assertEquals("退约", text(row(slots, "李建国"), R.id.btn_yuyue_tuiyue));
	}

	/**
	 * An empty reason is refused with a toast and the dialog stays open. Once a reason is typed
	 * the dialog finishes, and the detail screen shows a refund popup that must be confirmed.
	 */
	@Test
	public void trainingSlotIsCancelledWithAReasonAndTheMoneyComesBack() throws Exception {
		MainActivity main = signIn("13800000006");
		YuyueDetaliActiwity detail = details(main);
		ListView slots = list(detail, R.id.list_peixun_shijianduan);
		waitFor(() -> row(slots, "陈美华") != null);
		row(slots, "陈美华").findViewById(R.id.btn_yuyue_tuiyue).performClick();
		TuiyueDialog reason = next(detail, TuiyueDialog.class);
		tap(reason, R.id.lay_tuiyue_n);
		assertEquals("退约原因不能为空", toast());
		((EditText) reason.findViewById(R.id.edt_tuiyue)).setText("临时有事");
		tap(reason, R.id.lay_tuiyue_n);
		assertTrue(reason.isFinishing());
		// Control goes back to the detail screen before its popup is read, because the popup
		// belongs to that screen and not to the finished dialog.
		returnTo(detail, reason);
		assertEquals("开始前24小时以上可退约，费用240元退回余额", text(popup().getContentView(), R.id.tx_content2));
		confirm();
		waitFor(detail::isFinishing);
		assertEquals("退约成功", toast());
		// The refund is checked on the 我的消费 screen, where the balance must reach 500.00. The wait
		// covers the balance arriving after the screen opens.
		tap(main, R.id.lay_myxiaofei);
		MyXiaofeiActivity charges = next(main, MyXiaofeiActivity.class);
		waitFor(() -> "500.00".equals(text(charges, R.id.priceText)));
	}

	/**
	 * After the exam booking is cancelled, the exam list is expected to show one exam with 40 in
	 * its tx_allowedP field.
	 */
	@Test
	public void examBookingIsCancelledAndTheSeatComesBack() throws Exception {
		MainActivity main = signIn("13800000009");
		YuyueDetaliActiwity detail = details(main);
		waitFor(() -> "KS0001".equals(text(detail, R.id.txt_kaoshi_KsNum)));
		assertEquals("城西考场 第1号 退约", text(detail, R.id.txt_kaoshi_KsPosition) + " " + text(detail, R.id.txt_kaoshi_MyProperty) + " "
				+ text(detail, R.id.btn_kaoshi_tuiyue));
		tap(detail, R.id.btn_kaoshi_tuiyue);
		confirm();
		waitFor(detail::isFinishing);
		assertEquals("退约成功", toast());
		tap(main, R.id.kaoshiyuyueLayout);
		KaoshiYuyueActivity exams = awaitNext(main, KaoshiYuyueActivity.class);
		ListView list = list(exams, R.id.list_kaoshiYuyue);
		waitFor(() -> list.getAdapter().getCount() == 1);
		assertEquals("40", text(row(list, 0), R.id.tx_allowedP));
	}

	/**
	 * The 退费 button of the 已完成 row opens the same TuiyueDialog, titled 退费原因 here. Afterwards that
	 * row reads 退费中 and no row shows 已完成.
	 */
	@Test
	public void refundIsAskedForAFinishedTrainingAndShownPending() throws Exception {
		ReservationInquiryActivity bookings = bookings(signIn("13800000006"));
		ListView record = list(bookings, R.id.list_yuyuechaxun);
		waitFor(() -> row(record, "已完成") != null);
		row(record, "已完成").findViewById(R.id.btn_tuifei).performClick();
		TuiyueDialog reason = next(bookings, TuiyueDialog.class);
		assertEquals("退费原因", text(reason, R.id.textView1));
		((EditText) reason.findViewById(R.id.edt_tuiyue)).setText("教练迟到");
		tap(reason, R.id.lay_tuiyue_n);
		waitFor(reason::isFinishing);
		assertEquals("退费申请已提交", toast());
		returnTo(bookings, reason);
		// row(list, text) gives null when no row shows the text, so the wait and the assertNull
		// below both rely on looking rows up by text.
		waitFor(() -> row(record, "退费中") != null);
		assertNull(row(record, "已完成"));
	}

	/**
	 * Row 1 is the 已完成 training. It is rated with radio1 and 4 stars on rb_pxpj_dl, and its button
	 * must then read 已评价.
	 */
	@Test
	public void finishedTrainingIsRated() throws Exception {
		ReservationInquiryActivity bookings = bookings(signIn("13800000001"));
		ListView record = list(bookings, R.id.list_yuyuechaxun);
		waitFor(() -> record.getAdapter().getCount() == 4);
		assertEquals("已完成", text(row(record, 1), R.id.txt_yuyue_item_wancheng));
		row(record, 1).findViewById(R.id.btn_yuyue_item_pingjia).performClick();
		PengfenDialog rating = next(bookings, PengfenDialog.class);
		rating.findViewById(R.id.radio1).performClick();
		((RatingBar) rating.findViewById(R.id.rb_pxpj_dl)).setRating(4);
		tap(rating, R.id.lay_pingfen_n);
		waitFor(rating::isFinishing);
		assertEquals("评分成功!", toast());
		returnTo(bookings, rating);
		waitFor(() -> "已评价".equals(text(row(record, 1), R.id.btn_yuyue_item_pingjia)));
	}

	/**
	 * The 大厅服务评价 row already shows its star layout before anything is done. After the coach is
	 * rated with radio2 and 3 stars, the coach row shows the same layout, labelled 差评 and holding
	 * 3.0 stars.
	 */
	@Test
	public void coachIsRatedInServiceEvaluationAndShownRated() throws Exception {
		MainActivity main = signIn("13800000008");
		tap(main, R.id.fuwuLayout);
		ServiceEvaluationActivity service = next(main, ServiceEvaluationActivity.class);
		ListView list = list(service, R.id.list_fuwupingjia);
		waitFor(() -> row(list, "科目二教练评价") != null);
		assertEquals(View.VISIBLE, row(list, "大厅服务评价").findViewById(R.id.lay_xingji_you).getVisibility());
		row(list, "科目二教练评价").findViewById(R.id.btn_pingjia).performClick();
		PengfenDialog rating = next(service, PengfenDialog.class);
		rating.findViewById(R.id.radio2).performClick();
		((RatingBar) rating.findViewById(R.id.rb_ztfw_dl)).setRating(3);
		tap(rating, R.id.lay_pingfen_n);
		waitFor(rating::isFinishing);
		assertEquals("评分成功!", toast());
		returnTo(service, rating);
		waitFor(() -> row(list, "科目二教练评价").findViewById(R.id.lay_xingji_you).getVisibility() == View.VISIBLE);
		View coach = row(list, "科目二教练评价");
		assertEquals("差评", text(coach, R.id.txt_pingjia));
		assertEquals(3f, ((RatingBar) coach.findViewById(R.id.rb_ztfu)).getRating(), 0);
	}
}
