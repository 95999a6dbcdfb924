package com.mivevel.handdriver;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivevel.handdriver.base.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 选择图片: takes a photo or picks one from the album and returns RESULT_OK with the picture's file
 * path as the "imagePath" extra.
 */
public class GPhDialogActivity extends BaseActivity implements View.OnClickListener {

	private static final int REQUEST_CAMERA = 1;
	private static final int REQUEST_ALBUM = 2;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(Color.WHITE);
		TextView title = new TextView(this);
		title.setText("选择图片");
		title.setTextSize(18);
		title.setGravity(Gravity.CENTER);
		title.setPadding(0, 20, 0, 20);
		layout.addView(title);
		String[] texts = { "拍照", "从相册选择", "取消" };
		for (int i = 0; i < texts.length; i++) {
			Button button = new Button(this);
			button.setText(texts[i]);
			button.setId(i);
			button.setOnClickListener(this);
			layout.addView(button, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		}
		// 白色面板显示在底部
		setContentView(layout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case 0:// 拍照
			startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
			break;
		case 1:// 相册
			startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_ALBUM);
			break;
		default:
			finish();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		File photoFile = new File(getCacheDir(), System.currentTimeMillis() + ".jpg");
		try {
			OutputStream out = new FileOutputStream(photoFile);
			if (requestCode == REQUEST_CAMERA) {
				// 相机返回的照片
				Bitmap photo = data.getParcelableExtra("data");
				photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
			} else {
				// 相册返回的是内容地址，复制成文件再交回
				InputStream in = getContentResolver().openInputStream(data.getData());
				byte[] buffer = new byte[8192];
				int len;
				while ((len = in.read(buffer)) > 0) {
					out.write(buffer, 0, len);
				}
				in.close();
			}
			out.close();
		} catch (IOException e) {
			showToast("暂不支持该图片");
			return;
		}
		setResult(RESULT_OK, new Intent().putExtra("imagePath", photoFile.getAbsolutePath()));
		finish();
	}
}
