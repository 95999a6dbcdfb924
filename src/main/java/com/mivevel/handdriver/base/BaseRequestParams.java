package com.mivevel.handdriver.base;

import android.content.Context;

import com.lidroid.xutils.http.RequestParams;

/** The parameters of a request to the app's servers; holds only what callers add. */
public class BaseRequestParams extends RequestParams {

	public BaseRequestParams(Context context) {
		super();
	}
}
