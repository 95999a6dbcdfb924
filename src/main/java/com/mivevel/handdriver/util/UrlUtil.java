/*
 * Holds the server endpoint URLs as constants, each built by appending a path to one of three base
 * URLs. The bases are read from JVM system properties, with built-in defaults, when the class is
 * initialized. A property must therefore be set before UrlUtil is first used; later changes have
 * no effect.
 */
package com.mivevel.handdriver.util;

public class UrlUtil {
	public final static String SERVER_URL = System.getProperty("handdriver.SERVER_URL", "https://203.0.113.1");
	public final static String SERVER_URL_JJ = System.getProperty("handdriver.SERVER_URL_JJ", "https://203.0.113.2:8080");
	/**
	 * Unlike the other two bases, this one ends with a slash, so any path appended to it should
	 * not start with one.
	 */
	public final static String SERVER_URL_Guanggao = System.getProperty("handdriver.SERVER_URL_Guanggao", "https://203.0.113.1/");
	/**
	 * Posted by PushDemoReceiver with stuId and appId to register the push client id.
	 */
	public final static String Update_Clientid = SERVER_URL + "/AppService/SetAppId.ashx";
	public final static String Get_Code = SERVER_URL + "/AppService/phoneVerify.ashx";
	public final static String LOGIN = SERVER_URL + "/AppService/appLogin.ashx";
	public final static String Pay_Update_Info = SERVER_URL + "/AppService/OnlineCharge.ashx";

	/**
	 * These four use the SERVER_URL_JJ base and /api paths; every other endpoint here uses
	 * SERVER_URL with .ashx handlers.
	 */
	public final static String Get_Video_List = SERVER_URL_JJ + "/api/teachingvideo/list";
	public final static String Get_Video_Dateil = SERVER_URL_JJ + "/api/teachingvideo/detail";
	public final static String Get_Article = SERVER_URL_JJ + "/api/examarticle/detail";
	public final static String Get_Mjzd_List = SERVER_URL_JJ + "/api/examarticle/mjzd";
	/**
	 * Listed next to the SERVER_URL_JJ group but built on SERVER_URL.
	 */
	public static final String EXAM_SUMBIT = SERVER_URL + "/AppService/Simulation.ashx";

	public final static String Yuyue_TuiFei = SERVER_URL + "/AppService/JsbTfSq.ashx";
	public final static String Yuyue_Tui_Yue = SERVER_URL + "/AppService/CanTraOrd.ashx";
	public final static String Yuyue_ZhuangTai = SERVER_URL + "/AppService/flowInfo.ashx";
	public final static String Yuyue_PeixunYuyueJiaol = SERVER_URL + "/AppService/SelTraining.ashx";
	public final static String Yuyue_FencheList = SERVER_URL + "/AppService/CarorTraining.ashx";
	public final static String Yuyue_FencheYuyue = SERVER_URL + "/AppService/addCarorTrainbook.ashx";
	public final static String Yuyue_FencheJihua_Jiaolian = SERVER_URL + "/AppService/FenCheJL.ashx";
	public final static String Yuyue_FencheJihua_List = SERVER_URL + "/AppService/FenCheJH.ashx";
	public final static String Yuyue_FencheJihua_Quxiao = SERVER_URL + "/AppService/FenCheQX.ashx";
	public final static String Yuyue_FencheJihua = SERVER_URL + "/AppService/FenCheYY.ashx";

	public final static String Yuyue_Exam_List = SERVER_URL + "/AppService/ExamBook.ashx";
	public final static String Yuyue_Exam_Yuyue = SERVER_URL + "/AppService/addExambook.ashx";
	public final static String Yuyue_Ping_Fen = SERVER_URL + "/AppService/appraiseAdd.ashx";
	public final static String Yuyue_Query_Reservation = SERVER_URL + "/AppService/QueryOrder.ashx";
	public final static String Yuyue_Reservation_Details = SERVER_URL + "/AppService/OrderDetail.ashx";
	public final static String Yuyue_PeixunList = SERVER_URL + "/AppService/TrainingJlList.ashx";
	public final static String Yuyue_PeixunYuyue = SERVER_URL + "/AppService/addTrainingbook.ashx";
	public final static String Yuyue_Service_Evaluation = SERVER_URL + "/AppService/DispAppraise.ashx";

	public final static String My_XiaofeiList = SERVER_URL + "/AppService/stuCharge.ashx";
	public final static String Baoming_Driving_details = SERVER_URL + "/AppService/schoolInf.ashx";
	public final static String Get_YuE = SERVER_URL + "/AppService/banlance.ashx";

	/**
	 * Posted by UpdateServer with no parameters; its JSON reply is parsed into
	 * SetUpActivity.VerResult.
	 */
	public final static String CHECK_VER_UPDATE = SERVER_URL + "/AppService/AppVersion.ashx";

	public final static String YongHu_Modify_Names = SERVER_URL + "/AppService/CUnm.ashx";
	public final static String YongHu_Modify_Avatar = SERVER_URL + "/AppService/HeadPic.ashx";
	public final static String YongHu_Complaints_suggestions = SERVER_URL + "/AppService/appComplain.ashx";
	public final static String YongHu_Change_Password = SERVER_URL + "/AppService/CUPw.ashx";

	public final static String Jiaxiao_Submit_UserInfo = SERVER_URL + "/AppService/OnlineRegis.ashx";
	public final static String Jiaxiao_Get_Lxing = SERVER_URL + "/AppService/DropDownGet.ashx";
	public final static String Jiaxiao_Notice = SERVER_URL + "/AppService/GetMsg.ashx";

	public final static String Kaoshi_Yuyue_Quxiao = SERVER_URL + "/AppService/CancleExambook.ashx";
}
