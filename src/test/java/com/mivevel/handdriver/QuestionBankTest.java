/*
 * Drives the 学车 tab's question bank through its activities under Robolectric, checking both the
 * screens and the SQLite bank behind them. Each test begins with home(): it runs the splash, picks
 * a vehicle type on first run and opens the tab. Taps are made by visible label, and the page on
 * screen is taken from the pager's adapter at the current index. Expected answers, counts and
 * scores are read straight from the app's database file with num and text, which open a new handle
 * for each query. Time-driven steps, such as moving on after a right answer and the 45-minute exam
 * clock, are pushed along by idling the main looper.
 */
package com.mivevel.handdriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.mivevel.handdriver.activity.jiakao.ExamActivity;
import com.mivevel.handdriver.activity.jiakao.ExamRecordActivity;
import com.mivevel.handdriver.activity.jiakao.ExerciseActivity;
import com.mivevel.handdriver.activity.jiakao.MyWrongCollectActivity;
import com.mivevel.handdriver.activity.jiakao.MyWrongCollectExerciseActivity;
import com.mivevel.handdriver.activity.jiakao.QuestionSelectMenuActivity;
import com.mivevel.handdriver.activity.jiakao.TongjiActivity;

/** The 学车 tab's question bank (科目一 and 科目四): practice, lists, mock exams, records and statistics. */
public class QuestionBankTest extends AppTest {

	/**
	 * The bank holds 195 questions after first run. The chosen 货车 is stored as car_type and is
	 * pre-checked when the chooser is reopened, and picking 摩托 then overwrites it.
	 */
	@Test
	public void firstRunCopiesBankAndVehicleTypeIsChosenAndSwitched() {
		MainActivity main = home("货车");
		assertEquals("货车", pref("car_type"));
		assertEquals(195, num("select count(*) from question_library"));
		tap(main, "切换车型");
		SelectXuxiLxActivity select = next(main, SelectXuxiLxActivity.class);
		assertTrue(((RadioButton) select.findViewById(R.id.huoche)).isChecked());
		click(select, "摩托");
		click(select, "确定");
		assertEquals("摩托", pref("car_type"));
	}

	/**
	 * Answering 错误 on question 1 is wrong: the picked option turns red and the right one blue.
	 * do_num, wrong_num and wrong_flag each become 1.
	 */
	@Test
	public void orderPracticeMarksStoresCollectsAndJumps() {
		MainActivity main = home("小车");
		tap(main, "顺序练习");
		ExerciseActivity ex = next(main, ExerciseActivity.class);
		assertEquals("1/145", label(ex, R.id.tv_position));
		assertEquals("驾驶机动车应当随身携带驾驶证。", label(page(ex), R.id.tv_content));
		tap(page(ex), "错误");
		assertEquals(ex.getResources().getColor(R.color.red), ((TextView) page(ex).findViewById(R.id.tv_answer_b)).getCurrentTextColor());
		assertEquals(ex.getResources().getColor(R.color.blue), ((TextView) page(ex).findViewById(R.id.tv_answer_a)).getCurrentTextColor());
		assertEquals("1,1,1", text("select do_num || ',' || wrong_num || ',' || wrong_flag from question_library where id = 1"));
		click(ex, "收藏");
		assertEquals(1, num("select collect_flag from question_library where id = 1"));
		// A second of idling shows that a wrong answer does not move the pager.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(0, pager(ex).getCurrentItem());
		pager(ex).setCurrentItem(1);
		idle();
		answerRight(page(ex));
		// After a right answer the pager moves on by itself, so the label reads 3/145 and not
		// 2/145.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals("3/145", label(ex, R.id.tv_position));
		assertEquals(1, num("select do_num from question_library where id = 2 and wrong_flag = 0"));

		// The position label opens the question menu. Its counts are 1 right, 1 wrong and 145 − 2
		// = 143 not done.
		click(ex, "3/145");
		QuestionSelectMenuActivity menu = next(ex, QuestionSelectMenuActivity.class);
		assertEquals("1", label(menu, R.id.rightNumText));
		assertEquals("1", label(menu, R.id.wrongNumText));
		assertEquals("143", label(menu, R.id.weizuoNumText));
		// Grid index 58 is zero-based, so the exercise screen ends up at question 59.
		pick(menu, 58);
		// The menu's result code and intent are handed to the exercise screen with receiveResult,
		// so that the jump takes effect.
		shadowOf(ex).receiveResult(menu.getIntent(), shadowOf(menu).getResultCode(), shadowOf(menu).getResultIntent());
		idle();
		assertEquals("59/145", label(ex, R.id.tv_position));
		page(ex).findViewById(R.id.iv_image).performClick();
		ImgDetailActivity img = next(ex, ImgDetailActivity.class);
		// The image viewer gets the question's picture path as the first entry of its PicList
		// extra.
		assertEquals("assets/question/sign_warning.png", img.getIntent().getStringArrayListExtra("PicList").get(0));
	}

	@Test
	public void randomPracticeShufflesTheSubject() {
		MainActivity main = home("小车");
		tap(main, "随机练习");
		ExerciseActivity ex = next(main, ExerciseActivity.class);
		assertEquals("随机练习", label(ex, R.id.pu_top_txt_title));
		assertEquals("1/145", label(ex, R.id.tv_position));
		String stems = "";
		for (int i = 0; i < 5; i++) {
			pager(ex).setCurrentItem(i);
			idle();
			// The id comes from the first bank row whose question equals the shown stem. Each id
			// is followed by a comma so that the joined string can be compared with 1,2,3,4,5,
			// below.
			stems += num("select id from question_library where question = ?", label(page(ex), R.id.tv_content)) + ",";
		}
		// Only a change of order is required, so a shuffle that happened to keep ids 1 to 5 in
		// place would fail this check.
		assertFalse(stems.equals("1,2,3,4,5,"));
		String stem = label(page(ex), R.id.tv_content);
		answerRight(page(ex));
		assertEquals(1, num("select do_num from question_library where question = ?", stem));
	}

	/**
	 * With 货车 chosen, the chapter list counts 145 in all, 40 in chapter one and 15 truck-only
	 * questions, and the 客车 row is hidden.
	 */
	@Test
	public void chapterPracticeListsChaptersWithVehicleRow() {
		MainActivity main = home("货车");
		tap(main, "章节练习");
		MyWrongCollectActivity list = next(main, MyWrongCollectActivity.class);
		assertEquals("145", label(list, R.id.allBtn));
		assertEquals("40", label(list, R.id.oneBtn));
		assertEquals("15", label(list, R.id.huocheBtn));
		assertEquals(View.GONE, list.findViewById(R.id.ll_subject_keche).getVisibility());
		tap(list, "货车专用题");
		MyWrongCollectExerciseActivity ex = next(list, MyWrongCollectExerciseActivity.class);
		assertEquals("章节练习", label(ex, R.id.tv_title));
		assertEquals("1/15", label(ex, R.id.tv_position));
		assertEquals("货车载物不得超过核定的载质量。", label(page(ex), R.id.tv_content));
	}

	/**
	 * 科目四 has 50 questions, and the chapter 违法行为综合判断 has 8. Its first page plays a video from a
	 * raw resource, and its last question needs at least two answers.
	 */
	@Test
	public void subjectFourChapterPlaysAnimationAndTakesMultiChoiceOnLastQuestion() {
		MainActivity main = home("小车");
		tap(main, "科目四");
		tap(main, "章节练习");
		MyWrongCollectActivity list = next(main, MyWrongCollectActivity.class);
		assertEquals("50", label(list, R.id.allBtn));
		tap(list, "违法行为综合判断");
		MyWrongCollectExerciseActivity ex = next(list, MyWrongCollectExerciseActivity.class);
		assertEquals("1/8", label(ex, R.id.tv_position));
		int raw = ex.getResources().getIdentifier("kemu4_1", "raw", ex.getPackageName());
		assertEquals("android.resource://com.mivevel.handdriver/" + raw,
				shadowOf((android.widget.VideoView) page(ex).findViewById(R.id.videoView)).getVideoURIString());
		pager(ex).setCurrentItem(7);
		idle();
		// A single option followed by 确定 is refused with a toast, and question 153 keeps do_num 0.
		tap(page(ex), "酒后驾驶");
		tap(page(ex), "确定");
		assertEquals("请至少选择两个答案", toast());
		assertEquals(0, num("select do_num from question_library where id = 153"));
		tap(page(ex), "超速行驶");
		tap(page(ex), "驾车时拨打手持电话");
		tap(page(ex), "确定");
		// This is the last of 8 questions, so idling leaves the position at 8/8.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals("8/8", label(ex, R.id.tv_position));
		assertEquals(1, num("select do_num from question_library where id = 153 and wrong_flag = 0"));
		// Option B's row gets a raw down-and-up touch pair, after which its letter must carry the
		// kaoshi_ans_r background.
		View row = page(ex).findViewById(R.id.ll_answer_b);
		row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
		idle();
		assertEquals(R.drawable.kaoshi_ans_r, shadowOf(page(ex).findViewById(R.id.tv_b).getBackground()).getCreatedFromResId());
	}

	/**
	 * Questions 1, 2 and 3 of 科目一 are each answered wrongly here, as the count of 3 below expects,
	 * and so is one 科目四 question. Question 1 is also collected, and the rest of 科目一 stays undone.
	 */
	@Test
	public void wrongCollectedAndUndoneListsRemoveAndClear() {
		MainActivity main = home("小车");
		tap(main, "我的错题");
		MyWrongCollectActivity list = next(main, MyWrongCollectActivity.class);
		tap(list, "全部");
		assertEquals("该模块没有数据", toast());
		list.finish();

		tap(main, "顺序练习");
		ExerciseActivity ex = next(main, ExerciseActivity.class);
		tap(page(ex), "错误");
		click(ex, "收藏");
		pager(ex).setCurrentItem(1);
		idle();
		tap(page(ex), "正确");
		pager(ex).setCurrentItem(2);
		idle();
		tap(page(ex), "错误");
		ex.finish();
		tap(main, "科目四");
		tap(main, "顺序练习");
		ex = next(main, ExerciseActivity.class);
		answerWrong(page(ex));
		ex.finish();
		tap(main, "科目一");

		tap(main, "我的错题");
		list = next(main, MyWrongCollectActivity.class);
		assertEquals("3", label(list, R.id.allBtn));
		tap(list, "全部");
		MyWrongCollectExerciseActivity wrong = next(list, MyWrongCollectExerciseActivity.class);
		assertEquals("1/3", label(wrong, R.id.tv_position));
		pager(wrong).setCurrentItem(1);
		idle();
		click(wrong, "2/3");
		// Opening the menu from the second item passes currentIndex 1, which is zero-based.
		assertEquals(1, next(wrong, QuestionSelectMenuActivity.class).getIntent().getIntExtra("currentIndex", -1));
		// Removing clears wrong_flag for question 2. The page then shows question 3, and a second
		// attempt on it raises do_num to 2.
		click(wrong, "移除");
		assertEquals(0, num("select wrong_flag from question_library where id = 2"));
		tap(page(wrong), "正确");
		assertEquals(2, num("select do_num from question_library where id = 3"));
		click(wrong, "移除");
		assertEquals(0, num("select wrong_flag from question_library where id = 3"));
		// The wrong list's count is refreshed from the exercise screen's result, fed back by hand:
		// 3 − 2 removed = 1.
		wrong.onBackPressed();
		shadowOf(list).receiveResult(wrong.getIntent(), shadowOf(wrong).getResultCode(), null);
		assertEquals("1", label(list, R.id.allBtn));
		click(list, "清空");
		assertEquals("已清空", toast());
		assertEquals("0", label(list, R.id.allBtn));
		// 清空 empties the 科目一 count, while the 科目四 question keeps wrong_flag 1.
		assertEquals(1, num("select count(*) from question_library where subject_type = '2' and wrong_flag = 1"));
		// When started directly with these extras and with no 科目一 wrong questions left, the screen
		// finishes as soon as it starts.
		MyWrongCollectExerciseActivity none = start(MyWrongCollectExerciseActivity.class, new Intent(list, MyWrongCollectExerciseActivity.class)
				.putExtra("UIFlag", 0).putExtra("subject_type", "1").putExtra("detail_type", "0").putExtra("count", 1));
		assertTrue(none.isFinishing());
		list.finish();

		tap(main, "我的收藏");
		list = next(main, MyWrongCollectActivity.class);
		assertEquals("1", label(list, R.id.oneBtn));
		tap(list, "全部");
		MyWrongCollectExerciseActivity collected = next(list, MyWrongCollectExerciseActivity.class);
		// Removing the only collected question leaves nothing to show, so the screen finishes.
		click(collected, "移除");
		assertTrue(collected.isFinishing());
		shadowOf(list).receiveResult(collected.getIntent(), shadowOf(collected).getResultCode(), null);
		assertEquals("0", label(list, R.id.allBtn));
		list.finish();

		tap(main, "未做练习");
		list = next(main, MyWrongCollectActivity.class);
		// 145 − 3 answered = 142 questions not yet done.
		assertEquals("142", label(list, R.id.allBtn));
		tap(list, "全部");
		assertEquals("未做练习", label(next(list, MyWrongCollectExerciseActivity.class), R.id.tv_title));
	}

	@Test
	public void subjectFourExamScoresTwoPointsEachAndIsRecorded() {
		MainActivity main = home("小车");
		tap(main, "科目四");
		tap(main, "模拟考试");
		ExamActivity exam = next(main, ExamActivity.class);
		assertEquals("1/50", label(exam, R.id.tv_position));
		// Every one of the 50 questions is answered right at 2 points each, which gives 100分.
		// There is no idling after the last answer, so the time left is read before the clock
		// moves again.
		for (int i = 0; i < 50; i++) {
			answerRight(page(exam));
			if (i < 49) {
				ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
			}
		}
		// The time used is worked out from the clock on the title bar and must match the 用时 text
		// of the saved record.
		String used = used(label(exam, R.id.tv_time));
		assertEquals("这是最后一题  是否交卷", popup());
		tap(popupView(), "确定");
		assertEquals("考试已结束 考试结果   100分", popup());
		tap(popupView(), "确定");
		assertTrue(exam.isFinishing());

		tap(main, "考试记录");
		ExamRecordActivity record = next(main, ExamRecordActivity.class);
		View row = row(record, 0);
		assertEquals("100分", label(row, R.id.text_score));
		assertEquals("用时" + used, label(row, R.id.text_time));
		assertEquals(R.drawable.kaoshi_result_hege, shadowOf(row.findViewById(R.id.scoreFlag).getBackground()).getCreatedFromResId());
	}

	@Test
	public void examRecordListsNewestFirstAndClears() {
		MainActivity main = home("小车");
		tap(main, "模拟考试");
		ExamActivity exam = next(main, ExamActivity.class);
		// Idling for 45 minutes runs the exam clock out, ending the exam with 0分 and 用时45:00.
		ShadowLooper.idleMainLooper(45, TimeUnit.MINUTES);
		assertEquals("考试已结束 考试结果   0分", popup());
		tap(popupView(), "确定");
		assertTrue(exam.isFinishing());

		tap(main, "模拟考试");
		exam = next(main, ExamActivity.class);
		answerRight(page(exam));
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		String used = used(label(exam, R.id.tv_time));
		click(exam, "交卷");
		assertEquals("您确定交卷吗?", popup());
		// Two confirmations are needed: the first answers 您确定交卷吗? and the second closes the result
		// popup.
		tap(popupView(), "确定");
		tap(popupView(), "确定");
		tap(main, "科目四");
		tap(main, "模拟考试");
		exam = next(main, ExamActivity.class);
		click(exam, "交卷");
		tap(popupView(), "确定");
		tap(popupView(), "确定");

		tap(main, "科目一");
		tap(main, "考试记录");
		// The 科目四 exam does not appear in the 科目一 record list. Only two rows are listed, newest
		// first: 1分, then 0分.
		ExamRecordActivity record = next(main, ExamRecordActivity.class);
		assertEquals(2, ((ListView) record.findViewById(R.id.listView)).getAdapter().getCount());
		assertEquals("1分", label(row(record, 0), R.id.text_score));
		assertEquals("用时" + used, label(row(record, 0), R.id.text_time));
		assertEquals(R.drawable.kaoshi_result_jiayou, shadowOf(row(record, 0).findViewById(R.id.scoreFlag).getBackground()).getCreatedFromResId());
		assertEquals("0分", label(row(record, 1), R.id.text_score));
		assertEquals("用时45:00", label(row(record, 1), R.id.text_time));
		click(record, "清空");
		assertEquals(0, ((ListView) record.findViewById(R.id.listView)).getAdapter().getCount());
		// Only the 科目四 record is left after 清空, so group_concat gives just 2.
		assertEquals("2", text("select group_concat(subject_type) from exam_result"));
	}

	@Test
	public void examDrawsItsQuestionsAndEndsEarlyAfterTooManyWrong() {
		MainActivity main = home("小车");
		tap(main, "模拟考试");
		ExamActivity exam = next(main, ExamActivity.class);
		assertEquals("1/100", label(exam, R.id.tv_position));
		answerRight(page(exam));
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		for (int i = 0; i < 11; i++) {
			// No popup may exist before each wrong answer. The 10th wrong answer therefore still
			// continues, and the 11th ends the exam with 1分.
			assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
			answerWrong(page(exam));
			ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		}
		assertEquals("错题数已经超过上线 本次考试已结束  考试结果  不及格", popup());
		tap(popupView(), "确定");
		assertEquals("1", text("select score from exam_result where subject_type = 1"));

		tap(main, "科目四");
		tap(main, "模拟考试");
		exam = next(main, ExamActivity.class);
		answerRight(page(exam));
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		for (int i = 0; i < 6; i++) {
			answerWrong(page(exam));
			ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		}
		tap(popupView(), "确定");
		// 科目四 ends after 6 wrong answers, and its one right answer at 2 points is stored as score
		// 2.
		assertEquals("2", text("select score from exam_result where subject_type = 2"));

		tap(main, "科目一");
		tap(main, "切换车型");
		SelectXuxiLxActivity select = next(main, SelectXuxiLxActivity.class);
		click(select, "客车");
		click(select, "确定");
		tap(main, "模拟考试");
		exam = next(main, ExamActivity.class);
		assertEquals("1/100", label(exam, R.id.tv_position));
		String special = "";
		for (int i = 0; i < 100; i++) {
			pager(exam).setCurrentItem(i);
			idle();
			// Collects, in page order, the id of each page whose stem is a detail_type 13
			// question. max returns null for other pages, and ifnull turns that null into an empty
			// piece.
			special += text("select ifnull(max(id) || ',', '') from question_library where detail_type = '13' and question = ?", label(page(exam), R.id.tv_content));
		}
		// The reference order puts questions with answerId 0 or 1 first and the rest after them,
		// each group by id. The exam must not show them in exactly that order.
		assertFalse(special.equals(text("select group_concat(id) || ',' from (select id from question_library where detail_type = '13' order by answerId not in ('0', '1'), id)")));

		// A fresh exam started directly can be handed in with nothing answered and then finishes.
		exam = start(ExamActivity.class, new Intent(RuntimeEnvironment.getApplication(), ExamActivity.class));
		click(exam, "交卷");
		tap(popupView(), "确定");
		tap(popupView(), "确定");
		assertTrue(exam.isFinishing());
	}

	@Test
	public void statisticsShowCountsSharesAndAccuracy() {
		MainActivity main = home("小车");
		tap(main, "顺序练习");
		ExerciseActivity ex = next(main, ExerciseActivity.class);
		tap(page(ex), "错误");
		pager(ex).setCurrentItem(1);
		idle();
		answerRight(page(ex));
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		answerRight(page(ex));
		ex.finish();

		tap(main, "练习统计");
		TongjiActivity tongji = next(main, TongjiActivity.class);
		// Q1 was answered wrong, and Q2 and Q3 right. That gives 142/145 = 97.93% undone, 2/145 =
		// 1.38% right, 1/145 = 0.69% wrong and 2/3 = 66.67% accuracy.
		assertEquals("142", label(tongji, R.id.tv_wz));
		assertEquals("97.93%", label(tongji, R.id.tv_wzp));
		assertEquals("2", label(tongji, R.id.tv_dt));
		assertEquals("1.38%", label(tongji, R.id.tv_dtp));
		assertEquals("1", label(tongji, R.id.tv_ct));
		assertEquals("0.69%", label(tongji, R.id.tv_ctp));
		assertEquals("2/3", label(tongji, R.id.tv_dtl));
		assertEquals("66.67%", label(tongji, R.id.tv_dtlp));
	}

	/** From the launcher to the 学车 tab, as a new user: splash, first-run vehicle choice, tab. */
	private MainActivity home(String carType) {
		WelcomeActivity welcome = start(WelcomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), WelcomeActivity.class));
		// Two seconds of looper time let the splash move on to MainActivity.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		MainActivity main = next(welcome, MainActivity.class);
		// On a fresh install MainActivity opens the vehicle chooser straight away.
		SelectXuxiLxActivity select = next(main, SelectXuxiLxActivity.class);
		click(select, carType);
		click(select, "确定");
		assertTrue(select.isFinishing());
		click(main, "学车");
		return main;
	}

	private static void tap(Activity activity, String label) {
		tap(activity.getWindow().getDecorView(), label);
	}

	/** Taps the view showing the label, or the row holding it. */
	private static void tap(View root, String label) {
		View view = text(root, label);
		assertNotNull("no " + label, view);
		// The search climbs from the matched text to the nearest ancestor with a click listener,
		// so a label inside a clickable row taps the row.
		while (!view.hasOnClickListeners()) {
			view = (View) view.getParent();
		}
		view.performClick();
		// Work posted by the click runs before the caller's next check.
		idle();
	}

	private static ViewPager pager(Activity activity) {
		return (ViewPager) activity.findViewById(R.id.view_pager_exercise);
	}

	/** The question page on screen. */
	private static View page(Activity activity) {
		// The adapter is asked for the fragment at the current index, and that fragment's view is
		// returned.
		ViewPager pager = pager(activity);
		return ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
	}

	private static String label(Activity activity, int id) {
		return label(activity.getWindow().getDecorView(), id);
	}

	private static String label(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static void pick(QuestionSelectMenuActivity menu, int position) {
		GridView grid = (GridView) menu.findViewById(R.id.myGridView);
		// The cell is built through the adapter and clicked, with the position also passed as the
		// item id.
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
	}

	private static View row(ExamRecordActivity record, int position) {
		ListView list = (ListView) record.findViewById(R.id.listView);
		// A fresh row view is built from the adapter rather than found among laid-out children, so
		// the row can be read even when it is not laid out.
		return list.getAdapter().getView(position, null, list);
	}

	private static View popupView() {
		// The content of the most recent popup window is read, regardless of which screen opened
		// it.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	private static String popup() {
		return label(popupView(), R.id.tx_content);
	}

	/** Picks the right option(s) of the question on the page, as the bank has them. */
	private static void answerRight(View page) {
		String stem = label(page, R.id.tv_content);
		// The answer is either 正确/错误 or option letters. For letters, each one is matched to the
		// answer_library row starting with that letter and 、, and substr from 3 drops that prefix.
		// For example, AC taps two options and then 确定.
		String answer = text("select answer from question_library where question = ?", stem);
		if ("正确".equals(answer) || "错误".equals(answer)) {
			tap(page, answer);
			return;
		}
		for (char letter : answer.toCharArray()) {
			tap(page, text("select substr(answer, 3) from answer_library where questionId = "
					+ "(select uid from question_library where question = ?) and answer like ?", stem, letter + "、%"));
		}
		if (answer.length() > 1) {
			tap(page, "确定");
		}
	}

	/** Picks the other option of a true/false question. */
	private static void answerWrong(View page) {
		// This is meant for true/false pages: any answer other than 正确 leads to tapping 正确.
		String answer = text("select answer from question_library where question = ?", label(page, R.id.tv_content));
		tap(page, "正确".equals(answer) ? "错误" : "正确");
	}

	/** The time used, as 45 minutes less the time left on the title bar. */
	private static String used(String left) {
		// The clock reads mm:ss. For example, 44:57 left gives 2700 − 2640 − 57 = 3 seconds,
		// formatted as 00:03.
		int s = 45 * 60 - Integer.parseInt(left.substring(0, 2)) * 60 - Integer.parseInt(left.substring(3));
		return String.format("%02d:%02d", s / 60, s % 60);
	}

	private static String pref(String key) {
		// Reads the app's handdriver preferences and gives null when the key was never stored.
		return RuntimeEnvironment.getApplication().getSharedPreferences("handdriver", 0).getString(key, null);
	}

	private static SQLiteDatabase bank() {
		// Flag 0 opens the app's own database file for reading and writing without creating it.
		return SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication().getDatabasePath("mydatabase.db").getPath(), null, 0);
	}

	private static long num(String sql, String... args) {
		SQLiteDatabase db = bank();
		try {
			// longForQuery returns the first column of the first row and throws when the query
			// returns no row. The handle is closed in finally even then.
			return DatabaseUtils.longForQuery(db, sql, args);
		} finally {
			db.close();
		}
	}

	private static String text(String sql, String... args) {
		SQLiteDatabase db = bank();
		try {
			// stringForQuery returns the first column of the first row as text, and the handle is
			// closed after every call.
			return DatabaseUtils.stringForQuery(db, sql, args);
		} finally {
			db.close();
		}
	}
}
