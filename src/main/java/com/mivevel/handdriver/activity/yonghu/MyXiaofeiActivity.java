/*
 * Shows the signed-in user's charge history and remaining balance. onCreate wires a non-paging
 * XListView to XiaofeiAdapter and then calls getXiaofeiList once, which POSTs the stored "UId"
 * value as stuId to UrlUtil.My_XiaofeiList. Gson parses the JSON reply into XiaofeiListBean: its
 * lisCharge entries become the adapter's rows, and its leftMoney fills the top price text. The
 * activity and its adapter share the xiaoFeiList reference, so the adapter must be given a list
 * before the view asks for its count.
 */
package com.mivevel.handdriver.activity.yonghu;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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
import com.mivevel.handdriver.base.BaseBean;
import com.mivevel.handdriver.base.BaseRequestCallBack;
import com.mivevel.handdriver.base.BaseRequestParams;
import com.mivevel.handdriver.base.SharedDataUtil;
import com.mivevel.handdriver.util.UrlUtil;
import com.mivevel.handdriver.view.XListView;

import java.util.ArrayList;
import java.util.List;

public class MyXiaofeiActivity extends BaseActivity {
	@ViewInject(R.id.list_xiaofei)
	private XListView xiaofeiListView;	
	@ViewInject(R.id.pu_top_txt_title)
	private TextView titleText;
	@ViewInject(R.id.pu_top_btn_left)
	private ImageView backBtn;
	@ViewInject(R.id.priceText)
	private TextView priceText;
	private Context context;
	private XiaofeiAdapter adapter;
	/**
	 * Starts empty rather than null so the adapter's getCount and getItem have a list to read
	 * before the request returns. A successful reply swaps it for the server's list.
	 */
	private List<XiaofeiListBean.XiaofeiBean> xiaoFeiList = new ArrayList<XiaofeiListBean.XiaofeiBean>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_xiaofei);
		ViewUtils.inject(this);
		context = this;
		titleText.setText("我的消费");
		adapter = new XiaofeiAdapter();
		// Handed over before setAdapter so that getCount never runs against a null list.
		adapter.setList(xiaoFeiList);
		xiaofeiListView.setAdapter(adapter);
		// Both pull gestures are off because the whole history arrives in one request and there is
		// no further page to fetch.
		xiaofeiListView.setPullLoadEnable(false);
		xiaofeiListView.setPullRefreshEnable(false);
		
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		getXiaofeiList();
	}

	private void getXiaofeiList() {
		HttpUtils httpUtils = new HttpUtils();
		BaseRequestParams params = new BaseRequestParams(context);
		params.addBodyParameter("stuId", SharedDataUtil.getSharedStringData(context, "UId"));
		// The callback calls showLoading on start and hideLoading on both success and failure, so
		// the loading view is cleared whichever way the request ends.
		httpUtils.send(HttpRequest.HttpMethod.POST, UrlUtil.My_XiaofeiList, params, new BaseRequestCallBack<String>(context) {
			@Override
			public void onStart() {
				super.onStart();
				MyXiaofeiActivity.this.showLoading();
			}
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				super.onLoading(total, current, isUploading);
			}
			@Override
			public void onSuccess(ResponseInfo<String> response) {
				super.onSuccess(response);
				MyXiaofeiActivity.this.hideLoading();
				Gson gson = new Gson();
				XiaofeiListBean xiaoFeiBean = gson.fromJson(response.result, XiaofeiListBean.class);
				if (xiaoFeiBean != null) {
					if (xiaoFeiBean.isSuccess()) {
						// A missing lisCharge keeps the current list. A successful reply without
						// entries still calls setList and redraws the rows already shown, which on
						// first load is the initial empty list.
						if (xiaoFeiBean.getLisCharge() != null) {
							xiaoFeiList = xiaoFeiBean.getLisCharge();
						}
						adapter.setList(xiaoFeiList);
						priceText.setText(xiaoFeiBean.getLeftMoney()+"");
					} else {
						MyXiaofeiActivity.this.showToast(xiaoFeiBean.getMsg());
					}
				} else {
					MyXiaofeiActivity.this.showToast("数据返回错误");
				}
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				MyXiaofeiActivity.this.hideLoading();
				MyXiaofeiActivity.this.showToast(R.string.ToastServerWrong);
			}
		});
	}

	/**
	 * Binds each charge record to a my_xiaofei_item row. setList replaces the backing list and
	 * calls notifyDataSetChanged so the ListView asks again for count and rows.
	 */
	class XiaofeiAdapter extends BaseAdapter {
		List<XiaofeiListBean.XiaofeiBean> list;
		private ViewHandler viewHandler;
		public void setList(List<XiaofeiListBean.XiaofeiBean> list) {
			this.list = list;
			notifyDataSetChanged();
		}
		@Override
		public int getCount() {			
				return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled. A view is inflated only when none is offered, and its three
			// TextViews are cached in a ViewHandler tag so that reuse skips findViewById.
			if (convertView==null) {
				convertView = LayoutInflater.from(MyXiaofeiActivity.this).inflate(R.layout.my_xiaofei_item, null);
				viewHandler = new ViewHandler();
				viewHandler.flagText = (TextView)convertView.findViewById(R.id.flagText);
				viewHandler.timeText = (TextView)convertView.findViewById(R.id.timeText);
				viewHandler.priceText = (TextView)convertView.findViewById(R.id.priceText);
				convertView.setTag(viewHandler);				
			} else {
				viewHandler = (ViewHandler)convertView.getTag();
			}
			XiaofeiListBean.XiaofeiBean bean = list.get(position);
			viewHandler.flagText.setText(bean.getpType());
			viewHandler.timeText.setText(bean.getPtime());
			String price = bean.getpMoney();
			// The sign prefix picks the colour: "+50" shows green as "+50元", while "-20" shows
			// yellow as "-20元". A null or empty amount hides the view.
			if (!TextUtils.isEmpty(price)) {
				// Visibility is reset to VISIBLE because a recycled row may come from an entry
				// whose empty amount set it to GONE.
				viewHandler.priceText.setVisibility(View.VISIBLE);
				if (price.startsWith("+")) {
					viewHandler.priceText.setTextColor(context.getResources().getColor(R.color.text_green));
				} else {
					viewHandler.priceText.setTextColor(context.getResources().getColor(R.color.text_yellow));
				}
				viewHandler.priceText.setText(price+"元");
			} else {
				viewHandler.priceText.setVisibility(View.GONE);
			}
			return convertView;
		}
		
		class ViewHandler {
			private TextView timeText;
			private TextView flagText;
			private TextView priceText;
		}
	}
	
	/**
	 * Gson target for the list reply. The field names leftMoney and lisCharge, and pMoney, pType
	 * and ptime in XiaofeiBean, must match the JSON keys. The success flag and message come from
	 * BaseBean's isSuccess and getMsg.
	 */
	class XiaofeiListBean extends BaseBean {
		private String leftMoney;
		private List<XiaofeiBean> lisCharge;
		
		
		public String getLeftMoney() {
			return leftMoney;
		}
		public void setLeftMoney(String leftMoney) {
			this.leftMoney = leftMoney;
		}
		public List<XiaofeiBean> getLisCharge() {
			return lisCharge;
		}
		public void setLisCharge(List<XiaofeiBean> lisCharge) {
			this.lisCharge = lisCharge;
		}

		class XiaofeiBean {

			private String pMoney;
			private String pType;
			private String ptime;
			
			public String getpMoney() {
				return pMoney;
			}
			public void setpMoney(String pMoney) {
				this.pMoney = pMoney;
			}
			public String getpType() {
				return pType;
			}
			public void setpType(String pType) {
				this.pType = pType;
			}
			public String getPtime() {
				return ptime;
			}
			public void setPtime(String ptime) {
				this.ptime = ptime;
			}
			
		}
	
	}

}
