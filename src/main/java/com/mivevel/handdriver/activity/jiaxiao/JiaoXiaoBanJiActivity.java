/*
 * Shows one class type from the "banji" extra: "1" sets the timed-class text and image, "2" the
 * ordinary-class ones. The close image finishes the activity.
 */
package com.mivevel.handdriver.activity.jiaxiao;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mivevel.handdriver.R;
import com.mivevel.handdriver.base.BaseActivity;

public class JiaoXiaoBanJiActivity extends BaseActivity implements View.OnClickListener {
	@ViewInject(R.id.img_liuchang_guanbi)
	private ImageView img_liuchang_guanbi;
	@ViewInject(R.id.img_liuchang_banji)
	private ImageView img_liuchang_banji;
	@ViewInject(R.id.txt_liucheng_banji)
	private TextView txt_liucheng_banji;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jiaxiao_liucheng);
		ViewUtils.inject(this);
		inintview();
	}

	private void inintview() {
		img_liuchang_guanbi.setOnClickListener(this);
		
		String banji = getIntent().getStringExtra("banji");
		// Any value other than "1" or "2" leaves the text and image as the layout defines them.
		if (banji.equals("1")) {
			txt_liucheng_banji.setText("计时班");
			img_liuchang_banji.setImageResource(R.drawable.img_jiaxiao_jishiban);
		} else if(banji.equals("2")){
			txt_liucheng_banji.setText("普通班");
			img_liuchang_banji.setImageResource(R.drawable.img_jiaxiao_putongban);
		}
	}
	/**
	 * Only the close image is registered with this listener, so every other id falls through.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_liuchang_guanbi:
			finish();
			break;
		default:
			break;
		}
	}
}
