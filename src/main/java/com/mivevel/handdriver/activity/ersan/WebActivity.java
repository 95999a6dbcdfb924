/*
 * Shows an article fetched from the server, with a title passed in by the caller. onCreate reads a
 * "title" and an integer "flag" from the launching Intent, shows the title and calls getData.
 * getData posts the flag to the article endpoint. Its callback shows a loading indicator, parses
 * the JSON reply with Gson into WebResultBean, and renders the returned HTML content in the
 * WebView. The indicator is hidden on both success and failure.
 */
package com.mivevel.handdriver.activity.ersan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mivevel.handdriver.R;
import com.mivevel.handdriver.base.BaseActivity;
import com.mivevel.handdriver.base.BaseRequestCallBack;
import com.mivevel.handdriver.base.BaseRequestParams;
import com.mivevel.handdriver.util.UrlUtil;

public class WebActivity extends BaseActivity {

	/**
	 * Defaults to 0 when the Intent has no "flag" extra; it is sent as the "flag" body parameter
	 * to pick which article the server returns.
	 */
	private int flag = 0;
	private Context context;
	
	@ViewInject(R.id.web)
	private WebView webView;
	@ViewInject(R.id.pu_top_txt_title)
	private TextView titleText;
	@ViewInject(R.id.pu_top_btn_left)
	private ImageView backBtn;
	
	private String title;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_layout);
		ViewUtils.inject(this);
		// Must be assigned before getData, which builds both the request params and the callback
		// from this context.
		context = this;
		Intent intent = getIntent();
		if(intent != null){
			title = intent.getStringExtra("title");
			flag = intent.getIntExtra("flag", 0);
			titleText.setText(title);
			// The request is only made when an Intent is present, so the title and flag it relies
			// on are always read first.
			getData();
		}
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
	}
	
	private void getData() {
		HttpUtils httpUtils = new HttpUtils();
		BaseRequestParams params = new BaseRequestParams(context);
		// The int is sent as text, e.g. flag 3 becomes "3".
		params.addBodyParameter("flag", flag+"");
		httpUtils.send(HttpRequest.HttpMethod.POST, UrlUtil.Get_Article, params,
		        new BaseRequestCallBack<String>(context) {

					@Override
                    public void onStart() {
						super.onStart();
						showLoading();
                    }
					
					@Override
			        public void onLoading(long total, long current,
			                boolean isUploading) {
			            super.onLoading(total, current, isUploading);
			        }
			        
			        @Override
			        public void onSuccess(ResponseInfo<String> responseInfo) {
			            super.onSuccess(responseInfo);
			            Gson gson = new Gson();
			            try {
			            	// A malformed body, or one that Gson parses to null, throws inside
			            	// this try and ends in the generic error toast rather than a crash.
			            	WebResultBean result = gson.fromJson(responseInfo.result, WebResultBean.class);
			            	if(result.isSuccess()){
			            		if(result.getResult()!=null){
			            			// The content is loaded as an inline UTF-8 HTML string with no
			            			// base or history URL, so relative links in it have nothing to
			            			// resolve against.
			            			webView.loadDataWithBaseURL(null, result.getResult().getContent(), "text/html", "utf-8", null);
			            		}else{
			            			showToast("暂无数据");
			            		}
			            	}else{
			            		// The server's own message is shown when it reports failure.
			            		showToast(result.getMsg());
			            	}
			            }catch (Exception e) {
			            	showToast("数据错误");
						}
			            // Placed after the try/catch so the indicator is cleared whichever branch
			            // ran.
			            hideLoading();
			        }
			        
			        @Override
			        public void onFailure(HttpException error, String msg) {
			            // The failure path clears the indicator as well before showing the
			            // server-error toast.
			            hideLoading();
			            showToast(R.string.ToastServerWrong);
			        }
		        });
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
