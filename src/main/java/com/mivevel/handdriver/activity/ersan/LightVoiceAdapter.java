/*
 * Feeds the LightVoice list to the grid, reusing each cell's view holder through the tag_first
 * tag. Each cell is also tagged under tag_second with its current item, which the fragment's click
 * listener reads to toggle playback. The item's isPlaying flag decides whether the playing overlay
 * and its animation show.
 */
package com.mivevel.handdriver.activity.ersan;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivevel.handdriver.R;

import java.util.ArrayList;
import java.util.List;

public class LightVoiceAdapter extends BaseAdapter {
	private LayoutInflater inflater;

	private List<LightVoice> voices = new ArrayList<LightVoice>();

	private ViewHolder viewHandler;

	public LightVoiceAdapter(Context context, List<LightVoice> list) {
		super();
		inflater = LayoutInflater.from(context);
		// Keeps the caller's list itself, so flag changes made by the fragment show up after
		// notifyDataSetChanged.
		this.voices = list;
	}

	@Override
	public int getCount() {
		return voices == null ? 0 : voices.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for a null or empty list; otherwise position must be in range.
		return voices == null || voices.size() == 0 ? null : voices.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LightVoice voice = voices.get(position);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.layout_light_voice_item, null);
			viewHandler = new ViewHolder();
			viewHandler.titleView = (TextView) convertView.findViewById(R.id.tv_light_voice);
			viewHandler.imageView = (ImageView) convertView.findViewById(R.id.iv_light_voice);
			viewHandler.playingLayout = (RelativeLayout) convertView.findViewById(R.id.rl_playing);
			viewHandler.playingIcon = (ImageView) convertView.findViewById(R.id.iv_light_playing);
			convertView.setTag(R.id.tag_first, viewHandler);
		} else {
			viewHandler = (ViewHolder) convertView.getTag(R.id.tag_first);
		}

		if (voice != null) {
			if (!voice.isPlaying) {
				viewHandler.playingLayout.setVisibility(View.GONE);
			} else {
				viewHandler.playingLayout.setVisibility(View.VISIBLE);
				((AnimationDrawable) (viewHandler.playingIcon.getBackground())).start();
			}
		}

		viewHandler.titleView.setText(voice.title);
		viewHandler.imageView.setImageResource(voice.imageUrl);
		// Set again on every bind because recycled cells change items; the click listener relies
		// on this tag matching the shown position.
		convertView.setTag(R.id.tag_second, voice);
		return convertView;
	}

	class ViewHolder {
		TextView titleView;
		ImageView imageView;
		RelativeLayout playingLayout;
		ImageView playingIcon;
	}

}
