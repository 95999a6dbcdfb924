/*
 * Receives broadcasts from the push SDK and branches on the integer "action" extra. Payload
 * messages are acknowledged and appended to a shared log, and if MainActivity is not running the
 * app is opened at WelcomeActivity. Client id messages upload a changed id to the server. Only a
 * successful server reply saves the id locally, so a failed upload is repeated the next time the
 * same id arrives.
 */
package com.mivevel.handdriver.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.igexin.sdk.PushManager;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest;
import com.mivevel.handdriver.WelcomeActivity;
import com.mivevel.handdriver.base.BaseBean;
import com.mivevel.handdriver.base.BaseRequestCallBack;
import com.mivevel.handdriver.base.BaseRequestParams;
import com.mivevel.handdriver.base.SharedDataUtil;

public class PushDemoReceiver extends BroadcastReceiver {

	/**
	 * Set on each onReceive so that updateClientid and its callback can use it.
	 */
	private Context context;

	/**
	 * Latest client id, kept in a field for the asynchronous callback that saves it.
	 */
	private String cid;

	/**
	 * Static, so it gathers every payload received in the process, one per line, and nothing here
	 * ever clears it.
	 */
	public static StringBuilder payloadData = new StringBuilder();

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		this.context = context;
		switch (bundle.getInt("action")) {

		// message payload delivered
		case 10001:
			byte[] payload = bundle.getByteArray("payload");
			String taskid = bundle.getString("taskid");
			String messageid = bundle.getString("messageid");

			// Acknowledges the message to the SDK with its task and message ids before the payload
			// is handled, even when the payload is null.
			PushManager.getInstance().sendFeedbackMessage(
					context, taskid, messageid, 90001);

			if (payload != null) {
				// Decoded with the platform default charset.
				String data = new String(payload);

				Log.d("GetuiSdkDemo", "receiver payload : " + data);
				payloadData.append(data);
				payloadData.append("\n");

			}
			if (!ActivityHelper.isActivityRunning(context,
					"com.mivevel.handdriver.MainActivity")) {
				Intent intents = new Intent(context, WelcomeActivity.class);
				// NEW_TASK is required because a receiver's context is not an activity.
				intents.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intents);
			}
			break;
		// client id assigned
		case 10002:
			cid = bundle.getString("clientid");
			if (!TextUtils.isEmpty(cid)) {
				String savedCid = SharedDataUtil.getSharedStringData(context,
						"clientid");
				// Skips the request when the id matches the stored one; a null stored value always
				// differs.
				if (!cid.equals(savedCid)) {
					updateClientid();
				}
			}
			break;
		default:
			break;
		}

	}

	private void updateClientid() {
		HttpUtils httpUtils = new HttpUtils();
		BaseRequestParams params = new BaseRequestParams(context);
		// Sends the stored "UId" value as stuId and the new client id as appId.
		params.addBodyParameter("stuId", SharedDataUtil.getSharedStringData(
				context, "UId"));
		params.addBodyParameter("appId", cid);
		httpUtils.send(HttpRequest.HttpMethod.POST, UrlUtil.Update_Clientid, params,
				new BaseRequestCallBack<String>(context) {
					public void onStart() {
						super.onStart();
					};
					public void onLoading(long total, long current,
							boolean isUploading) {
						super.onLoading(total, current, isUploading);

					};

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						super.onSuccess(responseInfo);
						Gson gson = new Gson();
						try {
							BaseBean bean = gson.fromJson(responseInfo.result,BaseBean.class);
							// Saves the id only for a non-null reply whose success flag is set;
							// malformed JSON is logged and the id stays unsaved.
							if(bean != null && bean.isSuccess()){
								SharedDataUtil.setSharedStringData(context,
										"clientid", cid);
							}
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						}
					}
					// Failures are ignored, which leaves the stored id unchanged.
					public void onFailure(HttpException error, String msg) {
					};

				});
	}

}
