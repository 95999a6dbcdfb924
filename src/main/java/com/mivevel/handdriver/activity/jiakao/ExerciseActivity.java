/*
 * Runs a question practice session in a ViewPager, with one ExerciseFragment per Question.
 * onCreate picks questions by detail_type when that extra has text, otherwise by subject_type,
 * optionally shuffles them, and builds the pages along with a parallel list of answer states.
 * questionResult records each answer in question_library and in memory, and on a right answer it
 * advances one page after a second. The collect button toggles collect_flag for the question held
 * in its tag. The position label opens QuestionSelectMenuActivity with the states, and its result
 * moves the pager.
 */
package com.mivevel.handdriver.activity.jiakao;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mivevel.handdriver.R;
import com.mivevel.handdriver.adapter.PagerAdapter;
import com.mivevel.handdriver.base.BaseActivity;
import com.mivevel.handdriver.bean.QuestionInfoListBean;
import com.mivevel.handdriver.db.Question;
import com.mivevel.handdriver.view.CustomTitlebar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ExerciseActivity extends BaseActivity {
	@ViewInject(R.id.customTitlebar)
	private CustomTitlebar customTitlebar;

	List<Question> questionList;
	SQLiteDatabase database;
	private DbUtils dbUtil;
	private ViewPager view_pager_exercise;
	private PagerAdapter pagerAdapter;
	@ViewInject(R.id.tv_position)
	private TextView tv_position;
	@ViewInject(R.id.tv_wrongNum)
	private TextView tv_wrongNum;
	@ViewInject(R.id.tv_end)
	private TextView tv_end;
	@ViewInject(R.id.tv_collect)
	private TextView tv_collect;

	private QuestionInfoListBean questionInfosBean;
	/**
	 * Index of the page in view. It is kept by page changes, answers and jumps, and sent to the
	 * question menu.
	 */
	private int currentIndex = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exercise);
		ViewUtils.inject(this);
		customTitlebar.getBtnRight().setVisibility(View.GONE);
		tv_wrongNum.setVisibility(View.GONE);
		tv_end.setVisibility(View.GONE);
		dbUtil = DbUtils.create(this, "mydatabase.db");

		String detail_type = this.getIntent().getStringExtra("detail_type");
		Selector selector;
		// Chapter practice when detail_type has text; otherwise the whole subject in stored order,
		// unless it is shuffled below.
		if (detail_type != null && !"".equals(detail_type)) {
			selector = Selector.from(Question.class).where("detail_type", "=", detail_type);
			customTitlebar.setTitle(R.string.textZhangjielianxi);
		} else {
			String subject_type = this.getIntent().getStringExtra("subject_type");
			selector = Selector.from(Question.class).where("subject_type", "=", subject_type);
			customTitlebar.setTitle(R.string.textShunxulianxi);
		}
		try {
			questionList = dbUtil.findAll(selector);
		} catch (DbException e) {
			e.printStackTrace();
		}

		tv_position.setText("1" + "/" + questionList.size());

		view_pager_exercise = (ViewPager) findViewById(R.id.view_pager_exercise);

		boolean isSuiji = this.getIntent().getBooleanExtra("isSuiji", false);
		if (isSuiji) {// 随机排列
			// Shuffled before the pages and states are built, so fragment i, state i and
			// questionList index i all refer to the same question.
			Collections.shuffle(questionList); // 打乱排序！
			customTitlebar.setTitle(R.string.textSuiji);
		}

		// Needs at least one question, since it reads index 0.
		initCollectBtn(0);
		questionInfosBean = new QuestionInfoListBean();
		List<QuestionInfoListBean.QuestionInfoBean> questionInfoList = new ArrayList<QuestionInfoListBean.QuestionInfoBean>();
		ArrayList<Fragment> list = new ArrayList<Fragment>();
		for (int i = 0; i < questionList.size(); i++) {
			list.add(new ExerciseFragment(i, questionList.get(i), 0, true));
			QuestionInfoListBean infoList = new QuestionInfoListBean();
			QuestionInfoListBean.QuestionInfoBean questionInfo = infoList.new QuestionInfoBean();
			// Every question starts unanswered with a 1-based position, so index 0 is position 1.
			// questionResult later sets 2 or 3.
			questionInfo.setState(1);// 未作答
			questionInfo.setPosition(i + 1);
			questionInfoList.add(questionInfo);
		}
		questionInfosBean.setList(questionInfoList);

		pagerAdapter = new PagerAdapter(getSupportFragmentManager(), list);
		view_pager_exercise.setAdapter(pagerAdapter);

		view_pager_exercise.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				currentIndex = arg0;
				// Swipes, nextExercise and the menu result all land here, so the label and collect
				// button follow the page.
				tv_position.setText((arg0 + 1) + "/" + questionList.size());
				initCollectBtn(arg0);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	/**
	 * Stores the Question in the button's tag so onBtnCheck toggles the question now shown.
	 */
	private void initCollectBtn(int index) {
		if (questionList.get(index).getCollect_flag() == 1) {
			tv_collect.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.kaoshi_collect_s, 0, 0);
			tv_collect.setTextColor(getResources().getColor(R.color.blue));
		} else {
			tv_collect.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.kaoshi_collect_n, 0, 0);
			tv_collect.setTextColor(getResources().getColor(R.color.text_normal));
		}
		tv_collect.setTag(questionList.get(index));
	}

	public void questionResult(final int index, boolean ifRight) {
		currentIndex = index;
		// With 10 questions, index 9 shows the last-question toast and never schedules a move. A
		// right answer at index 3 moves to index 4 after 1000 ms.
		if (index + 1 == questionList.size()) {
			showToast("已经是最后一题");
		}
		Question questionBean = questionList.get(index);
		String sql;
		if (ifRight) {
			// do_num is written as the in-memory count plus one, and the Question object keeps
			// the new counts for a later answer.
			sql = "update question_library set do_num = '" + (questionBean.getDo_num() + 1) + "'  where id = " + questionBean.getId();
			questionInfosBean.getList().get(index).setState(2);// 答题正确
			if ((index + 1) != questionList.size()) {
				new Handler().postDelayed(new Runnable() {
					public void run() {
						nextExercise(index + 1);
					}
				}, 1000);
			}
		} else {
			// A wrong answer also raises wrong_num, sets wrong_flag and stays on the page. With
			// do_num 4 and wrong_num 1, the row gets 5 and 2.
			sql = "update question_library set do_num = '" + (questionBean.getDo_num() + 1) + "' , wrong_num = '" + (questionBean.getWrong_num() + 1) + "' , wrong_flag = '1'  where id = " + questionBean.getId();
			questionInfosBean.getList().get(index).setState(3);// 答题错误
			questionBean.setWrong_num(questionBean.getWrong_num() + 1);
		}
		// Placed after both SQL strings are built, so neither branch counts twice.
		questionBean.setDo_num(questionBean.getDo_num() + 1);
		try {
			// A failed update is only logged; the in-memory counts and state stay changed.
			dbUtil.execNonQuery(sql);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	public void nextExercise(int index) {
		currentIndex = index;
		tv_position.setText(index + 1 + "/" + questionList.size());
		// setCurrentItem also fires onPageSelected, which repeats the label and button update.
		view_pager_exercise.setCurrentItem(index, true);
		// 这里收藏按钮需要跟随数据切换
		initCollectBtn(index);
	}

	@OnClick({ R.id.tv_position, R.id.tv_collect })
	private void onBtnCheck(View view) {
		switch (view.getId()) {
		case R.id.tv_position:
			Intent intent = new Intent(this, QuestionSelectMenuActivity.class);
			intent.putExtra("currentIndex", currentIndex);
			intent.putExtra("questionInfosBean", questionInfosBean);// 这句将传递的值放到intent中。
			// Request 113 pairs with the check in onActivityResult, which acts only on result code
			// 311.
			startActivityForResult(intent, 113);
			break;
		case R.id.tv_collect:
			Question question = (Question) view.getTag();
			String sql;
			// Icon, colour, row and in-memory flag flip together. The tagged Question is the same
			// object as in questionList, so later visits to this page show the new state.
			if (question.getCollect_flag() == 1) {
				tv_collect.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.kaoshi_collect_n, 0, 0);
				tv_collect.setTextColor(getResources().getColor(R.color.text_normal));
				sql = "update question_library set collect_flag = '0' where id = " + question.getId();
				question.setCollect_flag(0);
				view.setTag(question);
			} else {
				tv_collect.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.kaoshi_collect_s, 0, 0);
				tv_collect.setTextColor(getResources().getColor(R.color.blue));
				sql = "update question_library set collect_flag =  '1' where id = " + question.getId();
				question.setCollect_flag(1);
				view.setTag(question);
			}
			try {
				dbUtil.execNonQuery(sql);
			} catch (DbException e) {
				e.printStackTrace();
			}
			break;
		}

	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 113 && resultCode == 311) {
			// Only the pager is moved here; onPageSelected then updates the index, label and
			// collect button. A missing extra falls back to the first question.
			int index = data.getIntExtra("currentIndex", 0);
			view_pager_exercise.setCurrentItem(index, true);
		}
	}
}
