// Stand-in for the Getui push SDK's PushManager: no push service; initialize hands the app's receiver a client id as the service would.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.util.UUID;

public class PushManager {

	private static final String TAG = "PushManager";
	private static PushManager instance;

	public static synchronized PushManager getInstance() {
		if (instance == null) {
			instance = new PushManager();
		}
		return instance;
	}

	/**
	 * Broadcasts "com.igexin.sdk.action.&lt;PUSH_APPID meta-data&gt;" to the app with the extras action
	 * 10002 and clientid, an id made once per install and kept.
	 */
	public void initialize(Context context) {
		try {
			String packageName = context.getPackageName();
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName,
					PackageManager.GET_META_DATA);
			Object appId = info.metaData.get("PUSH_APPID");
			SharedPreferences sp = context.getSharedPreferences("push_stand_in", Context.MODE_PRIVATE);
			String clientId = sp.getString("clientid", null);
			if (clientId == null) {
				clientId = UUID.randomUUID().toString().replace("-", "");
				sp.edit().putString("clientid", clientId).commit();
			}
			Intent intent = new Intent("com.igexin.sdk.action." + appId);
			intent.setPackage(packageName);
			intent.putExtra("action", 10002);
			intent.putExtra("clientid", clientId);
			context.sendBroadcast(intent);
		} catch (PackageManager.NameNotFoundException e) {
			Log.w(TAG, e);
		}
	}

	public boolean sendFeedbackMessage(Context context, String taskid, String messageid, int actionid) {
		return true;
	}
}
