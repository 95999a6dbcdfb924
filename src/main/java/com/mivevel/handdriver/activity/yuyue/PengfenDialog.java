/*
 * Collects star ratings for an order named in the launching Intent and posts them to the rating
 * URL. intinview reads the orid, aptype and km23Jly extras, sets every bar to five stars and picks
 * the visible section from aptype: "1" shows the hall bars, "4" the single overall bar with the
 * grade radio group, anything else the coach bars with the radio group. SetPingfen sends fields
 * for the same aptype branch, and SetPingfenList finishes with RESULT_OK only when the reply
 * reports success.
 */
package com.mivevel.handdriver.activity.yuyue;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest;
import com.mivevel.handdriver.R;
import com.mivevel.handdriver.base.BaseActivity;
import com.mivevel.handdriver.base.BaseRequestCallBack;
import com.mivevel.handdriver.base.BaseRequestParams;
import com.mivevel.handdriver.base.SharedDataUtil;
import com.mivevel.handdriver.util.UrlUtil;

public class PengfenDialog extends BaseActivity {

	private LinearLayout lay_pingfen_y;
	private LinearLayout lay_pingfen_n;
	String orid;
	private RadioGroup rg_pj;
	private RatingBar rb_fwtd_dl;
	private RatingBar rb_jxsp_dl;
	private RatingBar rb_pxpj_dl;
	String aptype;
	private LinearLayout lay_pingjia_dialog_dating;
	private LinearLayout lay_pingjia_dialog_jiaolian;

	private RatingBar rb_jdg_dl;
	private RatingBar rb_qdg_dl;
	private RatingBar rb_sfg_dl;
	private RatingBar rb_ztfw_dl;
	private RatingBar rb_zxg_dl;
	private RatingBar rb_zpg_dl;
	/**
	 * Sent as apgrade; starts at "1", so an untouched radio group submits the first grade.
	 */
	String hzc = "1";
	/**
	 * In the coach branch this value is required and sent as zpgang in place of a score.
	 */
	String km23Jly;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		setContentView(R.layout.pingfen_dialog);
		// Runs after setContentView because its findViewById calls need the inflated layout.
		intinview();
	}

	private void intinview() {
		Intent intent = getIntent();
		orid = intent.getStringExtra("orid");
		aptype = intent.getStringExtra("aptype");
		km23Jly = intent.getStringExtra("km23Jly");

		lay_pingfen_y = (LinearLayout) findViewById(R.id.lay_pingfen_y);
		lay_pingfen_n = (LinearLayout) findViewById(R.id.lay_pingfen_n);

		lay_pingjia_dialog_jiaolian = (LinearLayout) findViewById(R.id.lay_pingjia_dialog_jiaolian);
		lay_pingjia_dialog_dating = (LinearLayout) findViewById(R.id.lay_pingjia_dialog_dating);

		rg_pj = (RadioGroup) findViewById(R.id.rg_pj);

		rb_pxpj_dl = (RatingBar) findViewById(R.id.rb_pxpj_dl);

		rb_jxsp_dl = (RatingBar) findViewById(R.id.rb_jxsp_dl);
		rb_fwtd_dl = (RatingBar) findViewById(R.id.rb_fwtd_dl);

		rb_ztfw_dl = (RatingBar) findViewById(R.id.rb_ztfw_dl);
		rb_sfg_dl = (RatingBar) findViewById(R.id.rb_sfg_dl);
		rb_jdg_dl = (RatingBar) findViewById(R.id.rb_jdg_dl);
		rb_qdg_dl = (RatingBar) findViewById(R.id.rb_qdg_dl);
		rb_zxg_dl = (RatingBar) findViewById(R.id.rb_zxg_dl);
		rb_zpg_dl = (RatingBar) findViewById(R.id.rb_zpg_dl);

		// Every bar starts at five stars, so an untouched bar submits 100.
		rb_pxpj_dl.setRating(5);
		rb_jxsp_dl.setRating(5);
		rb_fwtd_dl.setRating(5);
		rb_ztfw_dl.setRating(5);
		rb_sfg_dl.setRating(5);
		rb_jdg_dl.setRating(5);
		rb_qdg_dl.setRating(5);
		rb_zxg_dl.setRating(5);
		rb_zpg_dl.setRating(5);

		// This layout closes the screen without sending; the layout below submits.
		lay_pingfen_y.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		lay_pingfen_n.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SetPingfen();
			}
		});

		// SetPingfen repeats this three-way split on aptype, so the two must stay in sync for the
		// sent fields to match the section shown.
		if (aptype.equals("1")) {
			lay_pingjia_dialog_dating.setVisibility(View.VISIBLE);
			lay_pingjia_dialog_jiaolian.setVisibility(View.GONE);
			rb_pxpj_dl.setVisibility(View.GONE);
			rg_pj.setVisibility(View.GONE);
		} else if (aptype.equals("4")) {
			rb_pxpj_dl.setVisibility(View.VISIBLE);
			lay_pingjia_dialog_jiaolian.setVisibility(View.GONE);
			lay_pingjia_dialog_dating.setVisibility(View.GONE);
			rg_pj.setVisibility(View.VISIBLE);
		} else {
			lay_pingjia_dialog_jiaolian.setVisibility(View.VISIBLE);
			lay_pingjia_dialog_dating.setVisibility(View.GONE);
			rb_pxpj_dl.setVisibility(View.GONE);
			rg_pj.setVisibility(View.VISIBLE);
		}

		rg_pj.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// An id outside the three buttons leaves hzc unchanged.
				switch (group.getCheckedRadioButtonId()) {
				case R.id.radio0:
					hzc = "1";
					break;
				case R.id.radio1:
					hzc = "2";
					break;
				case R.id.radio2:
					hzc = "3";
					break;
				}
			}
		});

	}

	// 提交评分
	private void SetPingfen() {
		BaseRequestParams params = new BaseRequestParams(this);
		params.addBodyParameter("uid",
				SharedDataUtil.getSharedStringData(this, "UId"));
		params.addBodyParameter("orid", orid);
		params.addBodyParameter("aptype", aptype);

		if (aptype.equals("1")) {
			// Each score is (int) rating * 20 with the cast applied first, so half stars are
			// dropped: 3.5 stars becomes 3, then 60; 5 stars becomes 100.
			params.addBodyParameter(
					"sfg",
					"" + (int) (rb_sfg_dl.getRating()) * 20);
			params.addBodyParameter(
					"jdg",
					"" + (int) (rb_jdg_dl.getRating()) * 20);
			params.addBodyParameter(
					"txxyqdg",
					"" + (int) (rb_qdg_dl.getRating()) * 20);
			params.addBodyParameter(
					"zxg",
					"" + (int) (rb_zxg_dl.getRating()) * 20);
			params.addBodyParameter(
					"zpgang",
					"" + (int) (rb_zpg_dl.getRating()) * 20);
		} else if (aptype.equals("4")) {
			params.addBodyParameter("apgrade", hzc);

			params.addBodyParameter("appscore",
					"" + (int) (rb_pxpj_dl.getRating()) * 20);

		} else {// 教练
			// Without the coach value nothing is sent: a toast is shown and the screen stays open.
			if(km23Jly == null || km23Jly.isEmpty()){
				Toast.makeText(PengfenDialog.this, "教练参数为空暂不能评价", Toast.LENGTH_SHORT).show();
				return;
			}
			params.addBodyParameter("apgrade", hzc);

			// The coach branch reuses the keys sfg, jdg and txxyqdg but fills them from the coach
			// bars, so only aptype tells which bars they came from.
			params.addBodyParameter(
					"sfg",
					"" + (int) (rb_ztfw_dl.getRating()) * 20);
			params.addBodyParameter(
					"jdg",
					"" + (int) (rb_fwtd_dl.getRating()) * 20);
			params.addBodyParameter(
					"txxyqdg",
					"" + (int) (rb_jxsp_dl.getRating()) * 20);
			params.addBodyParameter("zpgang", km23Jly);
		}
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, UrlUtil.Yuyue_Ping_Fen, params,
				new SetPingfenList(PengfenDialog.this));
	}

	private class SetPingfenList extends
			BaseRequestCallBack<String> {
		public SetPingfenList(Context context) {
			super(context);
		}

		@Override
		public void onStart() {
			super.onStart();
			PengfenDialog.this.showLoading();
		}

		@Override
		public void onLoading(long total, long current, boolean isUploading) {
			super.onLoading(total, current, isUploading);
		}

		@Override
		public void onFailure(HttpException exception, String msg) {
			// Hides the loading indicator and shows the generic server error; the screen stays
			// open for a retry.
			PengfenDialog.this.hideLoading();
			PengfenDialog.this.showToast(R.string.ToastServerWrong);
		}

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			super.onSuccess(responseInfo);
			PengfenDialog.this.hideLoading();
			Gson gson = new Gson();
			// A malformed reply makes Gson throw into the catch below, which leaves the screen
			// open with a format-error toast.
			ServiceEvaluationBean basebean = new ServiceEvaluationBean();
			try {
				basebean = gson.fromJson(responseInfo.result,
						ServiceEvaluationBean.class);
				if (basebean.isSuccess()) {
					Toast.makeText(PengfenDialog.this, "评分成功!", Toast.LENGTH_SHORT).show();
					// Only this path reports RESULT_OK; the branch below finishes without setting
					// a result, so the caller gets the default cancelled result.
					PengfenDialog.this.setResult(RESULT_OK);
					PengfenDialog.this.finish();

				} else {
					Toast.makeText(PengfenDialog.this, basebean.getMsg(), Toast.LENGTH_SHORT)
							.show();
					PengfenDialog.this.finish();
				}

			} catch (Exception e) {
				PengfenDialog.this.showToast("数据格式错误");
				e.printStackTrace();
			}
		}

	}
}
