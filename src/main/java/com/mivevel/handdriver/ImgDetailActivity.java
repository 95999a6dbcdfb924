package com.mivevel.handdriver;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;
import com.mivevel.handdriver.adapter.ViewPagerAdapter;
import com.mivevel.handdriver.base.BaseActivity;

import java.util.ArrayList;

/**
 * Full-screen viewer of the "PicList" pictures (asset, file or http paths), one page each; a tap
 * closes it.
 */
public class ImgDetailActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ArrayList<String> picList = getIntent().getStringArrayListExtra("PicList");
		BitmapUtils bitmapUtils = new BitmapUtils(this);
		ArrayList<View> views = new ArrayList<View>();
		for (String path : picList) {
			ImageView iv = new ImageView(this);
			bitmapUtils.display(iv, path);
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			views.add(iv);
		}
		ViewPager viewPager = new ViewPager(this);
		viewPager.setBackgroundColor(Color.BLACK);
		viewPager.setAdapter(new ViewPagerAdapter(views));
		setContentView(viewPager);
	}
}
