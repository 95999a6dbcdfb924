/*
 * Adds a pull-down refresh header and a pull-up or tap load-more footer to ListView, all driven
 * from onTouchEvent. While the finger drags, the header content's height follows half the downward
 * travel, and mPullUp adds up the upward travel at the list's end. On release, passing
 * mReadyHeight starts a refresh or a load through the listener. The page must then call
 * stopRefresh or stopLoadMore to end it. Until then, mPullRefreshing and mPullLoading block a
 * second start.
 */
package com.mivevel.handdriver.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView with pull-down refresh and pull-up (or tap) load more. The header row is always added,
 * with no height while idle, so item positions are one more than the data index.
 */
public class XListView extends ListView {

	private static final String HEADER_NORMAL = "下拉刷新";
	private static final String HEADER_READY = "松开刷新数据";
	private static final String HEADER_LOADING = "正在加载...";
	private static final String FOOTER_NORMAL = "查看更多";
	private static final String FOOTER_READY = "松开载入更多";
	private static final String FOOTER_LOADING = "正在加载...";

	private IXListViewListener mListener;
	private LinearLayout mHeaderContent;
	private TextView mHeaderHint;
	private TextView mHeaderTime;
	private TextView mFooterHint;
	private boolean mEnablePullRefresh = true;
	private boolean mEnablePullLoad = false;
	private boolean mPullRefreshing = false;
	private boolean mPullLoading = false;
	/**
	 * -1 means no gesture is being tracked; the first event of the next gesture sets it again.
	 */
	private float mLastY = -1;
	private int mPullUp = 0;
	private int mReadyHeight;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 60 dp in pixels. It is the height the header holds while refreshing, the footer's fixed
		// height, and the pull distance past which releasing triggers a refresh or load.
		mReadyHeight = (int) (60 * getResources().getDisplayMetrics().density);

		mHeaderContent = new LinearLayout(context);
		mHeaderContent.setOrientation(LinearLayout.VERTICAL);
		mHeaderContent.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		mHeaderHint = new TextView(context);
		mHeaderHint.setText(HEADER_NORMAL);
		mHeaderTime = new TextView(context);
		mHeaderTime.setTextSize(12);
		mHeaderContent.addView(mHeaderHint);
		mHeaderContent.addView(mHeaderTime);
		LinearLayout header = new LinearLayout(context);
		// The content starts at height 0 inside a wrapper, so the header row takes no space until
		// setHeaderHeight grows the content's layout height.
		header.addView(mHeaderContent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
		addHeaderView(header, null, false);

		mFooterHint = new TextView(context);
		mFooterHint.setText(FOOTER_NORMAL);
		mFooterHint.setGravity(Gravity.CENTER);
		mFooterHint.setHeight(mReadyHeight);
		mFooterHint.setVisibility(View.GONE);
		mFooterHint.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap while a load is running is ignored.
				if (!mPullLoading) {
					startLoadMore();
				}
			}
		});
		LinearLayout footer = new LinearLayout(context);
		footer.addView(mFooterHint, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		addFooterView(footer, null, false);
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		// Enabling or disabling also drops any load in progress and resets the footer text.
		mPullLoading = false;
		mFooterHint.setText(FOOTER_NORMAL);
		mFooterHint.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListener = listener;
	}

	public void stopRefresh() {
		mPullRefreshing = false;
		mHeaderHint.setText(HEADER_NORMAL);
		setHeaderHeight(0);
	}

	public void stopLoadMore() {
		mPullLoading = false;
		mFooterHint.setText(FOOTER_NORMAL);
	}

	public void setRefreshTime(String time) {
		mHeaderTime.setText("最后更新时间：" + time);
	}

	private int getHeaderHeight() {
		return mHeaderContent.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		ViewGroup.LayoutParams lp = mHeaderContent.getLayoutParams();
		// Heights driven below zero by an upward drag are clamped to 0.
		lp.height = Math.max(0, height);
		mHeaderContent.setLayoutParams(lp);
	}

	private void startRefresh() {
		mPullRefreshing = true;
		mHeaderHint.setText(HEADER_LOADING);
		setHeaderHeight(mReadyHeight);
		if (mListener != null) {
			mListener.onRefresh();
		}
	}

	private void startLoadMore() {
		mPullLoading = true;
		mFooterHint.setText(FOOTER_LOADING);
		if (mListener != null) {
			mListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// The header takes the move only at the top of the list, and only while it is already
			// open or the finger moves down. So an upward drag shrinks an open header before the
			// list scrolls.
			if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
					&& (getHeaderHeight() > 0 || deltaY > 0)) {
				// 下拉：头部随手指拉高，超过一定高度松开即刷新
				setHeaderHeight(getHeaderHeight() + (int) (deltaY / 2));
				// Example: at density 2 the threshold is 120 px, so more than 240 px of downward
				// finger travel shows the ready hint.
				mHeaderHint.setText(getHeaderHeight() > mReadyHeight ? HEADER_READY : HEADER_NORMAL);
				// Keeps the first row, the header, in view while it grows.
				setSelection(0);
			} else if (mEnablePullLoad && !mPullLoading && getLastVisiblePosition() == getCount() - 1
					&& (mPullUp > 0 || deltaY < 0)) {
				// 上拉：到底后继续上拉，超过一定距离松开即加载更多
				mPullUp = Math.max(0, mPullUp - (int) deltaY);
				// mPullUp grows as the finger moves up (deltaY is negative then) and never drops
				// below 0.
				mFooterHint.setText(mPullUp > mReadyHeight ? FOOTER_READY : FOOTER_NORMAL);
			}
			break;
		default:
			// Any other action, such as up or cancel, ends the gesture and decides whether a
			// refresh or load starts.
			mLastY = -1;
			if (!mPullRefreshing) {
				if (mEnablePullRefresh && getHeaderHeight() > mReadyHeight) {
					startRefresh();
				} else {
					mHeaderHint.setText(HEADER_NORMAL);
					setHeaderHeight(0);
				}
			}
			// A pull-up short of the threshold only resets the hint. mPullUp is cleared for the
			// next gesture either way.
			if (mEnablePullLoad && !mPullLoading && mPullUp > 0) {
				if (mPullUp > mReadyHeight) {
					startLoadMore();
				} else {
					mFooterHint.setText(FOOTER_NORMAL);
				}
			}
			mPullUp = 0;
			break;
		}
		// The list still gets every event, so it scrolls as usual during pulls.
		return super.onTouchEvent(ev);
	}

	/**
	 * Receives the pull-down refresh and load-more events.
	 */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}
}
