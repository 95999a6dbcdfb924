/*
 * Shows a driving school's details: a swipeable banner with dot indicators, the school's name,
 * address and phone, a collapsible description and a list of training routes. Creating the view
 * builds the banner from two fixed image URLs, then posts a request. The request's callback parses
 * the JSON into DrivingDetailsBean and fills the text views, the description and the route
 * adapter. The description is measured once per view in a pre-draw listener to decide whether the
 * expand button is needed; isShowShortText and isxiala then track the toggled state. Taps on the
 * address, phone and class buttons open other screens or place a call.
 */
package com.mivevel.handdriver.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest;
import com.mivevel.handdriver.R;
import com.mivevel.handdriver.activity.jiaxiao.JiaoXiaoBanJiActivity;
import com.mivevel.handdriver.activity.jiaxiao.SchoolMapActivity;
import com.mivevel.handdriver.adapter.ViewPagerAdapter;
import com.mivevel.handdriver.base.BaseFragment;
import com.mivevel.handdriver.base.BaseRequestCallBack;
import com.mivevel.handdriver.base.BaseRequestParams;
import com.mivevel.handdriver.bean.HomeBean;
import com.mivevel.handdriver.bean.HomeBean.HomeResult;
import com.mivevel.handdriver.bean.HomeBean.HomeResult.AdBean;
import com.mivevel.handdriver.fragment.DrivingDetailsBean.DrivingDetailsResult;
import com.mivevel.handdriver.util.UrlUtil;
import com.mivevel.handdriver.view.LuxianListview;

import java.util.ArrayList;
import java.util.List;

/**
 * 驾校详情
 *
 */
public class DrivingDetailFragment extends BaseFragment implements OnPageChangeListener,OnClickListener {
	/**
	 * Set from getActivity() in onCreateView and used by the adapter, the request callback, toasts
	 * and intents.
	 */
	private Context context;
	/**
	 * Number of banner pages and dots; initViewPager overwrites it before initPoint reads it, so
	 * the initial 3 is never used for sizing.
	 */
	private int topImageCount = 3;
	private ViewPager mViewpager;
	/**
	 * One dot per banner page, indexed by page position; its length is topImageCount.
	 */
	private ImageView points[];
	private int currentIndex;
	private DrivingDetailAdtpter drivingDetailAdtpter;
	private HomeBean homebean;
	private LuxianListview list_jiaxiao_luxian;
	/**
	 * Starts empty so the adapter has a list before the response arrives; onSuccess replaces it
	 * with the server's route list.
	 */
	private List<String> drivingDetaillist;
	private Button btn_jishiban, btn_putongban;
	private LinearLayout lay_jiaxiao_phone, lay_jiaxiao_dizhi;
	private DrivingDetailsResult drivingDetailsResult;
	private ScrollView diving_scrollview;
	private View view;
	private TextView nameText,tv_desc_short,tv_desc_long;
	private ImageView bt_more;
	private FrameLayout fl_desc;
	/**
	 * Becomes true after the first pre-draw measurement of the description, so later frames do not
	 * measure again.
	 */
	private boolean isInit = false;
	/**
	 * True while the short description view is the one visible after a toggle.
	 */
	private boolean isShowShortText = true;
	/**
	 * Tracks which of the two arrow drawables toogleMoreimg last set on bt_more.
	 */
	private boolean isxiala = true;
	private TextView txt_jiaxiao_adress, txt_call_jiaxiao;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Views already in the container are cleared, and the layout is inflated without attaching
		// (false) because the fragment manager adds the returned view itself.
		super.onCreateView(inflater, container, savedInstanceState);
		if (container != null) {
			container.removeAllViews();
		}
		view = inflater.inflate(R.layout.fragment_drivingdetails, container, false);
		context = getActivity();
		inintview();
		return view;
	}

	/**
	 * 初始化控件
	 */
	private void inintview() {
		mViewpager = (ViewPager) view.findViewById(R.id.viewpager_top);
		lay_jiaxiao_dizhi = (LinearLayout) view.findViewById(R.id.lay_jiaxiao_dizhi);
		lay_jiaxiao_phone = (LinearLayout) view.findViewById(R.id.lay_jiaxiao_phone);
		nameText = (TextView) view.findViewById(R.id.nameText);
		diving_scrollview = (ScrollView) view.findViewById(R.id.diving_scrollview);
		txt_jiaxiao_adress = (TextView) view.findViewById(R.id.txt_jiaxiao_adress);
		txt_call_jiaxiao = (TextView) view.findViewById(R.id.txt_call_jiaxiao);
		list_jiaxiao_luxian = (LuxianListview) view.findViewById(R.id.list_jiaxiao_luxian);
		btn_jishiban = (Button) view.findViewById(R.id.btn_jishiban);
		btn_putongban = (Button) view.findViewById(R.id.btn_putongban);
		lay_jiaxiao_phone.setOnClickListener(this);
		btn_jishiban.setOnClickListener(this);
		btn_putongban.setOnClickListener(this);
		lay_jiaxiao_dizhi.setOnClickListener(this);

		fl_desc = (FrameLayout) view.findViewById(R.id.fl_desc);
		tv_desc_short = (TextView) view.findViewById(R.id.tv_desc_short);
		tv_desc_long = (TextView) view.findViewById(R.id.tv_desc_long);
		bt_more = (ImageView) view.findViewById(R.id.bt_more);
		bt_more.setOnClickListener(this);
		// A recreated view is measured again and starts with the short text and the down arrow.
		isInit = false;
		isShowShortText = true;
		isxiala = true;

		// The banner is built before the request, so its pages and dots exist regardless of the
		// network result.
		initViewPager();

		drivingDetaillist = new ArrayList<String>();
		// The request completes asynchronously, so the adapter created below is already assigned
		// when the callback uses drivingDetailAdtpter.
		GetDrivingDetails();

		drivingDetailAdtpter = new DrivingDetailAdtpter(context,drivingDetaillist);
		list_jiaxiao_luxian.setAdapter(drivingDetailAdtpter);
		list_jiaxiao_luxian.setPullLoadEnable(false);
		list_jiaxiao_luxian.setPullRefreshEnable(false);
	}
	private void GetDrivingDetails() {
		new BaseRequestParams(context);
		HttpUtils http = new HttpUtils();
		// Posts without request parameters; the response is handled by GetDrivingDetailsList.
		http.send(HttpRequest.HttpMethod.POST,UrlUtil.Baoming_Driving_details,new GetDrivingDetailsList(context));
	}

	private void intextview(String content) {
		// Both views get the same text, prefixed with two wide spaces as a first-line indent;
		// which one stays visible is decided after layout.
		tv_desc_short.setText("　　" + content);
		tv_desc_long.setText("　　" + content);

		// Heights are only known after layout, so the measurement waits for a pre-draw callback;
		// returning true lets each frame draw.
		ViewTreeObserver vto = fl_desc.getViewTreeObserver();
		vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				// isInit is reset with each new view, so only the first pre-draw of that view
				// measures; later frames skip straight to drawing.
				if (!isInit) {
					if (mesureDescription(tv_desc_short, tv_desc_long)) {
						// 收缩文字过长 显示更多按钮
						bt_more.setVisibility(View.VISIBLE);
					}
					isInit = true;
				}
				return true;
			}
		});
	}
	/**
	 * Compares the laid-out heights of the two views. If the full text is taller than the short
	 * view, for example 180 against 60 pixels, the short view stays visible and true is returned
	 * so the caller shows the expand button. Otherwise only the full view is shown and the button
	 * stays as it was.
	 */
	private boolean mesureDescription(TextView shortView, TextView longView) {
		boolean tooLong = false;
		int shortHeight = shortView.getHeight();
		int longHeight = longView.getHeight();
		if (longHeight > shortHeight) {
			shortView.setVisibility(View.VISIBLE);
			longView.setVisibility(View.GONE);
			tooLong = true;
		} else {
			shortView.setVisibility(View.GONE);
			longView.setVisibility(View.VISIBLE);
		}
		return tooLong;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {// 驾校地址
			case R.id.lay_jiaxiao_dizhi:
				intent.setClass(context, SchoolMapActivity.class);
				startActivity(intent);
				break;
			case R.id.lay_jiaxiao_phone:
				String phone = txt_call_jiaxiao.getText().toString();
				if (phone.trim().length() == 0) {
					Toast.makeText(context, "电话号码为空", Toast.LENGTH_SHORT).show();
				} else {
					// ACTION_CALL dials at once rather than opening the dialer, which requires the
					// CALL_PHONE permission.
					Intent phoneintent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
					phoneintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(phoneintent);
				}
				break;
			case R.id.bt_more: // 驾校描述信息+图片
				// isShowShortText holds the state before the click: with the short text showing,
				// the long view is revealed and the flag then becomes false.
				if (isShowShortText) {
					tv_desc_short.setVisibility(View.GONE);
					tv_desc_long.setVisibility(View.VISIBLE);
				} else {
					tv_desc_short.setVisibility(View.VISIBLE);
					tv_desc_long.setVisibility(View.GONE);
				}
				toogleMoreimg(bt_more);
				isShowShortText = !isShowShortText;
				break;
			case R.id.btn_putongban:
				intent.setClass(context, JiaoXiaoBanJiActivity.class);
				// The "banji" extra tells JiaoXiaoBanJiActivity which class list to open: "2" here
				// and "1" for btn_jishiban.
				intent.putExtra("banji", "2");
				startActivity(intent);
				break;
			case R.id.btn_jishiban:
				intent.setClass(context, JiaoXiaoBanJiActivity.class);
				intent.putExtra("banji", "1");
				startActivity(intent);
				break;
			default:
				break;
		}
	}
	/**
	 * Swaps bt_more between the two arrow drawables and flips isxiala so the next call sets the
	 * other one.
	 */
	private void toogleMoreimg(ImageView btn) {
		if (isxiala) {
			bt_more.setImageResource(R.drawable.img_jiaxiao_shangla);
			isxiala = false;
		} else {
			bt_more.setImageResource(R.drawable.img_jiaxiao_xiala);
			isxiala = true;
		}
	}

	/**
	 * 设置viewpager
	 */
	public void initViewPager() {
		// The banner data is built locally rather than fetched: two ads from fixed image URLs, so
		// topImageCount becomes 2.
		homebean = new HomeBean();
		HomeResult homeResult = homebean.new HomeResult();
		List<AdBean> adbeanList = new ArrayList<HomeBean.HomeResult.AdBean>();
		AdBean adbean = homeResult.new AdBean();
		adbean.setPicView(UrlUtil.SERVER_URL_Guanggao + "01.png");
		adbeanList.add(adbean);
		adbean = homeResult.new AdBean();
		adbean.setPicView(UrlUtil.SERVER_URL_Guanggao + "02.png");
		adbeanList.add(adbean);
		homeResult.setHead(adbeanList);
		homebean.setResult(homeResult);
		topImageCount = homebean.getResult().getHead().size();
		ArrayList<View> mVpViews = new ArrayList<View>();
		ViewPagerAdapter mVpAdapter = new ViewPagerAdapter(mVpViews);
		LayoutParams mParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		mVpViews.clear();
		for (int i = 0; i < topImageCount; i++) {
			// Stops building pages once the fragment is detached, since the ImageView and
			// BitmapUtils below need the activity.
			if(getActivity()==null)
				return;
			final int position = i;
			ImageView iv = new ImageView(getActivity());
			iv.setLayoutParams(mParams);
			iv.setScaleType(ScaleType.FIT_XY);
			// The banner drawable appears while each remote image loads and stays in place if the
			// load fails.
			final BitmapUtils bitmapUtils = new BitmapUtils(getActivity());
			BitmapDisplayConfig config = new BitmapDisplayConfig();
			config.setLoadingDrawable(getResources().getDrawable(R.drawable.banner));
			config.setLoadFailedDrawable(getResources().getDrawable(R.drawable.banner));
			bitmapUtils.display(iv, homebean.getResult().getHead().get(i).getPicView(),	config);
			iv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					String uid = homebean.getResult().getHead().get(position).getSn();
					if (uid != null && !"".equals(uid)) {
					}
				}
			});
			mVpViews.add(iv);
		}

		// Adds a single placeholder page when there are no ads; topImageCount is then 0, so
		// initPoint draws no dots.
		if(homebean.getResult().getHead()==null||homebean.getResult().getHead().size()==0){
			ImageView iv = new ImageView(getActivity());
			iv.setLayoutParams(mParams);
			iv.setScaleType(ScaleType.FIT_XY);
			iv.setImageResource(R.drawable.banner);
			mVpViews.add(iv);
		}

		// Dots are created before the adapter is attached, so points exists when onPageSelected
		// first fires.
		initPoint();
		mViewpager.setAdapter(mVpAdapter);
		mViewpager.setOnPageChangeListener(this);
	}

	private void initPoint() {
		LinearLayout ll_point = (LinearLayout) view.findViewById(R.id.ll_point);
		ll_point.removeAllViews();
		// Each dot is 20 by 20 pixels with 5 pixels on each side.
		LayoutParams mParams = new LayoutParams(20, 20);
		mParams.setMargins(5, 0, 5, 0);
		points = new ImageView[topImageCount];
		for (int i = 0; i < topImageCount; i++) {
			points[i] = new ImageView(getActivity());
			points[i].setLayoutParams(mParams);
			points[i].setBackgroundResource(R.drawable.school_viewpager_point);
			// Enabled marks an inactive dot; the current page's dot is the one set disabled.
			points[i].setEnabled(true);
			points[i].setTag(i);
			ll_point.addView(points[i]);
		}
		currentIndex = 0;
		if (topImageCount > 0) {
			points[currentIndex].setEnabled(false);
		}
	}

	/**
	 * Enables every dot, then disables the one at positon; positon must be below topImageCount.
	 */
	private void setCurPoint(int positon) {
		for (int i = 0; i < topImageCount; i++) {
			points[i].setEnabled(true);
		}
		points[positon].setEnabled(false);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {
		currentIndex = position;
		setCurPoint(position);
	}
	/**
	 * Shows one row per route string. onSuccess swaps in the list through seList, and getCount
	 * reads it through getList, so a null list counts as empty.
	 */
	public class DrivingDetailAdtpter extends BaseAdapter {

		private Context context;
		private List<String> list;

		public DrivingDetailAdtpter(Context context, List<String> list) {
			this.context = context;
			this.list = list;
		}
		/**
		 * Lazily replaces a null list with an empty one (a school with no routes); getCount reads
		 * the list through it.
		 */
		public List<String> getList() {
			if (list == null) {
				list = new ArrayList<String>();
			}
			return list;
		}
		public void seList(List<String> list) {
			this.list = list;
		}
		@Override
		public int getCount() {
			return getList().size();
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
			// Each row's TextView is kept in the row's tag, so recycled rows skip findViewById.
			DrivingDetailList drivingDetailList;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.activity__driving_details_luxian, null);
				drivingDetailList = new DrivingDetailList();
				drivingDetailList.txt_jiaxiao_luxian = (TextView) convertView.findViewById(R.id.txt_jiaxiao_luxian);
				convertView.setTag(drivingDetailList);
			} else {
				drivingDetailList = (DrivingDetailList) convertView.getTag();
			}

			// Positions 0 to 5 have a written label; later routes are labelled by their number.
			String[] luxianser = { "路线一 :", "路线二 :", "路线三 :","路线四 :", "路线五 :", "路线六 :" };
			// For example, position 2 gives "路线三 :" and position 6 gives "路线7 :".
			String luxian = position < luxianser.length ? luxianser[position] : "路线" + (position + 1) + " :";
			drivingDetailList.txt_jiaxiao_luxian.setText((luxian + " " + list
					.get(position)) == null ? "": (luxian + " " + list.get(position).toString()));
			return convertView;
		}

		public class DrivingDetailList {
			public TextView txt_jiaxiao_luxian;
		}
	}

	/**
	 * Receives the school details response and binds it to the fragment's views and route adapter.
	 */
	private class GetDrivingDetailsList extends BaseRequestCallBack<String> {
		public GetDrivingDetailsList(Context context) {
			super(context);
		}

		@Override
		public void onStart() {
			super.onStart();
		}

		@Override
		public void onCancelled() {
			super.onCancelled();
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			// On a network failure only a toast appears; the views keep their current contents.
			Toast.makeText(context, "无法连接到服务器", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			super.onSuccess(responseInfo);
			Gson gson = new Gson();
			DrivingDetailsBean basebean = new DrivingDetailsBean();
			try {
				// Any parse or binding exception is printed and toasted. Fields already set before the
				// failing step keep their new values.
				basebean = gson.fromJson(responseInfo.result, DrivingDetailsBean.class);
				// isSuccess and getMsg come from BaseBean; when the server reports failure, its
				// message is toasted instead.
				if (basebean.isSuccess()) {
					drivingDetailsResult = basebean.getResult();
					nameText.setText(drivingDetailsResult.getSchoolName());
					txt_jiaxiao_adress.setText(drivingDetailsResult.getSchoolAddress());
					txt_call_jiaxiao.setText(drivingDetailsResult.getTelephone());

					intextview(drivingDetailsResult.getShoolNote());

					// Replaces the list reference rather than copying into it, so the adapter must
					// receive the new list before notifyDataSetChanged.
					drivingDetaillist = drivingDetailsResult.getLisWays();
					drivingDetailAdtpter.seList(drivingDetaillist);
					drivingDetailAdtpter.notifyDataSetChanged();
					// Returns the scroll view to the top after the content changes height.
					diving_scrollview.scrollTo(0, 0);
				} else {
					Toast.makeText(context, basebean.getMsg(), Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(context, "数据格式错误", Toast.LENGTH_SHORT).show();
			}
		}

	}
}
