/*
 * Shows a prompt page whose two labels and picture depend on which progress flag is set in shared
 * data, and closes when the close icon is tapped. inintview checks the flags Mnks, K1ksyy, K2fcyy,
 * K2ksyy, K2pxyy, K3fcyy, K3ksyy and K3pxyy in that order and applies the texts and image of the
 * first one stored as 1. Later flags are ignored even when also 1, and when none is 1 the layout's
 * own texts and image stay.
 */
package com.mivevel.handdriver;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mivevel.handdriver.base.BaseActivity;
import com.mivevel.handdriver.base.SharedDataUtil;

/**
 * @category 这里是提示页面
 */

public class PromptActivity extends BaseActivity implements View.OnClickListener {
	@ViewInject(R.id.img_tishi_guanbi)
	private ImageView img_tishi_guanbi;

	@ViewInject(R.id.txt_tishi_wanchang)
	private TextView txt_tishi_wanchang;

	@ViewInject(R.id.txt_tishi_xingmu)
	private TextView txt_tishi_xingmu;

	@ViewInject(R.id.img_liuchang_banji)
	private ImageView img_liuchang_banji;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tishiye);
		ViewUtils.inject(this);
		// Views must be injected before inintview, which uses them.
		inintview();
	}

	private void inintview() {
		img_tishi_guanbi.setOnClickListener(this);
		// The order of these checks decides which prompt wins when several flags are 1; each
		// branch sets both labels and the image together.
		if (SharedDataUtil.getSharedIntData(PromptActivity.this, "Mnks") == 1) {
			txt_tishi_wanchang.setText("报名");
			txt_tishi_xingmu.setText("考前模拟");
			img_liuchang_banji.setImageResource(R.drawable.img_tishi_moni);
		} else if (SharedDataUtil.getSharedIntData(PromptActivity.this, "K1ksyy") == 1) {
			txt_tishi_wanchang.setText("科目一考前模拟");
			txt_tishi_xingmu.setText("考试预约");
			img_liuchang_banji.setImageResource(R.drawable.img_tishi_kaoshi);
		} else if (SharedDataUtil.getSharedIntData(PromptActivity.this, "K2fcyy") == 1) {
			txt_tishi_wanchang.setText("科目一考试");
			txt_tishi_xingmu.setText("分车预约");
			img_liuchang_banji.setImageResource(R.drawable.img_tishi_fenche);
		} else if (SharedDataUtil.getSharedIntData(PromptActivity.this, "K2ksyy") == 1) {
			txt_tishi_wanchang.setText("科目二练习");
			txt_tishi_xingmu.setText("考试预约");
			img_liuchang_banji.setImageResource(R.drawable.img_tishi_kaoshi);
		} else if (SharedDataUtil.getSharedIntData(PromptActivity.this, "K2pxyy") == 1) {
			txt_tishi_wanchang.setText("科目一考试");
			txt_tishi_xingmu.setText("培训预约");
			img_liuchang_banji.setImageResource(R.drawable.img_tishi_peixun);
		} else if (SharedDataUtil.getSharedIntData(PromptActivity.this, "K3fcyy") == 1) {
			txt_tishi_wanchang.setText("科目二考试");
			txt_tishi_xingmu.setText("分车预约");
			img_liuchang_banji.setImageResource(R.drawable.img_tishi_fenche);
		} else if (SharedDataUtil.getSharedIntData(PromptActivity.this, "K3ksyy") == 1) {
			txt_tishi_wanchang.setText("科目三练习");
			txt_tishi_xingmu.setText("考试预约");
			img_liuchang_banji.setImageResource(R.drawable.img_tishi_kaoshi);
		} else if (SharedDataUtil.getSharedIntData(PromptActivity.this, "K3pxyy") == 1) {
			txt_tishi_wanchang.setText("科目二考试");
			txt_tishi_xingmu.setText("培训预约");
			img_liuchang_banji.setImageResource(R.drawable.img_tishi_peixun);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Only the close icon is registered with this listener, so it is the only case handled.
		case R.id.img_tishi_guanbi:
			finish();
			break;
		}
	}
}
