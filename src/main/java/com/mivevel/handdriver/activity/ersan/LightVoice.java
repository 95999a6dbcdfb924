/*
 * Holds one grid entry's title, image id, clip id and playing flag.
 */
package com.mivevel.handdriver.activity.ersan;

public class LightVoice {

	// 标题
	public String title;
	// 图片
	public int imageUrl;
	// 音频
	public int sourceUrl;
	public boolean isPlaying;
}
