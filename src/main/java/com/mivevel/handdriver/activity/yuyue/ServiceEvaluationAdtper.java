/*
 * Turns each evaluation record into one row. ApprState decides whether the row shows a rate button
 * (0) or saved ratings (anything else). AppTypeNum then picks the rating group: "4" shows one bar
 * driven by the AppStars string, "1" shows five score bars, and any other value shows three bars
 * plus the comment text. Integer scores are divided by 20 to get stars. Rows are recycled through
 * a view holder stored in the view's tag, so every bind resets the visibility of each group it
 * uses. A click on the rate button goes to OnFuWuPingjiaListener with the record's order id, type
 * and km23Jly.
 */
package com.mivevel.handdriver.activity.yuyue;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.mivevel.handdriver.R;

import java.util.ArrayList;
import java.util.List;

public class ServiceEvaluationAdtper extends BaseAdapter {
	private Context context;
	private List<ServiceEvaluationBean.ServiceEvaluationResult> list;
	private OnFuWuPingjiaListener onFuWuPingjiaListener;

	/**
	 * The callback through which the hosting screen learns which record the user wants to rate.
	 */
	public interface OnFuWuPingjiaListener {  
		public void onFuWuPingjia(String orid, String aptype, String km23Jly); 
	}
	/**
	 * Returns the held list, and if it is null creates an empty one first and keeps it, so callers
	 * of this method never get null.
	 */
	public List<ServiceEvaluationBean.ServiceEvaluationResult> getList() {
		if (list == null) {
			list = new ArrayList<ServiceEvaluationBean.ServiceEvaluationResult>();
		}
		return list;
	}
	/**
	 * Only swaps the reference; the caller must call notifyDataSetChanged for the rows to change.
	 */
	public void seList(List<ServiceEvaluationBean.ServiceEvaluationResult> list) {
			this.list=list;
	}
	public ServiceEvaluationAdtper(Context context,
			List<ServiceEvaluationBean.ServiceEvaluationResult> list) {
		this.context = context;
		this.list = list;
	}
	/**
	 * Must be set before any unrated row's button can be tapped, because the click handler calls
	 * the listener with no null check.
	 */
	public void setOnFuWuPingjiaListener(OnFuWuPingjiaListener onFuWuPingjiaListener){  
        this.onFuWuPingjiaListener = onFuWuPingjiaListener;  
    } 
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	/**
	 * The id is just the row position, so it does not stay with a record when the list is
	 * replaced.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ServiceEvaluationList serviceEvaluationList;
		// A new row is inflated, and its views looked up, only when there is no recycled view; a
		// recycled row brings its holder back through the tag set below.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.fuwupingjia_item, null);
			serviceEvaluationList = new ServiceEvaluationList();
			serviceEvaluationList.txt_pingjiaxiangmu = (TextView) convertView
					.findViewById(R.id.txt_pingjiaxiangmu);
			serviceEvaluationList.txt_peixunshijian = (TextView) convertView
					.findViewById(R.id.txt_peixunshijian);
			serviceEvaluationList.btn_pingjia=(Button) convertView
					.findViewById(R.id.btn_pingjia);
			serviceEvaluationList.tt_peixunshijian=(TextView) convertView
					.findViewById(R.id.tt_peixunshijian);
			serviceEvaluationList.lay_peixunshijian=(LinearLayout) convertView
					.findViewById(R.id.lay_peixunshijian);
			serviceEvaluationList.lay_xingji_you=(LinearLayout) convertView
					.findViewById(R.id.lay_xingji_you);
			serviceEvaluationList.lay_xingji_wu=(LinearLayout) convertView
					.findViewById(R.id.lay_xingji_wu);
			serviceEvaluationList.lay_pingjia_jiaolian=(LinearLayout) convertView
					.findViewById(R.id.lay_pingjia_jiaolian);
			serviceEvaluationList.lay_pingjia_dating=(LinearLayout) convertView
					.findViewById(R.id.lay_pingjia_dating);
			serviceEvaluationList.lay_xingji_jishiban=(LinearLayout) convertView
					.findViewById(R.id.lay_xingji_jishiban);
			serviceEvaluationList.rb_peixun_pingjia=(RatingBar) convertView
					.findViewById(R.id.rb_peixun_pingjia);
			serviceEvaluationList.rb_jxsp=(RatingBar) convertView
					.findViewById(R.id.rb_jxsp);
			serviceEvaluationList.rb_fwtd=(RatingBar) convertView
					.findViewById(R.id.rb_fwtd);
			serviceEvaluationList.rb_ztfu=(RatingBar) convertView
					.findViewById(R.id.rb_ztfu);
			serviceEvaluationList.rb_sfg=(RatingBar) convertView
					.findViewById(R.id.rb_sfg);
			serviceEvaluationList.rb_jdg=(RatingBar) convertView
					.findViewById(R.id.rb_jdg);
			serviceEvaluationList.rb_qdg=(RatingBar) convertView
					.findViewById(R.id.rb_qdg);
			serviceEvaluationList.rb_zxg=(RatingBar) convertView
					.findViewById(R.id.rb_zxg);
			serviceEvaluationList.rb_zpg=(RatingBar) convertView
					.findViewById(R.id.rb_zpg);
			serviceEvaluationList.lay_pingjia=(LinearLayout) convertView
					.findViewById(R.id.lay_pingjia);
			serviceEvaluationList.txt_pingjia=(TextView) convertView
					.findViewById(R.id.txt_pingjia);
			serviceEvaluationList.view_pingjia=
					convertView.findViewById(R.id.view_pingjia);
			convertView.setTag(serviceEvaluationList);
		} else {
			serviceEvaluationList = (ServiceEvaluationList) convertView
					.getTag();
		}
		
		// Missing type or time strings show as blank rather than the text "null".
		serviceEvaluationList.txt_pingjiaxiangmu.setText(list.get(position)
				.getAppraiseType() == null ? "" : list.get(position)
				.getAppraiseType().toString());
		serviceEvaluationList.txt_peixunshijian.setText(list.get(position)
				.getAppTime() == null ? "" : list.get(position).getAppTime()
				.toString());
		//0：未评价，显示评价按钮
		if (list.get(position).getApprState()==0) {
			// Shows the unrated block with its button and hides the saved-ratings block.
			serviceEvaluationList.lay_xingji_wu.setVisibility(View.VISIBLE);
			serviceEvaluationList.lay_xingji_you.setVisibility(View.GONE);
			// The click handler is set again on every bind because the button may belong to a
			// recycled row. It reads the list when clicked, so it uses whatever list the adapter
			// holds at that moment.
			serviceEvaluationList.btn_pingjia.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					String orid = list.get(position).getTranOrderId();
					String aptype = list.get(position).getAppTypeNum();
					String Km23Jly = list.get(position).getKm23Jly();
					onFuWuPingjiaListener.onFuWuPingjia(orid, aptype, Km23Jly);
					
				}
			});
			// Type "4" shows the time row labelled "培训时间"; other unrated types hide the time row.
			if (list.get(position).getAppTypeNum().equals("4")) {
				serviceEvaluationList.tt_peixunshijian.setText("培训时间");
				serviceEvaluationList.lay_peixunshijian.setVisibility(View.VISIBLE);
			}else{
				serviceEvaluationList.lay_peixunshijian.setVisibility(View.GONE);
			}
		}else{
			serviceEvaluationList.lay_xingji_you.setVisibility(View.VISIBLE);
			serviceEvaluationList.lay_xingji_wu.setVisibility(View.GONE);
			
			
			// Type "4" uses a single overall bar and shows the comment text from appgrade.
			if (list.get(position).getAppTypeNum().equals("4")) {
				serviceEvaluationList.tt_peixunshijian.setText("培训时间");
				serviceEvaluationList.lay_peixunshijian.setVisibility(View.VISIBLE);
				serviceEvaluationList.lay_xingji_jishiban.setVisibility(View.VISIBLE);
				serviceEvaluationList.lay_pingjia_dating.setVisibility(View.GONE);
				serviceEvaluationList.lay_pingjia_jiaolian.setVisibility(View.GONE);
				serviceEvaluationList.lay_pingjia.setVisibility(View.VISIBLE);
				serviceEvaluationList.view_pingjia.setVisibility(View.VISIBLE);
				serviceEvaluationList.txt_pingjia.setText(list.get(position).getAppgrade());
				// AppStars is a string in steps of 20, for example "60" gives 3 stars. "0" or ""
				// gives 0, and any other string leaves the bar's rating as it was on the recycled
				// row.
				if (list.get(position).getAppStars().equals("0")||list.get(position).getAppStars().equals("")) {
					serviceEvaluationList.rb_peixun_pingjia.setRating(0);
				} else {
					if (list.get(position).getAppStars().equals("20")) {
						serviceEvaluationList.rb_peixun_pingjia.setRating(1);
					}else if (list.get(position).getAppStars().equals("40")) {
						serviceEvaluationList.rb_peixun_pingjia.setRating(2);
					}else if (list.get(position).getAppStars().equals("60")) {
						serviceEvaluationList.rb_peixun_pingjia.setRating(3);
					}else if (list.get(position).getAppStars().equals("80")) {
						serviceEvaluationList.rb_peixun_pingjia.setRating(4);
					}else if (list.get(position).getAppStars().equals("100")) {
						serviceEvaluationList.rb_peixun_pingjia.setRating(5);
					}
				}
				
			}else {
				// Type "1" shows five bars and hides the comment text, labelling the time row
				// "评价时间".
				if (list.get(position).getAppTypeNum().equals("1")) {
					serviceEvaluationList.lay_peixunshijian.setVisibility(View.VISIBLE);
					serviceEvaluationList.tt_peixunshijian.setText("评价时间");
					serviceEvaluationList.lay_pingjia_dating.setVisibility(View.VISIBLE);
					serviceEvaluationList.lay_pingjia_jiaolian.setVisibility(View.GONE);
					serviceEvaluationList.lay_xingji_jishiban.setVisibility(View.GONE);
					// Scores are divided as ints before setRating takes a float. For example 60/20
					// gives 3 stars, and 70/20 also gives 3 because the remainder is dropped.
					serviceEvaluationList.rb_sfg.setRating(list.get(position).getSfg()/20);
					serviceEvaluationList.rb_jdg.setRating(list.get(position).getJdg()/20);
					serviceEvaluationList.rb_qdg.setRating(list.get(position).getTxxyqdg()/20);
					serviceEvaluationList.rb_zxg.setRating(list.get(position).getZxg()/20);
					serviceEvaluationList.rb_zpg.setRating(list.get(position).getZpgang()/20);
					serviceEvaluationList.lay_pingjia.setVisibility(View.GONE);
					serviceEvaluationList.view_pingjia.setVisibility(View.GONE);
					
					
				}else{
					// Every other type uses three bars fed from the same fields as type "1" but in
					// other places: txxyqdg goes to rb_jxsp, jdg to rb_fwtd and sfg to rb_ztfu. It
					// also shows the comment text.
					serviceEvaluationList.lay_peixunshijian.setVisibility(View.VISIBLE);
					serviceEvaluationList.tt_peixunshijian.setText("评价时间");
					serviceEvaluationList.lay_pingjia_jiaolian.setVisibility(View.VISIBLE);
					serviceEvaluationList.lay_pingjia_dating.setVisibility(View.GONE);
					serviceEvaluationList.lay_xingji_jishiban.setVisibility(View.GONE);
					serviceEvaluationList.rb_jxsp.setRating(list.get(position).getTxxyqdg()/20);
					serviceEvaluationList.rb_fwtd.setRating(list.get(position).getJdg()/20);
					serviceEvaluationList.rb_ztfu.setRating(list.get(position).getSfg()/20);
					serviceEvaluationList.lay_pingjia.setVisibility(View.VISIBLE);
					serviceEvaluationList.view_pingjia.setVisibility(View.VISIBLE);
					serviceEvaluationList.txt_pingjia.setText(list.get(position).getAppgrade());
				}
			}
		}
		return convertView;
	}

	/**
	 * Caches the row's views after the first lookup, so a recycled row is rebound without calling
	 * findViewById again.
	 */
	public class ServiceEvaluationList {
		public TextView txt_pingjiaxiangmu;
		public TextView txt_peixunshijian;
		public Button btn_pingjia;
		public TextView tt_peixunshijian;
		public LinearLayout lay_peixunshijian;
		public LinearLayout lay_xingji_wu;
		public LinearLayout lay_xingji_you;
		public LinearLayout lay_pingjia_jiaolian;
		public LinearLayout lay_pingjia_dating;
		public LinearLayout lay_xingji_jishiban;
		public RatingBar rb_peixun_pingjia;
		public RatingBar rb_jxsp;
		public RatingBar rb_fwtd;
		public RatingBar rb_ztfu;
		public RatingBar rb_sfg;
		public RatingBar rb_jdg;
		public RatingBar rb_qdg;
		public RatingBar rb_zxg;
		public RatingBar rb_zpg;
		public LinearLayout lay_pingjia;
		public TextView txt_pingjia;
		public View view_pingjia;
	}
}
