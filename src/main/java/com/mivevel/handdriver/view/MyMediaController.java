package com.mivevel.handdriver.view;

import android.content.Context;
import android.widget.MediaController;

/**
 * Play/pause and progress bar of the video detail screen.
 */
public class MyMediaController extends MediaController {

	public MyMediaController(Context context) {
		super(context);
	}
}
