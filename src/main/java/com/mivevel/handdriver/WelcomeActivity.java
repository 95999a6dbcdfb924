/*
 * Shows the splash screen, starts the push service and, when a user name or password has been
 * stored, logs in again in the background. The jump to MainActivity is scheduled for two seconds
 * after onCreate and doesn't wait for the login reply, so the reply may be handled before or after
 * the switch. A successful reply copies the user's profile and booking states into shared storage
 * under fixed keys for other screens to read. A rejected reply clears the stored id and
 * credentials, so the next launch skips the login.
 */
package com.mivevel.handdriver;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.google.gson.Gson;
import com.igexin.sdk.PushManager;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest;
import com.mivevel.handdriver.base.BaseActivity;
import com.mivevel.handdriver.base.BaseRequestCallBack;
import com.mivevel.handdriver.base.BaseRequestParams;
import com.mivevel.handdriver.base.SharedDataUtil;
import com.mivevel.handdriver.login.LoginBean;
import com.mivevel.handdriver.util.UrlUtil;

public class WelcomeActivity extends BaseActivity {
	private Context context;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		context = this;

		ViewUtils.inject(this);
		// Uses the application context, which outlives this activity; the activity itself finishes
		// two seconds later.
		PushManager.getInstance().initialize(this.getApplicationContext());
		// Login is attempted when either stored value is non-empty; with both empty, the user goes
		// straight to the main screen without a request.
		if (!SharedDataUtil.getSharedStringData(context, "userName").equals("")
				|| !SharedDataUtil.getSharedStringData(context, "userPassword").equals("")) {
			getlogin();
		}
		// Runs on the main thread after 2000 ms whether or not login was attempted or has
		// answered; finish() ends the splash so going back from the main screen doesn't return
		// here.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				// 执行跳转操作
				Intent mainIntent = new Intent(WelcomeActivity.this, MainActivity.class);
				WelcomeActivity.this.startActivity(mainIntent);
				WelcomeActivity.this.finish();
			}
		}, 2000);
	}

	/**
	 * Posts the stored credentials to the login URL with a BaseRequestParams built from this
	 * context; the callback below handles the result asynchronously, after onCreate has returned.
	 */
	private void getlogin() {
		String userName = SharedDataUtil.getSharedStringData(context, "userName");
		String userPassword = SharedDataUtil.getSharedStringData(context, "userPassword");
		BaseRequestParams params = new BaseRequestParams(context);
		params.addBodyParameter("userName", userName);
		params.addBodyParameter("userPassword", userPassword);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, UrlUtil.LOGIN, params, new BaseRequestCallBack<String>(context) {

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onCancelled() {
				super.onCancelled();
			}

			@Override
			public void onSuccess(ResponseInfo<String> res) {
				// Any exception in here, including a null result or state object, lands in the
				// catch below and shows the parse-failure toast; keys written before the exception
				// stay written, so storage can hold a mix of new and old values.
				try {
					LoginBean bean = new Gson().fromJson(res.result, LoginBean.class);
					if (bean.isSuccess()) {
						SharedDataUtil.setSharedStringData(context, "AppHeadPic", bean.getResult().getAppHeadPic());
						SharedDataUtil.setSharedStringData(context, "AppUserName", bean.getResult().getAppUserName());
						SharedDataUtil.setSharedStringData(context, "AppUserPass", bean.getResult().getAppUserPass());
						SharedDataUtil.setSharedStringData(context, "UId", bean.getResult().getUId());
						SharedDataUtil.setSharedStringData(context, "ApplyDate", bean.getResult().getApplyDate());
						SharedDataUtil.setSharedStringData(context, "Mobile", bean.getResult().getMobile());
						SharedDataUtil.setSharedStringData(context, "CheXing", bean.getResult().getCheXing());
						SharedDataUtil.setSharedStringData(context, "CurrentState", bean.getResult().getCurrentState());
						SharedDataUtil.setSharedStringData(context, "LearnLocation", bean.getResult().getLearnLocation());
						SharedDataUtil.setSharedStringData(context, "Name", bean.getResult().getName());
						SharedDataUtil.setSharedStringData(context, "PersonIdentify", bean.getResult().getPersonIdentify());
						SharedDataUtil.setSharedStringData(context, "Xxlx", bean.getResult().getXxlx());
						SharedDataUtil.setSharedStringData(context, "StuStateNum", bean.getResult().getStuStateNum());
						SharedDataUtil.setSharedIntData(context, "NoticeNum", bean.getResult().getMsgCount());
						// Each of these booking states is stored as an int; the block below stores
						// its text under the same key with a Msg suffix.
						SharedDataUtil.setSharedIntData(context, "K1ksyy", bean.getResult().getLogUserState().getK1ksyy());
						SharedDataUtil.setSharedIntData(context, "K2fcyy", bean.getResult().getLogUserState().getK2fcyy());
						SharedDataUtil.setSharedIntData(context, "K2ksyy", bean.getResult().getLogUserState().getK2ksyy());
						SharedDataUtil.setSharedIntData(context, "K2pxyy", bean.getResult().getLogUserState().getK2pxyy());
						SharedDataUtil.setSharedIntData(context, "K3fcyy", bean.getResult().getLogUserState().getK3fcyy());
						SharedDataUtil.setSharedIntData(context, "K3ksyy", bean.getResult().getLogUserState().getK3ksyy());
						SharedDataUtil.setSharedIntData(context, "K3pxyy", bean.getResult().getLogUserState().getK3pxyy());
						SharedDataUtil.setSharedIntData(context, "Mnks", bean.getResult().getLogUserState().getMnks());
						//msg
						SharedDataUtil.setSharedStringData(context, "K1ksyyMsg", bean.getResult().getLogUserState().getK1ksyyMsg());
						SharedDataUtil.setSharedStringData(context, "K2fcyyMsg", bean.getResult().getLogUserState().getK2fcyyMsg());
						SharedDataUtil.setSharedStringData(context, "K2ksyyMsg", bean.getResult().getLogUserState().getK2ksyyMsg());
						SharedDataUtil.setSharedStringData(context, "K2pxyyMsg", bean.getResult().getLogUserState().getK2pxyyMsg());
						SharedDataUtil.setSharedStringData(context, "K3fcyyMsg", bean.getResult().getLogUserState().getK3fcyyMsg());
						SharedDataUtil.setSharedStringData(context, "K3ksyyMsg", bean.getResult().getLogUserState().getK3ksyyMsg());
						SharedDataUtil.setSharedStringData(context, "K3pxyyMsg", bean.getResult().getLogUserState().getK3pxyyMsg());
						SharedDataUtil.setSharedStringData(context, "MnksMsg", bean.getResult().getLogUserState().getMnksMsg());
						//科二科三示范预约
						SharedDataUtil.setSharedIntData(context, "K2fxyyState", bean.getResult().getLogUserState().getK2fxyyState());
						SharedDataUtil.setSharedStringData(context, "K2sfyyMsg", bean.getResult().getLogUserState().getK2sfyyMsg());
						
						SharedDataUtil.setSharedIntData(context, "K3fxyyState", bean.getResult().getLogUserState().getK3fxyyState());
						SharedDataUtil.setSharedStringData(context, "K3sfyyMsg", bean.getResult().getLogUserState().getK3sfyyMsg());
						
						// The needed and trained hour values are kept as strings, unlike the int
						// states above.
						SharedDataUtil.setSharedStringData(context, "K2needxs", bean.getResult().getLogUserState().getK2needxs());
						SharedDataUtil.setSharedStringData(context, "K2pxxs", bean.getResult().getLogUserState().getK2pxxs());
						
						SharedDataUtil.setSharedStringData(context, "K3needxs", bean.getResult().getLogUserState().getK3needxs());
						SharedDataUtil.setSharedStringData(context, "K3pxxs", bean.getResult().getLogUserState().getK3pxxs());
					} else {
						Toast.makeText(context, bean.getMsg(), Toast.LENGTH_SHORT).show();
						SharedDataUtil.setSharedStringData(context, "UId", "");
						SharedDataUtil.setSharedStringData(context, "userName", "");
						SharedDataUtil.setSharedStringData(context, "userPassword", "");
					}
				} catch (Exception e) {
					showToast("解析失败");
				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// A network failure leaves the stored credentials in place, so login is tried
				// again on the next launch.
				Toast.makeText(context, "无法连接到服务器", Toast.LENGTH_SHORT).show();
			}

		});

	}

}
