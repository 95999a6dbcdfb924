/*
 * Binds video records to grid cells, each showing a cover picture loaded through BitmapUtils and
 * the video name. Cells are recycled through a holder that is stored as the view's tag when the
 * cell is first inflated.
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
import com.mivevel.handdriver.db.VideoBean;

import java.util.ArrayList;
import java.util.List;

public class VideoGridViewAdapter extends BaseAdapter{

	private List<VideoBean> list;
	private BitmapUtils bitmapUtils;
	public Context context;
	private ViewHandler viewHandler;
	
	/**
	 * A null list is replaced by an empty one. Any other list is kept by reference, so changes to
	 * it show after notifyDataSetChanged, which setList calls.
	 */
	public VideoGridViewAdapter(Context context,List<VideoBean> list){
		if(null==list){
			list = new ArrayList<VideoBean>();
		}
		this.context = context;
		this.list = list;
		bitmapUtils = new BitmapUtils(context);
	}
	
	public void setList(List<VideoBean> list) {
		if(null==list){
			list = new ArrayList<VideoBean>();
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
		// Ids equal positions, so they are not stable across list changes.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.layout_home_video_item,null);
			viewHandler = new ViewHandler();
			viewHandler.iv_video_img = (ImageView) view.findViewById(R.id.iv_video_img);
			viewHandler.tv_local = (TextView) view.findViewById(R.id.tv_local);
			viewHandler.tv_video_title = (TextView) view.findViewById(R.id.tv_video_title);
			view.setTag(viewHandler);
		} else {
			viewHandler = (ViewHandler) view.getTag();
		}
		// Both the picture and the title are reset on every bind, because a recycled cell still
		// shows the previous record.
		VideoBean bean = list.get(position);
		bitmapUtils.display(viewHandler.iv_video_img, bean.getPicUrl());
		viewHandler.tv_video_title.setText(bean.getName());
		return view;
	}

	class ViewHandler{
		private ImageView iv_video_img;
		private TextView tv_local,tv_video_title;
	}
	
	
}
