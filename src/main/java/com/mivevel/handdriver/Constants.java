package com.mivevel.handdriver;

import android.content.res.Resources;
import android.os.Environment;

/**
 * 全局常量
 */
public class Constants {
	// 屏幕宽度（像素）
	public static int WIDTH = Resources.getSystem().getDisplayMetrics().widthPixels;
	// 当前安装的版本号，检查更新时赋值
	public static String verCode = "";
	// 离线视频的存放目录（末尾不带"/"）
	public static String VideoPath = Environment.getExternalStorageDirectory() + "/RongQiong/video";
}
