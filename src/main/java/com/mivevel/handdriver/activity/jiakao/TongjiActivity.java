/*
 * Shows practice statistics for one exam subject, picked by the "subject_type" intent extra.
 * onCreate counts questions in the local database by answer state and fills eight labels with
 * counts and percentages. It then feeds three slices to the pie chart: unanswered, correct and
 * wrong. accuracy turns each pair of counts into a locale-formatted percentage string, and is also
 * used for the correct-over-answered rate.
 */
package com.mivevel.handdriver.activity.jiakao;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.widget.TextView;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mivevel.handdriver.R;
import com.mivevel.handdriver.base.BaseActivity;
import com.mivevel.handdriver.db.Question;
import com.mivevel.handdriver.view.CustomTitlebar;
import com.mivevel.handdriver.view.PieChart;
import com.mivevel.handdriver.view.TitleValueColorEntity;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class TongjiActivity extends BaseActivity {
	String[] mTitle = new String[] { "未做题", "答对题", "答错题" };
	/**
	 * Colors are matched by index to the slices built in onCreate: gray for unanswered, blue for
	 * correct, red for wrong.
	 */
	int[] mColorsId = new int[] { R.color.grayTongji, R.color.blue,
			R.color.red };
	private TitleValueColorEntity[] mData = new TitleValueColorEntity[0];
	@ViewInject(R.id.customTitlebar)
	private CustomTitlebar customTitlebar;
	@ViewInject(R.id.pieChart)
	private PieChart mPieChart;
	@ViewInject(R.id.tv_wz)
	private TextView tv_wz;
	@ViewInject(R.id.tv_wzp)
	private TextView tv_wzp;
	@ViewInject(R.id.tv_ct)
	private TextView tv_ct;
	@ViewInject(R.id.tv_ctp)
	private TextView tv_ctp;
	@ViewInject(R.id.tv_dt)
	private TextView tv_dt;
	@ViewInject(R.id.tv_dtp)
	private TextView tv_dtp;
	@ViewInject(R.id.tv_dtl)
	private TextView tv_dtl;
	@ViewInject(R.id.tv_dtlp)
	private TextView tv_dtlp;
	private String subject_type;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tongji_activity);
		// Fills the @ViewInject fields, so it must run after setContentView and before any of
		// those views is touched.
		ViewUtils.inject(this);
		List<TitleValueColorEntity> data = new ArrayList<TitleValueColorEntity>();
		customTitlebar.setTitle(R.string.textLianxiTongji);
		subject_type = getIntent().getStringExtra("subject_type");

		DbUtils db = DbUtils.create(TongjiActivity.this, "mydatabase.db");
		Selector selectorAll = Selector.from(Question.class)
				.where("subject_type", "=", subject_type);
		// Counts as correct only questions that have been attempted and carry no wrong flag.
		Selector selectorDuizuo = Selector.from(Question.class)
				.where("subject_type", "=", subject_type).and("wrong_flag", "=", "0")
				.and("do_num", ">", "0");
		Selector selectorCuo = Selector.from(Question.class)
				.where("subject_type", "=", subject_type).and("wrong_flag", "=", "1");

		// Questions with do_num 0 are the unanswered ones; selectorYizuo below is the answered
		// complement.
		Selector selectorWeizuo = Selector.from(Question.class)
				.where("subject_type", "=", subject_type)
				.and("do_num", "=", 0);
		Selector selectorYizuo = Selector.from(Question.class)
				.where("subject_type", "=", subject_type)
				.and("do_num", "!=", 0);
		try {
			// Each selector is a separate count query against the same database.
			long allCount = db.count(selectorAll);
			long duizuo = db.count(selectorDuizuo);
			long cuoti = db.count(selectorCuo);
			long weizuo = db.count(selectorWeizuo);
			long yizuo = db.count(selectorYizuo);
			tv_wz.setText(String.valueOf(weizuo));
			tv_wzp.setText(accuracy(weizuo, allCount));
			tv_ct.setText(String.valueOf(cuoti));
			tv_ctp.setText(accuracy(cuoti, allCount));
			tv_dt.setText(String.valueOf(duizuo));
			tv_dtp.setText(accuracy(duizuo, allCount));
			// Shows correct over answered, for example 8 correct of 10 answered gives "8/10" and,
			// on the next line, "80%".
			tv_dtl.setText(duizuo + "/" + yizuo);
			tv_dtlp.setText(accuracy(duizuo, yizuo));
			// Slice order must follow mColorsId; only the wrong slice gets a title.
			data.add(new TitleValueColorEntity("", weizuo, getResources()
					.getColor(mColorsId[0])));
			data.add(new TitleValueColorEntity("", duizuo, getResources()
					.getColor(mColorsId[1])));
			TitleValueColorEntity cuotiEntity = new TitleValueColorEntity(
					"1".equals(subject_type) ? "科目一" : "科目四", cuoti,
					getResources().getColor(mColorsId[2]));
			data.add(cuotiEntity);
			// The chart is only given data when every count succeeds.
			mPieChart.setData(data);
		} catch (DbException e) {
			// On a database error the labels and chart keep whatever the layout set.
			e.printStackTrace();
		}

	}

	// Percentage of num in total, at most two decimals; "0%" when total is zero
	@SuppressLint("NewApi")
	public String accuracy(double num, double total) {
		// Uses the default locale, so the decimal separator follows the device settings.
		DecimalFormat df = (DecimalFormat) NumberFormat.getInstance();
		df.setMaximumFractionDigits(2);
		df.setRoundingMode(RoundingMode.HALF_UP);
		String result;
		if (total == 0) {
			result = "0" + "%";
		} else {
			// For example, 2 of 3 gives 66.666…, which HALF_UP with two digits turns into
			// "66.67%".
			double accuracy_num = num / total * 100;
			result = df.format(accuracy_num) + "%";
		}
		return result;
	}
}
