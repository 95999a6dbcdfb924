/*
 * Shows the saved exam results of one subject as a list and lets the user clear them. onCreate
 * reads the subject from the intent, loads its ExamResult rows from mydatabase.db and hands them
 * to the inner adapter. The title bar's time text acts as a clear button that deletes that
 * subject's rows and reloads the list. The adapter draws each row with a cycling numbered badge, a
 * pass or retry mark chosen by score, the date, the time used and the score.
 */
package com.mivevel.handdriver.activity.jiakao;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.SqlInfo;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mivevel.handdriver.R;
import com.mivevel.handdriver.base.BaseActivity;
import com.mivevel.handdriver.db.ExamResult;
import com.mivevel.handdriver.view.CustomTitlebar;

import java.util.ArrayList;
import java.util.List;

/**
 * 考试记录
 */
public class ExamRecordActivity extends BaseActivity {

	@ViewInject(R.id.customTitlebar)
	private CustomTitlebar customTitlebar;
	@ViewInject(R.id.listView)
	private ListView listView;
	private MyAdapter adapter;
	private Context context;
	private DbUtils dbUtil;
	private List<ExamResult> list = new ArrayList<ExamResult>();
	/**
	 * Default subject. onCreate replaces it with the intent extra, and the clear listener reads
	 * this field only when clicked, so it uses whatever subject was loaded at that moment.
	 */
	private String subject_type = "1";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exam_record);
		ViewUtils.inject(this);
		context = this;
		customTitlebar.setTitle(R.string.textKaosijilu);
		customTitlebar.getTimeTextView().setText(R.string.textEmpty);
		customTitlebar.getTimeTextView().setVisibility(View.VISIBLE);
		customTitlebar.getTimeTextView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// This deletes only the rows of the subject on screen.
				String sql1 = "delete from exam_result where subject_type = ?";
				try {
					dbUtil.execNonQuery(new SqlInfo(sql1, subject_type));
					showToast("已清空");
					// Reloads after deleting so the adapter shows what is left, ordered by id
					// descending as in onCreate. An exception from either call skips the steps
					// after it.
					list = dbUtil.findAll(Selector.from(ExamResult.class).where("subject_type", "=", subject_type).orderBy("id", true));
					adapter.setList(list);
				} catch (DbException e) {
					e.printStackTrace();
				}
			}
		});
		// Read after the listener is set but before any click can run, so the clear action sees
		// this value. A missing extra makes it null.
		subject_type = getIntent().getStringExtra("subject_type");

		// Same database name as ExerciseActivity opens, so both screens share one store.
		dbUtil = DbUtils.create(this, "mydatabase.db");
		try {
			// If the query throws, list keeps its empty initial value and the screen shows no
			// rows.
			list = dbUtil.findAll(Selector.from(ExamResult.class).where("subject_type", "=", subject_type).orderBy("id", true));
		} catch (DbException e) {
			e.printStackTrace();
		}
		adapter = new MyAdapter(context);
		listView.setAdapter(adapter);
		adapter.setList(list);
	}

	class MyAdapter extends BaseAdapter {

		private Context context;
		private List<ExamResult> list = new ArrayList<ExamResult>();

		public MyAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		public void setList(List<ExamResult> list) {
			// A null result from a query becomes an empty list, so getCount returns 0 instead of
			// throwing.
			this.list = (list != null) ? list : new ArrayList<ExamResult>();
			notifyDataSetChanged();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHandler viewHandler = null;
			// Views are looked up only once per inflated row and kept in the tag, so recycled rows
			// skip findViewById.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.exam_record_item, null);
				viewHandler = new ViewHandler();
				viewHandler.dateText = (TextView) convertView.findViewById(R.id.text_date);
				viewHandler.timeText = (TextView) convertView.findViewById(R.id.text_time);
				viewHandler.scoreText = (TextView) convertView.findViewById(R.id.text_score);
				viewHandler.flagText = (TextView) convertView.findViewById(R.id.flagText);
				viewHandler.scoreFlag = (ImageView) convertView.findViewById(R.id.scoreFlag);
				viewHandler.flagText.setTag(String.valueOf(Math.round((Math.random() * 5 + 1))));
				convertView.setTag(viewHandler);
			} else {
				viewHandler = (ViewHandler) convertView.getTag();
			}
			// The badge background cycles through the seven icons by position modulo 7. For
			// example, position 9 gives 9 % 7 = 2, the third icon, while its text shows 10.
			if (position % 7 == 0) {
				viewHandler.flagText.setBackgroundResource(flagImgFlag[0]);
			} else if (position % 7 == 1) {
				viewHandler.flagText.setBackgroundResource(flagImgFlag[1]);
			} else if (position % 7 == 2) {
				viewHandler.flagText.setBackgroundResource(flagImgFlag[2]);
			} else if (position % 7 == 3) {
				viewHandler.flagText.setBackgroundResource(flagImgFlag[3]);
			} else if (position % 7 == 4) {
				viewHandler.flagText.setBackgroundResource(flagImgFlag[4]);
			} else if (position % 7 == 5) {
				viewHandler.flagText.setBackgroundResource(flagImgFlag[5]);
			} else if (position % 7 == 6) {
				viewHandler.flagText.setBackgroundResource(flagImgFlag[6]);
			}
			viewHandler.flagText.setText(String.valueOf(position + 1));
			ExamResult examResult = list.get(position);
			// The score is stored as text and must parse as an integer. Below 90 shows the retry
			// mark, so 89 gets kaoshi_result_jiayou and 90 gets kaoshi_result_hege.
			if (Integer.parseInt(examResult.getScore()) < 90) {
				viewHandler.scoreFlag.setBackgroundResource(R.drawable.kaoshi_result_jiayou);
			} else {
				viewHandler.scoreFlag.setBackgroundResource(R.drawable.kaoshi_result_hege);
			}
			viewHandler.dateText.setText(examResult.getExam_date());
			viewHandler.timeText.setText("用时" + examResult.getEnd_time());
			viewHandler.scoreText.setText(examResult.getScore() + "分");
			return convertView;
		}

		class ViewHandler {
			private TextView dateText;
			private TextView timeText;
			private TextView scoreText;
			private TextView flagText;
			private ImageView scoreFlag;
		}
	}

	/**
	 * Seven badge drawables indexed by position % 7 in getView, so its length must stay seven to
	 * match those branches.
	 */
	private int[] flagImgFlag = { R.drawable.kaoshi_icon1, R.drawable.kaoshi_icon2, R.drawable.kaoshi_icon3, R.drawable.kaoshi_icon4, R.drawable.kaoshi_icon5, R.drawable.kaoshi_icon6,
			R.drawable.kaoshi_icon7 };
}
