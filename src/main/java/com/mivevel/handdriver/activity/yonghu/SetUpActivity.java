/*
 * Settings screen with two rows: one opens AboutActivity, the other checks for a newer app build.
 * checkVer records the installed versionCode in Constants.verCode and POSTs an empty request to
 * UrlUtil.CHECK_VER_UPDATE. It parses the reply into VerResult and, when the server's versionNo is
 * higher and a download path exists, hands the whole VerResult to UpdateActivity.
 */
package com.mivevel.handdriver.activity.yonghu;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mivevel.handdriver.Constants;
import com.mivevel.handdriver.R;
import com.mivevel.handdriver.base.BaseActivity;
import com.mivevel.handdriver.base.BaseBean;
import com.mivevel.handdriver.base.BaseRequestCallBack;
import com.mivevel.handdriver.updateserver.UpdateActivity;
import com.mivevel.handdriver.util.UrlUtil;

import java.io.Serializable;

/**
 * 设置
 */

public class SetUpActivity extends BaseActivity {

	@ViewInject(R.id.lay_jianchagengxin)
	private LinearLayout lay_jianchagengxin;
	@ViewInject(R.id.lay_guanyuwomen)
	private LinearLayout lay_guanyuwomen;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_up);
		ViewUtils.inject(this);

		setTitleWithBack("设置");// 带返回键的标题栏

	}

	/**
	 * Both rows share this handler, which is registered by the OnClick annotation when
	 * ViewUtils.inject runs in onCreate. The rows are told apart by view id.
	 */
	@OnClick({ R.id.lay_jianchagengxin, R.id.lay_guanyuwomen })
	private void onLayoutClick(View view) {
		switch (view.getId()) {
		case R.id.lay_jianchagengxin:// 检查更新
			checkVer();
			break;
		case R.id.lay_guanyuwomen:// 关于我们
			Intent intent_guanyuwomen = new Intent(SetUpActivity.this,
					AboutActivity.class);
			startActivity(intent_guanyuwomen);
			break;

		}
	}

	/**
	 * Holds the last parsed reply. On a parse or comparison error it is replaced with an empty
	 * VerResult.
	 */
	VerResult verResult;

	private void checkVer() {
		try {
			PackageManager manager = this.getPackageManager();
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			// Stored as a string and parsed back to an int for the comparison. If the package
			// lookup fails, Constants.verCode keeps whatever value it already held.
			Constants.verCode = info.versionCode + "";
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		http.send(HttpRequest.HttpMethod.POST, UrlUtil.CHECK_VER_UPDATE,
				params, new BaseRequestCallBack<String>(this) {
					@Override
					public void onSuccess(ResponseInfo<String> response) {
						super.onSuccess(response);
						SetUpActivity.this.hideLoading();
						Gson gson = new Gson();
						try {
							verResult = gson.fromJson(response.result,
									VerResult.class);
							if (verResult != null) {
								// Numeric comparison: an installed 12 against a server "13" gives
								// 12 < 13 and opens the update screen, while "12" or lower shows
								// the up-to-date toast. A missing appVersion or a non-numeric
								// version throws and lands in the catch.
								if (Integer.parseInt(Constants.verCode) < Integer.parseInt(verResult
										.getAppVersion().getVersionNo())) {
									if (verResult.getAppVersion()
											.getDownloadPath() != null) {
										Intent intent = new Intent(
												SetUpActivity.this,
												UpdateActivity.class);
										// VerResult and VerInfo implement Serializable so the
										// whole reply can travel as the "apkInfo" extra.
										intent.putExtra("apkInfo", verResult);
										// With CLEAR_TOP and SINGLE_TOP, an UpdateActivity already
										// in the task is brought back to the top and receives this
										// intent, instead of a second instance being created.
										intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
												| Intent.FLAG_ACTIVITY_NEW_TASK
												| Intent.FLAG_ACTIVITY_CLEAR_TOP);
										SetUpActivity.this.startActivity(intent);
									}
								} else {
									SetUpActivity.this.showToast("亲 您已经是最新版本了哦");
								}
							}
						} catch (Exception e) {
							verResult = new VerResult();
							SetUpActivity.this.showToast("服务器错误");
						}
					}

					@Override
					public void onStart() {
						super.onStart();
						SetUpActivity.this.showLoading("检查更新中...");
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						super.onFailure(error, msg);
						SetUpActivity.this.hideLoading();
					}
				});
	}

	/**
	 * Gson target for the version reply. appVersion must map to a JSON object with downloadPath
	 * and versionNo keys, and BaseBean supplies the common reply fields.
	 */
	public class VerResult extends BaseBean implements Serializable {
		private VerInfo appVersion;

		public VerInfo getAppVersion() {
			return appVersion;
		}

		public void setAppVersion(VerInfo appVersion) {
			this.appVersion = appVersion;
		}

		public class VerInfo implements Serializable {
			private String downloadPath;
			private String versionNo;

			public String getDownloadPath() {
				return downloadPath;
			}

			public void setDownloadPath(String downloadPath) {
				this.downloadPath = downloadPath;
			}

			public String getVersionNo() {
				return versionNo;
			}

			public void setVersionNo(String versionNo) {
				this.versionNo = versionNo;
			}
		}
	}
}
