package com.mivevel.handdriver.activity.ersan;

import java.io.Serializable;
import java.util.List;

/**
 * 秘籍指导列表的返回结果，字段名与返回的JSON键一致：success、error、result
 */
public class MijiResultBean {
	private boolean success;
	private String error;
	private List<MijiBean> result;

	public boolean isSuccess() {
		return success;
	}
	public String getError() {
		return error;
	}
	public List<MijiBean> getResult() {
		return result;
	}

	/**
	 * 一篇秘籍，列表点击时通过Intent传给详情页
	 */
	public static class MijiBean implements Serializable {
		private String title;
		private String abstr;
		private String content;
		private String picUrl;
		// 更新时间（毫秒）
		private long updateTime;

		public String getTitle() {
			return title;
		}
		public String getAbstr() {
			return abstr;
		}
		public String getContent() {
			return content;
		}
		public String getPicUrl() {
			return picUrl;
		}
		public long getUpdateTime() {
			return updateTime;
		}
	}
}
