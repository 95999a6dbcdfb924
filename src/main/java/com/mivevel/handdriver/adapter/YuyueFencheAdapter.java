/*
 * Shows a list of coach beans as rows with name, gender, phone, years of teaching, star rating,
 * photo and an availability label, and handles row taps according to studentFlag. With flag 0,
 * rows show a price and a tap opens JiaoLianInfoActivity with the bean and the two dates. With
 * flag 1, a tap opens a confirmation popup whose confirm button posts a booking request and toasts
 * the result. Each row keeps the view holder under tag_first and the bean bound to it under
 * tag_second, which the click listener reads back. setList swaps in new data and dates and
 * refreshes the list.
 */
package com.mivevel.handdriver.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.mivevel.handdriver.R;
import com.mivevel.handdriver.activity.yuyue.JiaoLianInfoActivity;
import com.mivevel.handdriver.base.BaseBean;
import com.mivevel.handdriver.base.BaseRequestCallBack;
import com.mivevel.handdriver.base.BaseRequestParams;
import com.mivevel.handdriver.base.SharedDataUtil;
import com.mivevel.handdriver.bean.YuyueFencheResult.YuyueFenCheBean;
import com.mivevel.handdriver.util.ActivityHelper;
import com.mivevel.handdriver.util.UrlUtil;
import com.mivevel.handdriver.view.CircleImageView;
import com.mivevel.handdriver.view.SelectPicPopupWindow;

import java.util.ArrayList;
import java.util.List;

public class YuyueFencheAdapter extends BaseAdapter {
	private Context context;
	private List<YuyueFenCheBean> list;
	private ViewHandler viewHandler;
	private BitmapUtils bitmapUtils;
	/**
	 * Flag 0 shows prices and opens the info screen on tap. Flag 1 hides prices and asks for
	 * confirmation. Any other value hides prices and makes row taps do nothing.
	 */
	private int studentFlag;
	/**
	 * The anchor view that the confirmation popup is shown against.
	 */
	private View mainView;
	/**
	 * Both dates are passed on to the info screen as extras. Only setList sets ordate, so it is
	 * null until setList is first called.
	 */
	private String nowdate,ordate;

	public YuyueFencheAdapter(Context context,List<YuyueFenCheBean> list,View mainView,int studentFlag,String nowdate){
		this.context = context;
		this.list = list==null?new ArrayList<YuyueFenCheBean>():list;
		this.mainView = mainView;
		this.studentFlag=studentFlag;
		this.nowdate=nowdate;
		// icon_default is shown both while a photo loads and when loading fails.
		bitmapUtils = new BitmapUtils(context);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.icon_default);
		bitmapUtils.configDefaultLoadingImage(R.drawable.icon_default);
	}
	
	/**
	 * Replaces the list, with null becoming empty, stores both dates, and calls
	 * notifyDataSetChanged so the visible rows are bound again.
	 */
	public void setList(List<YuyueFenCheBean> list,String nowdate,String ordate){
		this.list = list==null?new ArrayList<YuyueFenCheBean>():list;
		this.nowdate=nowdate;
		this.ordate=ordate;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView==null) {
			View view = LayoutInflater.from(context).inflate(R.layout.yuyue_fenche_item, null);
			viewHandler = new ViewHandler();
			viewHandler.nameText = (TextView) view.findViewById(R.id.tx_name);
			viewHandler.sexText = (TextView) view.findViewById(R.id.tx_sex);
			viewHandler.teamText = (TextView) view.findViewById(R.id.tx_team);
			viewHandler.phoneText = (TextView) view.findViewById(R.id.tx_phone);
			viewHandler.stateText = (TextView) view.findViewById(R.id.tx_state);
			viewHandler.callBtn = (ImageView) view.findViewById(R.id.btn_call);
			viewHandler.yuyueBtn = (ImageView) view.findViewById(R.id.btn_yuyue);
			viewHandler.userIcon = (CircleImageView) view.findViewById(R.id.userIcon);
			viewHandler.priceLayout = (LinearLayout) view.findViewById(R.id.priceLayout);
			viewHandler.priceText = (TextView) view.findViewById(R.id.tx_price);
			viewHandler.ratingBar = (RatingBar) view.findViewById(R.id.rb_peixun_pingfen);
			// The holder goes under a keyed tag instead of the plain tag because the same view
			// also holds the current bean under tag_second.
			view.setTag(R.id.tag_first, viewHandler);
			convertView = view;
		}else {
			viewHandler = (ViewHandler) convertView.getTag(R.id.tag_first);
		}
		// Even positions get bck_activity and odd ones white, which gives striped rows. Both
		// branches set the colour because a recycled view would otherwise keep its old one.
		if (position%2==0) {
			convertView.setBackgroundColor(context.getResources().getColor(R.color.bck_activity));
		} else {
			convertView.setBackgroundColor(context.getResources().getColor(R.color.white));

		}
		YuyueFenCheBean bean = list.get(position);
		viewHandler.nameText.setText(bean.getJlxm());
		viewHandler.sexText.setText(bean.getJlxb());
		viewHandler.phoneText.setText(bean.getJldh());
		// Only the value "0" marks the coach as full. Any other value, null included, shows 可预约 in
		// blue.
		if("0".equals(bean.getSyme())){
			viewHandler.stateText.setText("预约已满");
			viewHandler.stateText.setTextColor(context.getResources().getColor(R.color.kaoshi_gray_line));
		}else{
			viewHandler.stateText.setText("可预约");
			viewHandler.stateText.setTextColor(context.getResources().getColor(R.color.text_blue));
		}
		bitmapUtils.display(viewHandler.userIcon, "http://"+bean.getJlpic());
		// The number is stored on the button's tag, so a tap dials the number of the row the
		// button is currently bound to, even after recycling.
		viewHandler.callBtn.setTag(bean.getJldh());
		viewHandler.callBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String dh = (String) v.getTag();
				ActivityHelper.call(context,dh);
			}
		});
		// A null or empty star string gives a rating of 0. Otherwise the string is parsed as a
		// float, so "4.5" shows four and a half stars.
		viewHandler.ratingBar.setRating(TextUtils.isEmpty(bean.getCoachStars())?0:Float.valueOf(bean.getCoachStars()));
		viewHandler.teamText.setText(bean.getJl()+"年教龄");
		if (studentFlag==0) {
			viewHandler.priceLayout.setVisibility(View.VISIBLE);
			// A missing order price is shown as 未知.
			viewHandler.priceText.setText(TextUtils.isEmpty(bean.getOrderPrice())?"未知":bean.getOrderPrice());
		}else {
			viewHandler.priceLayout.setVisibility(View.GONE);
		}
		// A new listener is attached on every bind. The bean it acts on is read from tag_second
		// when the row is tapped, and that tag is set just below.
		convertView.setOnClickListener(new MyYuYueListener());
		convertView.setTag(R.id.tag_second, bean);
		return convertView;
	}
	/**
	 * 预约分车
	 */
	private void doFencheYuYue(YuyueFenCheBean bean){
		// Posts studentId (the UId saved in shared data), the coach id jlId and cph to
		// Yuyue_FencheYuyue, then parses the reply as a BaseBean.
		HttpUtils http = new HttpUtils();
		BaseRequestParams params = new BaseRequestParams(context);
		String stuId = SharedDataUtil.getSharedStringData(context, "UId");
		params.addBodyParameter("studentId", stuId);
		params.addBodyParameter("jlId",bean.getJlid() );
		params.addBodyParameter("cph",bean.getCph());
		String url = UrlUtil.Yuyue_FencheYuyue;
		http.send(HttpMethod.POST,url, params, new BaseRequestCallBack<String>(context) {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				super.onLoading(total, current, isUploading);
			}

			@Override
			public void onSuccess(ResponseInfo<String> result) {
				super.onSuccess(result);
				Gson gson = new Gson();
				BaseBean bean = gson.fromJson(result.result, BaseBean.class);
				// A success flag shows 预约成功. Otherwise the server's message is shown, or 预约失败 when
				// that message is empty.
				if (bean.isSuccess()) {
					Toast.makeText(context, "预约成功",Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(context, TextUtils.isEmpty(bean.getMsg())?"预约失败":bean.getMsg(),Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// Transport failures show the generic ToastServerWrong text, and the request is
				// not retried.
				Toast.makeText(context, R.string.ToastServerWrong, Toast.LENGTH_SHORT).show();
			}

		});
	}
	/**
	 * Keeps the most recently created popup so that its confirm handler can dismiss it.
	 */
	SelectPicPopupWindow menuWindow;
	
	class MyYuYueListener implements OnClickListener{
		@Override
		public void onClick(final View v) {
			if (studentFlag==0) {
				YuyueFenCheBean bean = (YuyueFenCheBean) v.getTag(R.id.tag_second);
				// A coach whose star value is empty or null cannot be booked, and the tap only
				// shows a toast.
				if("".equals(bean.getCoachStars())||bean.getCoachStars()==null){
					Toast.makeText(context, "该教练暂时无法预约", Toast.LENGTH_SHORT).show();
				}else{
				Intent intentJiaoLianInfo = new Intent(context,JiaoLianInfoActivity.class);
				intentJiaoLianInfo.putExtra("nowdate",nowdate);
				intentJiaoLianInfo.putExtra("ordate",ordate);
				intentJiaoLianInfo.putExtra("YuyueFenCheBean", bean);
				context.startActivity(intentJiaoLianInfo);}
			}else if(studentFlag==1){
				// The confirm callback closes over v, the tapped row, and runs only after the user
				// confirms. It dismisses the popup before sending the request.
				menuWindow = new SelectPicPopupWindow(context, new OnClickListener() {

					@Override
					public void onClick(View view) {
						// the bean is stored on the clicked list item
						YuyueFenCheBean bean = (YuyueFenCheBean) v.getTag(R.id.tag_second);
						menuWindow.dismiss();
						doFencheYuYue(bean);
					}
				}, "", "确定预约？", "", 0, true);
				// The popup is shown against mainView at the bottom centre, with no offset.
				menuWindow.showAtLocation(mainView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		}
		
	}
	
	class ViewHandler{
		private TextView nameText,sexText,teamText,phoneText,stateText,priceText;
		private ImageView callBtn,yuyueBtn;
		private CircleImageView userIcon;
		private LinearLayout priceLayout;
		private RatingBar ratingBar;
	}

}
