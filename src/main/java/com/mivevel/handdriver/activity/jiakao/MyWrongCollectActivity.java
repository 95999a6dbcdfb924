/*
 * Shows a menu of question groups for one exam subject, labels each group with a count read from a
 * local SQLite database through xUtils DbUtils, and opens MyWrongCollectExerciseActivity for the
 * tapped group. The Intent extra UIFlag picks the mode: 0 counts rows with wrong_flag = 1, 1
 * counts collect_flag = 1, 2 counts do_num = 0, and 3 counts every row. The subject_type extra
 * narrows every query. onCreate sets the title, shows or hides sections, registers clicks and then
 * calls getBtnCount. onClick later parses the button texts back into integers, so the counts must
 * be filled before any group is tapped. The tv_time case resets flags in place, and a return with
 * result 211 to request 112 refreshes all counts.
 */
package com.mivevel.handdriver.activity.jiakao;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.SqlInfo;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mivevel.handdriver.R;
import com.mivevel.handdriver.base.BaseActivity;
import com.mivevel.handdriver.base.SharedDataUtil;
import com.mivevel.handdriver.db.Question;
import com.mivevel.handdriver.view.CustomTitlebar;

/**
 * 我的错题，收藏题，未做练习，章节练习 activity
 * 
 */
public class MyWrongCollectActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Title bar whose title depends on UIFlag; in modes 0 and 1 its time text view is reused as a
	 * clear action.
	 */
	@ViewInject(R.id.customTitlebar)
	private CustomTitlebar customTitlebar;

	/**
	 * Text holds the subject's total for the current mode across all detail_type values, including
	 * groups whose rows are hidden. onClick parses this text as the count sent for detail_type
	 * "0".
	 */
	@ViewInject(R.id.allBtn)
	private Button allBtn;

	/**
	 * oneBtn to fourBtn show the counts for detail_type 1 to 4; the clicked row sends the same
	 * value as a String.
	 */
	@ViewInject(R.id.oneBtn)
	private Button oneBtn;

	@ViewInject(R.id.twoBtn)
	private Button twoBtn;

	@ViewInject(R.id.threeBtn)
	private Button threeBtn;

	@ViewInject(R.id.fourBtn)
	private Button fourBtn;

	/**
	 * btn41 to btn47 show the counts for detail_type 5 to 11 in order, e.g. btn43 shows
	 * detail_type 7.
	 */
	@ViewInject(R.id.btn41)
	private Button btn41;

	@ViewInject(R.id.btn42)
	private Button btn42;

	@ViewInject(R.id.btn43)
	private Button btn43;

	@ViewInject(R.id.btn44)
	private Button btn44;

	@ViewInject(R.id.btn45)
	private Button btn45;

	@ViewInject(R.id.btn46)
	private Button btn46;

	@ViewInject(R.id.btn47)
	private Button btn47;

	/**
	 * Counts for detail_type 12; the matching row is visible only when car_type is "货车".
	 */
	@ViewInject(R.id.huocheBtn)
	private Button huocheBtn;

	/**
	 * Counts for detail_type 13; the matching row is visible only when car_type is "客车".
	 */
	@ViewInject(R.id.kecheBtn)
	private Button kecheBtn;

	/**
	 * Shown for every subject_type except "2", including a missing one.
	 */
	@ViewInject(R.id.ll_subject_1)
	private LinearLayout ll_subject_1;

	/**
	 * Shown only when subject_type equals "2".
	 */
	@ViewInject(R.id.ll_subject_4)
	private LinearLayout ll_subject_4;

	@ViewInject(R.id.ll_subject_all)
	private LinearLayout ll_subject_all;

	@ViewInject(R.id.ll_subject_one)
	private LinearLayout ll_subject_one;

	@ViewInject(R.id.ll_subject_two)
	private LinearLayout ll_subject_two;

	@ViewInject(R.id.ll_subject_three)
	private LinearLayout ll_subject_three;

	@ViewInject(R.id.ll_subject_four)
	private LinearLayout ll_subject_four;

	@ViewInject(R.id.ll_subject_41)
	private LinearLayout ll_subject_41;

	@ViewInject(R.id.ll_subject_42)
	private LinearLayout ll_subject_42;

	@ViewInject(R.id.ll_subject_43)
	private LinearLayout ll_subject_43;

	@ViewInject(R.id.ll_subject_44)
	private LinearLayout ll_subject_44;

	@ViewInject(R.id.ll_subject_45)
	private LinearLayout ll_subject_45;

	@ViewInject(R.id.ll_subject_46)
	private LinearLayout ll_subject_46;

	@ViewInject(R.id.ll_subject_47)
	private LinearLayout ll_subject_47;

	/**
	 * The huoche, keche and motuoche rows are mutually exclusive: onCreate shows at most one,
	 * chosen by the car_type preference.
	 */
	@ViewInject(R.id.ll_subject_huoche)
	private LinearLayout ll_subject_huoche;
	
	@ViewInject(R.id.ll_subject_keche)
	private LinearLayout ll_subject_keche;

	@ViewInject(R.id.ll_subject_motuoche)
	private LinearLayout ll_subject_motuoche;

	/**
	 * Hidden only in the null, empty or "小车" car_type branch. The other branches never touch it,
	 * so it keeps its layout visibility.
	 */
	@ViewInject(R.id.line4)
	private View line4;

	/**
	 * Subject key from the launching Intent. Every count query and the clear update filter on it,
	 * and it is forwarded unchanged to the exercise screen.
	 */
	private String subject_type;
	/**
	 * Opened in onCreate and shared by the count queries and the clear update.
	 */
	private DbUtils dbUtil;

	/**
	 * Mode chosen by the launcher. Values outside 0 to 3 set no title and leave every button's
	 * text untouched.
	 */
	private int UIFlag = 0;

	/**
	 * Counts for detail_type 14; its row is shown only when car_type is "摩托".
	 */
	@ViewInject(R.id.motuocheBtn)
	private Button motuocheBtn;

	/**
	 * Lays out the screen for the mode and subject, then fills the counts. The steps run in this
	 * order because every later step needs the injected views and the opened database.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_zaixiankecheng_zhangjielianxi);
		// Must follow setContentView, since injection finds each @ViewInject id in the content
		// view. Before this call every view field is null.
		ViewUtils.inject(this);

		dbUtil = DbUtils.create(this, "mydatabase.db");

		subject_type = this.getIntent().getStringExtra("subject_type");

		// A missing extra falls back to 0, so the screen opens in wrong-question mode.
		UIFlag = this.getIntent().getIntExtra("UIFlag", 0);
		// Only modes 0 and 1 make the time text view visible and clickable; modes 2 and 3 leave it
		// as the layout defines it.
		if (UIFlag == 0) {
			customTitlebar.setTitle(R.string.textMyWrongQuestion);
			customTitlebar.getTimeTextView().setText(R.string.textEmpty);
			customTitlebar.getTimeTextView().setVisibility(View.VISIBLE);
			customTitlebar.getTimeTextView().setOnClickListener(this);
		} else if (UIFlag == 1) {
			customTitlebar.setTitle(R.string.textWodeShouc);
			customTitlebar.getTimeTextView().setText(R.string.textEmpty);
			customTitlebar.getTimeTextView().setVisibility(View.VISIBLE);
			customTitlebar.getTimeTextView().setOnClickListener(this);
		} else if (UIFlag == 2) {
			customTitlebar.setTitle(R.string.textNotDoneLianxi);
		} else if (UIFlag == 3) {
			customTitlebar.setTitle(R.string.textZhangjielianxi);
		}

		// Calling equals on the literal keeps a null subject_type from throwing; null falls into
		// the else branch.
		if ("2".equals(subject_type)) {
			ll_subject_1.setVisibility(View.GONE);
			ll_subject_4.setVisibility(View.VISIBLE);
		} else {
			ll_subject_1.setVisibility(View.VISIBLE);
			ll_subject_4.setVisibility(View.GONE);
		}

		// A car_type matching none of the four branches leaves all three extra rows and line4 as
		// the layout defines them.
		String car_type = SharedDataUtil.getSharedStringData(this, "car_type");
		if (car_type == null || "".equals(car_type) || "小车".equals(car_type)) {
			line4.setVisibility(View.GONE);
			ll_subject_huoche.setVisibility(View.GONE);
			ll_subject_keche.setVisibility(View.GONE);
			ll_subject_motuoche.setVisibility(View.GONE);
		} else if ("货车".equals(car_type)) {
			ll_subject_huoche.setVisibility(View.VISIBLE);
			ll_subject_keche.setVisibility(View.GONE);
			ll_subject_motuoche.setVisibility(View.GONE);
		} else if ("客车".equals(car_type)) {
			ll_subject_huoche.setVisibility(View.GONE);
			ll_subject_keche.setVisibility(View.VISIBLE);
			ll_subject_motuoche.setVisibility(View.GONE);
		} else if ("摩托".equals(car_type)) {
			ll_subject_huoche.setVisibility(View.GONE);
			ll_subject_keche.setVisibility(View.GONE);
			ll_subject_motuoche.setVisibility(View.VISIBLE);
		}

		// The extra rows are registered even when hidden; a GONE view takes no touches, so hidden
		// rows never reach onClick.
		ll_subject_all.setOnClickListener(this);
		ll_subject_one.setOnClickListener(this);
		ll_subject_two.setOnClickListener(this);
		ll_subject_three.setOnClickListener(this);
		ll_subject_four.setOnClickListener(this);

		ll_subject_huoche.setOnClickListener(this);
		ll_subject_keche.setOnClickListener(this);
		ll_subject_motuoche.setOnClickListener(this);

		ll_subject_41.setOnClickListener(this);
		ll_subject_42.setOnClickListener(this);
		ll_subject_43.setOnClickListener(this);
		ll_subject_44.setOnClickListener(this);
		ll_subject_45.setOnClickListener(this);
		ll_subject_46.setOnClickListener(this);
		ll_subject_47.setOnClickListener(this);

		// Runs last because it writes into the injected buttons and reads through dbUtil.
		getBtnCount();

	}

	/**
	 * Each mode runs 15 counts on the calling thread: one total, then one for each detail_type
	 * from 1 to 14. For example, with UIFlag 0 and subject_type "1", oneBtn gets the number of
	 * rows with subject_type '1', wrong_flag 1 and detail_type 1. Any other UIFlag changes
	 * nothing.
	 */
	private void getBtnCount() {
		if (UIFlag == 0) {

			try {
				// count returns a number, and concatenating it with "" turns it into decimal text
				// that onClick later parses with Integer.parseInt.
				allBtn.setText(""
						+ dbUtil.count(Selector
								.from(Question.class)
								.where("subject_type", "=", subject_type)
								.and("wrong_flag", "=", 1)));

				oneBtn.setText(""
						+ dbUtil.count(Selector
								.from(Question.class)
								.where("subject_type", "=", subject_type)
								.and("wrong_flag", "=", 1)
								.and("detail_type", "=", 1)));

				twoBtn.setText(""
						+ dbUtil.count(Selector
								.from(Question.class)
								.where("subject_type", "=", subject_type)
								.and("wrong_flag", "=", 1)
								.and("detail_type", "=", 2)));

				threeBtn.setText(""
						+ dbUtil.count(Selector
								.from(Question.class)
								.where("subject_type", "=", subject_type)
								.and("wrong_flag", "=", 1)
								.and("detail_type", "=", 3)));

				fourBtn.setText(""
						+ dbUtil.count(Selector
								.from(Question.class)
								.where("subject_type", "=", subject_type)
								.and("wrong_flag", "=", 1)
								.and("detail_type", "=", 4)));

				btn41.setText(""
						+ dbUtil.count(Selector
								.from(Question.class)
								.where("subject_type", "=", subject_type)
								.and("wrong_flag", "=", 1)
								.and("detail_type", "=", 5)));

				btn42.setText(""
						+ dbUtil.count(Selector
								.from(Question.class)
								.where("subject_type", "=", subject_type)
								.and("wrong_flag", "=", 1)
								.and("detail_type", "=", 6)));

				btn43.setText(""
						+ dbUtil.count(Selector
								.from(Question.class)
								.where("subject_type", "=", subject_type)
								.and("wrong_flag", "=", 1)
								.and("detail_type", "=", 7)));

				btn44.setText(""
						+ dbUtil.count(Selector
								.from(Question.class)
								.where("subject_type", "=", subject_type)
								.and("wrong_flag", "=", 1)
								.and("detail_type", "=", 8)));

				btn45.setText(""
						+ dbUtil.count(Selector
								.from(Question.class)
								.where("subject_type", "=", subject_type)
								.and("wrong_flag", "=", 1)
								.and("detail_type", "=", 9)));

				btn46.setText(""
						+ dbUtil.count(Selector
								.from(Question.class)
								.where("subject_type", "=", subject_type)
								.and("wrong_flag", "=", 1)
								.and("detail_type", "=", 10)));

				btn47.setText(""
						+ dbUtil.count(Selector
								.from(Question.class)
								.where("subject_type", "=", subject_type)
								.and("wrong_flag", "=", 1)
								.and("detail_type", "=", 11)));

				huocheBtn.setText(""
						+ dbUtil.count(Selector
								.from(Question.class)
								.where("subject_type", "=", subject_type)
								.and("wrong_flag", "=", 1)
								.and("detail_type", "=", 12)));

				kecheBtn.setText(""
						+ dbUtil.count(Selector
								.from(Question.class)
								.where("subject_type", "=", subject_type)
								.and("wrong_flag", "=", 1)
								.and("detail_type", "=", 13)));

				motuocheBtn.setText(""
						+ dbUtil.count(Selector
								.from(Question.class)
								.where("subject_type", "=", subject_type)
								.and("wrong_flag", "=", 1)
								.and("detail_type", "=", 14)));

			} catch (DbException e) {
				// A failing query stops the rest of this block. Buttons not yet reached keep their
				// earlier text.
				e.printStackTrace();
			}
		} else if (UIFlag == 1) {
			// Same 15 groups as mode 0, filtered on collect_flag instead of wrong_flag.
			try {
				allBtn.setText(""
						+ dbUtil.count(Selector
								.from(Question.class)
								.where("subject_type", "=", subject_type)
								.and("collect_flag", "=", 1)));

				oneBtn.setText(""
						+ dbUtil.count(Selector
								.from(Question.class)
								.where("subject_type", "=", subject_type)
								.and("collect_flag", "=", 1)
								.and("detail_type", "=", 1)));

				twoBtn.setText(""
						+ dbUtil.count(Selector
								.from(Question.class)
								.where("subject_type", "=", subject_type)
								.and("collect_flag", "=", 1)
								.and("detail_type", "=", 2)));

				threeBtn.setText(""
						+ dbUtil.count(Selector
								.from(Question.class)
								.where("subject_type", "=", subject_type)

								.and("collect_flag", "=", 1)
								.and("detail_type", "=", 3)));

				fourBtn.setText(""
						+ dbUtil.count(Selector
								.from(Question.class)
								.where("subject_type", "=", subject_type)

								.and("collect_flag", "=", 1)
								.and("detail_type", "=", 4)));

				btn41.setText(""
						+ dbUtil.count(Selector
								.from(Question.class)
								.where("subject_type", "=", subject_type)

								.and("collect_flag", "=", 1)
								.and("detail_type", "=", 5)));

				btn42.setText(""
						+ dbUtil.count(Selector
								.from(Question.class)
								.where("subject_type", "=", subject_type)

								.and("collect_flag", "=", 1)
								.and("detail_type", "=", 6)));

				btn43.setText(""
						+ dbUtil.count(Selector
								.from(Question.class)
								.where("subject_type", "=", subject_type)

								.and("collect_flag", "=", 1)
								.and("detail_type", "=", 7)));

				btn44.setText(""
						+ dbUtil.count(Selector
								.from(Question.class)
								.where("subject_type", "=", subject_type)

								.and("collect_flag", "=", 1)
								.and("detail_type", "=", 8)));

				btn45.setText(""
						+ dbUtil.count(Selector
								.from(Question.class)
								.where("subject_type", "=", subject_type)

								.and("collect_flag", "=", 1)
								.and("detail_type", "=", 9)));

				btn46.setText(""
						+ dbUtil.count(Selector
								.from(Question.class)
								.where("subject_type", "=", subject_type)

								.and("collect_flag", "=", 1)
								.and("detail_type", "=", 10)));

				btn47.setText(""
						+ dbUtil.count(Selector
								.from(Question.class)
								.where("subject_type", "=", subject_type)

								.and("collect_flag", "=", 1)
								.and("detail_type", "=", 11)));

				huocheBtn.setText(""
						+ dbUtil.count(Selector
								.from(Question.class)
								.where("subject_type", "=", subject_type)

								.and("collect_flag", "=", 1)
								.and("detail_type", "=", 12)));

				kecheBtn.setText(""
						+ dbUtil.count(Selector
								.from(Question.class)
								.where("subject_type", "=", subject_type)

								.and("collect_flag", "=", 1)
								.and("detail_type", "=", 13)));

				motuocheBtn.setText(""
						+ dbUtil.count(Selector
								.from(Question.class)
								.where("subject_type", "=", subject_type)

								.and("collect_flag", "=", 1)
								.and("detail_type", "=", 14)));

			} catch (DbException e) {
				e.printStackTrace();
			}
		} else if (UIFlag == 2) {
			// Counts only rows whose do_num is 0.
			try {
				allBtn.setText(""
						+ dbUtil.count(Selector
								.from(Question.class)
								.where("subject_type", "=", subject_type)
								.and("do_num", "=", 0)));

				oneBtn.setText(""
						+ dbUtil.count(Selector
								.from(Question.class)
								.where("subject_type", "=", subject_type)
								.and("do_num", "=", 0)
								.and("detail_type", "=", 1)));

				twoBtn.setText(""
						+ dbUtil.count(Selector
								.from(Question.class)
								.where("subject_type", "=", subject_type)
								.and("do_num", "=", 0)
								.and("detail_type", "=", 2)));

				threeBtn.setText(""
						+ dbUtil.count(Selector
								.from(Question.class)
								.where("subject_type", "=", subject_type)
								.and("do_num", "=", 0)
								.and("detail_type", "=", 3)));

				fourBtn.setText(""
						+ dbUtil.count(Selector
								.from(Question.class)
								.where("subject_type", "=", subject_type)
								.and("do_num", "=", 0)
								.and("detail_type", "=", 4)));

				btn41.setText(""
						+ dbUtil.count(Selector
								.from(Question.class)
								.where("subject_type", "=", subject_type)
								.and("do_num", "=", 0)
								.and("detail_type", "=", 5)));

				btn42.setText(""
						+ dbUtil.count(Selector
								.from(Question.class)
								.where("subject_type", "=", subject_type)
								.and("do_num", "=", 0)
								.and("detail_type", "=", 6)));

				btn43.setText(""
						+ dbUtil.count(Selector
								.from(Question.class)
								.where("subject_type", "=", subject_type)
								.and("do_num", "=", 0)
								.and("detail_type", "=", 7)));

				btn44.setText(""
						+ dbUtil.count(Selector
								.from(Question.class)
								.where("subject_type", "=", subject_type)
								.and("do_num", "=", 0)
								.and("detail_type", "=", 8)));

				btn45.setText(""
						+ dbUtil.count(Selector
								.from(Question.class)
								.where("subject_type", "=", subject_type)
								.and("do_num", "=", 0)
								.and("detail_type", "=", 9)));

				btn46.setText(""
						+ dbUtil.count(Selector
								.from(Question.class)
								.where("subject_type", "=", subject_type)
								.and("do_num", "=", 0)
								.and("detail_type", "=", 10)));

				btn47.setText(""
						+ dbUtil.count(Selector
								.from(Question.class)
								.where("subject_type", "=", subject_type)
								.and("do_num", "=", 0)
								.and("detail_type", "=", 11)));

				huocheBtn.setText(""
						+ dbUtil.count(Selector
								.from(Question.class)
								.where("subject_type", "=", subject_type)
								.and("do_num", "=", 0)
								.and("detail_type", "=", 12)));

				kecheBtn.setText(""
						+ dbUtil.count(Selector
								.from(Question.class)
								.where("subject_type", "=", subject_type)
								.and("do_num", "=", 0)
								.and("detail_type", "=", 13)));

				motuocheBtn.setText(""
						+ dbUtil.count(Selector
								.from(Question.class)
								.where("subject_type", "=", subject_type)

								.and("do_num", "=", 0)
								.and("detail_type", "=", 14)));

			} catch (DbException e) {
				e.printStackTrace();
			}
		} else if (UIFlag == 3) {
			// No flag filter here, so each button shows the full size of its group.
			try {
				allBtn.setText(""
						+ dbUtil.count(Selector
								.from(Question.class)
								.where("subject_type", "=", subject_type)));

				oneBtn.setText(""
						+ dbUtil.count(Selector
								.from(Question.class)
								.where("subject_type", "=", subject_type)
								.and("detail_type", "=", 1)));

				twoBtn.setText(""
						+ dbUtil.count(Selector
								.from(Question.class)
								.where("subject_type", "=", subject_type)
								.and("detail_type", "=", 2)));

				threeBtn.setText(""
						+ dbUtil.count(Selector
								.from(Question.class)
								.where("subject_type", "=", subject_type)
								.and("detail_type", "=", 3)));

				fourBtn.setText(""
						+ dbUtil.count(Selector
								.from(Question.class)
								.where("subject_type", "=", subject_type)
								.and("detail_type", "=", 4)));

				btn41.setText(""
						+ dbUtil.count(Selector
								.from(Question.class)
								.where("subject_type", "=", subject_type)
								.and("detail_type", "=", 5)));

				btn42.setText(""
						+ dbUtil.count(Selector
								.from(Question.class)
								.where("subject_type", "=", subject_type)
								.and("detail_type", "=", 6)));

				btn43.setText(""
						+ dbUtil.count(Selector
								.from(Question.class)
								.where("subject_type", "=", subject_type)
								.and("detail_type", "=", 7)));

				btn44.setText(""
						+ dbUtil.count(Selector
								.from(Question.class)
								.where("subject_type", "=", subject_type)
								.and("detail_type", "=", 8)));

				btn45.setText(""
						+ dbUtil.count(Selector
								.from(Question.class)
								.where("subject_type", "=", subject_type)
								.and("detail_type", "=", 9)));

				btn46.setText(""
						+ dbUtil.count(Selector
								.from(Question.class)
								.where("subject_type", "=", subject_type)
								.and("detail_type", "=", 10)));

				btn47.setText(""
						+ dbUtil.count(Selector
								.from(Question.class)
								.where("subject_type", "=", subject_type)
								.and("detail_type", "=", 11)));

				huocheBtn.setText(""
						+ dbUtil.count(Selector
								.from(Question.class)
								.where("subject_type", "=", subject_type)
								.and("detail_type", "=", 12)));

				kecheBtn.setText(""
						+ dbUtil.count(Selector
								.from(Question.class)
								.where("subject_type", "=", subject_type)
								.and("detail_type", "=", 13)));

				motuocheBtn.setText(""
						+ dbUtil.count(Selector
								.from(Question.class)
								.where("subject_type", "=", subject_type)
								.and("detail_type", "=", 14)));

			} catch (DbException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Builds the launch Intent for a tapped group from the mode, the subject and the group's
	 * detail_type (sent as a String), plus the count shown on its button. It starts the exercise
	 * screen only when that count is non-zero; otherwise it shows a toast. For example, tapping
	 * ll_subject_43 sends detail_type "7" and btn43's number, and if btn43 reads 0 only the toast
	 * appears.
	 */
	@Override
	public void onClick(View v) {

		// Only the tv_time case sets this to false, so the clear action never launches a screen or
		// shows the no-data toast.
		boolean flag = true;
		Intent intent = new Intent(this, MyWrongCollectExerciseActivity.class);

		intent.putExtra("UIFlag", UIFlag);
		intent.putExtra("subject_type", subject_type);
		// Stays 0 for the default case, so a click from any unlisted view shows the no-data toast.
		int checkNum = 0;
		switch (v.getId()) {
		case R.id.ll_subject_all:
			intent.putExtra("detail_type", "0");

			// Depends on getBtnCount having written a number. Text that is not an integer makes
			// parseInt throw.
			intent.putExtra("count", Integer.parseInt(allBtn.getText()
					.toString()));
			checkNum = Integer.parseInt(allBtn.getText().toString());
			break;
		case R.id.ll_subject_one:
			intent.putExtra("detail_type", "1");
			intent.putExtra("count",
					Integer.parseInt(oneBtn.getText().toString()));

			checkNum = Integer.parseInt(oneBtn.getText().toString());
			break;
		case R.id.ll_subject_two:
			intent.putExtra("detail_type", "2");
			intent.putExtra("count",
					Integer.parseInt(twoBtn.getText().toString()));

			checkNum = Integer.parseInt(twoBtn.getText().toString());
			break;
		case R.id.ll_subject_three:
			intent.putExtra("detail_type", "3");
			intent.putExtra("count",
					Integer.parseInt(threeBtn.getText().toString()));

			checkNum = Integer.parseInt(threeBtn.getText().toString());
			break;
		case R.id.ll_subject_four:
			intent.putExtra("detail_type", "4");
			intent.putExtra("count",
					Integer.parseInt(fourBtn.getText().toString()));

			checkNum = Integer.parseInt(fourBtn.getText().toString());
			break;
		// The vehicle rows send detail_type 12, 13 and 14. Rows 41 to 47 below send 5 to 11,
		// matching the queries in getBtnCount.
		case R.id.ll_subject_huoche:
			intent.putExtra("detail_type", "12");
			intent.putExtra("count",
					Integer.parseInt(huocheBtn.getText().toString()));

			checkNum = Integer.parseInt(huocheBtn.getText().toString());
			break;
		case R.id.ll_subject_keche:
			intent.putExtra("detail_type", "13");
			intent.putExtra("count",
					Integer.parseInt(kecheBtn.getText().toString()));

			checkNum = Integer.parseInt(kecheBtn.getText().toString());
			break;
		case R.id.ll_subject_motuoche:
			intent.putExtra("detail_type", "14");
			intent.putExtra("count",
					Integer.parseInt(motuocheBtn.getText().toString()));

			checkNum = Integer.parseInt(motuocheBtn.getText().toString());
			break;
		case R.id.ll_subject_41:
			intent.putExtra("detail_type", "5");
			intent.putExtra("count",
					Integer.parseInt(btn41.getText().toString()));

			checkNum = Integer.parseInt(btn41.getText().toString());
			break;
		case R.id.ll_subject_42:
			intent.putExtra("detail_type", "6");
			intent.putExtra("count",
					Integer.parseInt(btn42.getText().toString()));

			checkNum = Integer.parseInt(btn42.getText().toString());
			break;
		case R.id.ll_subject_43:
			intent.putExtra("detail_type", "7");
			intent.putExtra("count",
					Integer.parseInt(btn43.getText().toString()));

			checkNum = Integer.parseInt(btn43.getText().toString());
			break;
		case R.id.ll_subject_44:
			intent.putExtra("detail_type", "8");
			intent.putExtra("count",
					Integer.parseInt(btn44.getText().toString()));

			checkNum = Integer.parseInt(btn44.getText().toString());
			break;
		case R.id.ll_subject_45:
			intent.putExtra("detail_type", "9");
			intent.putExtra("count",
					Integer.parseInt(btn45.getText().toString()));

			checkNum = Integer.parseInt(btn45.getText().toString());
			break;
		case R.id.ll_subject_46:
			intent.putExtra("detail_type", "10");
			intent.putExtra("count",
					Integer.parseInt(btn46.getText().toString()));

			checkNum = Integer.parseInt(btn46.getText().toString());
			break;
		case R.id.ll_subject_47:
			intent.putExtra("detail_type", "11");
			intent.putExtra("count",
					Integer.parseInt(btn47.getText().toString()));

			checkNum = Integer.parseInt(btn47.getText().toString());
			break;
		case R.id.tv_time:
			flag = false;
			String sql = "";
			// Only the rows of the subject on screen are reset. Any UIFlag other than 0 clears
			// collect_flag, but only mode 1 can reach that path.
			if (UIFlag == 0) {
				// Writes to the question_library table with a bound subject_type, so counts for
				// other subjects keep their flags.
				sql = "update question_library set wrong_flag = '0' where subject_type = ?";
			} else {
				sql = "update question_library set collect_flag = '0' where subject_type = ?";
			}
			// On failure the stack trace is printed and no toast appears.
			try {
				dbUtil.execNonQuery(new SqlInfo(sql, subject_type));
				showToast("已清空");
			} catch (DbException e) {
				e.printStackTrace();
			}
			// Re-runs every count, even if the update failed, so the buttons match the database.
			getBtnCount();
			break;
		default:
			break;
		}

		if (flag) {
			if (checkNum == 0) {
				showToast("该模块没有数据");
			} else {
				// Request code 112 is what onActivityResult checks before refreshing.
				startActivityForResult(intent, 112);
			}
		}

	}

	/**
	 * Refreshes the counts only when the exercise screen returns result code 211 to request 112.
	 * Any other result, such as the RESULT_CANCELED an activity returns when it finishes without
	 * setting one, leaves the previous counts shown.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 112 && resultCode == 211) {
			getBtnCount();
		}
	}

}
