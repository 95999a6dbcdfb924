/*
 * Hosts two VideoListFragment pages in a ViewPager, one per exam subject, with two tab labels and
 * a sliding cursor image under them. onCreate injects the views, reads the starting page from the
 * intent's "flag" extra, builds both fragments, and then initViewPage wires up the adapter and the
 * page listener. Tab clicks and page swipes both end in tabClick, which keeps pagePos, the tab
 * colours, the pager page and the cursor offset in step. tabUpdate animates the cursor from the
 * previous offset, stored in imagercursorX, to the new one.
 */
package com.mivevel.handdriver.activity.ersan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mivevel.handdriver.Constants;
import com.mivevel.handdriver.R;
import com.mivevel.handdriver.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 离线视频
 * 
 */
public class VideoListActivity extends BaseActivity implements
		View.OnClickListener {
	private Context context;
	@ViewInject(R.id.light_voice_viewpager)
	private ViewPager viewPager;
	// 页面列表
	private List<VideoListFragment> fragmentList = new ArrayList<VideoListFragment>();
	@ViewInject(R.id.pu_top_txt_title)
	private TextView titleText;
	@ViewInject(R.id.pu_top_btn_left)
	private ImageView backBtn;
	// 页卡适配器
	private SlidePagerAdapter adapter;
	// 动画图片
	private ImageView imagercursor;
	// 动画图片偏移量
	private int imagercursorX = 0;
	// 图片宽度
	private int bmpweight;
	// 手机分辨率宽度
	private int weightpix;
	/**
	 * Number of tabs; the cursor offset is the screen width split into this many slots.
	 */
	private int tabN = 2;
	@ViewInject(R.id.tab_yi)
	private TextView tabYi;
	@ViewInject(R.id.tab_er)
	private TextView tabEr;
	/**
	 * Index of the selected page: 0 is the first subject (fragment flag 1) and 1 is the second
	 * (flag 2).
	 */
	private int pagePos = 0;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_light_voice_fragment_parent);
		context = this;

		ViewUtils.inject(this);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		weightpix = dm.widthPixels;
		bmpweight = weightpix / 2;
		imagercursor = (ImageView) findViewById(R.id.imagecursor);
		imagercursorX = 0;
		// pagePos is still 0 here, so the cursor is placed under the first tab before the intent
		// is read.
		tabUpdate();
		titleText.setText("离线视频");
		tabYi.setText("科目二");
		tabEr.setText("科目三");
		tabYi.setOnClickListener(this);
		tabEr.setOnClickListener(this);
		backBtn.setOnClickListener(this);
		
		Intent it = getIntent();
		if (it!=null) {
			// The extra is a page index, not a subject flag; a missing extra keeps the first page.
			pagePos = it.getIntExtra("flag", 0);
		}

		VideoListFragment kemusanFragment = new VideoListFragment();
		Bundle kemusanArgs = new Bundle();
		kemusanArgs.putInt("flag", 2);
		// Passing a bundle through onActivityCreated sets the fragment's flag field before the
		// pager attaches it, so each page requests its own subject's list.
		kemusanFragment.onActivityCreated(kemusanArgs);
		VideoListFragment kemuerFragment = new VideoListFragment();
		Bundle kemuerArgs = new Bundle();
		kemuerArgs.putInt("flag", 1);
		kemuerFragment.onActivityCreated(kemuerArgs);
		// List order fixes page order: flag 1 sits at position 0 under tabYi, and flag 2 at
		// position 1 under tabEr.
		fragmentList.add(kemuerFragment);
		fragmentList.add(kemusanFragment);
		initViewPage();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	// 更新动画
	private void tabUpdate() {
		// Division happens before the multiply: with a 1080-pixel width and pagePos 1 the target
		// is 1080 / 2 * 1 = 540, and pagePos 0 gives 0.
		TranslateAnimation aminimate = new TranslateAnimation(imagercursorX, weightpix
				/ tabN*pagePos, 0, 0);
		imagercursorX = weightpix / tabN*pagePos;
		// Fill-after keeps the cursor at its end position; the next animation starts from the
		// stored imagercursorX, so the two agree.
		aminimate.setFillAfter(true);
		aminimate.setDuration(300);
		imagercursor.setLayoutParams(new LinearLayout.LayoutParams(
				Constants.WIDTH / 2, 10));
		imagercursor.startAnimation(aminimate);
	}

	private void initViewPage() {
		viewPager = (ViewPager) findViewById(R.id.light_voice_viewpager);
		adapter = new SlidePagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				tabClick(position);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		viewPager.setCurrentItem(pagePos);
	}

	/**
	 * Shared by tab clicks and page swipes; any pos other than 0 is treated as the second page.
	 */
	private void tabClick(int pos) {
		pagePos = pos;
		if (pos==0) {
			tabYi.setTextColor(getResources().getColor(R.color.text_blue));
			tabEr.setTextColor(getResources().getColor(R.color.text_gray6));
			// When this is reached from onPageSelected the pager is already on this page, so the
			// setCurrentItem call only moves the pager for tab clicks.
			viewPager.setCurrentItem(0);
		} else {
			tabYi.setTextColor(getResources().getColor(R.color.text_gray6));
			tabEr.setTextColor(getResources().getColor(R.color.text_blue));
			viewPager.setCurrentItem(1);
		}
		tabUpdate();
	}

	/**
	 * Serves the two prebuilt fragments straight from fragmentList, so page count and order follow
	 * that list.
	 */
	class SlidePagerAdapter extends FragmentPagerAdapter {
		public SlidePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int arg0) {
			return fragmentList.get(arg0);
		}

		@Override
		public int getCount() {
			return fragmentList.size();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pu_top_btn_left:
			onBackPressed();
			break;
		case R.id.tab_yi:
			tabClick(0);
			break;
		case R.id.tab_er:
			tabClick(1);
			break;
		default:
			break;
		}
	}

}
