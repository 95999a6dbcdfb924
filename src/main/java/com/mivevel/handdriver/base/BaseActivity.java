package com.mivevel.handdriver.base;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.mivevel.handdriver.R;

/**
 * Base of the app's screens: toasts, one loading dialog, the title bar's title and back button,
 * and starts that reuse a screen already in the stack.
 */
public class BaseActivity extends FragmentActivity {

	private ProgressDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered so that BaseApplication.exit() can close it.
		BaseApplication.getInstance().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		hideLoading();
		super.onDestroy();
	}

	public void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	public void showToast(int resId) {
		Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
	}

	public void showLoading() {
		showLoading("加载中...");
	}

	/** Shows the screen's one loading dialog, or updates its message if it already shows. */
	public void showLoading(String message) {
		if (isFinishing()) {
			return;
		}
		if (loadingDialog == null) {
			loadingDialog = new ProgressDialog(this);
		}
		loadingDialog.setMessage(message);
		if (!loadingDialog.isShowing()) {
			loadingDialog.show();
		}
	}

	/** Safe without a matching showLoading. */
	public void hideLoading() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	/** Sets the title bar's text and shows its back button. */
	public void setTitleWithBack(String title) {
		TextView titleView = (TextView) findViewById(R.id.pu_top_txt_title);
		if (titleView != null) {
			titleView.setText(title);
		}
		View backView = findViewById(R.id.pu_top_btn_left);
		if (backView != null) {
			backView.setVisibility(View.VISIBLE);
			backView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					back(v);
				}
			});
		}
	}

	/** Starts the screen, bringing an instance already in the stack to the top (onNewIntent). */
	public void baseStartActivity(Intent intent) {
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
	}

	public void back(View view) {
		finish();
	}
}
