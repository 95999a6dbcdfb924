/*
 * Runs the payment step for a training reservation. The launching screen passes times, coach id
 * and name, price and the sffx flag as intent extras; this screen lists the times, shows price and
 * coach name, and fetches the user's balance by POST. The submit button goes ahead only when
 * checkBox is ticked and price does not exceed yuE, then POSTs studentId, jlId and yuyueTimeStr.
 * yuE is written by the balance callback and read on click; until that reply succeeds it stays 0,
 * so a price of 120 is refused even if the real balance is 200. A successful reservation shows a
 * popup whose tap sets result code 321 and finishes.
 */
package com.mivevel.handdriver.activity.yuyue;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mivevel.handdriver.R;
import com.mivevel.handdriver.base.BaseActivity;
import com.mivevel.handdriver.base.BaseBean;
import com.mivevel.handdriver.base.BaseRequestCallBack;
import com.mivevel.handdriver.base.BaseRequestParams;
import com.mivevel.handdriver.base.SharedDataUtil;
import com.mivevel.handdriver.util.UrlUtil;
import com.mivevel.handdriver.view.SelectPicPopupWindow;

import java.util.ArrayList;

public class YuyuePeixunPayActivity extends BaseActivity {

    @ViewInject(R.id.subitBtn)
    private Button subitBtn;
    @ViewInject(R.id.priceText)
    private TextView priceText;
    @ViewInject(R.id.coachNameText)
    private TextView coachNameText;
    @ViewInject(R.id.selectListView)
    private ListView selectListView;
    
    @ViewInject(R.id.checkBox)
    private CheckBox checkBox;
    
    @ViewInject(R.id.pu_top_txt_title)
	private TextView titleText;
	@ViewInject(R.id.pu_top_btn_left)
	private ImageView backBtn;
	@ViewInject(R.id.yuEText)
	private TextView yuEText;
	
	private YuEBean yuEBean;
	private String jlID;
    private String jlName;
    private float price;
    private Context context;
    private ArrayList<String> yuyueTimeList;
    SelectPicPopupWindow menuWindow; 
    
    private float yuE;
    /**
     * A value of 1 shows the third comma field of each time entry; any other value hides the info
     * text.
     */
    private int sffx=0;
    private String yuyueTimeStr;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yuyue_peixun_pay);
		// Binds the @ViewInject fields and the @OnClick handler; it must follow setContentView,
		// because it looks the ids up in the content view.
		ViewUtils.inject(this);
		context=this;
		Intent intent=getIntent();
		if (intent!=null) {
			yuyueTimeList=intent.getStringArrayListExtra("yuyueTimeList");
			yuyueTimeStr=intent.getStringExtra("yuyueTimeStr");
			jlID=intent.getStringExtra("jlID");
			jlName=intent.getStringExtra("jlName");
			price=intent.getFloatExtra("price", 0);
			sffx=intent.getIntExtra("sffx", 0);
		}else{
			showToast("请重新进入");
			finish();
		}
		titleText.setText("支付");
		// The adapter dereferences yuyueTimeList in getCount, so it is attached only when the list
		// arrived.
		if (yuyueTimeList!=null) {
			YuyuePayAdapter adapter=new YuyuePayAdapter();
			selectListView.setAdapter(adapter);
		}
		
		// Float concatenation prints the Java float form, so a price of 120 shows as 120.0.
		priceText.setText(price+"");
		coachNameText.setText(jlName);
		
		getYuE();
		
	}
	
	
	@OnClick({R.id.pu_top_btn_left,R.id.subitBtn})
	private void onBtnClick(View view) {
		switch (view.getId()) {
		case R.id.pu_top_btn_left:
			finish();
			break;
		case R.id.subitBtn:
			if (checkBox.isChecked()) {
				// Only a strictly greater price is refused: a price of 120 with a balance of 120
				// still submits.
				if (price>yuE) {
					showToast("您的余额已不足");
				}else{
					submitYuYue();
				}
			}else{
				showToast("请选择支付方式");
			}
			break;
		}
	}
	
	private void submitYuYue() {
    	HttpUtils httpUtils=new HttpUtils();
    	BaseRequestParams params=new BaseRequestParams(context);
    	// The student id comes from the shared UId value; stringargs carries the yuyueTimeStr
    	// extra unchanged.
    	params.addBodyParameter("studentId", SharedDataUtil.getSharedStringData(context, "UId"));
   	 	params.addBodyParameter("jlId",jlID);
   	 	params.addBodyParameter("stringargs", yuyueTimeStr);
    	httpUtils.send(HttpRequest.HttpMethod.POST, UrlUtil.Yuyue_PeixunYuyue, params, new BaseRequestCallBack<String>(context) {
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
    			hideLoading();
    			Gson gson=new Gson();
    			BaseBean baseBean;
    			// Malformed JSON becomes null and ends in the generic data error toast instead of
    			// an exception.
    			try {
    				baseBean=gson.fromJson(responseInfo.result, BaseBean.class);
    			} catch (JsonSyntaxException e) {
    				baseBean=null;
    			}
    			if (baseBean!=null) {
					if (baseBean.isSuccess()) {
						showToast(baseBean.getMsg());
						// Only a success flag opens the popup; a failure shows the server's
						// message and leaves the screen open for another try.
						showDialog();
					}else{
						showToast(baseBean.getMsg());
					}
				}else{
					showToast("数据返回错误");
				}
    		}
    		
    		@Override
    		public void onFailure(HttpException error, String msg) {
    			hideLoading();
				showToast(R.string.ToastServerWrong);
    		}
		});
     }
	 
	 
	 private void showDialog() {
		 menuWindow = new SelectPicPopupWindow( context, new View.OnClickListener(){
				@Override
				public void onClick(View arg0) {
					menuWindow.dismiss();
					// Result code 321 lets the launching activity, in onActivityResult, tell that
					// a reservation was made.
					setResult(321);
				    finish();
				}
		}, "", "预约成功！", "请按时到达培训地点", 3, false);
		 menuWindow.showAtLocation((View) findViewById(R.id.mainView), Gravity.CENTER|Gravity.BOTTOM, 0, 0); //设置PopupWindow显示的位置
     }
	 
	 
	 private void getYuE() {
    	 HttpUtils httpUtils=new HttpUtils();
    	 BaseRequestParams params=new BaseRequestParams(context);
    	 params.addBodyParameter("uid",SharedDataUtil.getSharedStringData(context, "UId"));
    	 httpUtils.send(HttpRequest.HttpMethod.POST, UrlUtil.Get_YuE, params, new BaseRequestCallBack<String>(context) {
    		 @Override
    		 public void onStart() {
    			 super.onStart();
    			 showLoading();
    		 }
    		 
    		 @Override
    		 public void onLoading(long total, long current, boolean isUploading) {
    			 super.onLoading(total, current, isUploading);
    		 }
    		 
    		 @Override
    		 public void onSuccess(ResponseInfo<String> responseInfo) {
    			 super.onSuccess(responseInfo);
    			 hideLoading();
    			 Gson gson=new Gson();
    			 try {
    				 yuEBean=gson.fromJson(responseInfo.result, YuEBean.class);
    			 } catch (JsonSyntaxException e) {
    				 yuEBean=null;
    			 }
				 if (yuEBean!=null) {
					if (yuEBean.isSuccess()) {
						// yuE changes only here, so after a failed or unparsable reply it keeps
						// its last value (0 at first), and the submit check refuses any positive
						// price.
						yuE=yuEBean.getBalance();
						// A balance of 200 shows as 200.0元.
						yuEText.setText(yuE+"元");
					}else{
						showToast(yuEBean.getMsg());
					}
				}else{
					showToast("数据返回错误");
				}
    		 }
    		 
    		 @Override
    		 public void onFailure(HttpException error, String msg) {
    			 hideLoading();
				 showToast(R.string.ToastServerWrong);
    		 }
    	 });
     }
	 
	 /**
	  * Gson fills Balance from the reply key of the same name, so its capital B must match the
	  * response.
	  */
	 public class YuEBean extends BaseBean {
		private float Balance;

		public float getBalance() {
			return Balance;
		}

		public void setBalance(float balance) {
			Balance = balance;
		}
	 	
	 }
	 
	/**
	 * Reads the activity's yuyueTimeList and sffx directly, so it shows whatever those fields hold
	 * at the time each row is bound.
	 */
	class YuyuePayAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return yuyueTimeList.size();
		}

		@Override
		public Object getItem(int position) {
			return yuyueTimeList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView==null) {
				convertView=LayoutInflater.from(context).inflate(R.layout.yuyue_peixun_pay_item, null);
				viewHandler=new ViewHandler() ;
				viewHandler.dateText=(TextView) convertView.findViewById(R.id.date);
				viewHandler.timeText=(TextView) convertView.findViewById(R.id.time);
				viewHandler.infoText=(TextView) convertView.findViewById(R.id.infoText);
				
				convertView.setTag(viewHandler);
			}else{
				viewHandler=(ViewHandler) convertView.getTag();
			}
			
			// 每项格式：日期,时间[,信息]
			String dt=yuyueTimeList.get(position);
			// An empty entry, or one with no comma, sets no text on the row.
			if (!TextUtils.isEmpty(dt)) {
				if (dt.contains(",")) {
					String[] ddtt=dt.split(",");
					viewHandler.dateText.setText(ddtt[0]);
					viewHandler.timeText.setText(ddtt[1]);
					if(sffx==1){
						// With sffx 1, "d,t,x" shows d, t and x, while "d,t" leaves the info text
						// empty.
						viewHandler.infoText.setText(ddtt.length > 2 ? ddtt[2] : "");
					}else{
						// sffx is fixed for the activity's life, so every row takes the same
						// branch and infoText never needs to be made visible again.
						viewHandler.infoText.setVisibility(View.GONE);
					}
				}
			}
			
			
			return convertView;
		}
		
		
		/**
		 * Caches a row's three text views so findViewById runs only on inflation.
		 */
		class ViewHandler{
			private TextView dateText;
			private TextView timeText;
			private TextView infoText;
			
		}
		/**
		 * A single holder reference shared by all getView calls; each call reassigns it before
		 * use.
		 */
		ViewHandler viewHandler;
	}

}
