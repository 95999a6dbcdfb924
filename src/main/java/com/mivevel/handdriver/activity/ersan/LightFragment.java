/*
 * Plays one of two fixed sets of clips from a grid: type 1 uses the eight light clips, and any
 * other type uses the nineteen voice clips. The owning activity sets the type through
 * onActivityCreated before the view exists. onCreateView then builds the item list from parallel
 * resource and image arrays and getItemTitle, and the adapter shows it. At most one MediaPlayer is
 * held at a time, and the items' isPlaying flags, cleared together by stopAll, decide whether a
 * tap starts or stops playback.
 */
package com.mivevel.handdriver.activity.ersan;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.mivevel.handdriver.R;
import com.mivevel.handdriver.base.BaseFragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@SuppressLint("ValidFragment")
public class LightFragment extends BaseFragment {

	/**
	 * Index-aligned with lightImgId and the light title array: the same position picks the clip,
	 * its image and its title.
	 */
	public static final int lightId[] = { R.raw.light1, R.raw.light2, R.raw.light3, R.raw.light4, R.raw.light5, R.raw.light6, R.raw.light7, R.raw.light8, };
	public static final int lightImgId[] = { R.drawable.light_new, R.drawable.light_new, R.drawable.light_new, R.drawable.light_new, R.drawable.light_new,
			R.drawable.light_new, R.drawable.light_new, R.drawable.light_new, };

	/**
	 * Index-aligned with voiceImgId and the voice title array; all three must keep the same order,
	 * and the titles need at least as many entries.
	 */
	public static final int voiceId[] = { R.raw.voice0, R.raw.voice1, R.raw.voice2, R.raw.voice3, R.raw.voice4, R.raw.voice5, R.raw.voice6, R.raw.voice7,
			R.raw.voice8, R.raw.voice9, R.raw.voice10, R.raw.voice11, R.raw.voice12, R.raw.voice13, R.raw.voice14, R.raw.voice15, R.raw.voice16, R.raw.voice17,
			R.raw.voice18, };

	public static final int voiceImgId[] = { R.drawable.voice_0, R.drawable.voice_1, R.drawable.voice_2, R.drawable.voice_3, R.drawable.voice_4, R.drawable.voice_5,
         R.drawable.voice_6, R.drawable.voice_7, R.drawable.voice_8, R.drawable.voice_9, R.drawable.voice_10, R.drawable.voice_11, R.drawable.voice_12, R.drawable.voice_13,
         R.drawable.voice_14, R.drawable.voice_15, R.drawable.voice_16, R.drawable.voice_17, R.drawable.voice_18 };

	private GridView gridView;
	private LightVoiceAdapter adapter;
	private int type = 1;
	/**
	 * Static caches, filled on first use in getItemTitle and shared by every instance.
	 */
	private static String[] lightTitles;
	private static String[] voiceTitles;

	private MediaPlayer mediaPlayer;
	public MediaPlayer player;

	private ViewGroup view;

	LightVoice lightVoice;

	private List<LightVoice> list = new ArrayList<LightVoice>();

	private Context context;

	private void initVoiceList() {
		gridView = (GridView) view.findViewById(R.id.gridview_light_voice);
		if (type == 1) {
			for (int i = 0; i < lightId.length; i++) {
				lightVoice = new LightVoice();
				lightVoice.imageUrl = lightImgId[i];
				lightVoice.title = getItemTitle(context, type, i);
				lightVoice.isPlaying = false;
				lightVoice.sourceUrl = lightId[i];
				list.add(lightVoice);
			}
		} else {
			for (int i = 0; i < voiceId.length; i++) {
				lightVoice = new LightVoice();
				lightVoice.imageUrl = voiceImgId[i];
				lightVoice.title = getItemTitle(context, type, i);
				lightVoice.isPlaying = false;
				lightVoice.sourceUrl = voiceId[i];
				list.add(lightVoice);
			}
		}

		adapter = new LightVoiceAdapter(getActivity(), list);

		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				

				// The adapter tags each cell with its LightVoice, so the tapped item's flag is
				// read straight from the view; position indexes the same clip array the list was
				// built from.
				LightVoice voice = (LightVoice) view.getTag(R.id.tag_second);
				// Starting a clip first stops and releases the previous player and clears every
				// flag, so only the tapped item shows as playing.
				if (!voice.isPlaying) {
					if (mediaPlayer != null) {
						mediaPlayer.stop();
						mediaPlayer.release();
					}
					stopAll();
					if (type == 1) {
						mediaPlayer = MediaPlayer.create(context, lightId[position]);
						mediaPlayer.start();
					} else {
						mediaPlayer = MediaPlayer.create(context, voiceId[position]);
						mediaPlayer.start();
					}
					voice.isPlaying = true;
				} else {
					// Tapping the playing item stops the player; flags are cleared only by
					// stopAll, so a clip that ended on its own still counts as playing and the
					// next tap on it takes this branch.
					mediaPlayer.stop();
					stopAll();
				}
				adapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		view = (ViewGroup) inflater.inflate(R.layout.layout_light_voice_model, null);
		context = getActivity();
		// 重建时取回保存的type，列表按它生成
		if (savedInstanceState != null) {
			type = savedInstanceState.getInt("type", type);
		}
		initVoiceList();
		return view;
	}

	/**
	 * Clears every item's flag and refreshes the grid; it needs the adapter built in initVoiceList
	 * and leaves the player alone.
	 */
	public void stopAll() {
		Iterator<LightVoice> iterator = list.iterator();
		while (true) {
			if (!iterator.hasNext()) {
				adapter.notifyDataSetChanged();
				return;
			}
			LightVoice voice = iterator.next();
			voice.isPlaying = false;
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (savedInstanceState != null) {
			// The activity calls this directly with a bundle holding the type; in the normal
			// lifecycle the bundle is null on first creation, so the type set earlier is kept.
			type = savedInstanceState.getInt("type"); // 获取type
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("type", type);
	}

	@Override
	public void onDestroy() {
		// Stops and releases the player when the fragment is destroyed, so the clip doesn't keep
		// playing after the screen closes.
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
		}
		stopAll();
		super.onDestroy();
	}

	/**
	 * Loads the title array for the type on first call and returns the entry at position, so
	 * position 3 of type 2 gives the fourth voice title; an unknown type gives an empty string,
	 * and a position past the array's end throws.
	 */
	public static final String getItemTitle(Context context, int type, int position) {
		String title = "";
		switch (type) {
		case 1:
			if (lightTitles == null) {
				lightTitles = context.getResources().getStringArray(R.array.light_voice_title);
			}
			title = lightTitles[position];
			break;
		case 2:
			if (voiceTitles == null) {
				voiceTitles = context.getResources().getStringArray(R.array.voice_voice_title);
			}
			title = voiceTitles[position];
			break;
		}
		return title;
	}
}
