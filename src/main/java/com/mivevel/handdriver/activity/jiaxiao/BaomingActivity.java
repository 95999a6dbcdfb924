/*
 * Collects a driving-school enrollment form, checks it, and hands it to BaomingPayActivity. On
 * create it fills fixed option lists for study type, campus and sex, then posts to a URL to load
 * vehicle entries whose study type, vehicle type and price drive the cascading pickers. Each
 * picker is a bottom popup list (MyListPopw), and choosing a study type rebuilds the vehicle and
 * price lists that the vehicle picker reads by position. getCode stores a verification code
 * together with the phone it was sent to, and toSubmit checks the typed code against both before
 * packing the fields into a SubmitBean.
 */
package com.mivevel.handdriver.activity.jiaxiao;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mivevel.handdriver.GPhDialogActivity;
import com.mivevel.handdriver.R;
import com.mivevel.handdriver.base.BaseActivity;
import com.mivevel.handdriver.base.BaseRequestCallBack;
import com.mivevel.handdriver.util.ActivityHelper;
import com.mivevel.handdriver.util.ImageUtils;
import com.mivevel.handdriver.util.UrlUtil;

import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BaomingActivity extends BaseActivity {

	@ViewInject(R.id.tx_name)
	private EditText nameText;
	@ViewInject(R.id.tx_idNum)
	private EditText idNumText;
	@ViewInject(R.id.tx_phone)
	private EditText phoneText;
	@ViewInject(R.id.tx_sex)
	private TextView sexText;
	@ViewInject(R.id.tx_homeAddress)
	private EditText homeAddressText;
	@ViewInject(R.id.tx_remark)
	private EditText remarkText;
	@ViewInject(R.id.tx_leixing)
	private TextView leixingText;
	@ViewInject(R.id.tx_chexing)
	private TextView chexingText;
	@ViewInject(R.id.tx_didian)
	private TextView didianText;
	@ViewInject(R.id.tx_feiyong)
	private TextView feiyongText;
	@ViewInject(R.id.tx_Authcode)
	private EditText authcodeText;
	@ViewInject(R.id.getCodeBtn)
	private Button getCodeBtn;
	@ViewInject(R.id.baoming_btn)
	private Button baomingBtn;
	@ViewInject(R.id.tx_addImg)
	private ImageView addImg;

	/**
	 * chexingLsitStr and feiyongLsitStr are parallel lists: index i of each comes from the same
	 * LeixingBean, so a vehicle picked at position i takes the price at position i. Both are
	 * rebuilt on every study-type pick.
	 */
	private List<String> chexingLsitStr = new ArrayList<String>();
	private List<String> leixingLsitStr = new ArrayList<String>();
	private List<String> feiyongLsitStr = new ArrayList<String>();

	/**
	 * Fixed options, filled once by getData and shown as-is by their popups.
	 */
	private List<String> didianLsitStr = new ArrayList<String>();
	private List<String> sexLsitStr = new ArrayList<String>();

	/**
	 * The study-type, campus and sex popups are built on first click and reused; the vehicle popup
	 * is rebuilt on each open because its list changes with the study type.
	 */
	private MyListPopw chexingWindow;
	private MyListPopw leixingWindow;
	private MyListPopw didianWindow;
	private MyListPopw sexWindow;
	private LeixingResultBean resultBean;
	/**
	 * All vehicle entries from the server; it stays empty until the request succeeds, so no study
	 * type yields vehicles before then.
	 */
	private List<LeixingResultBean.LeixingBean> leixingList = new ArrayList<LeixingResultBean.LeixingBean>();
	/**
	 * Request code for the photo picker; the payment screen uses 123.
	 */
	private static final int REQUEST_FORM_CAMERA = 0x201;
	private String imagePath;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_baoming);
		ViewUtils.inject(this);
		setTitleWithBack("在线报名");
		getData();
	}

	/**
	 * Appends to the option lists without clearing them, so it relies on running once, from
	 * onCreate.
	 */
	private void getData() {

		leixingLsitStr.add("普通班");
		leixingLsitStr.add("计时班");
		leixingLsitStr.add("晚班");
		leixingLsitStr.add("周末班");
		leixingLsitStr.add("暑假班");
		leixingLsitStr.add("寒假班");

		didianLsitStr.add("老校区");
		didianLsitStr.add("北校区");
		didianLsitStr.add("西校区");

		sexLsitStr.add("男");
		sexLsitStr.add("女");

		// POST with no body; the reply is parsed with Gson into LeixingResultBean.
		HttpUtils httpUtils = new HttpUtils();
		httpUtils
				.send(HttpRequest.HttpMethod.POST,
						UrlUtil.Jiaxiao_Get_Lxing,
						new BaseRequestCallBack<String>(this) {
							@Override
							public void onStart() {
								super.onStart();
								showLoading();
							}

							@Override
							public void onLoading(long total, long current,
									boolean isUploading) {
								super.onLoading(total, current, isUploading);
							}

							@Override
							public void onSuccess(
									ResponseInfo<String> responseInfo) {
								super.onSuccess(responseInfo);
								hideLoading();
								Gson gson = new Gson();
								// Any exception from parsing or from reading the parsed bean lands
								// in the catch, so a malformed reply shows a format toast and
								// leaves leixingList as it was.
								try {
									resultBean = gson.fromJson(
											responseInfo.result,
											LeixingResultBean.class);
									if (resultBean.isSuccess()) {
										leixingList = resultBean.getResult()
												.getListChexing();
										updateUI();
									} else {
										showToast(resultBean.getMsg());
									}

								} catch (Exception e) {
									showToast("数据格式错误");
								}

							}

							@Override
							public void onFailure(HttpException error,
									String msg) {
								hideLoading();
								showToast(R.string.ToastServerWrong);
							}
						});
	}

	private void updateUI() {
		chexingLsitStr.clear();
	}

	/**
	 * One handler for every clickable view, dispatched by view id.
	 */
	@OnClick({ R.id.baoming_btn, R.id.getCodeBtn, R.id.tx_didian, R.id.tx_sex,
			R.id.tx_leixing, R.id.tx_chexing, R.id.tx_addImg })
	private void onBtnClick(View view) {
		switch (view.getId()) {
		case R.id.baoming_btn:
			toSubmit();
			break;
		case R.id.tx_leixing:
			if (leixingWindow == null) {
				leixingWindow = new MyListPopw(this, new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int pos, long arg3) {
						leixingText.setText(leixingLsitStr.get(pos));
						// The old vehicle and price may not belong to the new study type, so both
						// are reset; the vehicle label goes back to a text starting with 请选择,
						// which toSubmit treats as not chosen.
						feiyongText.setText("");
						chexingText.setText("请选择准驾车型");
						chexingLsitStr.clear();
						feiyongLsitStr.clear();
						// The match is a suffix test: an entry is kept when the picked label ends
						// with its XueXi value, so XueXi "周末班" matches the label "周末班" and so
						// would "末班".
						for (int i = 0; i < leixingList.size(); i++) {
							LeixingResultBean.LeixingBean bean = leixingList.get(i);
							if (leixingLsitStr.get(pos).endsWith(bean.getXueXi())) {
								chexingLsitStr.add(bean.getCheXing());
								feiyongLsitStr.add(bean.getPrice());
							}
						}
						leixingWindow.dismiss();

					}
				}, leixingLsitStr);
			}
			// Popups are anchored to the root view R.id.main at the bottom centre.
			leixingWindow.showAtLocation((View) findViewById(R.id.main), Gravity.BOTTOM
					| Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.tx_didian:
			if (didianWindow == null) {
				didianWindow = new MyListPopw(this, new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int pos, long arg3) {
						didianText.setText(didianLsitStr.get(pos));
						didianWindow.dismiss();

					}
				}, didianLsitStr);
			}
			didianWindow.showAtLocation((View) findViewById(R.id.main), Gravity.BOTTOM
					| Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.tx_sex:
			if (sexWindow == null) {
				sexWindow = new MyListPopw(this, new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int pos, long arg3) {
						sexText.setText(sexLsitStr.get(pos));
						sexWindow.dismiss();

					}
				}, sexLsitStr);
			}
			sexWindow.showAtLocation((View) findViewById(R.id.main), Gravity.BOTTOM
					| Gravity.CENTER_HORIZONTAL, 0, 0);
			break;

		case R.id.tx_chexing:
			// The picker only opens when options exist; otherwise the toast tells apart no study
			// type chosen yet (label still starts with 请选择) from a chosen type that has no
			// vehicles.
			if (chexingLsitStr.size() > 0) {
				chexingWindow = new MyListPopw(this, new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int pos, long arg3) {
						chexingText.setText(chexingLsitStr.get(pos));
						// The same pos indexes the price list because the two lists are filled in
						// step.
						feiyongText.setText(feiyongLsitStr.get(pos));
						chexingWindow.dismiss();

					}
				}, chexingLsitStr);
				chexingWindow.showAtLocation((View) findViewById(R.id.main),
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			} else {
				if (leixingText.getText().toString().startsWith("请选择")) {
					showToast("请先选择学习类型 ");
				} else {
					showToast("该学习类型没有准驾车型    请选择其他学习类型");
				}
			}

			break;
		case R.id.getCodeBtn:
			// The phone is trimmed; an empty field gets a toast and no request is sent.
			String phone = phoneText.getText().toString().trim();
			if (TextUtils.isEmpty(phone)) {
				Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
			} else {
				getCode(phone);
			}

			break;
		case R.id.tx_addImg:
			// The picked photo comes back in onActivityResult under REQUEST_FORM_CAMERA.
			Intent intent = new Intent(this, GPhDialogActivity.class);
			startActivityForResult(intent, REQUEST_FORM_CAMERA);
			break;
		}
	}

	/**
	 * Checks run in a fixed order and the first failure shows its toast and stops: name, sex, ID
	 * number, then the code, then the three pickers. Address, note and price are not checked. An
	 * ID that isIDCardNum rejects and one that throws ParseException get the same toast.
	 */
	private void toSubmit() {
		String name = nameText.getText().toString().trim();
		String personId = idNumText.getText().toString().trim();
		String mobile = phoneText.getText().toString().trim();
		String gender = sexText.getText().toString().trim();
		String address = homeAddressText.getText().toString().trim();
		String note = remarkText.getText().toString().trim();
		String chexing = chexingText.getText().toString().trim();
		String xxlx = leixingText.getText().toString().trim();
		String xiaoqu = didianText.getText().toString().trim();
		String price = feiyongText.getText().toString().trim();
		String editCode = authcodeText.getText().toString().trim();
		if (TextUtils.isEmpty(name)) {
			showToast("请输入姓名");
		} else if (TextUtils.isEmpty(gender) || gender.startsWith("请选择")) {
			showToast("请选择性别");
		} else if (TextUtils.isEmpty(personId)) {
			showToast("请输入身份证号");
		} else {
			try {
				if (!ActivityHelper.isIDCardNum(personId)) {
					showToast("请输入正确的身份证号");
					return;
				}
			} catch (ParseException e1) {
				e1.printStackTrace();
				showToast("请输入正确的身份证号");
				return;
			}
			if (TextUtils.isEmpty(editCode)) {
				showToast("验证码不能为空");
			} else if (TextUtils.isEmpty(code) || !mobile.equals(codePhone)) {
				showToast("请获取验证码");
			} else if (!editCode.equals(code)) {
				showToast("验证码不正确");
			} else if (xxlx.startsWith("请选择")) {
				showToast("请选择学习类型");
			} else if (chexing.startsWith("请选择")) {
				showToast("请选择准驾车型");
			} else if (xiaoqu.startsWith("请选择")) {
				showToast("请选择报名地点");
			} else {
				// Intent.putExtra requires the bean to be Serializable or Parcelable.
				SubmitBean submitBean = new SubmitBean();
				submitBean.setName(name);
				submitBean.setPersonId(personId);
				submitBean.setMobile(mobile);
				submitBean.setGender(gender);
				submitBean.setAddress(address);
				submitBean.setNote(note);
				submitBean.setChexing(chexing);
				submitBean.setXxlx(xxlx);
				submitBean.setXiaoqu(xiaoqu);
				submitBean.setPrice(price);
				submitBean.setImagePath(imagePath);
				Intent intent = new Intent(this, BaomingPayActivity.class);
				intent.putExtra("submitBean", submitBean);
				// 123 is matched in onActivityResult.
				startActivityForResult(intent, 123);
			}
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 123:
			// Only result code 321 closes this form; any other result leaves it open with its
			// fields kept.
			if (resultCode == 321) {
				finish();
			}
			break;
		case REQUEST_FORM_CAMERA:
			if (resultCode == RESULT_OK) {
				imagePath = data.getStringExtra("imagePath");
				if (!TextUtils.isEmpty(imagePath)
						&& imagePath.contains("file://")) {
					imagePath = imagePath.replace("file://", "");
				}
				File file = new File(imagePath);
				if (file.exists()) {
					try {
						Bitmap photoBitmap = BitmapFactory
								.decodeFile(imagePath);

						// Any exception while decoding or resizing shows an unsupported-image
						// toast, yet imagePath keeps the new path and is still submitted.
						Bitmap bm = ImageUtils.resizeImageRound(
								photoBitmap, 100, 5);
						addImg.setImageBitmap(bm);
					} catch (Exception e) {
						showToast("暂不支持该图片");
					}

				} else {
					Toast.makeText(this, "未找到文件", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		default:
			break;
		}
	}

	// 验证码
	private String code;
	// 验证码发往的手机号
	private String codePhone;

	// 获取验证码
	public void getCode(String phone) {
		// The phone is URI-encoded into the query string, and stuId is sent empty.
		showLoading();
		HttpUtils httpUtils = new HttpUtils();
		httpUtils
				.send(HttpRequest.HttpMethod.POST,
						UrlUtil.Get_Code + "?stuId=&sjh="
								+ android.net.Uri.encode(phone), new BaseRequestCallBack<String>(this) {

							@Override
							public void onFailure(HttpException error,
									String msg) {
								hideLoading();
								showToast("网络错误");
							}

							@Override
							public void onSuccess(
									ResponseInfo<String> responseInfo) {
								hideLoading();
								try {
									// The reply is parsed again for each field read. On Success
									// the code and phone are stored, and the button is disabled
									// for 60 seconds by a TimeCount ticking each second. A
									// JSONException is only printed, so the user sees no toast.
									boolean sucsess = new JSONObject(
											responseInfo.result)
											.getBoolean("Success");
									if (sucsess) {
										code = new JSONObject(
												responseInfo.result)
												.getString("VerifyCode");
										codePhone = phone;
										showToast("验证码将发送到你报名的手机上");
										TimeCount timeCount = new TimeCount(
												60000, 1000);
										timeCount.start();
										getCodeBtn.setEnabled(false);
										getCodeBtn.setTextColor(getResources()
												.getColor(R.color.text_normal));
									} else {
										showToast(new JSONObject(
												responseInfo.result)
												.getString("Msg"));
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

						});
	}

	/**
	 * Full-width popup that slides in from the bottom over a translucent background and lists the
	 * given strings. It keeps the caller's list object, so the adapter reads that list live when
	 * it draws rows.
	 */
	class MyListPopw extends PopupWindow {

		private View mMenuView;
		private ListView listView;
		private List<String> lsitStr;
		private Context context;

		@SuppressWarnings("deprecation")
		public MyListPopw(Context context, AdapterView.OnItemClickListener itemsOnClick,
				List<String> lsitStr) {
			super(context);
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.lsitStr = lsitStr;
			this.context = context;
			mMenuView = inflater.inflate(R.layout.pop_text_list, null);
			listView = (ListView) mMenuView.findViewById(R.id.list_text);
			MyAdapter adapter = new MyAdapter();
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(itemsOnClick);
			// The list height is sized from its rows by the helper before the popup's height wraps
			// its content.
			ActivityHelper.setListViewHeightBasedOnChildren(listView);
			// 设置弹出窗体的View
			this.setContentView(mMenuView);
			// 设置弹出窗体的宽
			this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			// 设置弹出窗体的高
			this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			// 设置弹出窗体可点击
			this.setFocusable(true);
			// 设置弹出窗体动画效果
			this.setAnimationStyle(R.style.AnimBottom);
			// 实例化一个ColorDrawable颜色为半透明
			ColorDrawable dw = new ColorDrawable(0xb0000000);
			// 设置弹出窗体的背景
			this.setBackgroundDrawable(dw);
			// mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
			mMenuView.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {

					// A release above the top of mainLayout, in the translucent area, dismisses
					// the popup; returning true consumes every touch on the root view.
					int height = mMenuView.findViewById(R.id.mainLayout)
							.getTop();
					int y = (int) event.getY();
					if (event.getAction() == MotionEvent.ACTION_UP) {
						if (y < height) {
							dismiss();
						}
					}
					return true;
				}
			});

		}

		/**
		 * Adapter over the popup's string list, using the position as the item id.
		 */
		class MyAdapter extends BaseAdapter {
			private ViewHandler viewHandler;

			@Override
			public int getCount() {
				return lsitStr.size();
			}

			@Override
			public Object getItem(int arg0) {
				return lsitStr.get(arg0);
			}

			@Override
			public long getItemId(int arg0) {
				return arg0;
			}

			/**
			 * Recycles contentView and keeps its TextView in a tag holder, so findViewById runs
			 * only when a row is first inflated.
			 */
			@Override
			public View getView(int postion, View contentView, ViewGroup arg2) {
				if (contentView == null) {
					contentView = LayoutInflater.from(context).inflate(
							R.layout.pop_text_list_item, null);
					viewHandler = new ViewHandler();
					viewHandler.textStr = (TextView) contentView
							.findViewById(R.id.tx_text);
					contentView.setTag(viewHandler);
				} else {
					viewHandler = (ViewHandler) contentView.getTag();
				}
				viewHandler.textStr.setText(lsitStr.get(postion));

				return contentView;
			}

			class ViewHandler {
				private TextView textStr;
			}

		}

	}

	/**
	 * Countdown shown on the code button. Each tick shows the whole seconds left, for example
	 * 59500 ms shows "59秒", and onFinish turns the button blue and enables it again. The button
	 * stays disabled while a timer runs, so a click cannot start a second one.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			getCodeBtn.setText(millisUntilFinished / 1000 + "秒");
		}

		@Override
		public void onFinish() {
			getCodeBtn.setText("重新获取");
			getCodeBtn.setTextColor(getResources().getColor(R.color.blue));
			getCodeBtn.setEnabled(true);
		}
	}
}
