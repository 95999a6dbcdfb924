package com.mivevel.handdriver;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Display;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest;
import com.mivevel.handdriver.activity.jiaxiao.BaomingActivity;
import com.mivevel.handdriver.base.BaseApplication;
import com.mivevel.handdriver.base.BaseFragment;
import com.mivevel.handdriver.base.BaseRequestCallBack;
import com.mivevel.handdriver.base.BaseRequestParams;
import com.mivevel.handdriver.base.SharedDataUtil;
import com.mivevel.handdriver.db.DBManager;
import com.mivevel.handdriver.fragment.DrivingDetailFragment;
import com.mivevel.handdriver.fragment.HomeFragment;
import com.mivevel.handdriver.fragment.YueyueFragment;
import com.mivevel.handdriver.login.LoginActivity;
import com.mivevel.handdriver.sliding.MenuFragment;
import com.mivevel.handdriver.sliding.MenuFragment2;
import com.mivevel.handdriver.slidingcalk.CallBack;
import com.mivevel.handdriver.updateserver.UpdateServer;
import com.mivevel.handdriver.util.UrlUtil;

import java.util.List;

public class MainActivity extends SlidingFragmentActivity implements
		View.OnClickListener, CallBack {
	private static final String TAG = "MainActivity";
	SlidingMenu sm = null;
	private SlidingMenu.CanvasTransformer mTransformer;
	private SlidingMenu.CanvasTransformer mTransformer2;
	private Fragment mContent;
	private RadioGroup radio_group_main;
	private TextView main_title;
	// 我要学车
	private DrivingDetailFragment wantLearnFragment;
	// 约约
	private YueyueFragment yueyueFragment;
	// 学车 
	private HomeFragment homeFragment;
	private boolean yuyueTab = true;
	private ImageView button_main_open_left;
	private ImageView button_right;
	private RelativeLayout base_title_layout;
	// 报名按钮
	private TextView tv_time;
	private int mCheckedId;
	private ImageView invisibleRBtn;
	// database
	public DBManager dbHelper;
	private Context context;
	private RadioButton selectRb;
	private RadioButton rHome,rBaoming;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		context = MainActivity.this;
		BaseApplication.getInstance().addActivity(this);
		if (SharedDataUtil.getSharedBooleanData(this,
				"firstInstall", true)) {
			SharedDataUtil.setSharedStringData(this,
					"car_type", "小车");
			dbHelper = new DBManager(this);
			dbHelper.openDatabase();
			dbHelper.closeDatabase();
			baseStartActivity(this, SelectXuxiLxActivity.class);
		} else {
			// 检查版本升级
			Intent service = new Intent(this, UpdateServer.class);
			startService(service);
		}
		if (!TextUtils.isEmpty(SharedDataUtil.getSharedStringData(context,
				"UId"))&&(SharedDataUtil.getSharedIntData(this,
				"Mnks") == 1
				|| SharedDataUtil.getSharedIntData(this,
						"K1ksyy") == 1
				|| SharedDataUtil.getSharedIntData(this,
						"K2fcyy") == 1
				|| SharedDataUtil.getSharedIntData(this,
						"K2ksyy") == 1
				|| SharedDataUtil.getSharedIntData(this,
						"K2pxyy") == 1
				|| SharedDataUtil.getSharedIntData(this,
						"K3fcyy") == 1
				|| SharedDataUtil.getSharedIntData(this,
						"K3ksyy") == 1 || SharedDataUtil
				.getSharedIntData(this, "K3pxyy") == 1)) {
			Intent intent = new Intent(MainActivity.this, PromptActivity.class);
			startActivity(intent);
		}
		SharedDataUtil.setSharedBooleanData(MainActivity.this,
				"firstInstall", false);
		radio_group_main = (RadioGroup) findViewById(R.id.radio_group_main);
		main_title = (TextView) findViewById(R.id.pu_top_txt_title);
		base_title_layout = (RelativeLayout) findViewById(R.id.base_title_layout);
		invisibleRBtn = (ImageView) findViewById(R.id.invisibleRBtn);
		button_right = (ImageView) findViewById(R.id.pu_top_btn_right);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_time.setOnClickListener(this);
		rHome=(RadioButton)findViewById(R.id.rb_home);
		rBaoming=(RadioButton)findViewById(R.id.rb_jiaxiao);
		selectRb=rBaoming;
		// 初始化加载fragment
		setContentFragment(DrivingDetailFragment.class,
				R.id.fragment_contiainer);
		main_title.setText(R.string.tabJiaxiao);
		base_title_layout.setVisibility(View.VISIBLE);
		button_right.setVisibility(View.GONE);
		tv_time.setText("在线报名");
		tv_time.setVisibility(View.VISIBLE);
		radio_group_main
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group,
							int checkedId) {
						switch (checkedId) {
						case R.id.rb_jiaxiao:
							yuyueTab = true;
							mCheckedId = R.id.rb_jiaxiao;
							selectRb=rBaoming;
							// 标题
							main_title.setText(R.string.tabJiaxiao);
							base_title_layout.setVisibility(View.VISIBLE);
							button_right.setVisibility(View.GONE);
							tv_time.setText("在线报名");
							tv_time.setVisibility(View.VISIBLE);
							setContentFragment(DrivingDetailFragment.class,
									R.id.fragment_contiainer);
							break;
						case R.id.rb_home:
							yuyueTab = true;
							mCheckedId = R.id.rb_home;
							selectRb=rHome;
							// 标题
							main_title.setText(R.string.tabSchoolName);
							base_title_layout.setVisibility(View.VISIBLE);
							// 消息信箱 icon
							if (SharedDataUtil.getSharedIntData(context,
									"NoticeNum") > 0) {
								button_right
										.setImageResource(R.drawable.icon_notic_new);
							} else {
								button_right
										.setImageResource(R.drawable.icon_notic);
							}
							button_right.setVisibility(View.VISIBLE);
							invisibleRBtn.setVisibility(View.GONE);
							tv_time.setVisibility(View.GONE);
							setContentFragment(HomeFragment.class,
									R.id.fragment_contiainer);
							break;
						case R.id.rb_yuyue:
							if (yuyueTab) {
								if (SharedDataUtil.getSharedStringData(context,"UId").equals("")) {
									yuyueTab = false;
									login();
								} else {
									mCheckedId = R.id.rb_yuyue;
									// 标题
									main_title.setText(R.string.tabYuyue);
									base_title_layout.setVisibility(View.VISIBLE);
									// 消息信箱
									invisibleRBtn.setVisibility(View.GONE);
									if (SharedDataUtil.getSharedIntData(context,
											"NoticeNum") > 0) {
										button_right
												.setImageResource(R.drawable.icon_notic_new);
									} else {
										button_right
												.setImageResource(R.drawable.icon_notic);
									}
									button_right.setVisibility(View.VISIBLE);
									tv_time.setVisibility(View.GONE);
									setContentFragment(YueyueFragment.class,
											R.id.fragment_contiainer);
								}
							}
							break;
						}

					}
				});

		button_main_open_left = (ImageView) findViewById(R.id.pu_top_btn_left);
		button_main_open_left
				.setImageResource(R.drawable.icon_own);

		button_main_open_left.setOnClickListener(this);
		button_right.setOnClickListener(this);
		if (SharedDataUtil.getSharedIntData(context,
				"NoticeNum") > 0) {
			button_right
					.setImageResource(R.drawable.icon_notic_new);
		} else {
			button_right
					.setImageResource(R.drawable.icon_notic);
		}
		invisibleRBtn.setVisibility(View.GONE);
		// MENU
		setBehindContentView(R.layout.menu_frame);
		FragmentTransaction t = this.getSupportFragmentManager()
				.beginTransaction();
		t.replace(R.id.menu_frame, new MenuFragment());
		t.commit();
		mTransformer = new SlidingMenu.CanvasTransformer() {
			@Override
			public void transformCanvas(Canvas canvas, float percentOpen) {
				float scale = (float) (1 - percentOpen * 0.20);
				canvas.scale(scale, scale, canvas.getWidth() / 3,
						canvas.getHeight() / 2);
			}
		};

		mTransformer2 = new SlidingMenu.CanvasTransformer() {
			@Override
			public void transformCanvas(Canvas canvas, float percentOpen) {
				float scale = (float) (percentOpen * 0.25 + 0.75);
				canvas.scale(scale, scale, 0, canvas.getHeight() / 1);
			}
		};
		sm = getSlidingMenu();
		sm.setSecondaryMenu(R.layout.menu_frame2);
		FragmentTransaction t2 = this.getSupportFragmentManager()
				.beginTransaction();
		t2.replace(R.id.menu_frame2, new MenuFragment2());
		t2.commit();
		sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		sm.setFadeEnabled(false);
		sm.setBehindScrollScale(0.25f);
		sm.setFadeDegree(0.75f);
		sm.setMode(SlidingMenu.LEFT);
		sm.setBackgroundImage(R.drawable.img_frame_background);

		WindowManager wm = getWindowManager();
		Display display = wm.getDefaultDisplay();
		int width = display.getWidth(); // deprecated
		int w = (int) (width / 1.5);
		sm.setBehindWidth(w);
		sm.setBehindCanvasTransformer(mTransformer2);
		sm.setAboveCanvasTransformer(mTransformer);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		String type = intent.getStringExtra("type");
		if (type != null && !type.equals("")
				&& type.equals("3")) {
			mCheckedId = R.id.rb_yuyue;
			// 标题
			main_title.setText(R.string.tabYuyue);
			base_title_layout.setVisibility(View.VISIBLE);
			// 消息信箱
			if (SharedDataUtil.getSharedIntData(context,
					"NoticeNum") > 0) {
				button_right.setImageResource(R.drawable.icon_notic_new);
			} else {
				button_right.setImageResource(R.drawable.icon_notic);
			}
			button_right.setVisibility(View.VISIBLE);
			invisibleRBtn.setVisibility(View.GONE);
			tv_time.setVisibility(View.GONE);
			setContentFragment(YueyueFragment.class, R.id.fragment_contiainer);
		}
		if (type != null && !type.equals("")
				&& type.equals("2")) {
			
			selectRb.setChecked(true);
		}
	}

	public void login() {
		baseStartActivity(MainActivity.this, LoginActivity.class);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		setToggle();
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		getNoticeData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 个人信息
		case R.id.pu_top_btn_left:
			setToggle();
			break;
		case R.id.pu_top_btn_right:
			if(TextUtils.isEmpty(SharedDataUtil.getSharedStringData(context,"UId"))){
				Toast.makeText(getApplicationContext(), "请先登录", Toast.LENGTH_SHORT).show();
				Intent intent=new Intent(getApplicationContext(),LoginActivity.class);
				intent.putExtra("flag", 1);
				startActivity(intent);
				break;
			}	Intent intent = new Intent(MainActivity.this, NoticeActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_time:
			baseStartActivity(this, BaomingActivity.class);
			break;
		default:
			break;
		}
	}

	public void setToggle() {
		toggle();
	}

	@Override
	public void SuccessText(String text) {
		main_title.setText(text);
	}

	protected void setContentFragment(Class<? extends BaseFragment> fragmentClass,
			int container) {
		Bundle arguments = null;
		if (getIntent() != null)
			arguments = getIntent().getExtras();
		setContentFragment(fragmentClass, container, arguments);
	}
	
	protected void setContentFragment(Class<? extends BaseFragment> fragmentClass,
			int container, Bundle arguments) {
		Fragment fragment = Fragment.instantiate(this, fragmentClass.getName(),
				arguments);
		FragmentTransaction t = getSupportFragmentManager().beginTransaction();
		t.replace(container, fragment);
		t.commit();
	}

	protected void pushFragment(Class<? extends BaseFragment> fragmentClass,
			int container, Bundle arguments) {
		Fragment fragment = Fragment.instantiate(this, fragmentClass.getName(),
				arguments);
		FragmentTransaction t = getSupportFragmentManager().beginTransaction();
		t.replace(container, fragment);

		t.addToBackStack(null);

		t.commit();
	}

	protected void popFragment() {
		FragmentManager fm = getSupportFragmentManager();

		if (fm.getBackStackEntryCount() > 0) {
			fm.popBackStack();
		}
	}
	
	public void baseStartActivity(Context packageContext, Class<?> cls) {
		Intent intent = new Intent(packageContext, cls);
		baseStartActivity(intent);
	}
	
	public void baseStartActivity(Intent intent) {

		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|
				Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
	}
	
	
	
	private void getNoticeData() {
		HttpUtils httpUtils = new HttpUtils();
		BaseRequestParams params = new BaseRequestParams(context);
		params.addBodyParameter("stuId", SharedDataUtil
				.getSharedStringData(context, "UId"));
		httpUtils.send(HttpRequest.HttpMethod.POST, UrlUtil.Jiaxiao_Notice,
				params, new BaseRequestCallBack<String>(context) {
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						super.onLoading(total, current, isUploading);
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						super.onSuccess(arg0);
						Gson gson = new Gson();
						NoticeActivity.NoticeResult  bean = gson
								.fromJson(arg0.result,
										NoticeActivity.NoticeResult.class);
						if(bean!=null&&bean.isSuccess()){
							List<NoticeActivity.NoticeResult.NoticeBean> list=bean.getStuMsg();
							int noRead=0;
							for(NoticeActivity.NoticeResult.NoticeBean noticBean:list){
								int type=noticBean.getnType();
								if(type==0){
									noRead++;
								}
							}
							SharedDataUtil.setSharedIntData(MainActivity.this, "NoticeNum", noRead);
							if (SharedDataUtil.getSharedIntData(context,
									"NoticeNum") > 0) {
								button_right
										.setImageResource(R.drawable.icon_notic_new);
							} else {
								button_right
										.setImageResource(R.drawable.icon_notic);
							}
						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
					}
				});
	}
}
