/*
 * Binds guide entries to list rows, each showing a picture loaded through BitmapUtils, a title, an
 * abstract and a relative update time. Rows are recycled: on first inflation a holder with the
 * four child views is stored as the row's tag, and it is read back on reuse.
 */
package com.mivevel.handdriver.activity.ersan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.mivevel.handdriver.R;
import com.mivevel.handdriver.activity.ersan.MijiResultBean.MijiBean;
import com.mivevel.handdriver.util.ActivityHelper;

import java.util.ArrayList;
import java.util.List;

public class MijiListAdapter extends BaseAdapter{

	private List<MijiBean> list;
	private BitmapUtils bitmapUtils;
	public Context context;
	private ViewHandler viewHandler;
	
	/**
	 * A null list becomes an empty one, so getCount never meets null. Any other list is kept as
	 * the caller's own object, so entries added to it later appear after notifyDataSetChanged.
	 */
	public MijiListAdapter(Context context,List<MijiBean> list){
		if(null==list){
			list = new ArrayList<MijiBean>();
		}
		this.context = context;
		this.list = list;
		bitmapUtils = new BitmapUtils(context);
	}
	
	public void setList(List<MijiBean> list) {
		if(null==list){
			list = new ArrayList<MijiBean>();
		}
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
		// The row id is just the position, so it changes whenever entries are inserted before it.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.miji_list_item,null);
			viewHandler = new ViewHandler();
			viewHandler.img = (ImageView) view.findViewById(R.id.img);
			viewHandler.titleText = (TextView) view.findViewById(R.id.titleText);
			viewHandler.contentText = (TextView) view.findViewById(R.id.contentText);
			viewHandler.timeText = (TextView) view.findViewById(R.id.timeText);
			view.setTag(viewHandler);
		} else {
			viewHandler = (ViewHandler) view.getTag();
		}
		MijiBean bean = list.get(position);
		// The picture and all three texts are set on every call, because a recycled row still
		// holds the previous entry's values.
		bitmapUtils.display(viewHandler.img, bean.getPicUrl());
		viewHandler.titleText.setText(bean.getTitle());
		viewHandler.contentText.setText(bean.getAbstr());
		viewHandler.timeText.setText(ActivityHelper.beforeDate(bean.getUpdateTime()));
		return view;
	}

	class ViewHandler{
		private ImageView img;
		private TextView titleText;
		private TextView contentText;
		private TextView timeText;
	}
	
	
}
