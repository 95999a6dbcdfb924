/*
 * Lists bookable exams for the student stored under the "UId" shared key and lets the student book
 * one. getData attaches a fresh adapter, posts to the exam-list URL and, on a successful
 * Gson-parsed reply, swaps the shared list field and redraws. Each row's button is enabled unless
 * its remaining count is "0". Tapping it opens a confirmation popup whose confirm action calls
 * doYuYue with the exam id held in the button's tag. A successful booking calls getData again, so
 * the counts reload.
 */
package com.mivevel.handdriver.activity.yuyue;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mivevel.handdriver.R;
import com.mivevel.handdriver.base.BaseActivity;
import com.mivevel.handdriver.base.BaseBean;
import com.mivevel.handdriver.base.BaseRequestCallBack;
import com.mivevel.handdriver.base.BaseRequestParams;
import com.mivevel.handdriver.base.SharedDataUtil;
import com.mivevel.handdriver.util.UrlUtil;
import com.mivevel.handdriver.view.CustomTitlebar;
import com.mivevel.handdriver.view.SelectPicPopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * 预约考试
 *
 */
public class KaoshiYuyueActivity extends BaseActivity {
	/**
	 * Filled by ViewUtils.inject in onCreate and null before that call.
	 */
	@ViewInject(R.id.customTitlebar)
	private CustomTitlebar customTitleBar;
	private YuyueKaoshiAdapter adapter;
	@ViewInject(R.id.list_kaoshiYuyue)
	private ListView listView;
	private Context context;
	/**
	 * Starts empty, so the adapter reports zero rows until the first reply arrives; a successful
	 * reply replaces it wholesale rather than appending.
	 */
	private List<YuyueKaoshiResult.YuyueKaoshiBean> list = new ArrayList<YuyueKaoshiResult.YuyueKaoshiBean>();
	private YuyueKaoshiResult resultBean;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yuyue_kaoshi);
		context = this;
		// Must follow setContentView because injection looks the annotated views up in the
		// inflated layout, and must precede setTitle, which uses the injected title bar.
		ViewUtils.inject(this);
		customTitleBar.setTitle(R.string.textksyu);
		getData();
	}

	/**
	 * Runs on every load, including after a booking, so each reload sets a new adapter on the list
	 * before the request starts.
	 */
	private void getData() {
		adapter = new YuyueKaoshiAdapter();
		listView.setAdapter(adapter);
		HttpUtils httpUtils = new HttpUtils();
		BaseRequestParams params = new BaseRequestParams(context);
		// The student id comes from shared storage under the "UId" key and is sent as read.
		params.addBodyParameter("studentId", SharedDataUtil.getSharedStringData(context, "UId"));
		httpUtils.send(HttpRequest.HttpMethod.POST, UrlUtil.Yuyue_Exam_List, params, new BaseRequestCallBack<String>(context) {

			@Override
			public void onStart() {
				super.onStart();
				KaoshiYuyueActivity.this.showLoading();
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				super.onLoading(total, current, isUploading);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				super.onSuccess(responseInfo);
				KaoshiYuyueActivity.this.hideLoading();
				Gson gson = new Gson();
				// Gson fills fields by their exact names, so the capitalized fields of
				// YuyueKaoshiResult and YuyueKaoshiBean must match the reply's JSON keys; setters
				// are not used.
				resultBean = gson.fromJson(responseInfo.result, YuyueKaoshiResult.class);
				if (resultBean.isSuccess()) {
					// The adapter reads the outer list field on every call, so assigning the new
					// list and then notifying is enough for the rows to redraw.
					list = resultBean.getResult();
					adapter.notifyDataSetChanged();
				} else {
					// On a non-success reply the previous rows stay on screen and the reply's
					// message is shown.
					KaoshiYuyueActivity.this.showToast(resultBean.getMsg());
				}
			}

			@Override
			public void onFailure(HttpException exception, String msg) {
				KaoshiYuyueActivity.this.hideLoading();
				KaoshiYuyueActivity.this.showToast(R.string.ToastServerWrong);
			}
		});
	}

	/**
	 * Inner class so it reads the activity's list and context fields directly instead of holding
	 * its own copy.
	 */
	class YuyueKaoshiAdapter extends BaseAdapter{
		
		/**
		 * Holds the most recently opened confirmation popup; the popup's confirm action reads this
		 * field to dismiss itself.
		 */
		private SelectPicPopupWindow menuWindow;

		public YuyueKaoshiAdapter() {
		}

		@Override
		public int getCount() {
			return list.size();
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
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHandler viewHandler;
			// A view is inflated and its child views cached in a ViewHandler tag only when none is
			// recycled; later calls reuse the tag and just rebind data.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.yuyue_kaoshi_item, null);
				viewHandler = new ViewHandler();
				viewHandler.leixingText = (TextView) convertView.findViewById(R.id.tx_leixing);
				viewHandler.kemuText = (TextView) convertView.findViewById(R.id.tx_subject);
				viewHandler.timeText = (TextView) convertView.findViewById(R.id.tx_time);
				viewHandler.didianText = (TextView) convertView.findViewById(R.id.tx_place);
				viewHandler.popText = (TextView) convertView.findViewById(R.id.tx_numberP);
				viewHandler.shengyuPopText = (TextView) convertView.findViewById(R.id.tx_allowedP);
				viewHandler.yuyueBtn = (Button) convertView.findViewById(R.id.btn_yuyue);
				convertView.setTag(viewHandler);
			} else {
				viewHandler = (ViewHandler) convertView.getTag();
			}
			YuyueKaoshiResult.YuyueKaoshiBean kaoshiBean = list.get(position);
			viewHandler.leixingText.setText(kaoshiBean.getChexing());
			viewHandler.kemuText.setText(kaoshiBean.getKskm());
			viewHandler.timeText.setText(kaoshiBean.getKssj());
			viewHandler.didianText.setText(kaoshiBean.getKsdd());
			viewHandler.popText.setText(kaoshiBean.getKsrs());
			viewHandler.shengyuPopText.setText(kaoshiBean.getSyrs());
			// Only the exact string "0" disables booking; any other value, including null or "00",
			// takes the bookable branch.
			if ("0".equals(kaoshiBean.getSyrs())) {
				viewHandler.yuyueBtn.setBackgroundResource(R.drawable.btn_bule_p);
				viewHandler.yuyueBtn.setText("不可预约");
				viewHandler.yuyueBtn.setTextColor(getResources().getColor(R.color.kaoshi_gray_line));
				// a recycled row may still carry the booking listener
				viewHandler.yuyueBtn.setOnClickListener(null);
			} else {
				viewHandler.yuyueBtn.setBackgroundResource(R.drawable.btn_bule_n);
				viewHandler.yuyueBtn.setText("预约");
				// The exam plan id rides on the button's tag, not in the listener, so a click
				// books whatever id the recycled button was last bound to.
				viewHandler.yuyueBtn.setTag(kaoshiBean.getKsjhid());
				viewHandler.yuyueBtn.setTextColor(getResources().getColor(R.color.text_blue));
				viewHandler.yuyueBtn.setOnClickListener(new MyYuYueListener());
			}
			return convertView;
		}

		class MyYuYueListener implements android.view.View.OnClickListener{

			@Override
			public void onClick(final View v) {
				// When confirmed, the callback reads the tapped button's tag, books that id, then
				// dismisses the popup referenced by menuWindow.
				menuWindow = new SelectPicPopupWindow(KaoshiYuyueActivity.this, new View.OnClickListener(){
					@Override
					public void onClick(View view) {
						doYuYue((String)v.getTag());
                        menuWindow.dismiss();
					}}, "", "确定预约？", "", 0, true);
				menuWindow.showAtLocation((View) findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); 	
			}	
		}
		class ViewHandler {
			private TextView leixingText;
			private TextView kemuText;
			private TextView timeText;
			private TextView didianText;
			private TextView popText;
			private TextView shengyuPopText;
			private Button yuyueBtn;
		}
	}
	@Override
	public void back(View view) {
		super.back(view);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	/**
	 * 提交预约考试
	 */
	private void doYuYue(String id) {
		// Posts the student id and the chosen exam plan id to the booking URL; the reply is read
		// only as a BaseBean success flag and message.
		HttpUtils httpUtils = new HttpUtils();
		BaseRequestParams params = new BaseRequestParams(context);
		params.addBodyParameter("studentId", SharedDataUtil.getSharedStringData(context, "UId"));
		params.addBodyParameter("ksjhId", id);
		httpUtils.send(HttpRequest.HttpMethod.POST, UrlUtil.Yuyue_Exam_Yuyue, params,new BaseRequestCallBack<String>(context) {
			@Override
			public void onStart() {
				super.onStart();
				KaoshiYuyueActivity.this.showLoading();
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				super.onLoading(total, current, isUploading);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				super.onSuccess(responseInfo);
				KaoshiYuyueActivity.this.hideLoading();
				Gson gson = new Gson();
				BaseBean baseBean = gson.fromJson(responseInfo.result, BaseBean.class);
				if (baseBean.isSuccess()) {
					KaoshiYuyueActivity.this.showToast("预约成功");
					// Reloading refreshes the remaining counts, which can switch this row's button
					// to the disabled state.
					KaoshiYuyueActivity.this.getData();
				} else {
					KaoshiYuyueActivity.this.showToast(baseBean.getMsg());
				}
			}

			@Override
			public void onFailure(HttpException exception, String msg) {
				KaoshiYuyueActivity.this.hideLoading();
				KaoshiYuyueActivity.this.showToast(R.string.ToastServerWrong);
			}
		});
	}
	
	/**
	 * Shape of the exam-list reply: BaseBean's success flag and message plus the exam rows under
	 * the JSON key Result.
	 */
	class YuyueKaoshiResult extends BaseBean{
		private List<YuyueKaoshiBean> Result = new ArrayList<YuyueKaoshiBean>();
		/**
		 * @return the result
		 */
		public List<YuyueKaoshiBean> getResult() {
			return Result;
		}
		/**
		 * @param Result the Result to set
		 */
		public void setList(List<YuyueKaoshiBean> Result) {
			this.Result = Result;
		}

		/**
		 * One exam row; every field is a string, counts included, which is why the adapter
		 * compares the remaining count as text.
		 */
		class YuyueKaoshiBean{
			private String Chexing;
			private String Ksdd;
			private String Kskm;
			private String Ksrs;
			private String Kssj;
			/**
			 * Sent back as the ksjhId parameter when booking this exam.
			 */
			private String Ksjhid;
			private String Syrs;
			/**
			 * @return the chexing
			 */
			public String getChexing() {
				return Chexing;
			}
			/**
			 * @param chexing the chexing to set
			 */
			public void setChexing(String chexing) {
				Chexing = chexing;
			}
			/**
			 * @return the ksjhid
			 */
			public String getKsjhid() {
				return Ksjhid;
			}
			/**
			 * @param ksjhid the ksjhid to set
			 */
			public void setId(String ksjhid) {
				Ksjhid = ksjhid;
			}
			/**
			 * @return the ksdd
			 */
			public String getKsdd() {
				return Ksdd;
			}
			/**
			 * @param ksdd the ksdd to set
			 */
			public void setKsdd(String ksdd) {
				Ksdd = ksdd;
			}
			/**
			 * @return the kskm
			 */
			public String getKskm() {
				return Kskm;
			}
			/**
			 * @param kskm the kskm to set
			 */
			public void setKskm(String kskm) {
				Kskm = kskm;
			}
			/**
			 * @return the ksrs
			 */
			public String getKsrs() {
				return Ksrs;
			}
			/**
			 * @param ksrs the ksrs to set
			 */
			public void setKsrs(String ksrs) {
				Ksrs = ksrs;
			}
			/**
			 * @return the kssj
			 */
			public String getKssj() {
				return Kssj;
			}
			/**
			 * @param kssj the kssj to set
			 */
			public void setKssj(String kssj) {
				Kssj = kssj;
			}
			/**
			 * @return the syrs
			 */
			public String getSyrs() {
				return Syrs;
			}
			/**
			 * @param syrs the syrs to set
			 */
			public void setSyrs(String syrs) {
				Syrs = syrs;
			}
		}	
	}
}
