/*
 * Shows the booking list for the logged-in student and lets it be narrowed by search, date, coach
 * or the radio choice. Each filter change ends in getData, which reads the shared fields
 * (searchStr, sffx, leftSelectPosition, rightSelectPosition, studentFlag) to build a POST request;
 * its callback refills the main adapter and, for non-ordinary classes, rebuilds the date and coach
 * lists. Two tabs share one filter panel and one PaixuAdapter, and pagePos records which list the
 * panel shows. A cursor image slides under the active tab, starting each slide from imagercursorX.
 * The left button and the back key close the search bar or the filter panel before the screen
 * itself is left.
 */
package com.mivevel.handdriver.activity.yuyue;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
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
import com.mivevel.handdriver.Constants;
import com.mivevel.handdriver.R;
import com.mivevel.handdriver.adapter.YuyueFencheAdapter;
import com.mivevel.handdriver.base.BaseActivity;
import com.mivevel.handdriver.base.BaseRequestCallBack;
import com.mivevel.handdriver.base.BaseRequestParams;
import com.mivevel.handdriver.base.SharedDataUtil;
import com.mivevel.handdriver.bean.YuyueFencheResult;
import com.mivevel.handdriver.util.ActivityHelper;
import com.mivevel.handdriver.util.UrlUtil;
import com.mivevel.handdriver.view.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：预约分车页面
 * 
 */
public class FencheYuyueActivity extends BaseActivity {

	//按钮
	@ViewInject(R.id.pu_top_btn_left)
	private ImageView leftImg;//左按钮

	@ViewInject(R.id.pu_top_btn_right)
	private ImageView rightImg;//右按钮
	
	@ViewInject(R.id.pu_top_txt_title)
	private TextView titleText;//标题
	
	@ViewInject(R.id.searchEdit)
	private EditText searchEdit;//搜索框
	@ViewInject(R.id.btn_clear)
	private ImageView clearBtn;//清除按钮
	
	@ViewInject(R.id.tab_paixu)
	private TextView tabPaixu;//第一个tab
	@ViewInject(R.id.tab_yuyue)
	private TextView tabYuyue;//第二个tab
	
	//列表
	@ViewInject(R.id.list_fencheYuyue)
	private XListView listView;//列表;
	@ViewInject(R.id.radioGroup)
	private RadioGroup radioGroup;//单选按钮组
	@ViewInject(R.id.putongBut)
	private RadioButton putongBut;//普通
	@ViewInject(R.id.fushiBut)
	private RadioButton fushiBut;
	@ViewInject(R.id.siftLayout)//分类和预约的布局
	private LinearLayout siftLayout;
	
	@ViewInject(R.id.siftListView)
	private ListView siftListView;//分类的列表
	@ViewInject(R.id.searchLayout)//搜索框布局
	private LinearLayout searchLayout;
	
	@ViewInject(R.id.topTab)//顶部分类排序
	private RelativeLayout topTab;
	
	/**
	 * Main list adapter; getData's callback pushes each new result into it through setList.
	 */
	private YuyueFencheAdapter adapter;
	/**
	 * Last parsed response; it is set to null when the body is not valid JSON.
	 */
	private YuyueFencheResult resultBean;//数据源
	/**
	 * A single adapter serves both filter lists; its flag picks which selected position is
	 * highlighted and which flag the row click listener gets.
	 */
	private PaixuAdapter rightAdapter;
	private Context context;
	private String searchStr;//搜索内容
	/**
	 * Set once in onCreate from the K2fxyyState and K3fxyyState shared values; when true, the
	 * radio group is shown and sffx is sent with every request.
	 */
	private boolean ifFull = false;//是否显示单选按钮组并上传sffx
	/**
	 * X offset in pixels where the last cursor animation ended; the next animation starts here so
	 * the cursor slides from its current place.
	 */
	private int imagercursorX= 0;//图片移动距离计数
	private ImageView imagercursor;	//动画图片
	/**
	 * The screen width is split by this count, e.g. 1080 px / 2 = 540 px per tab.
	 */
	private int tabN = 2;//tab数量
	private int bmpweight;//图片宽度
	private int weightpix;
	/**
	 * 1 for the "普通班" class and 0 otherwise; it chooses the endpoint and whether the date and
	 * coach filters are sent.
	 */
	private int studentFlag = 0;//学生类型
	private List<YuyueFencheResult.YuyueFenCheBean> list = new ArrayList<YuyueFencheResult.YuyueFenCheBean>();
	/**
	 * 0 when the left tab is active and 1 for the right tab; it selects the list shown in the
	 * filter panel and the cursor position.
	 */
	private int pagePos = 0;//初始位置
	/**
	 * Index into leftStrList of the chosen row; -1 means no date or sort filter.
	 */
	private int leftSelectPosition = -1;//左边选择列表
	/**
	 * Index into both rightStrList and JlIdStrList, which are kept in step; -1 means no coach
	 * filter.
	 */
	private int rightSelectPosition = -1;//右边选择列表
	
	private List<String> leftStrList = new ArrayList<String>();//左边按钮提示语
	private List<String> rightStrList = new ArrayList<String>();//右边按钮提示语
	private List<String> JlNameStrList = new ArrayList<String>();//教练姓名
	/**
	 * Parallel to rightStrList: index 0 holds the "所有教练" placeholder and index i holds the id of
	 * the coach named at rightStrList index i.
	 */
	private List<String> JlIdStrList = new ArrayList<String>();//教练ID编号
	/**
	 * When true, the next successful load rebuilds the coach lists from the result rows; picking a
	 * coach sets it false so the panel keeps offering every coach rather than only the filtered
	 * one.
	 */
	private boolean changgeJlList = true;//改变教练列表
	/**
	 * 0 for the first radio button and 1 for the second; it is sent only when ifFull is true.
	 */
	private int sffx = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yuyue_fenche);
		context = this;
		// Must follow setContentView, because the annotated view fields are resolved from the
		// inflated layout.
		ViewUtils.inject(this);
		rightImg.setImageResource(R.drawable.icon_search);//搜索按钮
		
		//学习类型
		if("普通班".equals(SharedDataUtil.getSharedStringData(context, "Xxlx"))){
			//普通班
			studentFlag = 1;
			// Ordinary-class students get the Yuyue_FencheList endpoint and no tab bar, so date
			// and coach filters never apply to them.
			titleText.setText(R.string.textfcyu);
			topTab.setVisibility(View.GONE);
		}else{
			//非普通班
			studentFlag = 0;
			tabPaixu.setText("选择日期");
			tabYuyue.setText("选择教练");
			titleText.setText(R.string.textpxyu);
		}
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		weightpix = dm.widthPixels;
		// Width of one tab slot, e.g. 1080 / 2 = 540 px.
		bmpweight = weightpix/tabN;
		
		imagercursor = (ImageView) findViewById(R.id.imagecursor);
		imagercursorX = 0;
		// With pagePos 0 this animates from 0 to 0, which simply places the cursor under the left
		// tab; imagercursorX is then set to the end point.
		TranslateAnimation animation = new TranslateAnimation(imagercursorX,(weightpix/tabN)*pagePos, 0, 0); 
		imagercursorX = weightpix/tabN*pagePos;
		animation.setFillAfter(true);
		animation.setDuration(300);
		imagercursor.setLayoutParams(new LinearLayout.LayoutParams(Constants.WIDTH /tabN, 10));
		imagercursor.startAnimation(animation);
		
		//初始化列表
		getData();
		// The request above runs asynchronously, so this adapter already exists when onSuccess
		// calls setList.
		adapter = new YuyueFencheAdapter(context, list, findViewById(R.id.main),studentFlag,"");
		listView.setAdapter(adapter);
		//不支持上拉加载，下滑刷新
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
		
		//分类布局赋值
		if(0 != studentFlag){
			// These fixed labels exist only for ordinary-class students; for the other class the
			// left and right lists are filled from the server response.
			rightStrList.add("可预约");
			rightStrList.add("不可预约");
			leftStrList.add("按评分高低排序");
			leftStrList.add("按合格率高低排序");
		}
		// The panel adapter holds a reference to leftStrList, so onSuccess refilling that same
		// list object changes what it shows.
		rightAdapter = new PaixuAdapter(context,leftStrList,0);
		siftListView.setAdapter(rightAdapter);
		
		//K2或K3状态为1时显示单选按钮组
		if(1 == SharedDataUtil.getSharedIntData(context, "K2fxyyState") || 1 == SharedDataUtil.getSharedIntData(context, "K3fxyyState")){
			ifFull = true;
		}
		
		if(ifFull){
			radioGroup.setVisibility(View.VISIBLE);
			radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					if(checkedId == putongBut.getId()){
						putongBut.setBackgroundColor(getResources().getColor(R.color.white));
						fushiBut.setBackgroundColor(getResources().getColor(R.color.transparent));
						//设置前景色
						putongBut.setTextColor(getResources().getColor(R.color.text_blue));
						fushiBut.setTextColor(getResources().getColor(R.color.text_normal));
						
						// Switching between the radio buttons drops the coach choice and asks for
						// a coach list rebuild, because coaches differ with sffx.
						rightSelectPosition = -1;
						tabYuyue .setText("选择教练");
						changgeJlList = true;
						sffx = 0;
						getData();
					}else{
						putongBut.setBackgroundColor(getResources().getColor(R.color.transparent));
						fushiBut.setBackgroundColor(getResources().getColor(R.color.white));
						
						putongBut.setTextColor(getResources().getColor(R.color.text_normal));
						fushiBut.setTextColor(getResources().getColor(R.color.text_blue));
						
						rightSelectPosition = -1;
						tabYuyue .setText("选择教练");
						changgeJlList = true;
						sffx = 1;
						getData();
					}
				}
			});
		}else{
			radioGroup.setVisibility(View.GONE);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// Replays the slide to the current tab; since imagercursorX already holds the target, e.g.
		// 540 → 540 for pagePos 1, this only restores the cursor position.
		TranslateAnimation animation = new TranslateAnimation(imagercursorX,(weightpix/tabN)*pagePos, 0, 0); 
		imagercursorX = weightpix/tabN*pagePos;
		animation.setFillAfter(true);
		animation.setDuration(300);
		imagercursor.setLayoutParams(new LinearLayout.LayoutParams(Constants.WIDTH /tabN, 10));
		imagercursor.startAnimation(animation);
		

	}
	
	/**
	 * Builds and sends the list request from the current filter state; the result is applied in
	 * the callback, not returned.
	 */
	private void getData(){
		HttpUtils httpUtils = new HttpUtils();
		
		BaseRequestParams params = new BaseRequestParams(context);
		params.addBodyParameter("studentId", SharedDataUtil.getSharedStringData(context, "UId"));
		if(ifFull)
			params.addBodyParameter("sffx", sffx+"");
		// searchStr is cleared in onStart, so a search term applies only to the request made right
		// after the search button.
		if(!TextUtils.isEmpty(searchStr))
			params.addBodyParameter("strsearch", searchStr);
		String url;
		if(0 == studentFlag){
			//非普通班
			url = UrlUtil.Yuyue_PeixunList;
			// The chosen date is read back from the tab label, which holds the picked row text;
			// the "所有日期" row means no date filter.
			if(leftSelectPosition != -1 && !tabPaixu.getText().toString().equals("所有日期"))
				params.addBodyParameter("orderdate", tabPaixu.getText().toString());
			// Row 0 of the coach list is the "所有教练" placeholder, which sends no coach id.
			if(rightSelectPosition != -1 && !JlIdStrList.get(rightSelectPosition).equals("所有教练"))
				params.addBodyParameter("strjlid", JlIdStrList.get(rightSelectPosition));
			
		}else{
			//普通
			url = UrlUtil.Yuyue_FencheList;
		}
		
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params,new BaseRequestCallBack<String>(FencheYuyueActivity.this){

			@Override
			public void onStart() {
				super.onStart();
				showLoading();
				// The parameters were already built, so clearing here does not affect this
				// request, only later reloads.
				searchStr = "";
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				super.onLoading(total, current, isUploading);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				super.onSuccess(responseInfo);
				hideLoading();
				Gson gson = new Gson();
				// Gson returns null for an empty body and throws on one that is not JSON (an error
				// page); both are reported below as a server error.
				try {
					resultBean = gson.fromJson(responseInfo.result,YuyueFencheResult.class);
				} catch (JsonSyntaxException e) {
					resultBean = null;
				}
				if(null != resultBean){
					if(resultBean.isSuccess()){
						//赋值
						list = resultBean.getResult();
						
						// For non-ordinary classes the date list is rebuilt on every success as
						// "所有日期" followed by the dates derived from the server's nowdate.
						if(studentFlag == 0){
							
							leftStrList.clear();
							leftStrList.add("所有日期");
							leftStrList.addAll(ActivityHelper.getDateList(resultBean.getNowdate()));
							// Coach lists are rebuilt from one entry per result row, keeping
							// rightStrList and JlIdStrList index-aligned.
							if(changgeJlList){
								rightStrList.clear();
								JlIdStrList.clear();
								JlIdStrList.add("所有教练");
								rightStrList.add("所有教练");
								for (YuyueFencheResult.YuyueFenCheBean bean : list) {
									rightStrList.add(bean.getJlxm());
									JlIdStrList.add(bean.getJlid());
								}
								// Refreshes the panel with whichever list the active tab is
								// showing.
								rightAdapter.setStrList(pagePos == 0 ? leftStrList : rightStrList, pagePos);
							}
						}
						
						if(leftSelectPosition != -1){
							// Passes the selected left row text along with the server date; for
							// ordinary classes this is a sort label.
							adapter.setList(list,resultBean.getNowdate(),leftStrList.get(leftSelectPosition));
						}else{
							adapter.setList(list,resultBean.getNowdate(),"");
						}

					}else{
						//清空当前列表，
						list.clear();
						// The cleared list is the one from the last success, so the screen empties
						// on a server-side failure.
						adapter.setList(list,"","");
						showToast(resultBean.getMsg());
					}
				}else{
					showToast("服务器错误");
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// Transport errors leave the current list shown and only report the error.
				hideLoading();
				showToast(R.string.ToastServerWrong);
			}
		});
	}
	
	@Override
	public void back(View view) {
		super.back(view);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Handles the title buttons, the search clear button and the two tab headers.
	 */
	@OnClick({R.id.pu_top_btn_left,R.id.pu_top_btn_right,R.id.btn_clear,R.id.tab_paixuLayout,R.id.tab_yuyueLayout})
	private void onBtnClick(View view) {
		switch (view.getId()) {
		//普通按钮
		case R.id.pu_top_btn_left:
			//判断是否是搜索页面
			if(searchLayout.getVisibility() == View.VISIBLE){
				//搜索页面回到主页面
				getData();

				//设置控件样式
				searchLayout.setVisibility(View.GONE);
				// Closing the search bar reloads first; searchStr was already cleared by the last
				// request, so the reload is unfiltered.
				rightImg.setVisibility(View.VISIBLE);

				searchEdit.setText("");
				// The tab bar is hidden for ordinary-class students (see onCreate).
				if(0 == studentFlag)
					topTab.setVisibility(View.VISIBLE);
				
			}else{
				finish();
			}
			break;
		case R.id.pu_top_btn_right:
			//判断是否是搜索页面
			if(searchLayout.getVisibility() == View.VISIBLE){
				//查询按钮点击
				searchStr = searchEdit.getText().toString();
				if(!TextUtils.isEmpty(searchStr.trim())){
					// A new search resets both filters and the tab labels, and asks for the coach
					// list to be rebuilt.
					leftSelectPosition = -1;
					rightSelectPosition = -1;
					tabPaixu.setText("选择日期");
					tabYuyue.setText("选择教练");
					changgeJlList = true;
					getData();
				}else{
					showToast("请输入搜索内容");
				}
			}else{
				//点击搜索按钮跳转的页面
				topTab.setVisibility(View.GONE);
				// Opening the search bar hides the tab bar and any open filter panel.
				if(siftLayout.getVisibility() == View.VISIBLE){
					siftLayout.setVisibility(View.GONE);
				}
				searchLayout.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.btn_clear:
			//清除搜索内容
			searchEdit.setText("");
			break;
		//tab排序和预约
		case R.id.tab_paixuLayout:
			if(siftLayout.getVisibility() == View.GONE){
				siftLayout.setVisibility(View.VISIBLE);
				tabPaixu.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.yuyue_arrow_bu, 0);
			}else{
				// A second tap on the already active tab closes the panel; a tap while the other
				// tab is active keeps it open and switches lists.
				if(pagePos == 0){
					siftLayout.setVisibility(View.GONE);
					tabPaixu.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.yuyue_arrow_bd, 0);
				}else{
					tabPaixu.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.yuyue_arrow_bu, 0);
				}
			}
			
			pagePos = 0;
		
			// Slides the cursor back to x 0 under the left tab.
			TranslateAnimation animation = new TranslateAnimation(imagercursorX, 0, 0, 0); 
			imagercursorX = 0;
			animation.setFillAfter(true);
			animation.setDuration(300);
			imagercursor.setLayoutParams(new LinearLayout.LayoutParams(Constants.WIDTH /tabN, 10));
			imagercursor.startAnimation(animation);
			
			
			rightAdapter.setStrList(leftStrList,0);
			
			//设置前景色
			tabPaixu.setTextColor(getResources().getColor(R.color.text_blue));
			tabYuyue.setTextColor(getResources().getColor(R.color.text_normal));
			tabYuyue.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.yuyue_arrow_gd, 0);
			break;
		case R.id.tab_yuyueLayout:
			if(siftLayout.getVisibility() == View.GONE){
				siftLayout.setVisibility(View.VISIBLE);
				tabYuyue.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.yuyue_arrow_bu, 0);
			}else{
				// Same toggle rule as the left tab, with pagePos 1 meaning the right tab is
				// already active.
				if(pagePos == 1){
					siftLayout.setVisibility(View.GONE);
					tabYuyue.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.yuyue_arrow_bd, 0);
				}else{
					tabYuyue.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.yuyue_arrow_bu, 0);
				}
				
			}
			
			pagePos = 1;
			// Slides the cursor to one tab width, e.g. 540 px on a 1080 px screen.
			TranslateAnimation animation1 = new TranslateAnimation(imagercursorX, weightpix/tabN, 0, 0); 
			imagercursorX = weightpix/tabN;
			animation1.setFillAfter(true);
			animation1.setDuration(300);
			imagercursor.setLayoutParams(new LinearLayout.LayoutParams(Constants.WIDTH /tabN, 10));
			imagercursor.startAnimation(animation1);
			rightAdapter.setStrList(rightStrList,1);
			tabPaixu.setTextColor(getResources().getColor(R.color.text_normal));
			tabYuyue.setTextColor(getResources().getColor(R.color.text_blue));
			tabPaixu.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.yuyue_arrow_gd, 0);
			break;
		default:
			break;
		}
	}
	
	// 选择列表项的点击监听
		class OnSelectItemClickListener implements View.OnClickListener {
			/**
			 * 0 for a row in the left list and 1 for the right list, taken from the adapter's flag
			 * when the row was bound.
			 */
			private int flagT;

			public OnSelectItemClickListener(int flag) {
				flagT = flag;
			}
			
			@Override
			public void onClick(View v) {
				if(flagT == 0){
					// The tag is the row position set in getView.
					leftSelectPosition = (Integer) v.getTag();
					tabPaixu.setText(leftStrList.get(leftSelectPosition));
					tabPaixu.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.yuyue_arrow_bd, 0);
					// For non-ordinary classes, picking a date drops the coach choice and rebuilds
					// the coach list from the new results.
					if(studentFlag == 0){
						rightSelectPosition = -1;
						tabYuyue .setText("选择教练");
						changgeJlList = true;
					}
				}else{
					rightSelectPosition = (Integer) v.getTag();
					tabYuyue.setText(rightStrList.get(rightSelectPosition));
					tabYuyue.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.yuyue_arrow_bd, 0);
					// Picking a coach drops the date choice and keeps the full coach list
					// (changgeJlList false).
					if(studentFlag == 0){
						leftSelectPosition = -1;
						tabPaixu.setText("选择时间");
						changgeJlList = false;
					}
				}
				
				// Closes the panel and reloads with the new selection.
				hindePop(true);
			}
		}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back first closes the filter panel, then the search bar; returning without calling
			// super keeps the screen open.
			if(siftLayout.getVisibility() == View.VISIBLE){
				siftLayout.setVisibility(View.GONE);
				
				return false;
			}else{
				if(searchLayout.getVisibility() == View.VISIBLE){
					//搜索页面回到主页面
					getData();

					//设置控件样式
					searchLayout.setVisibility(View.GONE);
					rightImg.setVisibility(View.VISIBLE);
					

					searchEdit.setText("");
					if(0 == studentFlag)
						topTab.setVisibility(View.VISIBLE);
					
					// Restores the arrow icons so that only the active tab shows the closed-panel
					// arrow.
					if(pagePos == 0){
						tabPaixu.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.yuyue_arrow_bd, 0);
						tabYuyue.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.yuyue_arrow_gd, 0);
					}else{
						tabPaixu.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.yuyue_arrow_gd, 0);
						tabYuyue.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.yuyue_arrow_bd, 0);
					}
					return false;
				}
			}
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * 功能：隐藏筛选布局，按需重新加载数据
	 */
	private void hindePop(boolean ifLoadData){
		// Closes the filter panel and, when ifLoadData is true, reloads the list with the current
		// filters.
		siftLayout.setVisibility(View.GONE);
		if(ifLoadData){
			getData();
		}
	}

	/**
	 * Lists one column of filter labels; rows are bound to the outer activity's selection
	 * positions for highlighting and to OnSelectItemClickListener for clicks.
	 */
	class PaixuAdapter extends BaseAdapter {

		PaixuHandler handler;
		private Context context;
		private List<String> strs;
		private int flag;//标志位：0代表是左边

		public PaixuAdapter(Context context, List<String> strs,int flag) {
			this.flag = flag;
			this.strs = strs;
			this.context = context;
		}
		
		/**
		 * Keeps a reference to the given list rather than a copy, so later changes to that list
		 * show on the next refresh.
		 */
		public void setStrList(List<String> strs,int flag){
			this.flag = flag;
			this.strs = strs;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return strs.size();
		}

		@Override
		public Object getItem(int position) {
			return strs.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// A fresh row is inflated each time and convertView is not reused.
			View itemView = LayoutInflater.from(context).inflate(R.layout.yuyue_sift_item,null);
			handler = new PaixuHandler();
			
			handler.itemName = (TextView) itemView.findViewById(R.id.tv_item_name);

			itemView.setTag(handler);
			handler.itemName.setText(strs.get(position));
			// The position tag is read back by OnSelectItemClickListener to learn which row was
			// tapped.
			handler.itemName.setTag(position);
			handler.itemName.setOnClickListener(new OnSelectItemClickListener(flag));
					
			// Highlights the row that matches the stored selection for this column.
			if(flag == 0){
				if(leftSelectPosition == position){
					handler.itemName.setTextColor(getResources().getColor(R.color.text_blue));
				}else{
					handler.itemName.setTextColor(getResources().getColor(R.color.text_normal));
				}
			}else if(flag == 1){
				if(rightSelectPosition == position){
					handler.itemName.setTextColor(getResources().getColor(R.color.text_blue));
				}else{
					handler.itemName.setTextColor(getResources().getColor(R.color.text_normal));
				}
			}

			return itemView;
		}

		/**
		 * Holds the row's text view; it is stored as the row's tag.
		 */
		class PaixuHandler {
			private TextView itemName;
		}

	}
}
