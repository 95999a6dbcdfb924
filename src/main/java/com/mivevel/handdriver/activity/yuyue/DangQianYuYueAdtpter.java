/*
 * Binds a list of ReservationInquiryBean.ListCurrentOrderbean entries to rows of the
 * activity_dangqianyuyue_item layout, showing each entry's order type name, date and state. Each
 * row also has a button that uses a listener supplied by the caller. Rows are recycled through a
 * holder kept in the view's tag. The caller can swap the data with seList, which refreshes the
 * list, or read it through getList.
 */
package com.mivevel.handdriver.activity.yuyue;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.mivevel.handdriver.R;

import java.util.ArrayList;
import java.util.List;

public class DangQianYuYueAdtpter extends BaseAdapter {
	private Context context;
	private View.OnClickListener onClickListener;
	private List<ReservationInquiryBean.ListCurrentOrderbean> list;

	public DangQianYuYueAdtpter(Context context, List<ReservationInquiryBean.ListCurrentOrderbean> list, View.OnClickListener onClickListener) {
		this.context = context;
		this.list = list;
		this.onClickListener = onClickListener;
	}
	/**
	 * Returns the backing list, first creating and keeping an empty ArrayList if it is null, so
	 * callers can add to it; adding items this way does not refresh the view by itself.
	 */
	public List<ReservationInquiryBean.ListCurrentOrderbean> getList(){
		if(list==null){
			list=new ArrayList<>();
		}
		return list;
	}

	/**
	 * getCount calls size on this list directly, so the list passed here should not be null;
	 * notifyDataSetChanged makes the ListView query getCount and getView again.
	 */
	public void seList(List<ReservationInquiryBean.ListCurrentOrderbean> list) {
		this.list = list;
		notifyDataSetChanged();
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
		// The position doubles as the id, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		DangQianYuYueList dangQianYuYueList;
		// A new row is inflated only when there is no recycled view; its views are looked up once
		// and cached in the holder set as the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_dangqianyuyue_item, null);
			dangQianYuYueList = new DangQianYuYueList();
			dangQianYuYueList.txt_chaxunyuyue = (TextView) convertView.findViewById(R.id.txt_chaxunyuyue);
			dangQianYuYueList.txt_chaxunyuyue_shijian = (TextView) convertView.findViewById(R.id.txt_chaxunyuyue_shijian);
			dangQianYuYueList.txt_chaxunyuyue_shenhe = (TextView) convertView.findViewById(R.id.txt_chaxunyuyue_shenhe);
			dangQianYuYueList.btn_chaxunyuyue_xingqing = (Button) convertView.findViewById(R.id.btn_chaxunyuyue_xingqing);
			convertView.setTag(dangQianYuYueList);
		} else {
			dangQianYuYueList = (DangQianYuYueList) convertView.getTag();
		}
		// A null value becomes an empty string, so a recycled row never keeps text left over from
		// an earlier entry.
		dangQianYuYueList.txt_chaxunyuyue.setText(list.get(position).getOrderTypeName() == null ? "" : list.get(position).getOrderTypeName().toString());
		dangQianYuYueList.txt_chaxunyuyue_shijian.setText(list.get(position).getOrderDate() == null ? "" : list.get(position).getOrderDate().toString());
		dangQianYuYueList.txt_chaxunyuyue_shenhe.setText(list.get(position).getOrderState() == null ? "" : list.get(position).getOrderState().toString());
		// The shared listener tells rows apart only by this tag, which holds the entry's
		// getOrderType value.
		dangQianYuYueList.btn_chaxunyuyue_xingqing.setTag(list.get(position).getOrderType());
		dangQianYuYueList.btn_chaxunyuyue_xingqing.setOnClickListener(onClickListener);
		return convertView;
	}

	public class DangQianYuYueList {
		public TextView txt_chaxunyuyue;
		public TextView txt_chaxunyuyue_shijian;
		public TextView txt_chaxunyuyue_shenhe;
		public Button btn_chaxunyuyue_xingqing;
	}
}
