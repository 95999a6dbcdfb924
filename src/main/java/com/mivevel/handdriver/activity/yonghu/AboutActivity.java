/*
 * Shows the about screen with a back-enabled title and a version label. The label is "ver"
 * followed by the versionName the package manager reports for this app's own package.
 */
package com.mivevel.handdriver.activity.yonghu;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mivevel.handdriver.R;
import com.mivevel.handdriver.base.BaseActivity;

public class AboutActivity extends BaseActivity {

	@ViewInject(R.id.verText)
	private TextView verText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_us);
		setTitleWithBack("关于我们");
		// Injection comes after setContentView so the @ViewInject field verText can be bound to a
		// view in the inflated layout.
		ViewUtils.inject(this);

		try {
			// Only versionName is read, so flag 0 asks for no extra package data; if the lookup
			// fails, the label keeps its layout text.
			PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
			verText.setText("ver" + pi.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

	}
}
