package com.mivevel.handdriver.base;

import android.content.Context;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * Callback of a request to the app's servers. The context may be a service's or a receiver's, so
 * the defaults touch no UI; subclasses do their own. It declares no other members, because the
 * anonymous subclasses call their activity's methods unqualified.
 */
public class BaseRequestCallBack<T> extends RequestCallBack<T> {

	public BaseRequestCallBack(Context context) {
		super();
	}

	@Override
	public void onSuccess(ResponseInfo<T> responseInfo) {
	}

	@Override
	public void onFailure(HttpException error, String msg) {
	}
}
