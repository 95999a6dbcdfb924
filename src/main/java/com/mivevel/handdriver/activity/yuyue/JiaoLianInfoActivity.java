/*
 * Shows one coach's profile and up to three days of bookable time slots. It lets the student tick
 * slots, then passes the choices and their summed price to the payment screen. onCreate reads the
 * passed-in split-car bean and the date filters, then calls getData, whose POST response is parsed
 * into resultBean and drawn by updateUI. Each day gets its own JiaolianTimeAdapter, but all share
 * one checked-change listener. That listener keeps timeSelectList, timeSelectListpay and priceList
 * in step and caps them at the remaining-booking count, and the submit handler reads all three.
 */
package com.mivevel.handdriver.activity.yuyue;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mivevel.handdriver.R;
import com.mivevel.handdriver.adapter.JiaolianTimeAdapter;
import com.mivevel.handdriver.base.BaseActivity;
import com.mivevel.handdriver.base.BaseRequestCallBack;
import com.mivevel.handdriver.base.BaseRequestParams;
import com.mivevel.handdriver.base.SharedDataUtil;
import com.mivevel.handdriver.bean.TrainingResult;
import com.mivevel.handdriver.bean.YuyueFencheResult;
import com.mivevel.handdriver.util.ActivityHelper;
import com.mivevel.handdriver.util.UrlUtil;
import com.mivevel.handdriver.view.CircleImageView;
import com.mivevel.handdriver.view.CustomTitlebar;

import java.util.ArrayList;
import java.util.List;

public class JiaoLianInfoActivity extends BaseActivity {
	@ViewInject(R.id.customTitlebar)
	private CustomTitlebar customTitleBar;
	@ViewInject(R.id.userIcon)
	private CircleImageView userIconImg;
	@ViewInject(R.id.tx_name)
	private TextView nameText;
	@ViewInject(R.id.tx_sex)
	private TextView sexText;
	@ViewInject(R.id.tx_age)
	private TextView ageText;
	@ViewInject(R.id.tx_team)
	private TextView teamText;
	@ViewInject(R.id.tx_phone)
	private TextView phoneText;
	@ViewInject(R.id.rb_peixun_pingfen)
	private RatingBar ratingBar;
	@ViewInject(R.id.tx_price)
	private TextView priceText;

	@ViewInject(R.id.scrollView)
	private ScrollView scrollView;

	@ViewInject(R.id.date1Layout)
	private LinearLayout date1Layout;
	@ViewInject(R.id.date2Layout)
	private LinearLayout date2Layout;
	@ViewInject(R.id.date3Layout)
	private LinearLayout date3Layout;
	@ViewInject(R.id.date1)
	private TextView date1;
	@ViewInject(R.id.date2)
	private TextView date2;
	@ViewInject(R.id.date3)
	private TextView date3;

	@ViewInject(R.id.listView1)
	private ListView listView1;
	@ViewInject(R.id.listView2)
	private ListView listView2;
	@ViewInject(R.id.listView3)
	private ListView listView3;

	@ViewInject(R.id.btn_call)
	private ImageView callImg;

	private BitmapUtils bitmapUtils;
	private TrainingResult resultBean;
	private TrainingResult.TrainingBean.JiaolXX jiaoLxx;

	/**
	 * Supplied by the caller. Its Jlid keys the request and the submit extras, and its phone
	 * number backs the call button until coach details arrive.
	 */
	private YuyueFencheResult.YuyueFenCheBean bean; // 基本分车信息

	/**
	 * One "date,timeid" key per ticked slot. On submit these are joined with "|" into
	 * yuyueTimeStr.
	 */
	private ArrayList<String> timeSelectList = new ArrayList<String>();
	/**
	 * One price string per ticked slot, summed on submit. Removal is by value, so with two equal
	 * prices either copy may go and the sum stays the same.
	 */
	private ArrayList<String> priceList = new ArrayList<String>();
	/**
	 * One readable line per ticked slot, built from date, time label, fxrs and syrs. The whole
	 * list is handed to the payment screen.
	 */
	private ArrayList<String> timeSelectListpay = new ArrayList<String>();

	private String nowdate;
	private String ordate;

	private int shengyyuYuyueNum = 0;// 剩余可以预约几个时间段

	private Context context;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yuyue_jiaolian_info);
		context = this;
		ViewUtils.inject(this);
		customTitleBar.setTitle("教练信息");
		bitmapUtils = new BitmapUtils(context);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.icon_default);
		bitmapUtils.configDefaultLoadingImage(R.drawable.icon_default);
		Intent intent = getIntent();
		if (intent != null) {
			// getData is started only here, so the screen is loaded once per creation.
			bean = (YuyueFencheResult.YuyueFenCheBean) intent.getSerializableExtra("YuyueFenCheBean");
			nowdate = intent.getStringExtra("nowdate");
			ordate = intent.getStringExtra("ordate");
			getData();
		} else {
			showToast("数据有误");
			finish();
		}
	}

	private void updateUI() {

		jiaoLxx = resultBean.getResult().getJlxx();
		List<TrainingResult.TrainingBean.JiaoLTimeBean> jiaolianTime = resultBean.getResult().getList();

		bitmapUtils.display(userIconImg, "http://" + jiaoLxx.getJlpic());
		nameText.setText(jiaoLxx.getJlxm());
		sexText.setText(jiaoLxx.getJlxb());
		ageText.setText(jiaoLxx.getJl() + "年教龄");
		teamText.setText(jiaoLxx.getJlsszd());
		phoneText.setText(jiaoLxx.getJldh());

		// An empty star value gives rating 0; otherwise it is parsed, e.g. "4.5" becomes 4.5. A
		// non-numeric value throws, and the catch in onSuccess turns that into the format-error
		// toast.
		ratingBar.setRating(TextUtils.isEmpty(jiaoLxx.getCoachStars()) ? 0 : Float.valueOf(jiaoLxx.getCoachStars()));
		priceText.setText(TextUtils.isEmpty(jiaoLxx.getOrderPrice()) ? "未知" : jiaoLxx.getOrderPrice());
		shengyyuYuyueNum = jiaoLxx.getOrderShengyuNum();

		MyOnCheckedChangeListener boxOnclickListener = new MyOnCheckedChangeListener();
		// At most three days are shown; entries past index 2 are ignored. With size 2, only
		// date1Layout and date2Layout are made visible here.
		if (jiaolianTime != null) {
			if (jiaolianTime.size() > 0) {
				JiaolianTimeAdapter adapter = new JiaolianTimeAdapter(context, jiaolianTime.get(0).getSoltlist(), jiaolianTime.get(0)
						.getOrderdate(), boxOnclickListener);
				listView1.setAdapter(adapter);
				ActivityHelper.setListViewHeightBasedOnChildren(listView1);
				date1Layout.setVisibility(View.VISIBLE);
				date1.setText(jiaolianTime.get(0).getOrderdate());
			}

			if (jiaolianTime.size() > 1) {
				JiaolianTimeAdapter adapter = new JiaolianTimeAdapter(context, jiaolianTime.get(1).getSoltlist(), jiaolianTime.get(1)
						.getOrderdate(), boxOnclickListener);
				listView2.setAdapter(adapter);
				ActivityHelper.setListViewHeightBasedOnChildren(listView2);
				date2Layout.setVisibility(View.VISIBLE);
				date2.setText(jiaolianTime.get(1).getOrderdate());
			}

			if (jiaolianTime.size() > 2) {
				JiaolianTimeAdapter adapter = new JiaolianTimeAdapter(context, jiaolianTime.get(2).getSoltlist(), jiaolianTime.get(2)
						.getOrderdate(), boxOnclickListener);
				listView3.setAdapter(adapter);
				ActivityHelper.setListViewHeightBasedOnChildren(listView3);
				date3Layout.setVisibility(View.VISIBLE);
				date3.setText(jiaolianTime.get(2).getOrderdate());
			}

		} else {
			date1Layout.setVisibility(View.GONE);
			date2Layout.setVisibility(View.GONE);
			date3Layout.setVisibility(View.GONE);
		}

		// Scrolls to the top now and again after 1000 ms, in case later layout moves the position
		// once the lists and image settle.
		scrollView.scrollTo(0, 0);
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				scrollView.scrollTo(0, 0);
			}
		}, 1000);

	}

	@OnClick({ R.id.btn_call, R.id.submitBtn })
	private void onBtnClick(View view) {
		switch (view.getId()) {
		case R.id.btn_call:
			// Before the response arrives jiaoLxx is null, so the phone number comes from the bean
			// passed in.
			ActivityHelper.call(context, jiaoLxx == null ? bean.getJldh() : jiaoLxx.getJldh());
			break;
		case R.id.submitBtn:
			if (timeSelectList.size() == 0) {
				showToast("请至少选择一个时间段");
			} else {
				// E.g. keys "d1,5" and "d2,7" build "d1,5|d2,7|", and the substring below drops
				// the trailing "|". The list is non-empty here, so length is at least 1.
				StringBuffer yuyueTimeStr = new StringBuffer();
				for (String time : timeSelectList) {
					yuyueTimeStr.append(time);
					yuyueTimeStr.append("|");
				}

				Intent intent = new Intent(this, YuyuePeixunPayActivity.class);
				intent.putStringArrayListExtra("yuyueTimeList", timeSelectListpay);
				intent.putExtra("yuyueTimeStr", yuyueTimeStr.substring(0, yuyueTimeStr.length() - 1));
				intent.putExtra("jlID", bean.getJlid());
				intent.putExtra("jlName", bean.getJlxm());
				// resultBean is set here, because slots can only be ticked after updateUI has run
				// on a successful response.
				intent.putExtra("sffx", resultBean.getResult().getJlxx().getSffx());
				// If any price fails to parse, the pay screen is not opened, since its total would
				// be missing.
				try {
					// 计算总价
					float prices = 0;
					for (int i = 0; i < priceList.size(); i++) {
						// E.g. prices "80" and "120.5" sum to 200.5.
						prices += Float.parseFloat(priceList.get(i));
					}
					intent.putExtra("price", prices);
				} catch (Exception e) {
					showToast("数据格式错误");
					break;
				}

				// Request code 123 is matched in onActivityResult.
				startActivityForResult(intent, 123);

			}

			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the payment screen's 321 result closes this screen; any other result leaves the
		// current selection intact.
		if (requestCode == 123 && resultCode == 321) {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void getData() {
		HttpUtils httpUtils = new HttpUtils();
		BaseRequestParams params = new BaseRequestParams(context);
		// The student id is read from shared data under the key "UId".
		params.addBodyParameter("studentId", SharedDataUtil.getSharedStringData(context, "UId"));
		params.addBodyParameter("Jlid", bean.getJlid());
		if (!TextUtils.isEmpty(nowdate)) {
			params.addBodyParameter("nowdate", nowdate);
		}
		// "所有日期" is the all-dates choice, so it is left out rather than sent as a filter.
		if (!TextUtils.isEmpty(ordate) && !ordate.equals("所有日期")) {
			params.addBodyParameter("ordate", ordate);
		}
		httpUtils.send(HttpRequest.HttpMethod.POST, UrlUtil.Yuyue_PeixunYuyueJiaol, params, new BaseRequestCallBack<String>(context) {
			@Override
			public void onStart() {
				super.onStart();
				showLoading();
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				super.onLoading(total, current, isUploading);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				super.onSuccess(responseInfo);
				hideLoading();
				Gson gson = new Gson();
				try {
					// Malformed JSON throws inside the try and shows the format-error toast
					// instead of crashing.
					resultBean = gson.fromJson(responseInfo.result, TrainingResult.class);
					if (resultBean.isSuccess()) {
						updateUI();
					} else {
						showToast(resultBean.getMsg());
					}
				} catch (Exception e) {
					showToast("数据格式错误");
				}
			}

			@Override
			public void onFailure(HttpException e, String msg) {
				hideLoading();
				showToast(R.string.ToastServerWrong);
			}
		});
	}

	/**
	 * One instance serves all three lists. It reads each slot's id, date, time label, price and
	 * bean from tags the adapter put on the checkbox.
	 */
	class MyOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			String timeid = (String) buttonView.getTag(R.id.tag_first);
			String date = (String) buttonView.getTag(R.id.tag_second);
			String timeStr = (String) buttonView.getTag(R.id.tag_three);
			String price = (String) buttonView.getTag(R.id.tag_four);
			TrainingResult.TrainingBean.JiaoLTimeBean.TimeBean timeBean = (TrainingResult.TrainingBean.JiaoLTimeBean.TimeBean) buttonView
					.getTag(R.id.tag_five);

			if (isChecked) {
				// At the cap, setChecked(false) calls this listener again with isChecked false.
				// That call finds the key absent, so nothing is removed. When the count is 0,
				// every tick is undone.
				if (timeSelectList.size() == shengyyuYuyueNum) {
					buttonView.setChecked(false);
					if (shengyyuYuyueNum == 0) {
						showToast("您预约的时间段数量已经达到上限");

					} else {
						showToast("您最多只能预约" + shengyyuYuyueNum + "个时间段");
					}
				} else {
					// The contains guard keeps a key from being added twice if the same box
					// reports checked again.
					if (!timeSelectList.contains(date + "," + timeid)) {
						timeSelectList.add(date + "," + timeid);
					}

					// The display line is rebuilt identically in four places and must match
					// exactly for removal to find it. E.g. date "d", time "08:00-09:00", empty
					// fxrs and syrs 3 give "d,08:00-09:00,可预约0人剩余3人".
					if (!timeSelectListpay.contains(date + "," + timeStr + ",可预约" + ((TextUtils.isEmpty(timeBean.getFxrs())) ? "0" : timeBean.getFxrs()) + "人剩余"
							+ timeBean.getSyrs() + "人")) {
						timeSelectListpay.add(date + "," + timeStr + ",可预约" + ((TextUtils.isEmpty(timeBean.getFxrs())) ? "0" : timeBean.getFxrs()) + "人剩余"
								+ timeBean.getSyrs() + "人");
					}

					priceList.add(price);
				}
			} else {
				// 只移除已选中时段的价格，避免上限回退时误删其他时段的价格
				if (timeSelectList.contains(date + "," + timeid)) {
					timeSelectList.remove(date + "," + timeid);
					priceList.remove(price);
				}
				if (timeSelectListpay.contains(date + "," + timeStr + ",可预约" + ((TextUtils.isEmpty(timeBean.getFxrs())) ? "0" : timeBean.getFxrs()) + "人剩余"
						+ timeBean.getSyrs() + "人")) {
					timeSelectListpay.remove(date + "," + timeStr + ",可预约" + ((TextUtils.isEmpty(timeBean.getFxrs())) ? "0" : timeBean.getFxrs()) + "人剩余"
							+ timeBean.getSyrs() + "人");
				}
			}
			// Stores the box's final state on the slot bean, including a state undone by the cap,
			// so the bean matches what the user sees.
			timeBean.setChecked(buttonView.isChecked());

		}
	}

}
