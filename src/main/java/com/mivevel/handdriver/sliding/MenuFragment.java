/*
 * Drives the side menu: it shows either a login prompt or the stored user's name, state and
 * avatar, and opens the matching screen when an entry is tapped. Login status is read from shared
 * data each time, and an empty UId means logged out. onCreateView and onResume apply the same
 * visibility rules, so the header catches up after the user returns from another screen.
 * onCreateView fills the context and view fields that onResume and onClick rely on, and onCreate
 * requires the host activity to implement CallBack.
 */
package com.mivevel.handdriver.sliding;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.mivevel.handdriver.MainActivity;
import com.mivevel.handdriver.R;
import com.mivevel.handdriver.SelectXuxiLxActivity;
import com.mivevel.handdriver.activity.yonghu.ComplaintsSuggestionsActivity;
import com.mivevel.handdriver.activity.yonghu.MyXiaofeiActivity;
import com.mivevel.handdriver.activity.yonghu.PersonalDataActivity;
import com.mivevel.handdriver.activity.yonghu.SetUpActivity;
import com.mivevel.handdriver.activity.yuyue.ReservationInquiryActivity;
import com.mivevel.handdriver.base.SharedDataUtil;
import com.mivevel.handdriver.login.LoginActivity;
import com.mivevel.handdriver.slidingcalk.CallBack;
import com.mivevel.handdriver.view.CircleImageView;

public class MenuFragment extends Fragment implements View.OnClickListener{
	private RelativeLayout lay_gerenziliao,lay_myxiaofei,lay_myyuyue,lay_tousujianyi,lay_appdafen,lay_qiehuan_chexing;
	private CallBack callBack;
	private Context context;
	private ImageView img_cehua_shehzi;
	private Button btn_geren_denglu;
	private TextView txt_qiehuan_chexing_che,txt_cehua_name,txt_cehua_zhuangtai;
	private CircleImageView img_cehua_touxiang;
	private static final int REQUEST_FORM_CAMERA = 0X201; // 相机
	private static final String TAG = "MenuFragment";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast throws ClassCastException at creation if the host activity does not implement
		// CallBack.
		callBack = (CallBack) getActivity();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layout_menu, null);
		// Stored for onResume and onClick, which run only after this view has been created.
		context = getActivity();
		BitmapUtils bmu;
		lay_gerenziliao = (RelativeLayout) view.findViewById(R.id.lay_gerenziliao);
		lay_myxiaofei = (RelativeLayout) view.findViewById(R.id.lay_myxiaofei);
		lay_myyuyue = (RelativeLayout) view.findViewById(R.id.lay_myyuyue);
		lay_tousujianyi = (RelativeLayout) view.findViewById(R.id.lay_tousujianyi);
		lay_appdafen = (RelativeLayout) view.findViewById(R.id.lay_appdafen);
		lay_qiehuan_chexing = (RelativeLayout) view.findViewById(R.id.lay_qiehuan_chexing);
		img_cehua_shehzi = (ImageView) view.findViewById(R.id.img_cehua_shehzi);
		btn_geren_denglu = (Button) view.findViewById(R.id.btn_geren_denglu);
		// This fragment is the single click listener for all eight controls, and onClick tells
		// them apart by view id.
		btn_geren_denglu.setOnClickListener(this);
		lay_gerenziliao.setOnClickListener(this);
		lay_myxiaofei.setOnClickListener(this);
		lay_myyuyue.setOnClickListener(this);
		lay_tousujianyi.setOnClickListener(this);
		lay_appdafen.setOnClickListener(this);
		img_cehua_shehzi.setOnClickListener(this);
		lay_qiehuan_chexing.setOnClickListener(this);
		txt_qiehuan_chexing_che = (TextView) view.findViewById(R.id.txt_qiehuan_chexing_che);
		txt_cehua_name = (TextView) view.findViewById(R.id.txt_cehua_name);
		txt_cehua_zhuangtai = (TextView) view.findViewById(R.id.txt_cehua_zhuangtai);
		img_cehua_touxiang = (CircleImageView) view.findViewById(R.id.img_cehua_touxiang);
		// TextUtils.isEmpty is true for both a null and an empty UId, so a key that was never
		// stored also counts as logged out. In that case the login button and the car_type text
		// show, and the name and state lines are hidden.
		if(TextUtils.isEmpty(SharedDataUtil.getSharedStringData(context, "UId"))){
			txt_qiehuan_chexing_che.setText(SharedDataUtil.getSharedStringData(context, "car_type"));
			btn_geren_denglu.setVisibility(View.VISIBLE);
			txt_cehua_name.setVisibility(View.GONE);
			txt_cehua_zhuangtai.setVisibility(View.GONE);
			txt_qiehuan_chexing_che.setVisibility(View.VISIBLE);
		}else{
			btn_geren_denglu.setVisibility(View.GONE);
			txt_cehua_name.setVisibility(View.VISIBLE);
			txt_cehua_zhuangtai.setVisibility(View.VISIBLE);
			txt_qiehuan_chexing_che.setVisibility(View.GONE);
			txt_cehua_name.setText(SharedDataUtil.getSharedStringData(context, "Name"));
			txt_cehua_zhuangtai.setText(SharedDataUtil.getSharedStringData(context, "CurrentState"));
			bmu = new BitmapUtils(context);
			bmu.configDefaultLoadingImage(R.drawable.img_geren_touxiang);
			bmu.configDefaultLoadFailedImage(R.drawable.img_geren_touxiang);
			bmu.configDiskCacheEnabled(true);
			bmu.configDiskCacheEnabled(true);
			bmu.display(img_cehua_touxiang, "http://"+SharedDataUtil.getSharedStringData(context, "AppHeadPic"));
		}
		
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		BitmapUtils bmu;
		// Repeats the onCreateView check so that a login or logout done in another activity shows
		// once the menu resumes; while logged in, a new BitmapUtils is created on every resume.
		if(TextUtils.isEmpty(SharedDataUtil.getSharedStringData(context, "UId"))){
			txt_qiehuan_chexing_che.setVisibility(View.VISIBLE);
			txt_qiehuan_chexing_che.setText(SharedDataUtil.getSharedStringData(context, "car_type"));
			btn_geren_denglu.setVisibility(View.VISIBLE);
			txt_cehua_name.setVisibility(View.GONE);
			txt_cehua_zhuangtai.setVisibility(View.GONE);
		}else{
			btn_geren_denglu.setVisibility(View.GONE);
			txt_cehua_name.setVisibility(View.VISIBLE);
			txt_cehua_zhuangtai.setVisibility(View.VISIBLE);
			txt_qiehuan_chexing_che.setVisibility(View.GONE);
			txt_cehua_name.setText(SharedDataUtil.getSharedStringData(context, "Name"));
			txt_cehua_zhuangtai.setText(SharedDataUtil.getSharedStringData(context, "CurrentState"));
			bmu = new BitmapUtils(context);
			bmu.configDefaultLoadingImage(R.drawable.img_geren_touxiang);
			bmu.configDefaultLoadFailedImage(R.drawable.img_geren_touxiang);
			bmu.configDiskCacheEnabled(true);
			bmu.configDiskCacheEnabled(true);
			bmu.display(img_cehua_touxiang, "http://"+SharedDataUtil.getSharedStringData(context, "AppHeadPic"));
		}
	}
	
	@Override
	public void onClick(View v) {
		// This plain Intent is reused only by the last three cases through setClass; the
		// login-gated cases replace it with a new Intent.
		Intent intent=new Intent();
		switch (v.getId()) {
		case R.id.btn_geren_denglu:
			intent = new Intent(context, LoginActivity.class);
			// Each entry passes its own flag to LoginActivity: 5 from this button, 2 from personal
			// data and spending, 3 from reservations and 4 from complaints.
			intent.putExtra("flag", 5);
			startActivity(intent);
			break;
			//个人资料
		case R.id.lay_gerenziliao:
			// The entries below check UId at tap time rather than relying on the header state, so
			// they redirect to login whenever the stored id is empty.
			if(TextUtils.isEmpty(SharedDataUtil.getSharedStringData(context, "UId"))){
				Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
				intent = new Intent(context, LoginActivity.class);
				intent.putExtra("flag", 2);
				startActivity(intent);
			}else{
				intent = new Intent(context, PersonalDataActivity.class);
				startActivity(intent);
			}
			
			break;
			//我的消费
		case R.id.lay_myxiaofei:
			if(TextUtils.isEmpty(SharedDataUtil.getSharedStringData(context, "UId"))){
				Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
				intent = new Intent(context, LoginActivity.class);
				intent.putExtra("flag", 2);
				startActivity(intent);
			}else{
				intent = new Intent(context, MyXiaofeiActivity.class);
				startActivity(intent);
			}
			break;
			//我的预约
		case R.id.lay_myyuyue:
			if(TextUtils.isEmpty(SharedDataUtil.getSharedStringData(context, "UId"))){
				Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
				intent = new Intent(context, LoginActivity.class);
				intent.putExtra("flag", 3);
				startActivity(intent);
			}else{
				intent = new Intent(context, ReservationInquiryActivity.class);
				// ReservationInquiryActivity receives type as the String "2", not as an int.
				intent.putExtra("type", "2");
				startActivity(intent);
			}
			break;
			//投诉建议
		case R.id.lay_tousujianyi:
			if(TextUtils.isEmpty(SharedDataUtil.getSharedStringData(context, "UId"))){
				Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
				intent = new Intent(context, LoginActivity.class);
				intent.putExtra("flag", 4);
				startActivity(intent);
			}else{
				intent = new Intent(context, ComplaintsSuggestionsActivity.class);
				startActivity(intent);
			}
			break;
			//给APP打分
		case R.id.lay_appdafen:
			// Opens SetUpActivity, the same screen as the settings icon, with no extras and no
			// login check.
			intent.setClass(context, SetUpActivity.class);
			startActivity(intent);
			break;
			//切换车型
		case R.id.lay_qiehuan_chexing:
			intent.setClass(context, SelectXuxiLxActivity.class);
			startActivity(intent);
			break;
			//设置
		case R.id.img_cehua_shehzi:
			intent.setClass(context, SetUpActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * Toggles the menu only when the host is a MainActivity; with any other host it does nothing.
	 */
	private void close(){
		if(getActivity() instanceof MainActivity){
			MainActivity activity = (MainActivity) getActivity();
			activity.setToggle();
		}
	}
}
