/*
 * Shows the user's profile from values stored through SharedDataUtil and loads the avatar from the
 * stored "AppHeadPic" address. Taps on its rows go to the avatar picker, the username editor, the
 * password editor or logout. Picking an avatar starts GPhDialogActivity for a result;
 * onActivityResult turns the returned "imagePath" into a rounded preview. SetTouxiang then uploads
 * the same file and, on success, stores the server's new address under "AppHeadPic". The imagePath
 * field is how those two steps share the chosen file, so it must be set before SetTouxiang runs.
 */
package com.mivevel.handdriver.activity.yonghu;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest;
import com.mivevel.handdriver.GPhDialogActivity;
import com.mivevel.handdriver.R;
import com.mivevel.handdriver.base.BaseActivity;
import com.mivevel.handdriver.base.BaseRequestCallBack;
import com.mivevel.handdriver.base.BaseRequestParams;
import com.mivevel.handdriver.base.SharedDataUtil;
import com.mivevel.handdriver.util.ImageUtils;
import com.mivevel.handdriver.util.UrlUtil;
import com.mivevel.handdriver.view.CircleImageView;

import java.io.File;

import org.json.JSONObject;

/**
 * 个人资料
 */
public class PersonalDataActivity extends BaseActivity {
	private RelativeLayout lay_xiugai_yonghuming, lay_xiugai_mima;
	private TextView txt_geren_name, txt_geren_shijian, txt_geren_yonghuming,
			txt_zhunjiachexing, txt_geren_xuexileixing, txt_geren_zhuangtai,
			txt_geren_shenfenzheng, txt_geren_phone, txt_geren_diqu;
	private Button btn_geren_zhuxiao;
	private CircleImageView img_geren_touxiang;

	/**
	 * Request code for GPhDialogActivity. onActivityResult acts only on results carrying this
	 * code; other codes fall to the default branch and are ignored.
	 */
	private static final int REQUEST_FORM_CAMERA = 0x201;// 拍照

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		setContentView(R.layout.activity_personal_data);
		setTitleWithBack("个人资料");
		inintview();
	}

	private void inintview() {
		txt_geren_name = (TextView) findViewById(R.id.txt_geren_name);
		txt_geren_shijian = (TextView) findViewById(R.id.txt_geren_shijian);
		txt_geren_yonghuming = (TextView) findViewById(R.id.txt_geren_yonghuming);
		txt_zhunjiachexing = (TextView) findViewById(R.id.txt_zhunjiachexing);
		txt_geren_xuexileixing = (TextView) findViewById(R.id.txt_geren_xuexileixing);
		txt_geren_zhuangtai = (TextView) findViewById(R.id.txt_geren_zhuangtai);
		txt_geren_shenfenzheng = (TextView) findViewById(R.id.txt_geren_shenfenzheng);
		txt_geren_phone = (TextView) findViewById(R.id.txt_geren_phone);
		txt_geren_diqu = (TextView) findViewById(R.id.txt_geren_diqu);
		btn_geren_zhuxiao = (Button) findViewById(R.id.btn_geren_zhuxiao);
		img_geren_touxiang = (CircleImageView) findViewById(R.id.img_geren_touxiang);

		// Each text comes straight from a stored preference key and nothing is fetched here, so
		// the screen shows whatever values are currently saved under these keys.
		txt_geren_name.setText(SharedDataUtil.getSharedStringData(this,
				"Name"));
		txt_geren_shijian.setText(SharedDataUtil.getSharedStringData(this,
				"ApplyDate"));
		txt_geren_yonghuming.setText(SharedDataUtil.getSharedStringData(this,
				"AppUserName"));
		txt_zhunjiachexing.setText(SharedDataUtil.getSharedStringData(this,
				"CheXing"));
		txt_geren_xuexileixing.setText(SharedDataUtil.getSharedStringData(this,
				"Xxlx"));
		txt_geren_zhuangtai.setText(SharedDataUtil.getSharedStringData(this,
				"CurrentState"));
		txt_geren_shenfenzheng.setText(SharedDataUtil.getSharedStringData(this,
				"PersonIdentify"));
		txt_geren_phone.setText(SharedDataUtil.getSharedStringData(this,
				"Mobile"));
		txt_geren_diqu.setText(SharedDataUtil.getSharedStringData(this,
				"LearnLocation"));

		// 修改用户名
		lay_xiugai_yonghuming = (RelativeLayout) findViewById(R.id.lay_xiugai_yonghuming);
		lay_xiugai_mima = (RelativeLayout) findViewById(R.id.lay_xiugai_mima);
		lay_yonghu_touxiang = (RelativeLayout) findViewById(R.id.lay_yonghu_touxiang);

		// The same default image is used while loading and when the download fails, so a failed
		// download still shows the placeholder avatar.
		BitmapUtils bmu = new BitmapUtils(this);
		bmu.configDefaultLoadingImage(R.drawable.img_geren_touxiang);
		bmu.configDefaultLoadFailedImage(R.drawable.img_geren_touxiang);
		bmu.configDiskCacheEnabled(true);
		bmu.configDiskCacheEnabled(true);
		bmu.display(img_geren_touxiang, "http://"
				+ SharedDataUtil.getSharedStringData(this,
						"AppHeadPic"));
		lay_yonghu_touxiang.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PersonalDataActivity.this,
						GPhDialogActivity.class);
				startActivityForResult(intent, REQUEST_FORM_CAMERA);
			}
		});
		lay_xiugai_yonghuming.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PersonalDataActivity.this,
						ModifyUserNameActivity.class);
				baseStartActivity(intent);
			}
		});
		lay_xiugai_mima.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PersonalDataActivity.this,
						ChangePasswordActivity.class);
				intent.putExtra("flag", 5);// 修改密码
				intent.putExtra("ifGetCode", false);// 不发送验证码
				baseStartActivity(intent);
			}
		});
		btn_geren_zhuxiao.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Clearing every stored value logs the user out. firstInstall is written
				// afterwards so the clear cannot remove it, and then the activity closes.
				SharedDataUtil.getSp().edit().clear().commit();
				SharedDataUtil.setSharedBooleanData(
						PersonalDataActivity.this, "firstInstall", false);
				finish();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_FORM_CAMERA:
			if (resultCode == RESULT_OK) {
				imagePath = data.getStringExtra("imagePath");
				if (!TextUtils.isEmpty(imagePath)
						&& imagePath.contains("file://")) {
					imagePath = imagePath.replace("file://", "");
				}
				File file = new File(imagePath);
				if (file.exists()) {// 文件存在时解码为圆形头像并上传
					Bitmap photoBmp = BitmapFactory.decodeFile(imagePath);

					Bitmap photoBmpround = ImageUtils.resizeImageRound(
							photoBmp, 100, 5);
					// The preview is set before the upload starts, so it stays on screen even if
					// the upload fails. Only a successful reply changes the stored AppHeadPic.
					img_geren_touxiang.setImageBitmap(photoBmpround);
					SetTouxiang();
				} else {
					Toast.makeText(this, "未找到文件", Toast.LENGTH_SHORT).show();
				}
			}
			break;

		default:
			break;
		}
	}

	private String imagePath;
	private RelativeLayout lay_yonghu_touxiang;

	/**
	 * Posts uid and, when imagePath is non-empty, the image file as the "headpic" part to
	 * UrlUtil.YongHu_Modify_Avatar. It reads the imagePath left by onActivityResult, so it must
	 * run after that assignment.
	 */
	private void SetTouxiang() {
		HttpUtils httpUtils = new HttpUtils();
		BaseRequestParams params = new BaseRequestParams(this);
		params.addBodyParameter("uid",
				SharedDataUtil.getSharedStringData(this, "UId"));
		if (!TextUtils.isEmpty(imagePath)) {
			File mFile = new File(imagePath);
			params.addBodyParameter("headpic", mFile);
		}
		httpUtils.send(HttpRequest.HttpMethod.POST, UrlUtil.YongHu_Modify_Avatar
				, params,
				new BaseRequestCallBack<String>(this) {
					@Override
					public void onStart() {
						super.onStart();
						PersonalDataActivity.this.showLoading();
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						super.onLoading(total, current, isUploading);
					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						super.onSuccess(response);
						PersonalDataActivity.this.hideLoading();
						Gson gson = new Gson();
						try {
							JSONObject oJsonObject = new JSONObject(
									response.result);
							String Result = oJsonObject.optString("Result"); // 返回的头像地址
							// When Success is true, the returned Result address replaces
							// "AppHeadPic", and the server's Msg is shown either way. A reply that
							// is not JSON, or that lacks Success, Result or Msg, throws into the
							// catch and shows the format-error toast.
							if (oJsonObject.getBoolean("Success")) {
								SharedDataUtil.setSharedStringData(
										PersonalDataActivity.this,
										"AppHeadPic",
										oJsonObject.getString("Result"));
								PersonalDataActivity.this.showToast(oJsonObject.getString("Msg"));
							} else {
								PersonalDataActivity.this.showToast(oJsonObject.getString("Msg"));
							}
						} catch (Exception e) {
							PersonalDataActivity.this.showToast("数据格式错误");
						}
					}

					// Only hides the loading view and shows the generic server-error string.
					// imagePath and the preview are left as they are.
					@Override
					public void onFailure(HttpException error, String msg) {
						PersonalDataActivity.this.hideLoading();
						PersonalDataActivity.this.showToast(R.string.ToastServerWrong);
					}
				});
	}

}
