/*
 * Binds one date's list of time-slot beans to rows that show the slot text, the price with a 元
 * suffix, a status label and a checkbox. Each checkbox carries the slot's data as keyed tags, so
 * the shared change listener the caller passes in can tell which slot was ticked without asking
 * the adapter. Rows are recycled through a holder stored as the row view's plain tag.
 */
package com.mivevel.handdriver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.TextView;

import com.mivevel.handdriver.R;
import com.mivevel.handdriver.bean.TrainingResult.TrainingBean.JiaoLTimeBean;
import com.mivevel.handdriver.bean.TrainingResult.TrainingBean.JiaoLTimeBean.TimeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The holder field is overwritten on every getView call, so it only refers to the row being bound
 * at that moment.
 */
public class JiaolianTimeAdapter extends BaseAdapter {

	private Context context;
	private List<JiaoLTimeBean.TimeBean> timeList = new ArrayList<JiaoLTimeBean.TimeBean>();
	private List<String> timeInfoList = new ArrayList<String>();
	private String date;
	private ViewHandler viewHandler;
	/**
	 * Shared by all rows; getView attaches it to each box only after the box's checked state has
	 * been set.
	 */
	private OnCheckedChangeListener boxOnclickListener;
	
	public JiaolianTimeAdapter(Context context,List<JiaoLTimeBean.TimeBean> timeList,
			String date,OnCheckedChangeListener boxOnclickListener) {
		super();
		// A null list becomes an empty one, so getCount returns 0 instead of failing. A non-null
		// list is kept as given, not copied, so the caller's later changes show after a refresh.
		timeList = timeList==null?new ArrayList<TimeBean>():timeList;
		this.context = context;
		this.timeList = timeList;
		this.date = date;
		this.boxOnclickListener = boxOnclickListener;
	}

	@Override
	public int getCount() {
		return timeList.size();
	}

	@Override
	public Object getItem(int position) {
		return timeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView==null) {
			View view = LayoutInflater.from(context).inflate(R.layout.jiaolian_yuyue_item, null);
			viewHandler = new ViewHandler();
			viewHandler.timeTv = (TextView) view.findViewById(R.id.timeTv);
			viewHandler.stateTv = (TextView) view.findViewById(R.id.stateTv);
			viewHandler.txt_danjia = (TextView) view.findViewById(R.id.txt_danjia);
			viewHandler.checkBox = (CheckBox) view.findViewById(R.id.checkBox);
			view.setTag(viewHandler);
			convertView = view;
		}else {
			viewHandler = (ViewHandler) convertView.getTag();
		}

		TimeBean timeBean = timeList.get(position);
		viewHandler.timeTv.setText(timeBean.getTimesolt());
		// The price is joined with 元, so a price of 80 shows as "80元".
		viewHandler.txt_danjia.setText(timeBean.getPrice()+"元");
		// Code "0" shows the box and a blue 可选择 label. Codes "1" (booked) and "2" (full) hide the
		// box with INVISIBLE, which keeps its space in the row, and show a normal-coloured label.
		if ("0".equals(timeBean.getTimeSoltState())) {
			//可用
			viewHandler.checkBox.setVisibility(View.VISIBLE);
			viewHandler.stateTv.setText("可选择");
			viewHandler.stateTv.setTextColor(context.getResources().getColor(R.color.text_blue));
		}else if ("1".equals(timeBean.getTimeSoltState())) {
			//已预约
			viewHandler.checkBox.setVisibility(View.INVISIBLE);
			viewHandler.stateTv.setVisibility(View.VISIBLE);
			viewHandler.stateTv.setText("已预约");
			viewHandler.stateTv.setTextColor(context.getResources().getColor(R.color.text_normal));
		}else if ("2".equals(timeBean.getTimeSoltState())) {
			//已满
			viewHandler.checkBox.setVisibility(View.INVISIBLE);
			viewHandler.stateTv.setVisibility(View.VISIBLE);
			viewHandler.stateTv.setText("已满");
			viewHandler.stateTv.setTextColor(context.getResources().getColor(R.color.text_normal));
		}
		// Tags for the listener: tag_first is the slot id, tag_second the date, tag_three the slot
		// text, tag_four the price, and tag_five the bean itself, whose isChecked value the box is
		// restored from on rebinding.
		viewHandler.checkBox.setTag(R.id.tag_first, timeBean.getTimesoltid());
		viewHandler.checkBox.setTag(R.id.tag_second, date);
		viewHandler.checkBox.setTag(R.id.tag_three,timeBean.getTimesolt());
		viewHandler.checkBox.setTag(R.id.tag_four, timeBean.getPrice());
		viewHandler.checkBox.setTag(R.id.tag_five, timeBean);
		// A recycled box takes this slot's ticked state first, with no listener, so the selection
		// is not changed by the rebinding.
		viewHandler.checkBox.setOnCheckedChangeListener(null);
		viewHandler.checkBox.setChecked(timeBean.isChecked());
		viewHandler.checkBox.setOnCheckedChangeListener(boxOnclickListener);
		return convertView;
	}
	
	class ViewHandler{
		private TextView timeTv,stateTv,txt_danjia;
		private CheckBox checkBox;
	}

}
