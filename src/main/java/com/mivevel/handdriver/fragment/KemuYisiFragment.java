/*
 * Builds the subject-one practice home screen: a banner ViewPager with page-indicator dots, and
 * nine tiles that each open a practice, exam, record or statistics screen. onCreateView inflates
 * the layout, binds the tiles to this fragment's onClick, then calls initViewPager, which fills
 * the pager with one ImageView per banner URL and calls initPoint to create a matching row of
 * dots. The fragment also listens to page changes, so onPageSelected moves the highlighted dot
 * through setCurPoint. Every launched screen receives subject_type "1" from the subject field.
 */
package com.mivevel.handdriver.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lidroid.xutils.BitmapUtils;
import com.mivevel.handdriver.R;
import com.mivevel.handdriver.activity.jiakao.ExamActivity;
import com.mivevel.handdriver.activity.jiakao.ExamRecordActivity;
import com.mivevel.handdriver.activity.jiakao.ExerciseActivity;
import com.mivevel.handdriver.activity.jiakao.MyWrongCollectActivity;
import com.mivevel.handdriver.activity.jiakao.TongjiActivity;
import com.mivevel.handdriver.adapter.ViewPagerAdapter;
import com.mivevel.handdriver.base.BaseFragment;
import com.mivevel.handdriver.util.UrlUtil;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class KemuYisiFragment extends BaseFragment implements
		ViewPager.OnPageChangeListener, View.OnClickListener {

	/**
	 * Taken from getActivity() in onCreateView; onClick uses it as the Intent context.
	 */
	private Context context;

	private LinearLayout ll_monikaoshi;
	private LinearLayout ll_kaosijilu;
	private LinearLayout ll_wrongQuestion;
	private LinearLayout ll_suiji;
	private LinearLayout ll_shunxulianxi;
	private LinearLayout ll_zhangjielianxi;
	private LinearLayout ll_WodeShouc;
	private LinearLayout ll_NotDoneLianxi;
	private LinearLayout ll_LianxiTongji;

	/**
	 * Number of banner pages and indicator dots; initViewPager overwrites the initial 3 with the
	 * real URL count (2), and initPoint and setCurPoint loop up to it.
	 */
	private int topImageCount = 3;
	private ViewPager mViewpager;
	/**
	 * One dot per banner page, rebuilt by initPoint; the dot that is disabled marks the page on
	 * screen.
	 */
	private ImageView[] points;
	/**
	 * Index of the page on screen, reset to 0 by initPoint and updated by onPageSelected.
	 */
	private int currentIndex;
	private View view;

	/**
	 * Sent as the "subject_type" extra by every branch of onClick.
	 */
	private String subject = "1";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		context = getActivity();
		// Clears any views left in the container before the new layout is inflated.
		if (container != null) {
			container.removeAllViews();
		}
		// Inflated with attachToRoot false because the fragment returns the view itself and the
		// framework attaches it.
		view = inflater.inflate(R.layout.fragment_home_yisi, container, false);

		mViewpager = (ViewPager) view.findViewById(R.id.viewpager_top);

		ll_monikaoshi = (LinearLayout) view
				.findViewById(R.id.ll_monikaoshi);
		ll_kaosijilu = (LinearLayout) view.findViewById(R.id.ll_kaosijilu);
		ll_wrongQuestion = (LinearLayout) view
				.findViewById(R.id.ll_wrongQuestion);
		ll_suiji = (LinearLayout) view.findViewById(R.id.ll_suiji);
		ll_shunxulianxi = (LinearLayout) view.findViewById(R.id.ll_shunxulianxi);
		ll_zhangjielianxi = (LinearLayout) view
				.findViewById(R.id.ll_zhangjielianxi);
		ll_WodeShouc = (LinearLayout) view.findViewById(R.id.ll_WodeShouc);
		ll_NotDoneLianxi = (LinearLayout) view
				.findViewById(R.id.ll_NotDoneLianxi);
		ll_LianxiTongji = (LinearLayout) view
				.findViewById(R.id.ll_LianxiTongji);

		// All nine tiles share this fragment as listener; onClick tells them apart by view id.
		ll_monikaoshi.setOnClickListener(this);
		ll_kaosijilu.setOnClickListener(this);
		ll_wrongQuestion.setOnClickListener(this);
		ll_suiji.setOnClickListener(this);
		ll_shunxulianxi.setOnClickListener(this);
		ll_zhangjielianxi.setOnClickListener(this);
		ll_WodeShouc.setOnClickListener(this);
		ll_NotDoneLianxi.setOnClickListener(this);
		ll_LianxiTongji.setOnClickListener(this);
		// 初始化viewPager
		initViewPager();

		return view;
	}

	// 初始化viewPaer
	public void initViewPager() {
		//网络上的图片
		List<String> picList = new ArrayList<String>();
		// Two banner URLs are built from the server prefix, so topImageCount becomes 2 and two
		// pages and two dots are created.
		picList.add(UrlUtil.SERVER_URL_Guanggao + "01.png");
		picList.add(UrlUtil.SERVER_URL_Guanggao + "02.png");
		topImageCount = picList.size();
		
		ArrayList<View> mVpViews = new ArrayList<View>();
		// The adapter holds the mVpViews list itself, so the ImageViews added to it below become
		// the pages.
		ViewPagerAdapter mVpAdapter = new ViewPagerAdapter(mVpViews);
		LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,

		LinearLayout.LayoutParams.MATCH_PARENT);

		mVpViews.clear();
		for (int i = 0; i < topImageCount; i++) {
			
			// Stops early if the fragment is detached, because both the ImageView and BitmapUtils
			// need a live Activity.
			if(getActivity() == null){
				return;
			}
			
			ImageView iv = new ImageView(getActivity());
			iv.setLayoutParams(mParams);
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			
			// The banner drawable is shown while each image loads and stays if loading fails, so a
			// page is never blank.
			BitmapUtils bitmapUtils = new BitmapUtils(getActivity());
			bitmapUtils.configDefaultLoadFailedImage(R.drawable.banner);
			bitmapUtils.configDefaultLoadingImage(R.drawable.banner);
			bitmapUtils.display(iv, picList.get(i));
			
			mVpViews.add(iv);
		}
		
		// If no URLs were listed, a single local banner image is added so the pager still has a
		// page.
		if(picList == null || picList.size() == 0){
			ImageView iv = new ImageView(getActivity());
			iv.setLayoutParams(mParams);
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			iv.setImageResource(R.drawable.banner);
			mVpViews.add(iv);
		}
		// The dots are built before the adapter is set, so the points array already exists when
		// page-change callbacks begin.
		initPoint();
		mViewpager.setAdapter(mVpAdapter);
		mViewpager.setOnPageChangeListener(this);
	}

	// 初始化viewpager中的下面的点
	private void initPoint() {
		LinearLayout ll_point = (LinearLayout) view
				.findViewById(R.id.ll_point);
        ll_point.removeAllViews();
		// Each dot is 12 by 12 pixels with 5 pixels of margin on its left and right.
		LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(12, 12);
		mParams.setMargins(5, 0, 5, 0);
		points = new ImageView[topImageCount];
		for (int i = 0; i < topImageCount; i++) {
			points[i] = new ImageView(getActivity());
			points[i].setLayoutParams(mParams);
			points[i].setBackgroundResource(R.drawable.viewpager_point);
			points[i].setEnabled(true);
			// Each dot is tagged with its page index.
			points[i].setTag(i);

			ll_point.addView(points[i]);
		}

		currentIndex = 0;
		// The first dot is disabled to mark page 0; the guard skips this when there are no pages,
		// since points would be empty.
		if (topImageCount>0) {
			points[currentIndex].setEnabled(false);
		}
		
	}

	// 根据position设置点的位置
	private void setCurPoint(int positon) {
		// Re-enables every dot and then disables only the selected one; for example, moving to
		// page 1 of 2 enables dot 0 and disables dot 1. positon must be below topImageCount.
		for (int i = 0; i < topImageCount; i++) {
			points[i].setEnabled(true);
		}
		points[positon].setEnabled(false);
	}

	@Override
	public void onClick(View v) {
		// A single Intent is filled in by whichever case matches the clicked tile's id.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.ll_zhangjielianxi:// 章节练习
			intent.setClass(context, MyWrongCollectActivity.class);
			// MyWrongCollectActivity is reached from four tiles that differ only in UIFlag: 0 for
			// 易错题, 1 for 我的收藏, 2 for 未做练习 and 3 for 章节练习.
			intent.putExtra("UIFlag", 3);
			intent.putExtra("subject_type", subject);
			startActivity(intent);
			break;
		case R.id.ll_shunxulianxi:// 顺序练习
			intent.setClass(context, ExerciseActivity.class);
			// ExerciseActivity serves both 顺序练习 and 随机练习; the isSuiji extra is false here and true
			// in the ll_suiji case.
			intent.putExtra("isSuiji", false);
			intent.putExtra("subject_type", subject);
			startActivity(intent);
			break;
		case R.id.ll_monikaoshi:// 模拟考试
			intent.setClass(context, ExamActivity.class);
			intent.putExtra("subject_type", subject);
			// The simulated exam is launched with ifSubmitResult set to false.
			intent.putExtra("ifSubmitResult", false);
			startActivity(intent);
			break;
		case R.id.ll_kaosijilu:// 考试记录
			intent.setClass(context, ExamRecordActivity.class);
			intent.putExtra("subject_type", subject);
			startActivity(intent);
			break;
		case R.id.ll_suiji:// 随机练习
			intent.setClass(context, ExerciseActivity.class);
			intent.putExtra("isSuiji", true);
			intent.putExtra("subject_type", subject);
			startActivity(intent);
			break;
		case R.id.ll_wrongQuestion:// 易错题
			intent.setClass(context, MyWrongCollectActivity.class);
			intent.putExtra("UIFlag", 0);
			intent.putExtra("subject_type", subject);
			startActivity(intent);
			break;
		case R.id.ll_WodeShouc:// 我的收藏
			intent.setClass(context, MyWrongCollectActivity.class);
			intent.putExtra("UIFlag", 1);
			intent.putExtra("subject_type", subject);
			startActivity(intent);
			break;
		case R.id.ll_NotDoneLianxi:// 未做练习
			intent.setClass(context, MyWrongCollectActivity.class);
			intent.putExtra("UIFlag", 2);
			intent.putExtra("subject_type", subject);
			startActivity(intent);
			break;
		case R.id.ll_LianxiTongji:// 练习统计
			intent.setClass(context, TongjiActivity.class);
			intent.putExtra("subject_type", subject);
			startActivity(intent);
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// The current index is stored and the dots are refreshed to follow the page the user
		// swiped to.
		currentIndex = position;
		setCurPoint(position);
	}
}
