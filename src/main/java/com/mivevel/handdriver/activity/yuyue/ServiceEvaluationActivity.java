/*
 * Loads the signed-in user's service evaluations and lists them, one row per record, and reloads
 * the list after the user rates one. inintview creates an empty list, sends the first POST with
 * the stored "UId", and wraps that list in ServiceEvaluationAdtper. Tapping an unrated row's
 * button sends its order id, type and km23Jly to PengfenDialog with request code 2. A RESULT_OK
 * reply sends the same request again, and GerServiceEvaluationList puts the server's list into
 * both the field and the adapter.
 */
package com.mivevel.handdriver.activity.yuyue;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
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

import java.util.ArrayList;
import java.util.List;

/**
 * Description:服务评价
 */
public class ServiceEvaluationActivity extends BaseActivity {
	private ListView list_fuwupingjia;
	
	private ServiceEvaluationAdtper serviceEvaluationAdtper;
	private List<ServiceEvaluationBean.ServiceEvaluationResult> serviceEvaluationResult;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(ServiceEvaluationActivity.this);
		setContentView(R.layout.activity_fuwupingjia);

		setTitleWithBack("服务评价");
		inintview();

	}

	private void inintview() {
		list_fuwupingjia = (ListView) findViewById(R.id.list_fuwupingjia);
		serviceEvaluationResult = new ArrayList<>();
		GerServiceEvaluation();
		serviceEvaluationAdtper = new ServiceEvaluationAdtper(ServiceEvaluationActivity.this,
				serviceEvaluationResult);
		list_fuwupingjia.setAdapter(serviceEvaluationAdtper);
		// The listener only forwards the three strings the adapter read from the tapped record, so
		// the rating screen gets them as the extras "orid", "aptype" and "km23Jly".
		serviceEvaluationAdtper.setOnFuWuPingjiaListener(new ServiceEvaluationAdtper.OnFuWuPingjiaListener() {

			@Override
			public void onFuWuPingjia(String orid, String aptype, String Km23Jly) {
				Intent intent = new Intent(ServiceEvaluationActivity.this,PengfenDialog.class);
				intent.putExtra("orid", orid);
				intent.putExtra("aptype", aptype);
				intent.putExtra("km23Jly", Km23Jly);
				startActivityForResult(intent, 2);
			}
		});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a reply to request code 2 that the rating screen ended with RESULT_OK triggers a
		// reload, so a cancelled rating leaves the list as it is.
		if (requestCode == 2 && resultCode == RESULT_OK) {
			GerServiceEvaluation();
		}
	}


	/**
	 * Sends one POST per call and does not change the list itself; the callback applies the
	 * response later.
	 */
	private void GerServiceEvaluation() {
		BaseRequestParams params = new BaseRequestParams(ServiceEvaluationActivity.this);
		params.addBodyParameter("uid",
				 SharedDataUtil.getSharedStringData(ServiceEvaluationActivity.this, "UId"));
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, UrlUtil.Yuyue_Service_Evaluation,
				params, new GerServiceEvaluationList(ServiceEvaluationActivity.this));
	}

	/**
	 * Bridges the HTTP result to the screen: it shows the loading view when the request starts and
	 * hides it on success or failure.
	 */
	private class GerServiceEvaluationList extends BaseRequestCallBack<String> {

		public GerServiceEvaluationList(Context context) {
			super(context);
		}

		@Override
		public void onStart() {
			super.onStart();
			ServiceEvaluationActivity.this.showLoading();
		}

		@Override
		public void onLoading(long total, long current, boolean isUploading) {
			super.onLoading(total, current, isUploading);
		}

		/**
		 * Hides the loading view shown in onStart so the screen is not left blocked, then shows a
		 * generic server-error toast.
		 */
		@Override
		public void onFailure(HttpException error, String msg) {
			ServiceEvaluationActivity.this.hideLoading();
			ServiceEvaluationActivity.this.showToast(R.string.ToastServerWrong);
		}

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			super.onSuccess(responseInfo);
			ServiceEvaluationActivity.this.hideLoading();
			Gson gson = new Gson();
			ServiceEvaluationBean basebean=new ServiceEvaluationBean();
			try {
				basebean = gson.fromJson(responseInfo.result,
						ServiceEvaluationBean.class);
				if (basebean.isSuccess()) {
					// An empty result still falls through to replace the list, so the toast comes
					// with an empty list rather than the old rows.
					if (basebean.getResult().size()==0) {
						Toast.makeText(ServiceEvaluationActivity.this, "暂无评价!", Toast.LENGTH_SHORT).show();
					}
					// The field and the adapter must both get the new list; seList does not
					// redraw, so notifyDataSetChanged is what makes the rows change.
					serviceEvaluationResult=basebean.getResult();
					serviceEvaluationAdtper.seList(serviceEvaluationResult);
					serviceEvaluationAdtper.notifyDataSetChanged();
				} else {
					Toast.makeText(ServiceEvaluationActivity.this,basebean.getMsg(), Toast.LENGTH_SHORT).show();
				}
		
			} catch (Exception e) {
				ServiceEvaluationActivity.this.showToast("数据格式错误");
				e.printStackTrace();
			}
		}
	}
}
