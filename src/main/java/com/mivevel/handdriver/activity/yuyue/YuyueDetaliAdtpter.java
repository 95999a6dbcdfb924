/*
 * Binds a list of PxSoltListBean reservation slots to rows that show a time, the three jl fields
 * and one button per row. The button's look and listener depend on getPxSoltState. State 0 gives a
 * clickable cancel button whose click hands the row's TranOrderId and PxCancelMsg to the
 * registered OnYuyueDetaliListener. State 1 gives a differently styled button with no listener.
 * Row views are reused through a YuyueDetaliList holder stored as the view's tag.
 */
package com.mivevel.handdriver.activity.yuyue;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.mivevel.handdriver.R;
import com.mivevel.handdriver.activity.yuyue.YuyueDetaliBean.PxSoltListBean;

import java.util.ArrayList;
import java.util.List;

public class YuyueDetaliAdtpter extends BaseAdapter {

	private List<PxSoltListBean> list;
	private Context context;
	/**
	 * Receives cancel clicks; it must be set before any state-0 button is clicked, because onClick
	 * calls it without a null check.
	 */
	private OnYuyueDetaliListener onYuyueDetaliListener;

	public YuyueDetaliAdtpter(Context context, List<PxSoltListBean> list) {
		this.context = context;
		this.list = list;
	}

	public void setOnYuyueDetaliListener(
			OnYuyueDetaliListener onYuyueDetaliListener) {
		this.onYuyueDetaliListener = onYuyueDetaliListener;
	}

	/**
	 * Swaps a null list for a new empty one and keeps it, so the caller gets the adapter's own
	 * list and changes made to it appear after notifyDataSetChanged.
	 */
	public List<PxSoltListBean> getList() {
		if (list == null) {
			list = new ArrayList<PxSoltListBean>();
		}
		return list;
	}

	/**
	 * Replaces the backing list by reference; rows refresh only after notifyDataSetChanged is
	 * called.
	 */
	public void seList(List<PxSoltListBean> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int positon) {
		return list.get(positon);
	}

	@Override
	public long getItemId(int positon) {
		return positon;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View view, ViewGroup parentView) {
		YuyueDetaliList holder = null;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.activity_yuyue_deail_list_item, null);
			holder = new YuyueDetaliList();
			holder.txt_yuyue_peixundetail_shijian_item = (TextView) view
					.findViewById(R.id.txt_yuyue_peixundetail_shijian_item);
			holder.btn_yuyue_tuiyue = (Button) view
					.findViewById(R.id.btn_yuyue_tuiyue);
			holder.jlName = (TextView) view.findViewById(R.id.txt_peixun_Name);
			holder.jlCheh = (TextView) view.findViewById(R.id.txt_peixun_Chehao);
			holder.jlPhone = (TextView) view
					.findViewById(R.id.txt_peixun_Phone);
			view.setTag(holder);
		} else {
			holder = (YuyueDetaliList) view.getTag();
		}
		PxSoltListBean model = this.list.get(position);
		holder.txt_yuyue_peixundetail_shijian_item
				.setText(model.getPxDetailTime() == null ? "" : model.getPxDetailTime()
						.toString());
		holder.txt_yuyue_peixundetail_shijian_item
				.setText(model.getPxDetailTime() == null ? "" : model.getPxDetailTime()
						.toString());
		holder.jlName.setText(TextUtils.isEmpty(model.getJlxm())?"":model.getJlxm());
		holder.jlCheh.setText(TextUtils.isEmpty(model.getJlch())?"":model.getJlch());
		holder.jlPhone.setText(TextUtils.isEmpty(model.getJldh())?"":model.getJldh());
		
		
		// The order id and cancel message ride on the button as keyed tags, so onClick reads the
		// values of whatever row the recycled button was last bound to instead of capturing
		// position.
		holder.btn_yuyue_tuiyue.setTag(R.id.tag_first, this.list.get(position)
				.getTranOrderId());
		holder.btn_yuyue_tuiyue.setTag(R.id.tag_second, this.list.get(position)
				.getPxCancelMsg());
		if (this.list.get(position).getPxSoltState() == 0) {
			holder.btn_yuyue_tuiyue
					.setBackgroundResource(R.drawable.btn_bule_di);
			holder.btn_yuyue_tuiyue.setTextColor(context.getResources().getColor(
					R.color.text_blue));
			holder.btn_yuyue_tuiyue.setText("退约");
			holder.btn_yuyue_tuiyue.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String orid = (String) v.getTag(R.id.tag_first);
					String PxCancelMsg = (String) v.getTag(R.id.tag_second);
					onYuyueDetaliListener.onYuyueDetali(orid, PxCancelMsg);
				}
			});
		} else {
			if (this.list.get(position).getPxSoltState() == 1) {
				holder.btn_yuyue_tuiyue
						.setBackgroundResource(R.drawable.btn_bule_p_9);
				holder.btn_yuyue_tuiyue
						.setTextColor(context.getResources().getColor(
								R.color.text_normal));
				holder.btn_yuyue_tuiyue.setText("不可退约");
				// Clears any listener a recycled view may still carry from a state-0 row, so a
				// slot that cannot be cancelled sends no callback.
				holder.btn_yuyue_tuiyue.setOnClickListener(null);
			}
		}
		return view;
	}

	/**
	 * Caches the row's child views so findViewById runs only when a row is first inflated.
	 */
	public class YuyueDetaliList {
		public TextView txt_yuyue_peixundetail_shijian_item, jlName, jlCheh,
				jlPhone;
		public Button btn_yuyue_tuiyue;
	}

	/**
	 * Callback for a cancel tap on a slot, given that slot's TranOrderId and PxCancelMsg.
	 */
	public interface OnYuyueDetaliListener {
		public void onYuyueDetali(String orderId, String cancelMsg);
	}

}
