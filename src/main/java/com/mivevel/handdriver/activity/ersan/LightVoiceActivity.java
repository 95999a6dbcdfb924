/*
 * Hosts two LightFragment pages in a ViewPager, light at position 0 and voice at position 1, under
 * a pair of tabs and a sliding cursor image. A light_voice extra of 2 opens the voice page, and
 * any other value opens the light page. Swipes and tab taps both go through tabClick, which keeps
 * pagePos, the tab colours, the pager page and the cursor position in step.
 */
package com.mivevel.handdriver.activity.ersan;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivevel.handdriver.Constants;
import com.mivevel.handdriver.R;

import java.util.ArrayList;
import java.util.List;

public class LightVoiceActivity extends FragmentActivity implements View.OnClickListener {

	// 灯光语音标签1为灯光，2为语音
	private int lightVoiceType = 1;
	private List<LightFragment> fragmentList = new ArrayList<LightFragment>();
	private LightFragment lightFragment;
	private LightFragment voiceFragment;
	// 上方标题
	private ImageView pu_top_btn_left;
	private TextView pu_top_txt_title;
	// 左右页选项卡
	private ImageView imagercursor;
	private TextView tabYi;
	private TextView tabEr;
	private SlidePagerAdapter adapter;
	private ViewPager viewPager;
	private int imagercursorX = 0;
	/**
	 * Number of tabs; the cursor moves in steps of screen width divided by this.
	 */
	private int tabN = 2;
	private int pagePos = 0;

	// 屏幕宽度
	private int weightpix;
	private int bmpweight;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_light_voice_fragment_parent);
		// 获取手机屏幕分辨率
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		weightpix = dm.widthPixels;
		bmpweight = weightpix / tabN;
		// 初始化指示线
		imagercursor = (ImageView) findViewById(R.id.imagecursor);
		imagercursorX = 0;
		// Runs while pagePos is still 0, so this first call only sizes the cursor and animates
		// from 0 to 0.
		tabUpdate();

		pu_top_btn_left = (ImageView) findViewById(R.id.pu_top_btn_left);
		pu_top_txt_title = (TextView) findViewById(R.id.pu_top_txt_title);
		pu_top_txt_title.setText("科三语音");
		pu_top_btn_left.setOnClickListener(this);
		tabYi = (TextView) findViewById(R.id.tab_yi);
		tabEr = (TextView) findViewById(R.id.tab_er);

		tabYi.setOnClickListener(this);
		tabEr.setOnClickListener(this);

		voiceFragment = new LightFragment();
		Bundle bundleVoice = new Bundle();
		bundleVoice.putInt("type", 2);
		// The type goes in through a direct call to onActivityCreated, which copies it into the
		// fragment; this must happen before the pager asks for the fragment's view, because
		// onCreateView builds the list from it.
		voiceFragment.onActivityCreated(bundleVoice);

		lightFragment = new LightFragment();
		Bundle args = new Bundle();
		args.putInt("type", 1);
		lightFragment.onActivityCreated(args); // 把type传到fragment中
		// 将切换fragment加入到fragment列表中
		fragmentList.add(lightFragment);
		fragmentList.add(voiceFragment);
		// 获取传过来的页码值，切换到对应的fragment
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// getInt returns 0 when the key is absent, which falls to the default case and opens
			// the light page.
			lightVoiceType = extras.getInt("light_voice");
			switch (lightVoiceType) {
			case 2:
				pagePos = 1;
				break;
			default:
				pagePos = 0;
				break;
			}
		}

		initViewPage();
	}

	private void tabUpdate() {
		// Animates from the last cursor offset to the slot for pagePos; on a 1080-pixel-wide
		// screen with two tabs, moving to page 1 goes from 0 to 540.
		TranslateAnimation animation = new TranslateAnimation(imagercursorX, (weightpix / tabN) * pagePos, 0, 0);
		// Remembers the target so the next animation starts where this one ended, and setFillAfter
		// keeps the cursor there once it finishes.
		imagercursorX = (weightpix / tabN) * pagePos;
		animation.setFillAfter(true);
		animation.setDuration(300);
		imagercursor.setLayoutParams(new LinearLayout.LayoutParams(Constants.WIDTH / tabN, 10));
		imagercursor.startAnimation(animation);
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
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		viewPager.setCurrentItem(pagePos);
	}

	/**
	 * Serves the two prebuilt fragments from fragmentList instead of creating new ones for each
	 * position.
	 */
	class SlidePagerAdapter extends FragmentPagerAdapter {
		public SlidePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int pos) {
			return fragmentList.get(pos);
		}

		@Override
		public int getCount() {
			return fragmentList.size();
		}
	}

	/**
	 * pagePos is set first because tabUpdate reads it; setCurrentItem may report the page back
	 * through onPageSelected, which calls this again with the same position.
	 */
	private void tabClick(int pos) {
		pagePos = pos;
		if (pos == 0) {
			tabYi.setTextColor(this.getResources().getColor(R.color.text_blue));
			tabEr.setTextColor(this.getResources().getColor(R.color.text_gray6));
			viewPager.setCurrentItem(0);
		} else {
			tabYi.setTextColor(this.getResources().getColor(R.color.text_gray6));
			tabEr.setTextColor(this.getResources().getColor(R.color.text_blue));
			viewPager.setCurrentItem(1);
		}
		tabUpdate();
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
		}
	}
}
