/*
 * Holds a nested reply: Result wraps a LeixingList, whose ListChexing is a list of LeixingBean
 * entries, each carrying CheXing, Price and XueXi as strings.
 */
package com.mivevel.handdriver.activity.jiaxiao;

import com.mivevel.handdriver.base.BaseBean;

import java.util.List;

public class LeixingResultBean extends BaseBean {

	/**
	 * Null until set, so callers must check both Result and its ListChexing before iterating.
	 */
	private LeixingList Result;

	public LeixingList getResult() {
		return Result;
	}

	public void setResult(LeixingList result) {
		Result = result;
	}

	class LeixingList {
		private List<LeixingBean> ListChexing;

		public List<LeixingBean> getListChexing() {
			return ListChexing;
		}

		public void setListChexing(List<LeixingBean> listChexing) {
			ListChexing = listChexing;
		}

	}

	/**
	 * Price is kept as a String, so nothing is parsed or validated as a number here.
	 */
	class LeixingBean {
		private String CheXing;
		private String Price;
		private String XueXi;

		public String getCheXing() {
			return CheXing;
		}

		public void setCheXing(String cheXing) {
			CheXing = cheXing;
		}

		public String getPrice() {
			return Price;
		}

		public void setPrice(String price) {
			Price = price;
		}

		public String getXueXi() {
			return XueXi;
		}

		public void setXueXi(String xueXi) {
			XueXi = xueXi;
		}

	}

}
