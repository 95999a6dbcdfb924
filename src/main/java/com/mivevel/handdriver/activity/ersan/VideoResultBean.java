package com.mivevel.handdriver.activity.ersan;

import com.mivevel.handdriver.db.VideoBean;

import java.util.List;

/**
 * 教学视频列表的返回结果，字段名与返回的JSON键一致：success、result、msg
 */
public class VideoResultBean {
	private boolean success;
	private List<VideoBean> result;
	private String msg;

	public boolean isSuccess() {
		return success;
	}
	public List<VideoBean> getResult() {
		return result;
	}
	public String getMsg() {
		return msg;
	}
}
