/*
 * Robolectric tests of the 约约 tab that sign seeded students in through the YuyueScreens helpers
 * and then read what the screens show. Each test starts from a fresh first start, so no sign-in
 * carries over between tests. Results that come back from requests are awaited with waitFor rather
 * than asserted at once. Refusals are checked as toasts plus the absence of any started activity.
 */
package com.mivevel.handdriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivevel.handdriver.activity.jiakao.ExamActivity;
import com.mivevel.handdriver.activity.yuyue.YuYueZhuangTaiActivity;
import com.mivevel.handdriver.base.SharedDataUtil;

/** 约约: the learning status, the flow, the mock exam and the stage's gates. Students: S1001 (read only), S1003 (a mock exam score). */
public class YuyueStatusTest extends YuyueScreens {

	@Test
	public void headerShowsTheStatusAndTheTabSignsInAgainWithTheStoredCredentials() throws Exception {
		MainActivity main = signIn("13800000001");
		// The join adds single spaces only, so the wide gap before 仍需培训 lies inside one of the
		// joined texts.
		assertEquals("张三 C1 计时班 老校区 科目二已培训4学时     仍需培训6学时", text(main, R.id.txt_yuyue_name) + " " + text(main, R.id.txt_yuyue_chexing)
				+ " " + text(main, R.id.txt_yuyue_xxlx) + " " + text(main, R.id.txt_yuyue_didian) + " " + text(main, R.id.txt_yuyue_zhungtai));
		ImageView progress = (ImageView) main.findViewById(R.id.img_yuyue_zhuangtai);
		// getCreatedFromResId tells which drawable resource the progress image was given, here the
		// 科目二分车培训 step.
		assertEquals(R.drawable.liucheng_4_kemuerfenchepxun, shadowOf(progress.getDrawable()).getCreatedFromResId());
		// With a wrong stored password, re-entering the tab signs in again with the stored values,
		// fails, and leaves the stored UId empty.
		SharedDataUtil.setSharedStringData(main, "userPassword", "654321");
		tap(main, R.id.rb_home);
		tap(main, R.id.rb_yuyue);
		waitFor(() -> "用户名或密码错误".equals(toast()));
		assertEquals("", SharedDataUtil.getSharedStringData(main, "UId"));
	}

	@Test
	public void flowDetailsColourTheStepsReached() throws Exception {
		MainActivity main = signIn("13800000001");
		tap(main, R.id.img_yuyue_zhuangtai);
		YuYueZhuangTaiActivity flow = next(main, YuYueZhuangTaiActivity.class);
		int blue = main.getResources().getColor(R.color.text_blue);
		int normal = main.getResources().getColor(R.color.text_normal);
		// The colours are set once the status request returns, so the first blue step is awaited
		// before the others are checked.
		waitFor(() -> color(flow, R.id.txt_kemu1) == blue);
		assertEquals("计时班流程详情", text(flow, R.id.pu_top_txt_title));
		assertEquals(blue, color(flow, R.id.txt_kemu2));
		assertEquals(normal, color(flow, R.id.txt_kemu3));
		assertEquals(blue, color(flow, R.id.txt_js_pxpj));
		assertEquals(normal, color(flow, R.id.txt_ke2_km2gz));
		assertEquals(View.GONE, flow.findViewById(R.id.lay_ke3_fwpj).getVisibility());
	}

	@Test
	public void mockExamScoreIsSubmitted() throws Exception {
		MainActivity main = signIn("13800000003");
		tap(main, R.id.kaoshiLayout);
		// The exam screen is started only after a request comes back, hence awaitNext rather than
		// next.
		ExamActivity exam = awaitNext(main, ExamActivity.class);
		tap(exam, R.id.tv_end);
		confirm();
		// A second confirmation is shown after the first one is accepted, and the score is sent
		// once both are confirmed.
		confirm();
		waitFor(exam::isFinishing);
		assertEquals("成绩提交成功", toast());
	}

	@Test
	public void bookingsTheStageDoesNotAllowAreRefused() throws Exception {
		MainActivity main = signIn("13800000001");
		tap(main, R.id.kaoshiLayout);
		waitFor(() -> "您不能进行科一模拟".equals(toast()));
		tap(main, R.id.kaoshiyuyueLayout);
		waitFor(() -> "科目二培训学时未满".equals(toast()));
		// Neither refused tap may have started a screen.
		assertNull(shadowOf(main).peekNextStartedActivity());

		// With Name cleared, these taps must fetch the status again; the refetch is seen when Name
		// becomes 张三 once more.
		SharedDataUtil.setSharedStringData(main, "Name", "");
		main.findViewById(R.id.fencheLayout).performClick();
		main.findViewById(R.id.rb_home).performClick();
		// performClick does not idle the looper, so the pending tab transaction is run explicitly
		// here.
		main.getSupportFragmentManager().executePendingTransactions();
		waitFor(() -> "张三".equals(SharedDataUtil.getSharedStringData(main, "Name")));
		assertNull(shadowOf(main).peekNextStartedActivity());
	}

	private static int color(YuYueZhuangTaiActivity flow, int id) {
		return ((TextView) flow.findViewById(id)).getCurrentTextColor();
	}
}
