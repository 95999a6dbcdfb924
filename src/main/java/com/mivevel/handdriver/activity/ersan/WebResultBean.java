package com.mivevel.handdriver.activity.ersan;

/**
 * 文章详情的返回结果，字段名与返回的JSON键一致：success、result、msg
 */
public class WebResultBean {
	private boolean success;
	private WebBean result;
	private String msg;

	public boolean isSuccess() {
		return success;
	}
	public WebBean getResult() {
		return result;
	}
	public String getMsg() {
		return msg;
	}

	public static class WebBean {
		// 文章内容（HTML）
		private String content;

		public String getContent() {
			return content;
		}
	}
}
