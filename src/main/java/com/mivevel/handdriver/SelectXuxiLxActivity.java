/*
 * Lets the user pick a vehicle type from four radio buttons and saves it under car_type in shared
 * data. onCreate checks the button matching the stored value, the group listener keeps selectStr
 * in step with the checked button, and the confirm button writes selectStr back and closes; the
 * close icon leaves without saving.
 */
package com.mivevel.handdriver;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mivevel.handdriver.base.BaseActivity;
import com.mivevel.handdriver.base.SharedDataUtil;

/**
 * 选择车型
 * 
 */

public class SelectXuxiLxActivity extends BaseActivity {

	/**
	 * Current choice as one of the four type strings; it starts as the stored value, so confirming
	 * without a change writes that same value back.
	 */
	String selectStr;

	@ViewInject(R.id.xiaoche)
	private RadioButton xiaocheRb;
	@ViewInject(R.id.huoche)
	private RadioButton huoche;
	@ViewInject(R.id.keche)
	private RadioButton keche;
	@ViewInject(R.id.mtuo)
	private RadioButton mtuo;
	@ViewInject(R.id.queren_btn)
	private Button queren_btn;
	@ViewInject(R.id.im_guanbi)
	private ImageView im_guanbi;

	@ViewInject(R.id.chexingRg)
	private RadioGroup chexingRg;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_xuxilx);
		ViewUtils.inject(this);
		selectStr = SharedDataUtil.getSharedStringData(SelectXuxiLxActivity.this, "car_type");
		// A stored value matching none of the four strings leaves every button unchecked.
		if (!TextUtils.isEmpty(selectStr)) {
			if (selectStr.equals("小车")) {
				xiaocheRb.setChecked(true);
			} else if (selectStr.equals("货车")) {
				huoche.setChecked(true);
			} else if (selectStr.equals("客车")) {
				keche.setChecked(true);
			} else if (selectStr.equals("摩托")) {
				mtuo.setChecked(true);
			}
		}
		queren_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				SharedDataUtil.setSharedStringData(SelectXuxiLxActivity.this, "car_type", selectStr);
				finish();
			}
		});

		im_guanbi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		// Registered after the initial setChecked, so restoring the stored choice never passes
		// through here; selectStr already holds that value.
		chexingRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// An id outside the four cases leaves selectStr unchanged.
				switch (group.getCheckedRadioButtonId()) {
				case R.id.xiaoche:
					selectStr = "小车";
					break;
				case R.id.huoche:
					selectStr = "货车";
					break;
				case R.id.keche:
					selectStr = "客车";
					break;
				case R.id.mtuo:
					selectStr = "摩托";
					break;
				}
			}
		});
	}
}
