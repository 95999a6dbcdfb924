package com.mivevel.handdriver.base;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's saved settings and login data, all in one preferences file. */
public class SharedDataUtil {

	private static final String NAME = "handdriver";

	private static SharedPreferences sp(Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static SharedPreferences getSp() {
		return sp(BaseApplication.getInstance());
	}

	/** Returns "" for a key never set. */
	public static String getSharedStringData(Context context, String key) {
		return sp(context).getString(key, "");
	}

	public static void setSharedStringData(Context context, String key, String value) {
		sp(context).edit().putString(key, value).commit();
	}

	/** Returns 0 for a key never set. */
	public static int getSharedIntData(Context context, String key) {
		return sp(context).getInt(key, 0);
	}

	public static void setSharedIntData(Context context, String key, int value) {
		sp(context).edit().putInt(key, value).commit();
	}

	public static boolean getSharedBooleanData(Context context, String key, boolean defValue) {
		return sp(context).getBoolean(key, defValue);
	}

	public static void setSharedBooleanData(Context context, String key, boolean value) {
		sp(context).edit().putBoolean(key, value).commit();
	}
}
