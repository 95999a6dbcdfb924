/*
 * Screen that offers an available app update, downloads the package when asked and then starts the
 * system installer. onCreate reads the VerResult extra, shows its version number and wires the two
 * buttons: one just closes the screen, the other swaps the button row for a progress row and
 * starts an Updater thread. The worker thread never touches views itself; it posts numbered
 * messages to the handler, which runs on the main thread and either moves the progress bar, closes
 * the activity or restores the prompt with a toast.
 */
package com.mivevel.handdriver.updateserver;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mivevel.handdriver.R;
import com.mivevel.handdriver.activity.yonghu.SetUpActivity;
import com.mivevel.handdriver.base.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateActivity extends BaseActivity {

	@ViewInject(R.id.title)
	private TextView title;
	@ViewInject(R.id.im_guanbi)
	private ImageView im_guanbi;
	@ViewInject(R.id.jinduLayout)
	private LinearLayout jinduLayout;
	@ViewInject(R.id.progressBar)
	private ProgressBar progressBar;
	@ViewInject(R.id.jinduText)
	private TextView jinduText;
	@ViewInject(R.id.bottomLayout)
	private LinearLayout bottomLayout;
	@ViewInject(R.id.lay_yihou)
	private LinearLayout lay_yihou;
	@ViewInject(R.id.lay_liji)
	private LinearLayout lay_liji;
	private Context context;
	/**
	 * Version data sent by UpdateServer under the "apkInfo" extra; onCreate, the handler and the
	 * download thread all read its version number or download path.
	 */
	private SetUpActivity.VerResult apkInfo;
	String selectStr;

	// 安装包存在应用自己的目录里，别的应用不能替换它
	private String localUrl;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update);
		ViewUtils.inject(this);
		context = this;
		ViewUtils.inject(this);
		// Fixed file name, so each download overwrites the same file, because FileOutputStream
		// truncates it before writing.
		localUrl = getFilesDir() + "/rqjx.apk";
		// The extra must be present, since the next line dereferences it and its app version at
		// once.
		apkInfo = (SetUpActivity.VerResult) getIntent().getSerializableExtra("apkInfo");
		title.setText("检测到新版本 " + apkInfo.getAppVersion().getVersionNo());
		lay_yihou.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		lay_liji.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				title.setText("正在下载");
				bottomLayout.setVisibility(View.GONE);
				jinduLayout.setVisibility(View.VISIBLE);
				new Updater().start();
			}

		});
	}

	/**
	 * Message codes: 0 is a failure with its text in obj, 1 is progress with bytes done in arg1
	 * and total in arg2, 2 is a finished download, 3 is storage not mounted and 4 is a reply with
	 * no content length. Codes 0, 3 and 4 restore the title and button row and hide the progress
	 * row.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				title.setText("检测到新版本 " + apkInfo.getAppVersion().getVersionNo());
				bottomLayout.setVisibility(View.VISIBLE);
				jinduLayout.setVisibility(View.GONE);
				Toast.makeText(context, (String) msg.obj, Toast.LENGTH_SHORT)
						.show();
				break;
			case 1:
				int downloadSize = msg.arg1;
				int fileSize = msg.arg2;
				// Multiplying by 100.0f keeps the arithmetic in float, so 512 of 2048 bytes gives
				// 25, and files above about 21 MB cannot overflow an int product.
				progressBar.setProgress((int) (downloadSize * 100.0f / fileSize));
				jinduText.setText((int) (downloadSize * 100.0f / fileSize)
						+ "%");
				break;
			case 2:
				UpdateActivity.this.finish();
				break;
			case 3:
				title.setText("检测到新版本 " + apkInfo.getAppVersion().getVersionNo());
				bottomLayout.setVisibility(View.VISIBLE);
				jinduLayout.setVisibility(View.GONE);
				Toast.makeText(context, "无可用SDK", Toast.LENGTH_SHORT)
						.show();
				break;
			case 4:
				title.setText("检测到新版本 " + apkInfo.getAppVersion().getVersionNo());
				bottomLayout.setVisibility(View.VISIBLE);
				jinduLayout.setVisibility(View.GONE);
				Toast.makeText(context, "未发现相应安装包", Toast.LENGTH_SHORT)
						.show();
				break;
			}
		}
	};

	class Updater extends Thread {
		@Override
		public void run() {
			super.run();
			// run() is called directly rather than start(), so the download runs on this Updater
			// thread and no second thread is created.
			new UpdaterAPP().run();
		}

		class UpdaterAPP extends Thread {
			public UpdaterAPP() {
			}

			@Override
			public void run() {
				downloadAndInstall(localUrl, apkInfo.getAppVersion().getDownloadPath());
			}
		}

		private void downloadAndInstall(String filename, String updateUrl) {
			try {
				// When the storage state is anything but mounted, nothing is downloaded and code 3
				// is posted.
				if (Environment.getExternalStorageState().equals(
								Environment.MEDIA_MOUNTED)) {
					File f = new File(filename);
					if (!f.exists()) {
						// Creates the parent directory if needed so that FileOutputStream can
						// create the file.
						f.getParentFile().mkdirs();
					}
					download(filename, updateUrl);
				} else {
					handler.obtainMessage(3).sendToTarget();
				}
			} catch (Exception e) {
				e.printStackTrace();
				handler.obtainMessage(0, "下载失败").sendToTarget();
			}
		}

		private void download(String filename, String urlUpdate)
				throws Exception {
			URL url = new URL(urlUpdate);
			HttpURLConnection con = (HttpURLConnection) url.openConnection();
			con.setRequestMethod("GET");
			con.connect();
			int code = con.getResponseCode();
			// Only HTTP 200 goes on; any other status posts code 0 with a connection-failure text.
			if (code == HttpURLConnection.HTTP_OK) {
				InputStream is = con.getInputStream();
				int filesize = con.getContentLength();
				// getContentLength returns -1 when the server sends no length, and then neither
				// progress nor completion can be judged, so code 4 is posted instead.
				if (filesize != -1) {
					byte[] bs = new byte[1024];
					int len;
					int downloadSize = 0;
					OutputStream os = new FileOutputStream(filename);
					while ((len = is.read(bs)) != -1) {
						os.write(bs, 0, len);
						downloadSize += len;

						// One progress message is sent per chunk of up to 1024 bytes.
						Message msg = new Message();
						msg.what = 1;
						msg.arg1 = downloadSize;
						msg.arg2 = filesize;
						handler.sendMessage(msg);
						// Completion is detected by the byte count equalling the announced length;
						// a stream that ends short never posts code 2 and never launches the
						// installer.
						if (downloadSize == filesize) {
							handler.obtainMessage(2, downloadSize, filesize)
									.sendToTarget();

							// 安装程序要能读到这个文件
							new File(filename).setReadable(true, false);
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent.setDataAndType(Uri.parse("file://"
									+ filename),
									"application/vnd.android.package-archive");
							context.startActivity(intent);
						}
					}
					os.close();
					is.close();
				} else {
					handler.sendEmptyMessage(4);
				}
			} else {
				Message msg = handler.obtainMessage();
				msg.what = 0;
				msg.obj = "服务器连接失败";
				handler.sendMessage(msg);
			}
		}
	}
}
