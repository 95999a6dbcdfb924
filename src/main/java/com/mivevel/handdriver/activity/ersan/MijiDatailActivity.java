/*
 * Shows one guide entry passed in by the list screen. The MijiBean arrives as a serializable
 * intent extra under the key "MijiBean". Its title and formatted update time fill two text views,
 * and its HTML content is rendered in the WebView. Without an entry the WebView shows a fixed
 * placeholder, and without an intent the screen closes.
 */
package com.mivevel.handdriver.activity.ersan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mivevel.handdriver.R;
import com.mivevel.handdriver.activity.ersan.MijiResultBean.MijiBean;
import com.mivevel.handdriver.base.BaseActivity;
import com.mivevel.handdriver.util.ActivityHelper;

public class MijiDatailActivity extends BaseActivity{
	
	@ViewInject(R.id.pu_top_btn_left)
	private ImageView backBtn;
	@ViewInject(R.id.pu_top_txt_title)
	private TextView titleText;
	@ViewInject(R.id.web)
	private WebView webView;

	@ViewInject(R.id.timeText)
	private TextView timeText;
	@ViewInject(R.id.titleText)
	private TextView wztitleText;
	
	private Context context;
	
	private int flag=0;
	private String title;

	private MijiBean bean;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.miji_dateil);
		ViewUtils.inject(this);
		context = this;
		
		Intent intent = getIntent();
		if(null!=intent){
			// The extra key must match the one MijiListActivtiy uses with putExtra. A missing or
			// differently named extra leaves bean null, which takes the placeholder branch.
			bean=(MijiBean) intent.getSerializableExtra("MijiBean");
			webView.getSettings().setDefaultTextEncodingName("UTF-8");
			if(bean!=null){
					wztitleText.setText(bean.getTitle());
					timeText.setText(ActivityHelper.getStrFromLong(bean.getUpdateTime()));
					// The HTML comes from the bean itself rather than from a network page, and the
					// encoding argument matches the default encoding set above.
					webView.loadDataWithBaseURL(null, bean.getContent(), "text/html", "utf-8", null);
			}else{
				webView.loadDataWithBaseURL(null, "数据丢失", "text/html", "utf-8", null);
			}
		}else{
			finish();
			showToast("数据错误");
		}
		
 
		
		titleText.setText("秘籍指导");
		backBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
	}
	
	
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}	
	
	
	
	
}
