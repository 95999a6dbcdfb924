/*
 * Gets a reason from the user in one of two modes, chosen by the int extra "flag". With flag 0 it
 * checks that a cancellation reason was entered and returns it, with the "PxCancelMsg" text, to
 * the caller as RESULT_FIRST_USER. With any other flag it relabels the form as a refund request,
 * POSTs the "orid" extra and the reason to the refund URL, and returns result code 54321 when the
 * server reports success. One button closes the dialog; the other sends to the mode-specific
 * handler.
 */
package com.mivevel.handdriver.activity.yuyue;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.mivevel.handdriver.R;
import com.mivevel.handdriver.base.BaseActivity;
import com.mivevel.handdriver.base.BaseBean;
import com.mivevel.handdriver.base.BaseRequestParams;
import com.mivevel.handdriver.util.UrlUtil;

/**
 * @Description 退约原因
 */
public class TuiyueDialog extends BaseActivity {

	private LinearLayout lay_tuiyue_y;

	private LinearLayout lay_tuiyue_n;

	private TextView txt_tuiyue;

	private EditText edt_tuiyue;
	
	private String tishi;
	
	/**
	 * Stays 0 until intinview reads the intent. The click handler reads it only when tapped, so it
	 * always sees the value taken from the intent.
	 */
	private int flag = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		setContentView(R.layout.dialog_tuiyue);
		intinview();
	}

	private void intinview() {
		lay_tuiyue_y = (LinearLayout) findViewById(R.id.lay_tuiyue_y);
		lay_tuiyue_n = (LinearLayout) findViewById(R.id.lay_tuiyue_n);
		txt_tuiyue = (TextView) findViewById(R.id.txt_tuiyue);
		edt_tuiyue = (EditText) findViewById(R.id.edt_tuiyue);

		lay_tuiyue_y.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		lay_tuiyue_n.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dispatches by mode when the button is tapped: 0 returns the reason locally, any
				// other value sends the refund request.
				if (flag == 0) {
					SetTuiyue();
				}else{
					SetTuiFei();
				}
			}
		});
		
		//flag为0：退约原因，否则：退费申请
		Intent intent = getIntent();
		// A missing "flag" extra defaults to 0, which opens the cancellation mode.
		flag = intent.getIntExtra("flag", 0);
		if (flag == 0) {
			// Only the cancellation mode keeps this text; it is returned unchanged and is null if
			// the extra was not given.
			tishi = intent.getStringExtra("PxCancelMsg");
			txt_tuiyue.setVisibility(View.GONE);
		}else{
			((TextView)findViewById(R.id.textView1)).setText("退费原因");
			edt_tuiyue.setHint("请输入退费原因");
			// Refund mode hides the plain close button, so the dialog can only be left by
			// submitting or by system back.
			lay_tuiyue_y.setVisibility(View.GONE);
			((TextView)findViewById(R.id.submitText)).setText("提交");
			findViewById(R.id.line).setVisibility(View.GONE);
		}
		
	}
	private void SetTuiyue() {
		// The reason is trimmed, so whitespace-only input counts as empty and the dialog stays
		// open with a toast.
		String yuanyin = edt_tuiyue.getText().toString().trim();
		if (TextUtils.isEmpty(yuanyin)) {
			showToast("退约原因不能为空");
		}else {
			Intent intent=new Intent();
			intent.putExtra("yuanyin", yuanyin);
			intent.putExtra("tishi", tishi);
			// RESULT_FIRST_USER is 1; the caller reads "yuanyin" and "tishi" from the returned
			// intent.
			setResult(RESULT_FIRST_USER,intent);
			finish();
		}
	}

	private void SetTuiFei() {
		if (TextUtils.isEmpty(edt_tuiyue.getText().toString().trim())) {
			showToast("退费原因不能为空");
			return;
		}
		String orid = getIntent().getStringExtra("orid");
		BaseRequestParams params = new BaseRequestParams(TuiyueDialog.this);
		params.addBodyParameter("tkyuyueId", orid);
		// The emptiness check trims, but the untrimmed text is what gets sent.
		params.addBodyParameter("tkYuanYin",edt_tuiyue.getText().toString());
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, UrlUtil.Yuyue_TuiFei,
				params, new RequestCallBack<String>() {
					@Override
					public void onStart() {
						super.onStart();
						showLoading();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						hideLoading();
						showToast(R.string.ToastServerWrong);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						hideLoading();
						Gson gson = new Gson();
						BaseBean bean;
						try {
							// Malformed JSON becomes null, which leads to the generic server-error
							// toast and keeps the dialog open so the user can retry.
							bean = gson.fromJson(responseInfo.result,
									BaseBean.class);
						} catch (JsonSyntaxException e) {
							bean = null;
						}
						if (bean != null) {
							if (bean.isSuccess()) {
								// 54321 tells the caller the refund request was accepted. The
								// failure branch finishes without setResult, so the caller gets
								// RESULT_CANCELED.
								setResult(54321);
								finish();
								showToast(bean.getMsg());
							} else {
								finish();
								showToast(bean.getMsg());
							}
						} else {
							showToast("服务器错误");
						}
					}
				});
	}
	
	
}
