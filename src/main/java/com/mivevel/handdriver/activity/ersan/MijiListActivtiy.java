/*
 * Shows a paged, pull-to-refresh list of guide entries fetched by POST from the server, and opens
 * the detail screen for a tapped entry. onRefresh and onLoadMore set page and loadFlag before
 * calling getData. The response callback then reads loadFlag to decide whether to replace the list
 * or append to it. The activity and MijiListAdapter share the list object, and adapter.setList
 * republishes it after each successful response.
 */
package com.mivevel.handdriver.activity.ersan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mivevel.handdriver.R;
import com.mivevel.handdriver.activity.ersan.MijiResultBean.MijiBean;
import com.mivevel.handdriver.base.BaseActivity;
import com.mivevel.handdriver.base.BaseRequestCallBack;
import com.mivevel.handdriver.base.BaseRequestParams;
import com.mivevel.handdriver.util.ActivityHelper;
import com.mivevel.handdriver.util.UrlUtil;
import com.mivevel.handdriver.view.XListView;
import com.mivevel.handdriver.view.XListView.IXListViewListener;

import java.util.ArrayList;
import java.util.List;

public class MijiListActivtiy extends BaseActivity implements IXListViewListener{
	
	@ViewInject(R.id.list_miji)
	private XListView mijiListView;
	@ViewInject(R.id.pu_top_btn_left)
	private ImageView backBtn;
	@ViewInject(R.id.pu_top_txt_title)
	private TextView titleText;
	
	private Context context;
	
	private List<MijiBean> list = new ArrayList<MijiBean>();
	private MijiListAdapter adapter;
	
	/**
	 * 1-based page index sent to the server. It is incremented before a load-more request and
	 * decremented again when that request fails or returns nothing, so the next attempt asks for
	 * the same page.
	 */
	private int page = 1;
	
	/**
	 * 0 means the pending request is a refresh that replaces the list; 1 means a load-more that
	 * appends. Only 1 triggers the page rollback.
	 */
	private int loadFlag = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.miji_list);
		context = this;
		ViewUtils.inject(this);
		
		titleText.setText("秘籍指导");
		mijiListView.setPullLoadEnable(true);
		mijiListView.setPullRefreshEnable(true);
		mijiListView.setXListViewListener(this);
		adapter = new MijiListAdapter(context, list);
		mijiListView.setAdapter(adapter);
		
		mijiListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id){
					// Positions are shifted by one: the first entry of list is reached with
					// position 1, so one row ahead of the data items is assumed.
					MijiBean bean=list.get(position-1);
					Intent inten = new  Intent(MijiListActivtiy.this, MijiDatailActivity.class);
					inten.putExtra("MijiBean", bean);
					startActivity(inten);
			}
		});
		
		backBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		getData();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}	
	
	private void getData(){
		HttpUtils http = new HttpUtils();
		BaseRequestParams params = new BaseRequestParams(context);
		params.addBodyParameter("page",page+"");
		params.addBodyParameter("pageSize", "15");
		http.send(HttpRequest.HttpMethod.POST, UrlUtil.Get_Mjzd_List, params, new BaseRequestCallBack<String>(context){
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
			public void onSuccess(ResponseInfo<String> response) {
				super.onSuccess(response);
				Gson gson = new Gson();
				try {
					MijiResultBean beanResult = gson.fromJson(response.result, MijiResultBean.class);
					if(beanResult.isSuccess()){
						if(loadFlag==0){
							// A refresh swaps in the server's first page as a new list; a null
							// result becomes an empty list, so a later load-more can append.
							list = beanResult.getResult() != null ? beanResult.getResult() : new ArrayList<MijiBean>();
						}else{
							// An empty or missing page during load-more means the end was reached.
							// Further pull-up loading is disabled until onRefresh re-enables it,
							// and page steps back, e.g. from 4 to 3.
							if(null==beanResult.getResult()||beanResult.getResult().size()==0){
								Toast.makeText(context,"无更多数据", Toast.LENGTH_SHORT).show();
								mijiListView.setPullLoadEnable(false);
								page--;
							}else{
								// Appending changes the same list object the adapter already
								// holds, so setList below mainly triggers the redraw.
								list.addAll(beanResult.getResult());
							}
						}						
						adapter.setList(list);
					}else{
						Toast.makeText(context,beanResult.getError(), Toast.LENGTH_SHORT).show();
						if(loadFlag==1){
							page--;
						}
					}
				} catch (Exception e) {
					Toast.makeText(context,"数据错误", Toast.LENGTH_SHORT).show();
				}
				// Both pull indicators are stopped on every success path, including a parse
				// failure, so neither is left running.
				mijiListView.stopRefresh();
				mijiListView.stopLoadMore();
				mijiListView.setRefreshTime(ActivityHelper.getDateTime());
				hideLoading();
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				Toast.makeText(context,R.string.ToastServerWrong, Toast.LENGTH_LONG).show();
				if(loadFlag==1){
					page--;
				}
				mijiListView.stopRefresh();
				mijiListView.stopLoadMore();
				hideLoading();
			}
		});
	}
	
	@Override
	public void onRefresh() {
		// A refresh restarts from the first page and re-enables pull-up loading, which an earlier
		// empty page may have turned off.
		page = 1;
		loadFlag = 0;
		mijiListView.setPullLoadEnable(true);
		mijiListView.setRefreshTime(ActivityHelper.getDateTime());
		getData();
		
	}

	@Override
	public void onLoadMore() {
		page++;
		loadFlag = 1;
		getData();
	}
}
