package com.mivevel.handdriver.db;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

/**
 * A teaching video as the server lists it, and its download record in the download_info table.
 * The column names are the ones the raw SQL in Downloader uses.
 */
@Table(name = "download_info")
public class VideoBean {
	@Id(column = "id")
	private int id;
	@Column(column = "uid")
	private String uid;                 // 视频id
	@Column(column = "name")
	private String name;                // 标题
	@Column(column = "videoUrl")
	private String videoUrl;            // 视频地址
	@Column(column = "picUrl")
	private String picUrl;              // 图片地址
	@Column(column = "content")
	private String content;             // 详情（HTML）
	@Column(column = "size")
	private long size;                  // 文件大小（字节）
	@Column(column = "state")
	private int state;                  // 0 未下载，1 下载中，2 暂停，3 已下载
	@Column(column = "pertent")
	private int pertent;                // 下载进度（0-100）
	@Column(column = "compeleteSize")
	private int compeleteSize;          // 已下载大小
	@Column(column = "startPos")
	private int startPos;
	@Column(column = "endPos")
	private int endPos;
	@Column(column = "threadId")
	private int threadId;

	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getVideoUrl() {
		return videoUrl;
	}
	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}
	public String getPicUrl() {
		return picUrl;
	}
	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}
	public String getContent() {
		return content;
	}
	public long getSize() {
		return size;
	}
	public void setSize(long size) {
		this.size = size;
	}
	public int getState() {
		return state;
	}
	public void setState(int state) {
		this.state = state;
	}
	public int getPertent() {
		return pertent;
	}
	public void setPertent(int pertent) {
		this.pertent = pertent;
	}
	public int getCompeleteSize() {
		return compeleteSize;
	}
	public void setCompeleteSize(int compeleteSize) {
		this.compeleteSize = compeleteSize;
	}
	public int getStartPos() {
		return startPos;
	}
	public void setStartPos(int startPos) {
		this.startPos = startPos;
	}
	public int getEndPos() {
		return endPos;
	}
	public void setEndPos(int endPos) {
		this.endPos = endPos;
	}
	public int getThreadId() {
		return threadId;
	}
	public void setThreadId(int threadId) {
		this.threadId = threadId;
	}
}
