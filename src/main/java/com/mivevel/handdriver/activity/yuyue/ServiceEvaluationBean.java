/*
 * Data shape that Gson fills from the evaluation-list response. The success flag and message come
 * from BaseBean, and Result holds one ServiceEvaluationResult per evaluated item. Gson matches
 * fields to JSON keys by field name by default, so the capitalised names here must keep the same
 * spelling as the server's keys.
 */
package com.mivevel.handdriver.activity.yuyue;

import com.mivevel.handdriver.base.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * @Description 服务评价
 */
public class ServiceEvaluationBean extends BaseBean {
	private List<ServiceEvaluationResult> Result;

	
	public List<ServiceEvaluationResult> getResult() {
		return Result;
	}


	public void setResult(List<ServiceEvaluationResult> result) {
		Result = result;
	}


	/**
	 * One evaluation record. The adapter reads ApprState 0 as not yet rated and uses AppTypeNum
	 * ("4", "1" or other) to pick which of the fields below to show.
	 */
	class ServiceEvaluationResult implements Serializable {
		/**
		 * 评论内容
		 */
		private String appgrade;
		/**
		 * Compared as a string against "4" and "1" by the adapter, and passed as "aptype" to the
		 * rating screen.
		 */
		private String AppTypeNum;
	
		private int ApprState;
		/**
		 * 评论星星个数
		 */
		private String AppStars;
		/**
		 * 评论时间
		 */
		private String AppTime;
		/**
		 * 评价项目
		 */
		private String AppraiseType;
		/**
		 * 订单id
		 */
		private String TranOrderId;
		/**
		 * Not shown in the row; it is only passed through as the "km23Jly" extra when the user
		 * opens the rating screen.
		 */
		private String km23Jly;
		/**
		 * Integer scores that the adapter divides by 20 to set star bars; which bar each one
		 * drives depends on AppTypeNum.
		 */
		private int sfg;
		private int jdg;
		private int txxyqdg;
		private int zxg;

		private int zpgang;
		
		
		public String getAppgrade() {
			return appgrade;
		}

		public void setAppgrade(String appgrade) {
			this.appgrade = appgrade;
		}

		public String getAppTypeNum() {
			return AppTypeNum;
		}

		public void setAppTypeNum(String appTypeNum) {
			AppTypeNum = appTypeNum;
		}

		public int getApprState() {
			return ApprState;
		}

		public void setApprState(int apprState) {
			ApprState = apprState;
		}

		public String getAppStars() {
			return AppStars;
		}

		public void setAppStars(String appStars) {
			AppStars = appStars;
		}

		public String getAppTime() {
			return AppTime;
		}

		public void setAppTime(String appTime) {
			AppTime = appTime;
		}

		public String getAppraiseType() {
			return AppraiseType;
		}

		public void setAppraiseType(String appraiseType) {
			AppraiseType = appraiseType;
		}

		public String getTranOrderId() {
			return TranOrderId;
		}

		public void setTranOrderId(String tranOrderId) {
			TranOrderId = tranOrderId;
		}

		public String getKm23Jly() {
			return km23Jly;
		}

		public void setKm23Jly(String km23Jly) {
			this.km23Jly = km23Jly;
		}

		public int getSfg() {
			return sfg;
		}

		public void setSfg(int sfg) {
			this.sfg = sfg;
		}

		public int getJdg() {
			return jdg;
		}

		public void setJdg(int jdg) {
			this.jdg = jdg;
		}

		public int getTxxyqdg() {
			return txxyqdg;
		}

		public void setTxxyqdg(int txxyqdg) {
			this.txxyqdg = txxyqdg;
		}

		public int getZxg() {
			return zxg;
		}

		public void setZxg(int zxg) {
			this.zxg = zxg;
		}

		public int getZpgang() {
			return zpgang;
		}

		public void setZpgang(int zpgang) {
			this.zpgang = zpgang;
		}


	}

}
