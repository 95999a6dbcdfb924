/*
 * Shows the price of an enrolment passed in as a SubmitBean, makes the user pick one of two
 * payment check boxes, then posts the enrolment data, with an optional photo file, to the server.
 * When the reply succeeds, a checked checkBoxzfb stores the returned RTime and hands an order
 * summary, the price, mHandler, RTime and personId to PayDemoActivity.pay; otherwise a popup is
 * shown and the activity finishes with result 321. mHandler later receives SDK_PAY_FLAG or
 * SDK_CHECK_FLAG messages and shows the outcome. onCreate must run first, because it sets the
 * static context and submitBean that everything else reads.
 */
package com.mivevel.handdriver.activity.jiaxiao;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mivevel.handdriver.R;
import com.mivevel.handdriver.alipay.pay.PayDemoActivity;
import com.mivevel.handdriver.alipay.pay.PayResult;
import com.mivevel.handdriver.base.BaseActivity;
import com.mivevel.handdriver.base.BaseBean;
import com.mivevel.handdriver.base.BaseRequestCallBack;
import com.mivevel.handdriver.base.BaseRequestParams;
import com.mivevel.handdriver.util.UrlUtil;
import com.mivevel.handdriver.view.SelectPicPopupWindow;

import java.io.File;

/**
 * 支付界面
 */

public class BaomingPayActivity extends BaseActivity {

	@ViewInject(R.id.checkBox)
	private CheckBox checkBox;
	@ViewInject(R.id.checkBoxzfb)
	private CheckBox checkBoxzfb;
	@ViewInject(R.id.priceText)
	private TextView priceText;
	@ViewInject(R.id.subitBtn)
	private Button subitBtn;
	@ViewInject(R.id.pu_top_btn_left)
	private ImageView backBtn;
	@ViewInject(R.id.pu_top_txt_title)
	private TextView titleText;


	SelectPicPopupWindow menuWindow;
	/**
	 * Set in onCreate and read by mHandler instead of the outer instance, so the handler acts on
	 * whichever instance was created last.
	 */
	private static Context context;
	private SubmitBean submitBean;
	/**
	 * Filled only on the checkBoxzfb path, from the server reply, and passed on to the pay call.
	 */
	private String RTime;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.baoming_pay);
		ViewUtils.inject(this);

		context = BaomingPayActivity.this;

		Intent intent = getIntent();
		if (intent != null) {
			submitBean = (SubmitBean) intent.getSerializableExtra("submitBean");
			priceText.setText(submitBean.getPrice());
		} else {
			showToast("请重新进入");
			finish();
		}

		titleText.setText("支付");

		// One listener class serves both boxes; checking one unchecks the other, so at most one
		// payment choice is active, though both may be off.
		checkBox.setOnCheckedChangeListener(new MyOnCheckedChangeListener());
		checkBoxzfb
				.setOnCheckedChangeListener(new MyOnCheckedChangeListener());

	}

	@OnClick({ R.id.pu_top_btn_left, R.id.subitBtn })
	private void onBtnClick(View view) {
		switch (view.getId()) {
		case R.id.pu_top_btn_left:
			finish();
			break;

		case R.id.subitBtn:
			// Both boxes can be unchecked, since the listener only clears the other box, so this
			// guard requires a choice before anything is posted.
			if (checkBox.isChecked() || checkBoxzfb.isChecked()) {
				submitUserInfo();

			} else {

				showToast("请选择支付方式");
			}
			break;

		default:
			break;
		}
	}



	/**
	 * Copies each SubmitBean field into the request body and posts it; the branch taken on success
	 * reads checkBoxzfb when the reply arrives, not at click time.
	 */
	private void submitUserInfo() {
		String name = submitBean.getName();
		String personId = submitBean.getPersonId();
		String mobile = submitBean.getMobile();
		String gender = submitBean.getGender();
		String address = submitBean.getAddress();
		String note = submitBean.getNote();
		String chexing = submitBean.getChexing();
		String xxlx = submitBean.getXxlx();
		String xiaoqu = submitBean.getXiaoqu();
		String price = submitBean.getPrice();
		String imagePath = submitBean.getImagePath();

		HttpUtils httpUtils = new HttpUtils();
		BaseRequestParams params = new BaseRequestParams(context);
		params.addBodyParameter("name", name);
		params.addBodyParameter("personId", personId);
		params.addBodyParameter("mobile", mobile);
		params.addBodyParameter("gender", gender);
		params.addBodyParameter("address", address);
		params.addBodyParameter("note", note);
		params.addBodyParameter("chexing", chexing);
		params.addBodyParameter("xxlx", xxlx);
		params.addBodyParameter("xiaoqu", xiaoqu);
		params.addBodyParameter("price", price);

		// TextUtils.isEmpty covers both null and "", so an enrolment without a photo sends no
		// imgHead part.
		if (!TextUtils.isEmpty(imagePath)) {
			params.addBodyParameter("imgHead", new File(imagePath));
		}

		String url = UrlUtil.Jiaxiao_Submit_UserInfo;

		httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
				new BaseRequestCallBack<String>(context) {

					@Override
					public void onStart() {
						super.onStart();
						// Paired with hideLoading in both onSuccess and onFailure, so the
						// indicator is cleared on either outcome.
						showLoading();
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						super.onLoading(total, current, isUploading);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						super.onSuccess(responseInfo);
						hideLoading();

						Gson gson = new Gson();
						// The try spans the parse and the whole branch: Gson returns null for an
						// empty body, and that or any other exception here, including one from the
						// pay call, ends in the format-error toast.
						try {
							BaoMingResult bean = gson.fromJson(
									responseInfo.result, BaoMingResult.class);

							if (bean.isSuccess()) {
								
								if (checkBoxzfb.isChecked()) {
									
									RTime = bean.getRTime();
									
									// The description joins labelled SubmitBean fields into one
									// string; the price is also passed on its own as the amount,
									// and mHandler is the handler to which the payment outcome is
									// delivered.
									PayDemoActivity.pay(BaomingPayActivity.this,
											"学员报名",
											"学车类型：" + submitBean.getXxlx()
													+ " 准驾车型："
													+ submitBean.getChexing()
													+ " 学车地点："
													+ submitBean.getXiaoqu()
													+ " 学车费用："
													+ submitBean.getPrice()
													+ " 姓名："
													+ submitBean.getName()
													+ " 性别："
													+ submitBean.getGender()
													+ " 身份证号："
													+ submitBean.getPersonId()
													+ " 手机号码："
													+ submitBean.getMobile()
													+ " 家庭住址："
													+ submitBean.getAddress()
													+ " 备注："
													+ submitBean.getNote()
													+ " 照片地址："
													+ submitBean.getImagePath(),
											submitBean.getPrice(), mHandler,RTime,submitBean.getPersonId());
								} else {
								
									// The checkBox choice has no online payment, so enrolment ends
									// with the success popup.
									showDialog();
								}
							} else {
								// A reply that parses but reports failure shows the server's own
								// message and keeps the page open.
								showToast(bean.getMsg());
							}
						} catch (Exception e) {
							showToast("数据格式错误");
						}
					
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						hideLoading();
						showToast(R.string.ToastServerWrong);
					}
				});

	}

	/**
	 * Popup anchored at the bottom of mainView; its click dismisses it and finishes with 321, the
	 * same code as a paid enrolment, so the caller sees one result either way.
	 */
	private void showDialog() {
		
		// 弹框
		menuWindow = new SelectPicPopupWindow(context, new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				menuWindow.dismiss();
				
				setResult(321);
				finish();
			}
		}, "", "报名成功！", "请到驾校缴费建档，完成建档", 3, false);

		// 显示窗口
		menuWindow.showAtLocation(
				(View) BaomingPayActivity.this.findViewById(R.id.mainView),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
	}

	/**
	 * Reply shape for the submit call: isSuccess and getMsg come from BaseBean, and RTime is the
	 * extra value the payment path needs.
	 */
	class BaoMingResult extends BaseBean {
		
		private String RTime;

		public String getRTime() {
			return RTime;
		}

		public void setRTime(String rTime) {
			RTime = rTime;
		}
		
		
	}

	/**
	 * Values for Message.what, told apart in mHandler.
	 */
	public static final int SDK_PAY_FLAG = 1;
	public static final int SDK_CHECK_FLAG = 2;

	/**
	 * Created as a field, so it is bound to the main thread's looper and its toasts and finish
	 * calls run there.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				PayResult payResult = new PayResult((String) msg.obj);
				payResult.getResult();
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为9000则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					// Mirrors the popup path: result 321 and finish.
					Toast.makeText(BaomingPayActivity.context, "支付成功",
							Toast.LENGTH_SHORT).show();
					((Activity)BaomingPayActivity.context).setResult(321);
					((Activity)BaomingPayActivity.context).finish();
				} else {
					// "8000" only tells the user the result is still being confirmed; it and any
					// other non-success status leave the activity open.
					if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(BaomingPayActivity.context, "支付结果确认中",
								Toast.LENGTH_SHORT).show();

					} else {
						Toast.makeText(BaomingPayActivity.context, "支付失败",
								Toast.LENGTH_SHORT).show();
					}
				}
				break;
			}
			// Shows msg.obj appended as text to the check-result message.
			case SDK_CHECK_FLAG: {
				Toast.makeText(BaomingPayActivity.context,
						"检查结果为：" + msg.obj, Toast.LENGTH_SHORT)
						.show();
				break;
			}
			default:
				break;
			}
		};
	};

	class MyOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {

			// A box is cleared only when the other becomes checked: tapping checkBox while
			// checkBoxzfb is on clears checkBoxzfb, which fires this listener again with isChecked
			// false and does nothing, so there is no loop.
			if (buttonView.getId() == R.id.checkBox) {
				if (isChecked) {
					checkBoxzfb.setChecked(false);
				}
			} else {
				if (buttonView.getId() == R.id.checkBoxzfb) {
					if (isChecked) {
						checkBox.setChecked(false);
					}
				}
			}

		}

	}

}
