/*
 * Shows a full-width popup from pop_bottom with two radio buttons and a confirm button, and
 * attaches the caller's click listener to the confirm button. The radio buttons record the choice
 * in the confirm button's tag, so that listener can read which option was picked. A touch released
 * above the panel closes the popup.
 */
package com.mivevel.handdriver.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import com.mivevel.handdriver.R;

public class MyPopw extends PopupWindow {

	private Context context;
	private View mMenuView;
	private Button queren_btn;
	private RadioButton pxwcRb;
	private RadioButton xywdRb;


	public MyPopw(Context context, View.OnClickListener onclick) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;


		mMenuView = inflater.inflate(R.layout.pop_bottom, null);
		queren_btn = (Button) mMenuView.findViewById(R.id.queren_btn);
		// The tag starts at "0", so confirm carries "0" until xywdRb is checked.
		queren_btn.setTag("0");
		queren_btn.setOnClickListener(onclick);

		pxwcRb = (RadioButton)mMenuView.findViewById(R.id.pxwcRb);
		xywdRb = (RadioButton)mMenuView.findViewById(R.id.xywdRb);

		pxwcRb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Only the check event writes the tag, and the uncheck event of the other radio
				// button is ignored.
				if (isChecked){
					queren_btn.setTag("0");
				}
			}
		});
		xywdRb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked){
					queren_btn.setTag("1");
				}
			}
		});
		// 设置MyPopw的View
		this.setContentView(mMenuView);
		// 设置MyPopw弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置MyPopw弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置MyPopw弹出窗体可点击
		this.setFocusable(true);
		// 设置MyPopw弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimBottom);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xB0000000);
		// 设置MyPopw弹出窗体的背景
		this.setBackgroundDrawable(dw);

		// mMenuView添加OnTouchListener监听判断获取触屏位置，如果在选择框外面则销毁弹出框
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				// Worked case: if the top of mainLayout is at 600 px in the content view and the
				// finger lifts at y = 400, the touch was above the panel and the popup is
				// dismissed; a lift at y = 700 keeps it open.
				int height = mMenuView.findViewById(R.id.mainLayout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				// Returning true consumes every touch that reaches the content view, including
				// down and move events.
				return true;
			}
		});

	}

}
