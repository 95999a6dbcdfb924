package com.mivevel.handdriver.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * XListView that takes the full height of its rows, for use inside a ScrollView.
 */
public class LuxianListview extends XListView {

	public LuxianListview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
