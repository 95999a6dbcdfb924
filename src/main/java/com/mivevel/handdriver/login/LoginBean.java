/*
 * Holds a login response as plain data. A LoginBean carries one LoginResult, which holds the
 * account and learner fields plus one LogUserStateBean with the per-stage int states and message
 * strings. Both nested types are non-static inner classes, so a LoginResult can only be created
 * through an existing LoginBean, and a LogUserStateBean only through a LoginResult. Nothing is
 * checked or converted: each getter returns exactly what its setter stored, and unset fields read
 * as null or 0.
 */
package com.mivevel.handdriver.login;

import com.mivevel.handdriver.base.BaseBean;

/**
 * Adds only the Result field to what BaseBean provides; a fresh instance returns null from
 * getResult until setResult is called.
 */
public class LoginBean extends BaseBean{
	private LoginResult Result;

	public LoginResult getResult() {
		return Result;
	}

	/**
	 * The field name starts with an uppercase letter, so the lowercase parameter does not shadow
	 * it and plain assignment reaches the field without this.
	 */
	public void setResult(LoginResult result) {
		Result = result;
	}
	
	/**
	 * As an inner class, each instance keeps a reference to the LoginBean it was created from, so
	 * code that builds one directly must write outer.new LoginResult().
	 */
	public class LoginResult {
		private String ApplyDate;
		private String AppHeadPic;
		private String AppUserName;
		private String AppUserPass;
		/**
		 * UId, Name, CurrentState and AppHeadPic have the same names as the shared-data keys
		 * MenuFragment reads to choose and fill its logged-in header.
		 */
		private String UId;
		private String StuStateNum;
		private String CheXing;
		private String CurrentState;
		private String LearnLocation;
		private String Mobile;
		private String Name;
		private String PersonIdentify;
		private String Xxlx;
		/**
		 * This is the only primitive field of LoginResult, so it reads 0 rather than null when
		 * never set, and a zero count looks the same as a missing one.
		 */
		private int msgCount;
		/**
		 * Stays null until setLogUserState is called, so a chained call such as
		 * getLogUserState().getMnks() needs a null check first.
		 */
		private LogUserStateBean LogUserState;
		
		public LogUserStateBean getLogUserState() {
			return LogUserState;
		}

		public void setLogUserState(LogUserStateBean logUserState) {
			LogUserState = logUserState;
		}

		public int getMsgCount() {
			return msgCount;
		}

		/**
		 * The parameter has the same name as the field, so this. is required; without it the
		 * assignment would write the parameter back to itself and leave the field unchanged.
		 */
		public void setMsgCount(int msgCount) {
			this.msgCount = msgCount;
		}

		public String getApplyDate() {
			return ApplyDate;
		}

		public void setApplyDate(String applyDate) {
			ApplyDate = applyDate;
		}

		public String getAppHeadPic() {
			return AppHeadPic;
		}

		public void setAppHeadPic(String appHeadPic) {
			AppHeadPic = appHeadPic;
		}

		public String getAppUserName() {
			return AppUserName;
		}

		public void setAppUserName(String appUserName) {
			AppUserName = appUserName;
		}

		public String getAppUserPass() {
			return AppUserPass;
		}

		public void setAppUserPass(String appUserPass) {
			AppUserPass = appUserPass;
		}

		public String getUId() {
			return UId;
		}

		public void setUId(String uId) {
			UId = uId;
		}

		public String getStuStateNum() {
			return StuStateNum;
		}

		public void setStuStateNum(String stuStateNum) {
			StuStateNum = stuStateNum;
		}

		public String getCheXing() {
			return CheXing;
		}

		public void setCheXing(String cheXing) {
			CheXing = cheXing;
		}

		public String getCurrentState() {
			return CurrentState;
		}

		public void setCurrentState(String currentState) {
			CurrentState = currentState;
		}

		public String getLearnLocation() {
			return LearnLocation;
		}

		public void setLearnLocation(String learnLocation) {
			LearnLocation = learnLocation;
		}

		public String getMobile() {
			return Mobile;
		}

		public void setMobile(String mobile) {
			Mobile = mobile;
		}

		public String getName() {
			return Name;
		}

		public void setName(String name) {
			Name = name;
		}

		public String getPersonIdentify() {
			return PersonIdentify;
		}

		public void setPersonIdentify(String personIdentify) {
			PersonIdentify = personIdentify;
		}

		public String getXxlx() {
			return Xxlx;
		}

		public void setXxlx(String xxlx) {
			Xxlx = xxlx;
		}

		/**
		 * Inner class of LoginResult, so each instance needs an enclosing LoginResult. Most stage
		 * entries are an int field paired with a String field of the same name plus Msg, such as
		 * K1ksyy with K1ksyyMsg. K2sfyyMsg and K3sfyyMsg have no int partner, and the lowercase
		 * k2/k3 fields are kept as Strings, not numbers.
		 */
		public class LogUserStateBean{
			private int K2fxyyState;
			// 模拟考试参数
			private int Mnks;
			private String MnksMsg;

			private String k3pxxs;
			private String k2pxxs;
			private String k3needxs;
			private String k2needxs;

			private int K3fxyyState;


			private int K1ksyy;
			private String K1ksyyMsg;

			private int K2fcyy;
			private String K2fcyyMsg;

			private int K2ksyy;
			private String K2ksyyMsg;

			private int K2pxyy;
			private String K2pxyyMsg;

			private int K3fcyy;
			private String K3fcyyMsg;

			private int K3ksyy;
			private String K3ksyyMsg;

			private int K3pxyy;
			private String K3pxyyMsg;

			private String K2sfyyMsg;

			private String K3sfyyMsg;


			public String getK2needxs() {
				return k2needxs;
			}

			/**
			 * The parameter has the same name as the field, so this. must stay here and in the
			 * other lowercase-field setters; the capitalized-field setters work with or without
			 * it.
			 */
			public void setK2needxs(String k2needxs) {
				this.k2needxs = k2needxs;
			}

			public String getK2pxxs() {
				return k2pxxs;
			}

			public void setK2pxxs(String k2pxxs) {
				this.k2pxxs = k2pxxs;
			}

			public String getK3needxs() {
				return k3needxs;
			}

			public void setK3needxs(String k3needxs) {
				this.k3needxs = k3needxs;
			}

			public String getK3pxxs() {
				return k3pxxs;
			}

			public void setK3pxxs(String k3pxxs) {
				this.k3pxxs = k3pxxs;
			}

			public int getK2fxyyState() {
				return K2fxyyState;
			}

			public void setK2fxyyState(int k2fxyyState) {
				this.K2fxyyState = k2fxyyState;
			}

			public String getK2sfyyMsg() {
				return K2sfyyMsg;
			}

			public void setK2sfyyMsg(String k2sfyyMsg) {
				K2sfyyMsg = k2sfyyMsg;
			}

			public int getK3fxyyState() {
				return K3fxyyState;
			}

			public void setK3fxyyState(int k3fxyyState) {
				this.K3fxyyState = k3fxyyState;
			}

			public String getK3sfyyMsg() {
				return K3sfyyMsg;
			}

			public void setK3sfyyMsg(String k3sfyyMsg) {
				K3sfyyMsg = k3sfyyMsg;
			}

			public int getK1ksyy() {
				return K1ksyy;
			}

			public void setK1ksyy(int k1ksyy) {
				K1ksyy = k1ksyy;
			}

			public String getK1ksyyMsg() {
				return K1ksyyMsg;
			}

			public void setK1ksyyMsg(String k1ksyyMsg) {
				K1ksyyMsg = k1ksyyMsg;
			}

			public int getK2fcyy() {
				return K2fcyy;
			}

			public void setK2fcyy(int k2fcyy) {
				K2fcyy = k2fcyy;
			}

			public String getK2fcyyMsg() {
				return K2fcyyMsg;
			}

			public void setK2fcyyMsg(String k2fcyyMsg) {
				K2fcyyMsg = k2fcyyMsg;
			}

			public int getK2ksyy() {
				return K2ksyy;
			}

			public void setK2ksyy(int k2ksyy) {
				K2ksyy = k2ksyy;
			}

			public String getK2ksyyMsg() {
				return K2ksyyMsg;
			}

			public void setK2ksyyMsg(String k2ksyyMsg) {
				K2ksyyMsg = k2ksyyMsg;
			}

			public int getK2pxyy() {
				return K2pxyy;
			}

			public void setK2pxyy(int k2pxyy) {
				K2pxyy = k2pxyy;
			}

			public String getK2pxyyMsg() {
				return K2pxyyMsg;
			}

			public void setK2pxyyMsg(String k2pxyyMsg) {
				K2pxyyMsg = k2pxyyMsg;
			}

			public int getK3fcyy() {
				return K3fcyy;
			}

			public void setK3fcyy(int k3fcyy) {
				K3fcyy = k3fcyy;
			}

			public String getK3fcyyMsg() {
				return K3fcyyMsg;
			}

			public void setK3fcyyMsg(String k3fcyyMsg) {
				K3fcyyMsg = k3fcyyMsg;
			}

			public int getK3ksyy() {
				return K3ksyy;
			}

			public void setK3ksyy(int k3ksyy) {
				K3ksyy = k3ksyy;
			}

			public String getK3ksyyMsg() {
				return K3ksyyMsg;
			}

			public void setK3ksyyMsg(String k3ksyyMsg) {
				K3ksyyMsg = k3ksyyMsg;
			}

			public int getK3pxyy() {
				return K3pxyy;
			}

			public void setK3pxyy(int k3pxyy) {
				K3pxyy = k3pxyy;
			}

			public String getK3pxyyMsg() {
				return K3pxyyMsg;
			}

			public void setK3pxyyMsg(String k3pxyyMsg) {
				K3pxyyMsg = k3pxyyMsg;
			}

			/**
			 * Int fields such as Mnks read 0 when never set, which a caller cannot tell apart from
			 * an explicit 0.
			 */
			public int getMnks() {
				return Mnks;
			}

			public void setMnks(int mnks) {
				Mnks = mnks;
			}

			public String getMnksMsg() {
				return MnksMsg;
			}

			public void setMnksMsg(String mnksMsg) {
				MnksMsg = mnksMsg;
			}
		}

	}
}
