/*
 * Builds a bottom popup from alert_dialog whose body depends on flag: plain text, a text input, a
 * rating bar or two lines of text. The confirm button gets the caller's click listener, and a
 * touch listener first stores the typed text or the rating in the button's tag so that listener
 * can read it. Whether the popup can close at all depends on showCancle and flag, through the
 * overridden dismiss.
 */
package com.mivevel.handdriver.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.mivevel.handdriver.R;

public class SelectPicPopupWindow extends PopupWindow {

	private View mMenuView;
	private Button cancleBtn;
	private Button confirmBtn;
	private TextView titleText;
	private TextView contentText;
	private TextView contentText2;
	private LinearLayout ratingLayout;
	private RatingBar ratingBar;
	/**
	 * Also read by dismiss; when false, the cancel button is hidden.
	 */
	boolean showCancle;
	private EditText contentEdit;
	/**0:文本 1:输入框 2:评分 3:双行文本*/
	private int flag;

	public SelectPicPopupWindow(Context context, View.OnClickListener itemsOnClick, String title, String content, final String content2, int flag, boolean showCancle) {
		super(context);
		this.showCancle = showCancle;
		this.flag = flag;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.alert_dialog, null);
		cancleBtn = (Button) mMenuView.findViewById(R.id.cancleBtn);
		confirmBtn = (Button) mMenuView.findViewById(R.id.confirmBtn);
		titleText = (TextView) mMenuView.findViewById(R.id.tx_title);
		contentText = (TextView) mMenuView.findViewById(R.id.tx_content);
		contentText2 = (TextView) mMenuView.findViewById(R.id.tx_content2);
		contentEdit = (EditText) mMenuView.findViewById(R.id.edit_content);
		ratingLayout = (LinearLayout)mMenuView.findViewById(R.id.ratingLayout);
		ratingBar = (RatingBar)mMenuView.findViewById(R.id.ratingBar);
		// 设置按钮监听
		if(!showCancle)
			cancleBtn.setVisibility(View.GONE);
		cancleBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		if(TextUtils.isEmpty(title))
			titleText.setVisibility(View.GONE);
		else
			titleText.setText(title);
		// A flag outside 0 to 3 changes none of the body views and leaves content unused.
		if(flag == 0)
			contentText.setText(content);
		else if(flag == 1) {
			contentText.setVisibility(View.GONE);
			contentEdit.setVisibility(View.VISIBLE);
			// In input mode the content string becomes the hint, not the text.
			contentEdit.setHint(content);
		} else if(flag == 2) {
			contentText.setVisibility(View.GONE);
			ratingLayout.setVisibility(View.VISIBLE);
		} else if(flag == 3) {
			contentText.setText(content);
			contentText2.setVisibility(View.VISIBLE);
			contentText2.setText(content2);
		}


		// Runs on ACTION_DOWN, before the click fires on release, so when itemsOnClick runs the
		// tag holds the current EditText string (flag 1) or the rating as a Float (flag 2); other
		// flags do not set the tag here.
		confirmBtn.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				if(motionEvent.getAction() == MotionEvent.ACTION_DOWN){
					if(flag == 1) {
						view.setTag(contentEdit.getText().toString());
					} else if(flag == 2){
						view.setTag(ratingBar.getRating());
					}
				}
				// Returning false lets the button handle the event as usual, so its click listener
				// still fires.
				return false;
			}
		});
		confirmBtn.setOnClickListener(itemsOnClick);


		// 设置SelectPicPopupWindow的View
		this.setContentView(mMenuView);
		// 设置SelectPicPopupWindow弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置SelectPicPopupWindow弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置SelectPicPopupWindow弹出窗体可点击
		this.setFocusable(true);
		// 设置SelectPicPopupWindow弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimBottom);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xB0000000);
		// 设置SelectPicPopupWindow弹出窗体的背景
		this.setBackgroundDrawable(dw);

		// mMenuView添加OnTouchListener监听判断获取触屏位置，如果在选择框外面则销毁弹出框
		if(flag == 3)
			mMenuView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Registered only when flag is 3: a release above the top of mainLayout
					// dismisses, the same check MyPopw uses.
					int height = mMenuView.findViewById(R.id.mainLayout).getTop();
					int y = (int) event.getY();
					if (event.getAction() == MotionEvent.ACTION_UP) {
						if (y < height) {
							dismiss();
						}
					}
					return true;
				}
			});

	}

	@Override
	public void dismiss() {
		// Closes only when the cancel button is shown or flag is 3; for example, with flag 1 and
		// showCancle false, every dismiss call on this popup does nothing.
		if(showCancle || flag == 3) {
			super.dismiss();
		}
	}

	public boolean getIfShowCancle() {
		return showCancle;
	}
}
