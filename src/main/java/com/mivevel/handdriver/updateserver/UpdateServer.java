/*
 * Background service that checks the server for a newer app version each time it is started.
 * onStart calls checkVer, which records the installed version code and posts to the version
 * endpoint. When the reported version number is greater and a download path is present, it opens
 * UpdateActivity with the parsed VerResult. onBind returns null, so the service can be started but
 * not bound.
 */
package com.mivevel.handdriver.updateserver;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest;
import com.mivevel.handdriver.Constants;
import com.mivevel.handdriver.activity.yonghu.SetUpActivity;
import com.mivevel.handdriver.base.BaseRequestCallBack;
import com.mivevel.handdriver.util.UrlUtil;

public class UpdateServer extends Service {
	private Context context;
	SetUpActivity.VerResult verResult;

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(newBase);
		// Keeps the base context for the request callback and the activity intent.
		context = newBase;
	}

	@Override
	public void onCreate() {
		super.onCreate();

	}

	@Override
	@Deprecated
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// Runs on every start request, so each startService call triggers a fresh check.
		checkVer();
	}

	private void checkVer() {
		try {
			PackageInfo pi = this.getPackageManager().getPackageInfo(
					this.getPackageName(), 0);
			// Stored as a string in the shared Constants; if the package lookup fails, it keeps
			// whatever value it already held.
			Constants.verCode = pi.versionCode + "";

		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		http.send(HttpRequest.HttpMethod.POST, UrlUtil.CHECK_VER_UPDATE, params,
				new BaseRequestCallBack<String>(context) {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						super.onSuccess(responseInfo);
						Gson gson = new Gson();
						try {
							verResult = gson.fromJson(responseInfo.result,
									SetUpActivity.VerResult.class);
							if (verResult == null)
								return;
							// Both sides are parsed as integers, so the server's versionNo must be
							// a plain number comparable with versionCode: installed 12 against
							// server 13 opens the update screen, while 13 against 13 does nothing.
							// A non-numeric value throws and lands in the catch below.
							if (Integer.parseInt(Constants.verCode) < Integer.parseInt(verResult.getAppVersion().getVersionNo())) {
								if(verResult.getAppVersion().getDownloadPath() == null) return;
								Intent intent = new Intent(context,
										UpdateActivity.class);
								intent.putExtra("apkInfo", verResult);
								// NEW_TASK is required to start an activity from a service
								// context; CLEAR_TOP with SINGLE_TOP reuses an UpdateActivity
								// already on top instead of stacking another one.
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
										| Intent.FLAG_ACTIVITY_CLEAR_TOP
										| Intent.FLAG_ACTIVITY_SINGLE_TOP);
								startActivity(intent);
							}
						} catch (Exception e) {
							// Parse failures and missing version data all end in this one toast.
							Toast.makeText(UpdateServer.this, "服务器错误",
									Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						super.onFailure(error, msg);
					}

				});

	}

}
