/*
 * Loads a list of coaches from the server for the student id kept in shared data, shows them in a
 * non-paging list, and lets the student book one. The adapter binds each coach to a row. A booking
 * button opens a confirmation popup, and confirming posts the student id, the plan id taken from
 * the intent extra "jhid", and the coach id. A successful booking sets result code 987 and closes
 * the activity. The activity and its adapter share the list field, and the adapter reads the
 * activity's jhid when it books.
 */
package com.mivevel.handdriver.activity.yuyue;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lidroid.xutils.BitmapUtils;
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
import com.mivevel.handdriver.bean.YuyueFencheResult;
import com.mivevel.handdriver.bean.YuyueFencheResult.YuyueFenCheBean;
import com.mivevel.handdriver.util.ActivityHelper;
import com.mivevel.handdriver.util.UrlUtil;
import com.mivevel.handdriver.view.CircleImageView;
import com.mivevel.handdriver.view.SelectPicPopupWindow;
import com.mivevel.handdriver.view.XListView;

import java.util.ArrayList;
import java.util.List;

public class FenCheJiaoLianActivity extends BaseActivity {
	private Context context;
	@ViewInject(R.id.list_fenche_jiaolian)
	private XListView listView;

	private FencheJiaoLianAdapter adapter;

	/**
	 * Starts empty and is handed to the adapter in onCreate; a successful load replaces this
	 * reference with the server's list.
	 */
	private List<YuyueFenCheBean> list = new ArrayList<YuyueFenCheBean>();

	/**
	 * Read from the launching intent in onCreate and sent as jhId with every booking request; it
	 * is only needed once the user confirms a booking.
	 */
	String jhid = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fenche_jiaolian);
		ViewUtils.inject(this);
		context = this;
		setTitleWithBack("教练选择");

		// The request runs asynchronously; its callbacks use the adapter field that is assigned
		// just below.
		getData();

		adapter = new FencheJiaoLianAdapter(context, list,
				findViewById(R.id.fenche_jiaolian));
		listView.setAdapter(adapter);
		// Both pull gestures are off, so the coach list is fetched only once, from onCreate.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
		jhid = getIntent().getStringExtra("jhid");

	}

	/**
	 * Posts the student id stored under the shared-data key "UId" and shows a loading indicator
	 * until the success or failure callback hides it.
	 */
	private void getData() {
		HttpUtils httpUtils = new HttpUtils();
		BaseRequestParams params = new BaseRequestParams(context);
		params.addBodyParameter("studentId",
				SharedDataUtil.getSharedStringData(context, "UId"));
		httpUtils.send(HttpRequest.HttpMethod.POST, UrlUtil.Yuyue_FencheJihua_Jiaolian, params,
				new BaseRequestCallBack<String>(FenCheJiaoLianActivity.this) {
					@Override
					public void onStart() {
						super.onStart();
						showLoading();
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						super.onLoading(total, current, isUploading);
					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						super.onSuccess(response);
						hideLoading();
						Gson gson = new Gson();
						YuyueFencheResult resultBean;
						// A malformed body leaves resultBean null, so it is reported with the
						// generic server-error toast instead of throwing.
						try {
							resultBean = gson.fromJson(
									response.result, YuyueFencheResult.class);
						} catch (JsonSyntaxException e) {
							resultBean = null;
						}
						if (resultBean != null) {
							if (resultBean.isSuccess()) {
								// The adapter replaces a null result with an empty list, so a
								// success reply without data shows an empty list.
								list = resultBean.getResult();
								adapter.setList(list);
							} else {
								// On a non-success reply the current list is emptied and the
								// server's message is shown.
								list.clear();
								showToast(resultBean.getMsg());
							}
						} else {
							showToast("服务器错误");
						}
					}

					@Override
					public void onFailure(HttpException exception, String msg) {
						hideLoading();
						showToast(R.string.ToastServerWrong);
					}
				});
	}

	/**
	 * Binds each coach to a row showing name, sex, team, phone and avatar, with a call button and
	 * a booking button that posts the booking.
	 */
	public class FencheJiaoLianAdapter extends BaseAdapter {
		private Context context;
		private List<YuyueFencheResult.YuyueFenCheBean> list;
		private ViewHandler viewHandler;
		SelectPicPopupWindow menuWindow;
		private View mainView;
		private BitmapUtils bitmapUtils;

		public FencheJiaoLianAdapter(Context context,
				List<YuyueFenCheBean> list, View mainView) {
			this.context = context;
			// Substituting an empty list for null keeps getCount and getItem from dereferencing
			// null.
			this.list = list == null ? new ArrayList<YuyueFenCheBean>() : list;
			this.mainView = mainView;
			// Avatars load asynchronously, and the default icon is shown both while loading and
			// when loading fails.
			bitmapUtils = new BitmapUtils(context);
			bitmapUtils
					.configDefaultLoadFailedImage(R.drawable.icon_default);
			bitmapUtils
					.configDefaultLoadingImage(R.drawable.icon_default);

		}

		public void setList(List<YuyueFenCheBean> list) {
			this.list = list == null ? new ArrayList<YuyueFenCheBean>() : list;

			notifyDataSetChanged();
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
			// Rows have no stable id of their own, so the position is used.
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			// Recycled rows carry their ViewHandler as the tag, so the child views are looked up
			// only when a row is first inflated.
			View layout = convertView;
			if (layout == null) {
				layout = LayoutInflater.from(context).inflate(
						R.layout.fenchejiaolian_item, null);
				viewHandler = new ViewHandler();

				viewHandler.nameText = (TextView) layout
						.findViewById(R.id.tx_name);
				viewHandler.sexText = (TextView) layout
						.findViewById(R.id.tx_sex);
				viewHandler.teamText = (TextView) layout
						.findViewById(R.id.tx_team);
				viewHandler.phoneText = (TextView) layout
						.findViewById(R.id.tx_phone);
				viewHandler.callBtn = (ImageView) layout
						.findViewById(R.id.btn_call);
				viewHandler.yuyueBtn = (TextView) layout
						.findViewById(R.id.btn_yuyue);
				viewHandler.userIcon = (CircleImageView) layout
						.findViewById(R.id.userIcon);

				layout.setTag(viewHandler);
			} else {
				viewHandler = (ViewHandler) layout.getTag();
			}

			// Rows alternate colours: positions 0, 2, 4 use bck_activity and positions 1, 3, 5 use
			// white.
			if (position % 2 == 0) {

				layout.setBackgroundColor(context.getResources().getColor(
						R.color.bck_activity));
			} else {
				layout.setBackgroundColor(context.getResources().getColor(
						R.color.white));
			}

			final YuyueFenCheBean bean = list.get(position);
			// The bean is stored on the button itself, so the listener reads the row's current
			// coach at click time even after the view has been recycled for another position.
			viewHandler.yuyueBtn.setOnClickListener(new MyYuYueListener());
			viewHandler.nameText.setText(bean.getJlxm());
			viewHandler.sexText.setText(bean.getJlxb());
			viewHandler.teamText.setText(bean.getJlsszd());
			viewHandler.phoneText.setText(bean.getJldh());
			viewHandler.yuyueBtn.setTag(bean);
			// Only the exact string "0" hides the booking button; any other value, including null,
			// shows it.
			if ("0".equals(bean.getSyme())) {
				viewHandler.yuyueBtn.setVisibility(View.GONE);
			} else {
				viewHandler.yuyueBtn.setVisibility(View.VISIBLE);
			}
			bitmapUtils.display(viewHandler.userIcon, "http://" + bean.getJlpic());

			// The number travels in the tag so the click handler dials the number bound to this
			// row at click time.
			viewHandler.callBtn.setTag(bean.getJldh());
			viewHandler.callBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					String dh = (String) v.getTag();
					ActivityHelper.call(context, dh);
				}
			});
			return layout;
		}

		/**
		 * Posts studentId, the activity's jhid as jhId, and the chosen coach's id as jlId to the
		 * booking URL.
		 */
		private void doFencheYuYue(YuyueFenCheBean bean) {
			HttpUtils httpUtils = new HttpUtils();
			BaseRequestParams param = new BaseRequestParams(context);
			param.addBodyParameter("studentId",
					SharedDataUtil.getSharedStringData(context, "UId"));
			param.addBodyParameter("jhId", jhid);
			param.addBodyParameter("jlId", bean.getJlid());
			httpUtils.send(HttpRequest.HttpMethod.POST,
					UrlUtil.Yuyue_FencheJihua, param, new BaseRequestCallBack<String>(
					context) {
				@Override
				public void onStart() {
					super.onStart();
				}

				@Override
				public void onLoading(long total, long current,
						boolean isUploading) {
					super.onLoading(total, current, isUploading);
				}

				@Override
				public void onSuccess(ResponseInfo<String> response) {
					super.onSuccess(response);
					Gson gson = new Gson();
					BaseBean bean;
					try {
						bean = gson.fromJson(response.result,
								BaseBean.class);
					} catch (JsonSyntaxException e) {
						bean = null;
					}
					// setResult and finish act on the enclosing activity, so a successful booking
					// returns code 987 to the caller and closes the list.
					if (bean != null && bean.isSuccess()) {
						Toast.makeText(context, "预约成功", Toast.LENGTH_SHORT)
								.show();
						setResult(987);
						finish();
					} else {
						// Shows the server's message when there is one; otherwise, and also when
						// parsing failed, a fixed failure text is shown.
						Toast.makeText(
								context,
								bean == null || TextUtils.isEmpty(bean.getMsg()) ? "预约失败"
										: bean.getMsg(), Toast.LENGTH_SHORT)
								.show();
					}
				}

				@Override
				public void onFailure(HttpException exception, String msg) {
					Toast.makeText(context, R.string.ToastServerWrong,
							Toast.LENGTH_SHORT).show();
				}
			});
		}

		/**
		 * Caches the row's child views so that getView fills them without repeated lookups.
		 */
		class ViewHandler {
			private TextView nameText;
			private TextView sexText;
			private TextView teamText;
			private TextView phoneText;
			private ImageView callBtn;
			private TextView yuyueBtn;
			private CircleImageView userIcon;
		}

		// 预约按钮的监听类，弹出确认窗口
		class MyYuYueListener implements OnClickListener {
			/**
			 * menuWindow is assigned before the popup is shown, so the confirm handler can dismiss
			 * that same window; it takes the coach from the clicked button's tag and then starts
			 * the booking request.
			 */
			public void onClick(final View v) {
				menuWindow = new SelectPicPopupWindow(context,
						new OnClickListener() {

							@Override
							public void onClick(View view) {
								final YuyueFenCheBean bean = (YuyueFenCheBean) v
										.getTag();
								menuWindow.dismiss();
								doFencheYuYue(bean);
							}
						}, "", "确定预约？", "", 0, true);
				// 显示窗口
				menuWindow.showAtLocation(mainView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		}
	}
}
