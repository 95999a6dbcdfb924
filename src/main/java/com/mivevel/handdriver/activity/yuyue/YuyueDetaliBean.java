/*
 * Holds the parsed reservation-detail response. The outer bean adds a YuyueDetaliResult to what
 * BaseBean carries, and that result holds up to three parts: PxOrderDetailBean, FcOrderDetailBean
 * and KsOrderDetailBean. Each part is a plain set of fields with getters and setters.
 * PxOrderDetailBean owns the list of PxSoltListBean slots, which YuyueDetaliAdtpter renders row by
 * row. No accessor checks or converts a value, so nulls and empty strings pass through unchanged.
 * The nested classes are non-static inner classes, so each instance belongs to an enclosing
 * YuyueDetaliBean instance.
 */
package com.mivevel.handdriver.activity.yuyue;

import com.mivevel.handdriver.base.BaseBean;

import java.util.List;

public class YuyueDetaliBean extends BaseBean {
	/**
	 * Null until setResult is called or a parser fills it; callers reading nested parts must check
	 * each level.
	 */
	private YuyueDetaliResult Result;
	
	
	public YuyueDetaliResult getResult() {
		return Result;
	}


	public void setResult(YuyueDetaliResult result) {
		Result = result;
	}


	/**
	 * Most fields are strings as received; bCancel has package access and reads false until set.
	 */
	class FcOrderDetailBean{
		private String FcNum;//预约号码，字符串
		private String FcDate;//预约日期，字符串
		private String FcState;//预约状态，字符串
		private String FcCoach;//教练名，字符串
		private String FcCoachGender;//教练性别，字符串
		private String FcCoachKeshi;//教练所属科室，字符串
		boolean bCancel;
		
		public boolean isbCancel() {
			return bCancel;
		}
		
		public void setbCancel(boolean bCancel) {
			this.bCancel = bCancel;
		}
		
		public String getFcNum() {
			return FcNum;
		}
		
		public void setFcNum(String fcNum) {
			FcNum = fcNum;
		}
		
		public String getFcDate() {
			return FcDate;
		}
		
		public void setFcDate(String fcDate) {
			FcDate = fcDate;
		}
		
		public String getFcState() {
			return FcState;
		}
		
		public void setFcState(String fcState) {
			FcState = fcState;
		}
		
		public String getFcCoach() {
			return FcCoach;
		}
		
		public void setFcCoach(String fcCoach) {
			FcCoach = fcCoach;
		}
		
		public String getFcCoachGender() {
			return FcCoachGender;
		}
		
		public void setFcCoachGender(String fcCoachGender) {
			FcCoachGender = fcCoachGender;
		}
		
		public String getFcCoachKeshi() {
			return FcCoachKeshi;
		}
		
		public void setFcCoachKeshi(String fcCoachKeshi) {
			FcCoachKeshi = fcCoachKeshi;
		}
		
	}
	/**
	 * All six data fields are strings with no parsing. ksPeopleNum starts with a lowercase letter
	 * unlike its siblings, so a mapping by field name needs a key cased exactly that way.
	 */
	class KsOrderDetailBean{
		private String KsNum;
		private String KsTime;
		private String KsType;
		private String KsPosition;
		private String MyProperty;
		private String ksPeopleNum;
		boolean bCancel;
		
		public boolean isbCancel() {
			return bCancel;
		}
		public void setbCancel(boolean bCancel) {
			this.bCancel = bCancel;
		}
		public String getKsNum() {
			return KsNum;
		}
		public void setKsNum(String ksNum) {
			KsNum = ksNum;
		}
		public String getKsPosition() {
			return KsPosition;
		}
		public void setKsPosition(String ksPosition) {
			KsPosition = ksPosition;
		}
		public String getKsTime() {
			return KsTime;
		}
		public void setKsTime(String ksTime) {
			KsTime = ksTime;
		}
		public String getKsType() {
			return KsType;
		}
		public void setKsType(String ksType) {
			KsType = ksType;
		}
		public String getMyProperty() {
			return MyProperty;
		}
		public void setMyProperty(String myProperty) {
			MyProperty = myProperty;
		}
		public String getKsPeopleNum() {
			return ksPeopleNum;
		}
		public void setKsPeopleNum(String ksPeopleNum) {
			this.ksPeopleNum = ksPeopleNum;
		}
		
		
	}
	class PxOrderDetailBean{
		private String PxNum;//预约号码，字符串
		private String PxDate;//预约日期，字符串
		private String PxState;//预约状态，字符串
		private String PxCoach;//教练名，字符串
		private String PxCoachGender;//教练性别，字符串
		private String PxCoachKeshi;//教练科室
		private String PxCoachTeachingAge;//教练教龄，字符串
		/**
		 * The getter hands back this same list, so edits through it change the bean; it stays null
		 * if never set.
		 */
		private List<PxSoltListBean> PxSoltList;//预约槽列表，json数组
		
		public String getPxCoach() {
			return PxCoach;
		}
		public void setPxCoach(String pxCoach) {
			PxCoach = pxCoach;
		}
		public String getPxCoachGender() {
			return PxCoachGender;
		}
		public void setPxCoachGender(String pxCoachGender) {
			PxCoachGender = pxCoachGender;
		}
		public String getPxCoachKeshi() {
			return PxCoachKeshi;
		}
		public void setPxCoachKeshi(String pxCoachKeshi) {
			PxCoachKeshi = pxCoachKeshi;
		}
		public String getPxCoachTeachingAge() {
			return PxCoachTeachingAge;
		}
		public void setPxCoachTeachingAge(String pxCoachTeachingAge) {
			PxCoachTeachingAge = pxCoachTeachingAge;
		}
		public String getPxDate() {
			return PxDate;
		}
		public void setPxDate(String pxDate) {
			PxDate = pxDate;
		}
		public String getPxNum() {
			return PxNum;
		}
		public void setPxNum(String pxNum) {
			PxNum = pxNum;
		}
		public List<PxSoltListBean> getPxSoltList() {
			return PxSoltList;
		}
		public void setPxSoltList(List<PxSoltListBean> pxSoltList) {
			PxSoltList = pxSoltList;
		}
		public String getPxState() {
			return PxState;
		}
		public void setPxState(String pxState) {
			PxState = pxState;
		}
	}
	/**
	 * Values for one slot row; YuyueDetaliAdtpter reads the time, the three jl fields,
	 * PxSoltState, TranOrderId and PxCancelMsg.
	 */
	class PxSoltListBean{
		/**
		 * Kept as a string and not read by YuyueDetaliAdtpter, which decides cancellation from
		 * PxSoltState alone.
		 */
		private String PxCanCancel;   //能否取消的预约
		private String PxCancelMsg;//取消预约信息；
		private String PxDetailTime;//预约时间
		/**
		 * 预约槽状态：
		 * 0：可退约；1：不可退约
		 */
		private int PxSoltState; 
		/**
		 * Passed to OnYuyueDetaliListener as the orderId when a state-0 slot's button is clicked.
		 */
		private String TranOrderId;
		private String jlxm;//教练姓名
		private String jlch; //教练车号
		private String jldh;  //联系电话
		
		public String getJlxm() {
			return jlxm;
		}
		public void setJlxm(String jlxm) {
			this.jlxm = jlxm;
		}
		public String getJlch() {
			return jlch;
		}
		public void setJlch(String jlch) {
			this.jlch = jlch;
		}
		public String getJldh() {
			return jldh;
		}
		public void setJldh(String jldh) {
			this.jldh = jldh;
		}
		/**
		 * Being an int, PxSoltState reads 0 when never set; the adapter treats 0 as cancellable,
		 * so such a slot shows an active cancel button.
		 */
		public int getPxSoltState() {
			return PxSoltState;
		}
		public void setPxSoltState(int pxSoltState) {
			PxSoltState = pxSoltState;
		}
		public String getPxCanCancel() {
			return PxCanCancel;
		}
		public void setPxCanCancel(String pxCanCancel) {
			PxCanCancel = pxCanCancel;
		}
		/**
		 * Travels with TranOrderId as the button's second tag and reaches the listener as
		 * cancelMsg.
		 */
		public String getPxCancelMsg() {
			return PxCancelMsg;
		}
		public void setPxCancelMsg(String pxCancelMsg) {
			PxCancelMsg = pxCancelMsg;
		}
		public String getPxDetailTime() {
			return PxDetailTime;
		}
		public void setPxDetailTime(String pxDetailTime) {
			PxDetailTime = pxDetailTime;
		}
		public String getTranOrderId() {
			return TranOrderId;
		}
		public void setTranOrderId(String tranOrderId) {
			TranOrderId = tranOrderId;
		}
	}
	
    /**
     * Any of the three detail parts can be null; nothing here requires that more than one is
     * present.
     */
    class YuyueDetaliResult{
    	private PxOrderDetailBean PxOrderDetail;
    	private FcOrderDetailBean FcOrderDetail;
    	private KsOrderDetailBean KsOrderDetail;
    	
    	public FcOrderDetailBean getFcOrderDetail() {
    		return FcOrderDetail;
    	}
    	
    	public void setFcOrderDetail(FcOrderDetailBean fcOrderDetail) {
    		FcOrderDetail = fcOrderDetail;
    	}
    	
    	public KsOrderDetailBean getKsOrderDetail() {
    		return KsOrderDetail;
    	}
    	
    	public void setKsOrderDetail(KsOrderDetailBean ksOrderDetail) {
    		KsOrderDetail = ksOrderDetail;
    	}
    	
    	public PxOrderDetailBean getPxOrderDetail() {
    		return PxOrderDetail;
    	}
    	
    	public void setPxOrderDetail(PxOrderDetailBean pxOrderDetail) {
    		PxOrderDetail = pxOrderDetail;
    	}
    	
    	
    }

}
