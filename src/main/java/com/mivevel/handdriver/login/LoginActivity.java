/*
 * Signs a user in. login checks that the trimmed account and password are not empty, then POSTs
 * them to UrlUtil.LOGIN, and parses the JSON reply into a LoginBean. On success it wipes the local
 * exam and question-progress data, writes the profile and booking status fields into shared data,
 * and then chooses the next screen. That choice comes from the "flag" extra read in onCreate,
 * unless the password equals the stored mobile number, which forces a password change first. The
 * close button and the back key both return to MainActivity with type "2".
 */
package com.mivevel.handdriver.login;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mivevel.handdriver.MainActivity;
import com.mivevel.handdriver.NoticeActivity;
import com.mivevel.handdriver.R;
import com.mivevel.handdriver.activity.yonghu.ChangePasswordActivity;
import com.mivevel.handdriver.activity.yonghu.ComplaintsSuggestionsActivity;
import com.mivevel.handdriver.activity.yonghu.PersonalDataActivity;
import com.mivevel.handdriver.activity.yuyue.ReservationInquiryActivity;
import com.mivevel.handdriver.base.BaseActivity;
import com.mivevel.handdriver.base.BaseRequestCallBack;
import com.mivevel.handdriver.base.BaseRequestParams;
import com.mivevel.handdriver.base.SharedDataUtil;
import com.mivevel.handdriver.util.Code;
import com.mivevel.handdriver.util.UrlUtil;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.et_password)
	private EditText et_password;// 密码
	@ViewInject(R.id.et_userName)
	private EditText et_userName;// 手机号
	@ViewInject(R.id.img_login_guanbi)
	private ImageView img_login_guanbi;

	@ViewInject(R.id.btn_login)
	private Button btn_login;
	@ViewInject(R.id.et_code)
	private EditText et_code;
	@ViewInject(R.id.codeImg)
	private ImageView codeImg;

	/**
	 * Read from the Intent's "flag" extra, defaulting to 0, and used only after a successful login
	 * to pick the next screen.
	 */
	private int flag = 0;// 0：我的；1：公告；2：个人资料；3：预约查询；4：投诉建议；5：仅关闭登录页

	/**
	 * Assigned only in initDB, which runs after the server accepts the login.
	 */
	private DbUtils dbUtil;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		// Must come after setContentView so the annotated views can be found, and before the
		// listeners below use them.
		ViewUtils.inject(this);
		btn_login.setOnClickListener(this);
		img_login_guanbi.setOnClickListener(this);

		Intent intent = getIntent();
		if (intent != null) {
			flag = intent.getIntExtra("flag", 0);
		}

		// 验证码，点击图片刷新
		Bitmap bitmap = Code.getInstance().createBitmap();
		// Shows a generated code image from the Code singleton; tapping the image replaces it with
		// a newly generated one.
		codeImg.setImageBitmap(bitmap);
		codeImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				codeImg.setImageBitmap(Code.getInstance().createBitmap());
			}
		});

		// 密码输入框使用默认字体并隐藏输入内容
		et_password.setTypeface(Typeface.DEFAULT);
		// Setting the default typeface before the password transformation keeps the field in the
		// normal font while its characters stay hidden.
		et_password.setTransformationMethod(new PasswordTransformationMethod());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_login_guanbi:// 关闭按钮
			Intent intent = new Intent(this, MainActivity.class);
			// The close button opens MainActivity with type "2" and finishes this screen instead
			// of simply going back.
			intent.putExtra("type", "2");
			baseStartActivity(intent);
			finish();
			break;
		case R.id.btn_login:// 登录按钮
			login();
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isReturn = false;
		// The back key behaves like the close button; any other key goes to the default handling
		// and returns its result.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(this, MainActivity.class);
			intent.putExtra("type", "2");
			baseStartActivity(intent);
			finish();
		} else {
			isReturn = super.onKeyDown(keyCode, event);
		}
		return isReturn;
	}

	// 登录
	public void login() {
		// Values are trimmed, so input made only of spaces counts as empty and triggers the toast
		// below.
		final String userName = et_userName.getText().toString().trim();
		final String userPassword = et_password.getText().toString().trim();

		if (userName == null || "".equals(userName)) {
			Toast.makeText(LoginActivity.this, "请输账号", Toast.LENGTH_SHORT)
					.show();
		} else if (userPassword == null || "".equals(userPassword)) {
			Toast.makeText(LoginActivity.this, "请输入密码", Toast.LENGTH_SHORT)
					.show();
		} else {
			// Only the two trimmed fields are sent in the POST body.
			BaseRequestParams params = new BaseRequestParams(this);
			params.addBodyParameter("userName", userName);
			params.addBodyParameter("userPassword", userPassword);

			HttpUtils http = new HttpUtils();
			http.send(HttpRequest.HttpMethod.POST,
					UrlUtil.LOGIN,
					params,
					new BaseRequestCallBack<String>(this) {
						@Override
						public void onStart() {
							super.onStart();
						}

						@Override
						public void onCancelled() {
							super.onCancelled();
						}

						@Override
						public void onSuccess(ResponseInfo<String> response) {
							Gson gson = new Gson();
							LoginBean loginBean = null;
							try {
								// A malformed body throws JsonSyntaxException, which is caught
								// here, and Gson returns null for a null body; both leave
								// loginBean null and end in the format-error toast.
								loginBean = gson.fromJson(response.result,
										LoginBean.class);
							} catch (JsonSyntaxException e) {
								e.printStackTrace();
							}
							if (loginBean == null) {
								Toast.makeText(LoginActivity.this, "数据格式错误",
										Toast.LENGTH_SHORT).show();
								return;
							}
							// When isSuccess is false, the server's message is shown and nothing
							// is saved or cleared.
							if (loginBean.isSuccess()) {

								// 初始化数据库
								initDB();

								// 保存用户车辆信息
								String chexing = loginBean.getResult()
										.getCheXing();
								// car_type is chosen from the first letter of CheXing, ignoring
								// case: "C1" gives 小车, "b2" gives 货车, and any other letter, such
								// as "D", gives 摩托. An empty CheXing leaves car_type unchanged.
								if (!TextUtils.isEmpty(chexing)) {
									if (chexing.toLowerCase().startsWith("a")) {
										SharedDataUtil.setSharedStringData(LoginActivity.this,"car_type", "客车");
									} else if (chexing.toLowerCase().startsWith("b")) {
										SharedDataUtil.setSharedStringData(LoginActivity.this,"car_type", "货车");
									} else if (chexing.toLowerCase().startsWith("c")) {
										SharedDataUtil.setSharedStringData(LoginActivity.this,"car_type", "小车");
									} else {
										SharedDataUtil.setSharedStringData(LoginActivity.this,"car_type", "摩托");
									}
								}

								Toast.makeText(LoginActivity.this, "登录成功",
										Toast.LENGTH_SHORT).show();

								// The credentials are stored as entered, after trimming.
								SharedDataUtil.setSharedStringData(
										LoginActivity.this, "userName",
										userName);
								SharedDataUtil.setSharedStringData(
										LoginActivity.this,
										"userPassword", userPassword);

								// 学车信息
								// 学员头像
								SharedDataUtil.setSharedStringData(LoginActivity.this,
										"AppHeadPic", loginBean.getResult().getAppHeadPic());
								// 学员编号
								SharedDataUtil.setSharedStringData(LoginActivity.this,
										"AppUserName", loginBean.getResult().getAppUserName());
								// 报名时间
								SharedDataUtil
						                .setSharedStringData(LoginActivity.this,
						                        "ApplyDate", loginBean.getResult()
														.getApplyDate());
								SharedDataUtil.setSharedStringData(LoginActivity.this,
										"AppUserPass", loginBean.getResult().getAppUserPass());
								// 用户手机号
								SharedDataUtil
						                .setSharedStringData(LoginActivity.this,
						                        "Mobile", loginBean.getResult()
														.getMobile());
								// 用户id
								SharedDataUtil.setSharedStringData(LoginActivity.this, "UId",
										loginBean.getResult().getUId());
								// 车型
								SharedDataUtil.setSharedStringData(LoginActivity.this,
										"CheXing", loginBean.getResult().getCheXing());
								// 现学段
								SharedDataUtil.setSharedStringData(LoginActivity.this,
										"CurrentState", loginBean.getResult()
												.getCurrentState());
								// 地址
								SharedDataUtil.setSharedStringData(LoginActivity.this,
										"LearnLocation",
										loginBean.getResult().getLearnLocation());
								// 姓名
								SharedDataUtil.setSharedStringData(LoginActivity.this, "Name",
										loginBean.getResult().getName());
								// 身份证号
								SharedDataUtil.setSharedStringData(LoginActivity.this,
										"PersonIdentify", loginBean.getResult()
												.getPersonIdentify());
								// 学习类型
								SharedDataUtil.setSharedStringData(LoginActivity.this,"Xxlx", loginBean
										.getResult().getXxlx());
								// 学习状态
								SharedDataUtil.setSharedStringData(LoginActivity.this, "StuStateNum",
										loginBean.getResult().getStuStateNum());
								// 消息数量
								SharedDataUtil.setSharedIntData(LoginActivity.this, "NoticeNum",
										loginBean.getResult().getMsgCount());

								// 科一预约状态 0：不可预约；大于0：可预约
								SharedDataUtil.setSharedIntData(LoginActivity.this,
										"K1ksyy", loginBean.getResult().getLogUserState()
												.getK1ksyy());
								// 科二复T预约状态 0：不可预约；大于0：可预约
								SharedDataUtil.setSharedIntData(LoginActivity.this,
										"K2fcyy", loginBean.getResult()
												.getLogUserState().getK2fcyy());
								// 科二考试预约状态 0：不可预约；大于0：可预约
								SharedDataUtil.setSharedIntData(LoginActivity.this,
										"K2ksyy", loginBean.getResult()
												.getLogUserState().getK2ksyy());
								// 科二培训预约状态 0：不可预约；大于0：可预约
								SharedDataUtil.setSharedIntData(LoginActivity.this,
										"K2pxyy", loginBean.getResult()
												.getLogUserState().getK2pxyy());
								// 科三预约状态 0：不可预约；大于0：可预约
								SharedDataUtil.setSharedIntData(LoginActivity.this,
										"K3fcyy", loginBean.getResult()
												.getLogUserState().getK3fcyy());
								// 科三预约状态 0：不可预约；大于0：可预约
								SharedDataUtil.setSharedIntData(LoginActivity.this,
										"K3ksyy", loginBean.getResult()
												.getLogUserState().getK3ksyy());
								// 科三预约状态 0：不可预约；大于0：可预约
								SharedDataUtil.setSharedIntData(LoginActivity.this,
										"K3pxyy", loginBean.getResult()
												.getLogUserState().getK3pxyy());
								// 模拟考试
								SharedDataUtil.setSharedIntData(LoginActivity.this,
										"Mnks", loginBean.getResult().getLogUserState()
												.getMnks());

								// 科一预约状态 提示语
								SharedDataUtil.setSharedStringData(LoginActivity.this,
										"K1ksyyMsg", loginBean.getResult()
												.getLogUserState().getK1ksyyMsg());
								// 科二复T预约状态 提示语
								SharedDataUtil.setSharedStringData(LoginActivity.this,
										"K2fcyyMsg", loginBean.getResult()
												.getLogUserState().getK2fcyyMsg());
								// 科二考试预约状态 提示语
								SharedDataUtil.setSharedStringData(LoginActivity.this,
										"K2ksyyMsg", loginBean.getResult()
												.getLogUserState().getK2ksyyMsg());
								// 科二培训预约状态 提示语
								SharedDataUtil.setSharedStringData(LoginActivity.this,
										"K2pxyyMsg", loginBean.getResult()
												.getLogUserState().getK2pxyyMsg());
								// 科三预约状态 提示语
								SharedDataUtil.setSharedStringData(LoginActivity.this,
										"K3fcyyMsg", loginBean.getResult()
												.getLogUserState().getK3fcyyMsg());
								// 科三预约状态 提示语
								SharedDataUtil.setSharedStringData(LoginActivity.this,
										"K3ksyyMsg", loginBean.getResult()
												.getLogUserState().getK3ksyyMsg());
								// 科三预约状态 提示语
								SharedDataUtil.setSharedStringData(LoginActivity.this,
										"K3pxyyMsg", loginBean.getResult()
												.getLogUserState().getK3pxyyMsg());
								// 模拟考试 提示语
								SharedDataUtil.setSharedStringData(LoginActivity.this,
										"MnksMsg", loginBean.getResult()
												.getLogUserState().getMnksMsg());

								// 科二复训
								SharedDataUtil.setSharedIntData(LoginActivity.this,
										"K2fxyyState", loginBean.getResult()
												.getLogUserState().getK2fxyyState());
								// Message string stored next to K2fxyyState.
								SharedDataUtil.setSharedStringData(LoginActivity.this,
										"K2sfyyMsg", loginBean.getResult()
												.getLogUserState().getK2sfyyMsg());
								// 科三复训
								SharedDataUtil.setSharedIntData(LoginActivity.this,
										"K3fxyyState", loginBean
												.getResult().getLogUserState().getK3fxyyState());
								// Message string stored next to K3fxyyState.
								SharedDataUtil.setSharedStringData(LoginActivity.this,
										"K3sfyyMsg", loginBean.getResult()
												.getLogUserState().getK3sfyyMsg());

								// 科二培训学时
								SharedDataUtil.setSharedStringData(LoginActivity.this,
										"K2needxs", loginBean.getResult()
												.getLogUserState().getK2needxs());
								// Stored as a string next to K2needxs.
								SharedDataUtil.setSharedStringData(LoginActivity.this,
										"K2pxxs", loginBean.getResult()
												.getLogUserState().getK2pxxs());
								// 科三安全文明学时
								SharedDataUtil.setSharedStringData(LoginActivity.this,
										"K3needxs", loginBean.getResult()
												.getLogUserState().getK3needxs());
								// Stored as a string next to K3needxs.
								SharedDataUtil.setSharedStringData(LoginActivity.this,
						                "K3pxxs", loginBean.getResult()
												.getLogUserState().getK3pxxs());

								// 密码与手机号相同时要求修改密码
								if (userPassword
										.equals(SharedDataUtil
												.getSharedStringData(
														LoginActivity.this,
														"Mobile"))) {
									// 修改密码
									Intent intent = new Intent(
											LoginActivity.this,
											ChangePasswordActivity.class);
									// The flag is passed on to ChangePasswordActivity, so the
									// password check reads the Mobile value saved just above. For
									// example, a password "13800000000" that matches the returned
									// mobile sends the user here instead of to the flag's target.
									intent.putExtra("flag", flag);
									startActivity(intent);
									finish();
								} else {
									// Flag 0 returns to MainActivity with type "3" through
									// baseStartActivity, and flags 1 to 4 open their own screens
									// through startActivity.
									if (flag == 0) {
										Intent intent = new Intent(
												LoginActivity.this,
												MainActivity.class);
										intent.putExtra("type", "3");
										baseStartActivity(intent);
										finish();
									} else if (flag == 1) {
										// 公告
										Intent intent = new Intent(
												LoginActivity.this,
												NoticeActivity.class);
										startActivity(intent);
										finish();
									} else if (flag == 2) {
										// 个人资料
										Intent intent = new Intent(
												LoginActivity.this,
												PersonalDataActivity.class);
										startActivity(intent);
										finish();
									} else if (flag == 3) {
										// 预约查询
										Intent intent = new Intent(
												LoginActivity.this,
												ReservationInquiryActivity.class);
										startActivity(intent);
										finish();
									} else if (flag == 4) {
										// 投诉建议
										Intent intent = new Intent(
												LoginActivity.this,
												ComplaintsSuggestionsActivity.class);
										startActivity(intent);
										finish();
									} else if (flag == 5) {
										// Flag 5 only closes the login screen; a flag outside 0 to
										// 5 leaves this screen open after a successful login.
										finish();
									}
								}
							} else {
								Toast.makeText(LoginActivity.this,
										loginBean.getMsg(), Toast.LENGTH_SHORT)
										.show();
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							// Called when the request fails, for example when there is no network
							// or no server reply; nothing is saved or cleared.
							Toast.makeText(LoginActivity.this, "无法连接到服务器",
									Toast.LENGTH_SHORT).show();
						}
					});
		}
	}

	/**
	 * 初始化数据库
	 */
	private void initDB() {
		// Opens mydatabase.db, deletes every exam_result row and resets the collect, wrong and
		// count columns of every question_library row. This runs before the new user's data is
		// saved. A DbException is only printed, so the login continues even if the reset fails.
		dbUtil = DbUtils.create(this, "mydatabase.db");
		String sql1 = "delete from exam_result";
		String sql2 = "update question_library set collect_flag=0,wrong_flag=0,do_num=0,wrong_num=0";
		try {
			dbUtil.execNonQuery(sql1);
			dbUtil.execNonQuery(sql2);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
}
