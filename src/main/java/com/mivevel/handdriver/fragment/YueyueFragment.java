/*
 * Runs the reservation tab: a header built from the student's cached profile and training stage,
 * plus rows that open reservation, evaluation, inquiry and progress screens. Profile data lives in
 * SharedDataUtil storage. inintview and updateUI read that storage, and getlogin refreshes it by
 * posting the stored credentials to the login URL and writing each returned field back. The three
 * gated rows set a flag and call getlogin. Only after the reply has been stored does the callback
 * read the permission values to decide whether to open the screen or show the refusal text. The
 * evaluation, inquiry and stage-image rows open their screens directly.
 */
package com.mivevel.handdriver.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest;
import com.mivevel.handdriver.R;
import com.mivevel.handdriver.activity.jiakao.ExamActivity;
import com.mivevel.handdriver.activity.yuyue.FenCheJiHuaActivity;
import com.mivevel.handdriver.activity.yuyue.FencheYuyueActivity;
import com.mivevel.handdriver.activity.yuyue.KaoshiYuyueActivity;
import com.mivevel.handdriver.activity.yuyue.ReservationInquiryActivity;
import com.mivevel.handdriver.activity.yuyue.ServiceEvaluationActivity;
import com.mivevel.handdriver.activity.yuyue.YuYueZhuangTaiActivity;
import com.mivevel.handdriver.base.BaseFragment;
import com.mivevel.handdriver.base.BaseRequestCallBack;
import com.mivevel.handdriver.base.BaseRequestParams;
import com.mivevel.handdriver.base.SharedDataUtil;
import com.mivevel.handdriver.login.LoginActivity;
import com.mivevel.handdriver.login.LoginBean;
import com.mivevel.handdriver.util.UrlUtil;

/**
 * 预约
 */
public class YueyueFragment extends BaseFragment implements ViewPager.OnPageChangeListener, View.OnClickListener {

	/**
	 * Host activity, captured in onCreateView; every storage read and write, Toast and Intent in
	 * this class goes through it, so nothing may use it before onCreateView runs.
	 */
	private Context context;
	/**
	 * Root of the inflated layout; inintview looks up every widget from it, so it must be set
	 * before inintview is called.
	 */
	private View view;
	private LinearLayout kaoshiLayout;// 科目一模拟考试预约
	private LinearLayout fencheLayout;// 分车预约
	private LinearLayout kaoshiyuyueLayout;// 考试预约
	private LinearLayout fuwuLayout;// 服务评价
	private LinearLayout chaxunLayout;// 查询预约记录
	/**
	 * Passed unchanged as the "subject_type" extra when the simulated exam screen is opened from
	 * the flag 1 branch.
	 */
	private String subject = "1";
	private TextView txt_yuyue_zhungtai, txt_yuyue_didian, txt_yuyue_xxlx,
			txt_yuyue_chexing, txt_yuyue_name;
	private ImageView img_yuyue_zhuangtai;
	private TextView penxunText;

	int flag = 0;// 0: 仅刷新登录信息；1/2/3: 登录后进入对应的预约入口

	/**
	 * Builds the tab's view and fills it from storage straight away, so the header shows the last
	 * saved values before any network reply. A background refresh starts only if a user name is
	 * stored.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		if (container != null) {
			// Empties the container first, so it holds only the view returned here once the host
			// attaches it.
			container.removeAllViews();
		}
		context = getActivity();
		// attachToRoot is false because the fragment host attaches the returned view itself;
		// attaching here as well would add it twice.
		view = inflater.inflate(R.layout.fragment_yuyue, container, false);
		// Has to run after view is assigned, because every lookup inside it goes through view.
		inintview();// 初始化布局
		// With no stored user name the login request is skipped and the header keeps whatever
		// storage holds. The current flag is passed; it stays 0, which only refreshes data, until
		// a gated row has been tapped.
		if (!SharedDataUtil.getSharedStringData(context, "userName").equals(""))
			getlogin(flag);
		return view;
	}

	/**
	 * Finds the widgets, attaches click listeners and copies the stored profile into the header.
	 * It runs on first creation and again after every successful login reply, so repeating it must
	 * stay harmless: lookups and setters just overwrite the earlier state.
	 */
	private void inintview() {
		kaoshiLayout = (LinearLayout) view.findViewById(R.id.kaoshiLayout);
		fencheLayout = (LinearLayout) view.findViewById(R.id.fencheLayout);
		kaoshiyuyueLayout = (LinearLayout) view
				.findViewById(R.id.kaoshiyuyueLayout);
		fuwuLayout = (LinearLayout) view.findViewById(R.id.fuwuLayout);
		chaxunLayout = (LinearLayout) view.findViewById(R.id.chaxunLayout);
		kaoshiLayout.setOnClickListener(this);
		fencheLayout.setOnClickListener(this);
		kaoshiyuyueLayout.setOnClickListener(this);
		fuwuLayout.setOnClickListener(this);
		chaxunLayout.setOnClickListener(this);

		// 上部用户信息
		txt_yuyue_name = (TextView) view.findViewById(R.id.txt_yuyue_name);
		txt_yuyue_chexing = (TextView) view.findViewById(R.id.txt_yuyue_chexing);
		txt_yuyue_xxlx = (TextView) view.findViewById(R.id.txt_yuyue_xxlx);
		txt_yuyue_didian = (TextView) view.findViewById(R.id.txt_yuyue_didian);
		txt_yuyue_zhungtai = (TextView) view
				.findViewById(R.id.txt_yuyue_zhungtai);
		img_yuyue_zhuangtai = (ImageView) view
				.findViewById(R.id.img_yuyue_zhuangtai);
		img_yuyue_zhuangtai.setOnClickListener(this);
		// These texts come straight from storage and are only as fresh as the last successful
		// getlogin reply.
		txt_yuyue_name.setText(SharedDataUtil.getSharedStringData(context,
				"Name"));
		txt_yuyue_chexing.setText(SharedDataUtil.getSharedStringData(context,
				"CheXing"));
		txt_yuyue_xxlx.setText(SharedDataUtil.getSharedStringData(context,
				"Xxlx"));
		txt_yuyue_didian.setText(SharedDataUtil.getSharedStringData(context,
				"LearnLocation"));
		txt_yuyue_zhungtai.setText(SharedDataUtil.getSharedStringData(context,
				"CurrentState"));
		
		// For stage 4 the plain state text is replaced by a training-hours summary, unless the
		// stored state already mentions "分车". With K2pxxs "10" and K2needxs "14" the label reads
		// "科目二已培训10学时     仍需培训14学时".
		if (SharedDataUtil.getSharedStringData(context, "StuStateNum").equals("4") && 
				!SharedDataUtil.getSharedStringData(context,"CurrentState").contains("分车")) {
			txt_yuyue_zhungtai.setText("科目二已培训"
			+ SharedDataUtil.getSharedStringData(context, "K2pxxs") 
			+ "学时     仍需培训" + SharedDataUtil.getSharedStringData(context, "K2needxs")+ "学时");
		}
	    // The same rule for stage 6, using the K3 hour counts instead.
	    if (SharedDataUtil.getSharedStringData(context, "StuStateNum").equals("6") && 
					!SharedDataUtil.getSharedStringData(context,"CurrentState").contains("分车")) {
				txt_yuyue_zhungtai.setText("科目三已培训"
				+ SharedDataUtil.getSharedStringData(context, "K3pxxs") 
				+ "学时     仍需培训" + SharedDataUtil.getSharedStringData(context, "K3needxs")+ "学时");
			}
		penxunText = (TextView) view.findViewById(R.id.penxunText);
		String xxlx = SharedDataUtil.getSharedStringData(context,
				"Xxlx");
		// The label resource depends on the stored class type: "普通班" gets textfcyu, and any other
		// value, including an empty one, gets textpxyu.
		if ("普通班".equals(xxlx)) {
			penxunText.setText(R.string.textfcyu);
		} else {
			penxunText.setText(R.string.textpxyu);
		}
		// Sets the stage image last, after all the text fields are filled.
		updateUI();

	}

	/**
	 * Shows the stage picture for the stored StuStateNum. When that value is empty the whole block
	 * is skipped, so parseInt never sees an empty string. A non-empty value must be numeric, or
	 * parseInt throws.
	 */
	private void updateUI() {
		if (!TextUtils.isEmpty(SharedDataUtil.getSharedStringData(context,
				"StuStateNum")))
			if ("计时班".equals(SharedDataUtil.getSharedStringData(context,
					"Xxlx"))) {

				switch (Integer.parseInt(SharedDataUtil.getSharedStringData(
						context, "StuStateNum"))) {
				case 1:// 报名

					img_yuyue_zhuangtai
							.setImageResource(R.drawable.liucheng_1_baomingpxun);
					break;
				case 2:// 科目一模拟考试
					img_yuyue_zhuangtai
							.setImageResource(R.drawable.liucheng_2_kemuyimonipxun);
					break;
				case 3:// 科目一考试
					img_yuyue_zhuangtai
							.setImageResource(R.drawable.liucheng_3_kemuyikaoshipxun);
					break;
				case 4:// 科目二分车
					img_yuyue_zhuangtai
							.setImageResource(R.drawable.liucheng_4_kemuerfenchepxun);
					break;
				case 5:// 科目二考试
					img_yuyue_zhuangtai
							.setImageResource(R.drawable.liucheng_5_kemuerkaoshipxun);
					break;
				case 6:// 科目三分车
					img_yuyue_zhuangtai
							.setImageResource(R.drawable.liucheng_6_kemusanfenchepxun);
					break;
				case 7:// 科目三考试
					img_yuyue_zhuangtai
							.setImageResource(R.drawable.liucheng_7_kemusankaoshipxun);
					break;
				case 8:// 科目四考试
					img_yuyue_zhuangtai
							.setImageResource(R.drawable.liucheng_8_kemusikaoshipxun);
					break;
				case 9:// 拿证
					img_yuyue_zhuangtai
							.setImageResource(R.drawable.liucheng_9_nazhengpxun);
					break;
				// A number outside 1..9 leaves whatever image the layout or an earlier call set.
				default:
					break;
				}

			} else {

				// Same mapping as above, with the images that lack the "pxun" suffix.
				switch (Integer.parseInt(SharedDataUtil.getSharedStringData(
						context, "StuStateNum"))) {
				case 1:// 报名

					img_yuyue_zhuangtai
							.setImageResource(R.drawable.liucheng_1_baoming);
					break;
				case 2:// 科目一模拟考试
					img_yuyue_zhuangtai
							.setImageResource(R.drawable.liucheng_2_kemuyimoni);
					break;
				case 3:// 科目一考试
					img_yuyue_zhuangtai
							.setImageResource(R.drawable.liucheng_3_kemuyikaoshi);
					break;
				case 4:// 科目二分车
					img_yuyue_zhuangtai
							.setImageResource(R.drawable.liucheng_4_kemuerfenche);
					break;
				case 5:// 科目二考试
					img_yuyue_zhuangtai
							.setImageResource(R.drawable.liucheng_5_kemuerkaoshi);
					break;
				case 6:// 科目三分车
					img_yuyue_zhuangtai
							.setImageResource(R.drawable.liucheng_6_kemusanfenche);
					break;
				case 7:// 科目三考试
					img_yuyue_zhuangtai
							.setImageResource(R.drawable.liucheng_7_kemusankaoshi);
					break;
				case 8:// 科目四考试
					img_yuyue_zhuangtai
							.setImageResource(R.drawable.liucheng_8_kemusikaoshi);
					break;
				case 9:// 拿证
					img_yuyue_zhuangtai
							.setImageResource(R.drawable.liucheng_9_nazheng);
					break;
				default:
					break;
				}
			}

	}

	/**
	 * Redraws only the stage image on return to the tab, from whatever StuStateNum is stored now.
	 * The header texts are not refreshed here.
	 */
	@Override
	public void onResume() {
		super.onResume();
		updateUI();
	}

	/**
	 * Routes taps on the rows and the stage image. Only the three reservation rows go through
	 * getlogin; the rest open their screens directly, with no login check.
	 */
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.kaoshiLayout:// 科目一模拟考试预约
			// Sends the user to login only when both user name and password are empty. If either
			// one is stored, the request goes ahead with what is there.
			if (SharedDataUtil.getSharedStringData(context, "userName").equals("")&&SharedDataUtil.getSharedStringData(context, "userPassword").equals("")) {
				intent.setClass(context, LoginActivity.class);
				// The extra "flag" with value 5 is read by LoginActivity, not here.
				intent.putExtra("flag", 5);
				startActivity(intent);
			}else {
				// Sets flag to 1 and hands the same value to getlogin, which passes it on to its
				// callback.
				flag = 1;
				getlogin(flag);
			}
			break;

		case R.id.fencheLayout:// 分车预约
			if (SharedDataUtil.getSharedStringData(context, "userName").equals("")&&SharedDataUtil.getSharedStringData(context, "userPassword").equals("")) {
				intent.setClass(context, LoginActivity.class);
				intent.putExtra("flag", 5);
				startActivity(intent);
			}else {
				// Value 2 makes the login callback check the training and split-vehicle
				// permissions.
				flag = 2;
				getlogin(flag);
			}
			break;

		case R.id.kaoshiyuyueLayout:// 考试预约
			if (SharedDataUtil.getSharedStringData(context, "userName").equals("")&&SharedDataUtil.getSharedStringData(context, "userPassword").equals("")) {
				intent.setClass(context, LoginActivity.class);
				intent.putExtra("flag", 5);
				startActivity(intent);
			}else {
				// Value 3 makes the login callback check the three exam reservation permissions.
				flag = 3;
				getlogin(flag);
			}
			break;

		case R.id.fuwuLayout:// 服务评价
			intent.setClass(context, ServiceEvaluationActivity.class);
			startActivity(intent);
			break;

		case R.id.chaxunLayout:// 查询预约记录
			intent.setClass(context, ReservationInquiryActivity.class);
			// Opens the inquiry screen with the extra "type" set to "1".
			intent.putExtra("type", "1");
			startActivity(intent);
			break;

		case R.id.img_yuyue_zhuangtai:
			intent.setClass(context, YuYueZhuangTaiActivity.class);
			startActivity(intent);
			break;
		}
	}

	/**
	 * The three page-change callbacks exist only to satisfy ViewPager.OnPageChangeListener; their
	 * bodies are empty, so page events change nothing here.
	 */
	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
	}

	/**
	 * Posts the stored user name and password to UrlUtil.LOGIN. On success it caches the profile
	 * and permission fields, redraws the header and then acts on flag: 0 refreshes only, and 1, 2
	 * and 3 open or refuse a reservation screen. The parameter shadows the field, so the callback
	 * uses the value captured at call time even if the field changes before the reply.
	 */
	private void getlogin(final int flag) {
		String username = SharedDataUtil.getSharedStringData(context,
				"userName");
		String userpassword = SharedDataUtil.getSharedStringData(context,
				"userPassword");
		BaseRequestParams params = new BaseRequestParams(context);
		params.addBodyParameter("userName", username);
		params.addBodyParameter("userPassword", userpassword);

		HttpUtils http = new HttpUtils();
		// The request is asynchronous: this method returns at once, and all further work happens
		// in the callback below.
		http.send(HttpRequest.HttpMethod.POST, UrlUtil.LOGIN, params,
				new BaseRequestCallBack<String>(context) {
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
						// A body that is not valid JSON is turned into a null bean, so it leads to
						// the "解析失败" toast instead of an exception.
						Gson gson = new Gson();
						LoginBean bean;
						try {
							bean = gson.fromJson(response.result,
									LoginBean.class);
						} catch (JsonSyntaxException e) {
							bean = null;
						}
						if (bean == null) {
							Toast.makeText(context, "解析失败",
									Toast.LENGTH_SHORT).show();
						} else if (bean.isSuccess()) {
							// Every field the header and the permission checks read is written
							// back to storage before the view is redrawn or any decision is made,
							// so those reads below see the new reply.
							SharedDataUtil.setSharedStringData(context,
									"AppHeadPic", bean.getResult()
											.getAppHeadPic());
							SharedDataUtil.setSharedStringData(context,
									"AppUserName", bean.getResult()
											.getAppUserName());
							SharedDataUtil.setSharedStringData(context,
									"AppUserPass", bean.getResult()
											.getAppUserPass());
							SharedDataUtil.setSharedStringData(context,
									"UId", bean.getResult()
											.getUId());
							SharedDataUtil.setSharedStringData(context,
									"ApplyDate", bean.getResult()
											.getApplyDate());
							SharedDataUtil.setSharedStringData(context,
									"Mobile", bean.getResult()
											.getMobile());
							SharedDataUtil.setSharedStringData(context,
									"CheXing", bean.getResult()
											.getCheXing());
							SharedDataUtil.setSharedStringData(context,
									"CurrentState", bean
											.getResult().getCurrentState());
							SharedDataUtil.setSharedStringData(context,
									"LearnLocation", bean
											.getResult().getLearnLocation());
							SharedDataUtil.setSharedStringData(context,
									"Name", bean.getResult()
											.getName());
							SharedDataUtil.setSharedStringData(context,
									"PersonIdentify",
									bean.getResult().getPersonIdentify());
							SharedDataUtil.setSharedStringData(context,
									"Xxlx", bean.getResult()
											.getXxlx());
							SharedDataUtil.setSharedStringData(context,
									"StuStateNum", bean
											.getResult().getStuStateNum());
							// The message count is saved as an int under "NoticeNum".
							SharedDataUtil.setSharedIntData(context,
									"NoticeNum", bean.getResult()
											.getMsgCount());

							// 预约判断信息
							SharedDataUtil.setSharedIntData(context,
									"K1ksyy", bean.getResult()
											.getLogUserState().getK1ksyy());
							SharedDataUtil.setSharedIntData(context,
									"K2fcyy", bean.getResult()
											.getLogUserState().getK2fcyy());
							SharedDataUtil.setSharedIntData(context,
									"K2ksyy", bean.getResult()
											.getLogUserState().getK2ksyy());
							SharedDataUtil.setSharedIntData(context,
									"K2pxyy", bean.getResult()
											.getLogUserState().getK2pxyy());
							SharedDataUtil.setSharedIntData(context,
									"K3fcyy", bean.getResult()
											.getLogUserState().getK3fcyy());
							SharedDataUtil.setSharedIntData(context,
									"K3ksyy", bean.getResult()
											.getLogUserState().getK3ksyy());
							SharedDataUtil.setSharedIntData(context,
									"K3pxyy", bean.getResult()
											.getLogUserState().getK3pxyy());
							SharedDataUtil.setSharedIntData(context,
									"Mnks", bean.getResult()
											.getLogUserState().getMnks());
							SharedDataUtil.setSharedStringData(context,
									"K1ksyyMsg", bean.getResult()
											.getLogUserState().getK1ksyyMsg());
							SharedDataUtil.setSharedStringData(context,
									"K2fcyyMsg", bean.getResult()
											.getLogUserState().getK2fcyyMsg());
							SharedDataUtil.setSharedStringData(context,
									"K2ksyyMsg", bean.getResult()
											.getLogUserState().getK2ksyyMsg());
							SharedDataUtil.setSharedStringData(context,
									"K2pxyyMsg", bean.getResult()
											.getLogUserState().getK2pxyyMsg());
							SharedDataUtil.setSharedStringData(context,
									"K3fcyyMsg", bean.getResult()
											.getLogUserState().getK3fcyyMsg());
							SharedDataUtil.setSharedStringData(context,
									"K3ksyyMsg", bean.getResult()
											.getLogUserState().getK3ksyyMsg());
							SharedDataUtil.setSharedStringData(context,
									"K3pxyyMsg", bean.getResult()
											.getLogUserState().getK3pxyyMsg());
							SharedDataUtil.setSharedStringData(context,
									"MnksMsg", bean.getResult()
											.getLogUserState().getMnksMsg());
							SharedDataUtil.setSharedIntData(context, "K2fxyyState", bean.getResult().getLogUserState().getK2fxyyState());
							SharedDataUtil.setSharedStringData(context, "K2sfyyMsg", bean.getResult().getLogUserState().getK2sfyyMsg());
							SharedDataUtil.setSharedIntData(context, "K3fxyyState", bean.getResult().getLogUserState().getK3fxyyState());
							SharedDataUtil.setSharedStringData(context, "K3sfyyMsg", bean.getResult().getLogUserState().getK3sfyyMsg());
							SharedDataUtil.setSharedStringData(context, "K2needxs", bean.getResult().getLogUserState().getK2needxs());
							SharedDataUtil.setSharedStringData(context, "K2pxxs", bean.getResult().getLogUserState().getK2pxxs());
							SharedDataUtil.setSharedStringData(context, "K3needxs", bean.getResult().getLogUserState().getK3needxs());
							SharedDataUtil.setSharedStringData(context, "K3pxxs", bean.getResult().getLogUserState().getK3pxxs());
							// The tab may have been left before the reply: then there is no
							// header to redraw and no screen to open from it.
							if (!isAdded()) {
								return;
							}
							// Rebuilds the header from the freshly stored values, including the
							// stage image through updateUI.
							inintview();
							// Mnks 1 opens the simulated subject-one exam. -1 shows MnksMsg, or a
							// default when it is empty. Any other value shows the default refusal.
							if (flag == 1) {
								int k1yy = SharedDataUtil.getSharedIntData(
										context, "Mnks");
								if (k1yy == 1) {
									Intent intent = new Intent();
									intent.setClass(context,
											ExamActivity.class);
									intent.putExtra("subject_type", subject);
									// ifSubmitResult is sent as true on every launch from this
									// row.
									intent.putExtra("ifSubmitResult", true);
									startActivity(intent);
								} else if (k1yy == -1) {
									String MSG = SharedDataUtil
											.getSharedStringData(context,
													"MnksMsg");
									if (TextUtils.isEmpty(MSG)) {
										Toast.makeText(context, "您不能进行科一模拟",
												Toast.LENGTH_SHORT).show();
									} else {
										Toast.makeText(context, MSG,
												Toast.LENGTH_SHORT).show();
									}

								} else {
									Toast.makeText(context, "您不能进行科一模拟",
											Toast.LENGTH_SHORT).show();
								}

							} else if (flag == 2) {
								// Reads back the four values just stored in order to choose a
								// target screen or a refusal text.
								int k2pxyy = SharedDataUtil.getSharedIntData(
										context, "K2pxyy");
								int k3pxyy = SharedDataUtil.getSharedIntData(
										context, "K3pxyy");
								int k2fcyy = SharedDataUtil.getSharedIntData(
										context, "K2fcyy");
								int k3fcyy = SharedDataUtil.getSharedIntData(
										context, "K3fcyy");
								// If any one of the four equals 1, the row opens a screen. "普通班"
								// goes to FenCheJiHuaActivity and every other class type to
								// FencheYuyueActivity.
								if (k2pxyy == 1 || k3pxyy == 1 || k2fcyy == 1
										|| k3fcyy == 1) {
									String xxlx = SharedDataUtil
											.getSharedStringData(context,
													"Xxlx");
									if ("普通班".equals(xxlx)) {
										Intent intent = new Intent();
										intent.setClass(context,
												FenCheJiHuaActivity.class);
										startActivity(intent);

									} else {
										Intent intent = new Intent();
										intent.setClass(context,
												FencheYuyueActivity.class);
										startActivity(intent);

									}
								} else if ("普通班".equals(SharedDataUtil
										.getSharedStringData(context, "Xxlx"))) {
									// 普通班看分车预约状态
									if (k2fcyy == -1) {
										String k2fcyyMSG = SharedDataUtil
												.getSharedStringData(context,
														"K2fcyyMsg");
										if (!TextUtils.isEmpty(k2fcyyMSG)) {
											Toast.makeText(context,
													SharedDataUtil
															.getSharedStringData(
																	context,
																	"K2fcyyMsg"),
													Toast.LENGTH_SHORT).show();
										} else {
											Toast.makeText(context, "您不能进行该项预约",
													Toast.LENGTH_SHORT).show();
										}
									} else if (k3fcyy == -1) {
										String k3fcyyMSG = SharedDataUtil
												.getSharedStringData(context,
														"K3fcyyMsg");
										if (!TextUtils.isEmpty(k3fcyyMSG)) {
											Toast.makeText(context,
													SharedDataUtil
															.getSharedStringData(
																	context,
																	"K3fcyyMsg"),
													Toast.LENGTH_SHORT).show();
										} else {
											Toast.makeText(context, "您不能进行该项预约",
													Toast.LENGTH_SHORT).show();
										}
									} else {
										Toast.makeText(context, "您不能进行该项预约",
												Toast.LENGTH_SHORT).show();
									}
								} else if (k2pxyy == -1) {
									String k2pxyyMSG = SharedDataUtil
											.getSharedStringData(context,
													"K2pxyyMsg");
									if (!TextUtils.isEmpty(k2pxyyMSG)) {
										Toast.makeText(context,
												SharedDataUtil
														.getSharedStringData(
																context,
																"K2pxyyMsg"),
												Toast.LENGTH_SHORT).show();
									} else {
										Toast.makeText(context, "您不能进行该项预约",
												Toast.LENGTH_SHORT).show();
									}
								} else if (k3pxyy == -1) {
									String k3pxyyMSG = SharedDataUtil
											.getSharedStringData(context,
													"K3pxyyMsg");
									if (!TextUtils.isEmpty(k3pxyyMSG)) {
										Toast.makeText(context,
												SharedDataUtil
														.getSharedStringData(
																context,
																"K3pxyyMsg"),
												Toast.LENGTH_SHORT).show();
									} else {
										Toast.makeText(context, "您不能进行该项预约",
												Toast.LENGTH_SHORT).show();
									}
								} else {
									Toast.makeText(context, "您不能进行该项预约",
											Toast.LENGTH_SHORT).show();
								}
							} else if (flag == 3) {
								int k1ksyy = SharedDataUtil.getSharedIntData(
										context, "K1ksyy");
								int k2ksyy = SharedDataUtil.getSharedIntData(
										context, "K2ksyy");
								int k3ksyy = SharedDataUtil.getSharedIntData(
										context, "K3ksyy");
								// Any exam value at 1 opens KaoshiYuyueActivity. Otherwise the
								// first -1 in the order K1, K2, K3 decides which message is shown;
								// with K1ksyy 0, K2ksyy -1 and K3ksyy -1, K2ksyyMsg is shown.
								if (k1ksyy == 1 || k2ksyy == 1 || k3ksyy == 1) {
									Intent intent = new Intent();
									intent.setClass(context,
											KaoshiYuyueActivity.class);
									startActivity(intent);
								} else if (k1ksyy == -1) {
									String k1ksyyMSG = SharedDataUtil
											.getSharedStringData(context,
													"K1ksyyMsg");
									if (!TextUtils.isEmpty(k1ksyyMSG)) {
										Toast.makeText(context,
												SharedDataUtil
														.getSharedStringData(
																context,
																"K1ksyyMsg"),
												Toast.LENGTH_SHORT).show();
									} else {
										Toast.makeText(context, "您不能进行该项预约",
												Toast.LENGTH_SHORT).show();
									}
								} else if (k2ksyy == -1) {
									String k2ksyyMSG = SharedDataUtil
											.getSharedStringData(context,
													"K2ksyyMsg");
									if (!TextUtils.isEmpty(k2ksyyMSG)) {
										Toast.makeText(context,
												SharedDataUtil
														.getSharedStringData(
																context,
																"K2ksyyMsg"),
												Toast.LENGTH_SHORT).show();
									} else {
										Toast.makeText(context, "您不能进行该项预约",
												Toast.LENGTH_SHORT).show();
									}
								} else if (k3ksyy == -1) {
									String k3ksyyMSG = SharedDataUtil
											.getSharedStringData(context,
													"K3ksyyMsg");
									if (!TextUtils.isEmpty(k3ksyyMSG)) {
										Toast.makeText(context,
												SharedDataUtil
														.getSharedStringData(
																context,
																"K3ksyyMsg"),
												Toast.LENGTH_SHORT).show();
									} else {
										Toast.makeText(context, "您不能进行该项预约",
												Toast.LENGTH_SHORT).show();
									}
								} else {
									Toast.makeText(context, "您不能进行该项预约",
											Toast.LENGTH_SHORT).show();
								}
							}

						} else {
							// A rejected login shows the server message and clears the stored UId,
							// user name and password. With both credentials now empty, the next
							// tap on a gated row goes to LoginActivity instead of repeating the
							// request.
							Toast.makeText(context, bean.getMsg(),
									Toast.LENGTH_SHORT).show();
							SharedDataUtil
									.setSharedStringData(context,
											"UId",
											"");
							SharedDataUtil.setSharedStringData(context,
									"userName", "");
							SharedDataUtil.setSharedStringData(context,
									"userPassword", "");
						}
					}

					// Connection failures only show a toast; stored data and the header keep their
					// previous values.
					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(context, "无法连接到服务器",
								Toast.LENGTH_SHORT).show();
					}
				});
	}
}
