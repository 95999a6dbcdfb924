/*
 * Fetches the details for the order type passed in the "OrderType" extra and shows them in one of
 * three sections of the layout: kaoshi (ks), fenche (fc) or peixun (px). GerYuyueDetal posts the
 * stored "UId" and the type, and GetYuyueDetalList parses the reply into YuyueDetaliBean and fills
 * the views of the section that matches the type. When the reply allows it, the ks and fc buttons
 * open a confirm popup whose confirm sends Setkaoshi or SetFenche with the date part saved in
 * kstime or fctime, and success closes the screen with RESULT_OK. Each px slot goes through
 * TuiyueDialog, a second popup and SetTuiyue, and a successful SetTuiyue reloads the details.
 */
package com.mivevel.handdriver.activity.yuyue;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mivevel.handdriver.R;
import com.mivevel.handdriver.base.BaseActivity;
import com.mivevel.handdriver.base.BaseRequestCallBack;
import com.mivevel.handdriver.base.BaseRequestParams;
import com.mivevel.handdriver.base.SharedDataUtil;
import com.mivevel.handdriver.util.UrlUtil;
import com.mivevel.handdriver.view.SelectPicPopupWindow;
import com.mivevel.handdriver.view.XListView;

import java.util.ArrayList;
import java.util.List;

public class YuyueDetaliActiwity extends BaseActivity {

    @ViewInject(R.id.txt_fenche_FcNum)
    private TextView txt_fenche_FcNum;

    @ViewInject(R.id.txt_fenche_FcDate)
    private TextView txt_fenche_FcDate;

    @ViewInject(R.id.btn_fenche_tuiyue)
    private Button btn_fenche_tuiyue;

    @ViewInject(R.id.txt_fenche_FcState)
    private TextView txt_fenche_FcState;

    @ViewInject(R.id.txt_fenche_FcCoach)
    private TextView txt_fenche_FcCoach;

    @ViewInject(R.id.txt_fenche_FcCoachGender)
    private TextView txt_fenche_FcCoachGender;

    @ViewInject(R.id.txt_fenche_FcCoachKeshi)
    private TextView txt_fenche_FcCoachKeshi;

    @ViewInject(R.id.txt_kaoshi_KsNum)
    private TextView txt_kaoshi_KsNum;

    @ViewInject(R.id.txt_kaoshi_KsTime)
    private TextView txt_kaoshi_KsTime;

    @ViewInject(R.id.txt_kaoshi_KsPosition)
    private TextView txt_kaoshi_KsPosition;

    @ViewInject(R.id.txt_kaoshi_ksPeopleNum)
    private TextView txt_kaoshi_ksPeopleNum;

    @ViewInject(R.id.txt_kaoshi_MyProperty)
    private TextView txt_kaoshi_MyProperty;

    @ViewInject(R.id.txt_peixun_PxNum)
    private TextView txt_peixun_PxNum;

    @ViewInject(R.id.txt_peixun_PxState)
    private TextView txt_peixun_PxState;

    @ViewInject(R.id.txt_kaoshi_KsType)
    private TextView txt_kaoshi_KsType;


    /**
     * Lists the px slots. Pull-to-load and pull-to-refresh are switched off in inintview, so the
     * list only changes when the adapter is given a new list.
     */
    @ViewInject(R.id.list_peixun_shijianduan)
    private XListView list_peixun_shijianduan;

    @ViewInject(R.id.btn_kaoshi_tuiyue)
    private Button btn_kaoshi_tuiyue;

    /**
     * onSuccess only makes the section matching OrderType visible and never hides any of the
     * three, so their starting visibility comes from the layout.
     */
    @ViewInject(R.id.lay_peixun_detail)
    private LinearLayout lay_peixun_detail;
    @ViewInject(R.id.lay_fenche_detail)
    private LinearLayout lay_fenche_detail;

    @ViewInject(R.id.lay_kaoshi_detail)
    private LinearLayout lay_kaoshi_detail;

    /**
     * The three coach rows and the dividers view_fenche_1 to view_fenche_3 are always shown or
     * hidden together, depending on whether FcCoach is null or empty.
     */
    @ViewInject(R.id.lay_fenche_jiaolian)
    private LinearLayout lay_fenche_jiaolian;

    @ViewInject(R.id.lay_fenche_jiaolian_sex)
    private LinearLayout lay_fenche_jiaolian_sex;

    @ViewInject(R.id.lay_fenche_jiaolian_zhongdui)
    private LinearLayout lay_fenche_jiaolian_zhongdui;


    @ViewInject(R.id.view_fenche_1)
    private View view_fenche_1;
    @ViewInject(R.id.view_fenche_2)
    private View view_fenche_2;
    @ViewInject(R.id.view_fenche_3)
    private View view_fenche_3;

    /**
     * Starts as the empty list the adapter is built with. A px reply replaces this reference with
     * the server's slot list, which is why onSuccess must also pass that list to the adapter
     * through seList.
     */
    private List<YuyueDetaliBean.PxSoltListBean> pxSoltListBean;
    private YuyueDetaliAdtpter yuyueDetaliAdtpter;

    /**
     * Holds the last parsed detail for each section; a reply only sets the one matching OrderType.
     */
    private YuyueDetaliBean.PxOrderDetailBean pxOrderDetailBean;

    private YuyueDetaliBean.FcOrderDetailBean fcOrderDetailBean;
    private YuyueDetaliBean.KsOrderDetailBean ksOrderDetailBean;


    /**
     * Read once from the launching intent. Every details request sends it as "ortype", and the
     * reply handler branches on its exact value.
     */
    private String OrderType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yuyue_details);
        // Must run after setContentView so the @ViewInject fields are found in the inflated
        // layout, and before inintview, which uses them.
        ViewUtils.inject(this);
        OrderType = getIntent().getStringExtra("OrderType");
        setTitleWithBack("预约详情");
        inintview();
    }

    /**
     * Confirm popup for a px slot, kept as a field so its own click listener can dismiss it.
     */
    SelectPicPopupWindow menuWindow;

    private void inintview() {
        pxSoltListBean = new ArrayList<>();
        // xUtils sends the request asynchronously, so the reply is handled after inintview
        // returns; by then the adapter created below exists.
        GerYuyueDetal();

        yuyueDetaliAdtpter = new YuyueDetaliAdtpter(this, pxSoltListBean);
        list_peixun_shijianduan.setAdapter(yuyueDetaliAdtpter);
        list_peixun_shijianduan.setPullLoadEnable(false);
        list_peixun_shijianduan.setPullRefreshEnable(false);
        // A slot's action stores its order id for SetTuiyue, then opens TuiyueDialog with request
        // code 3, whose result is handled in onActivityResult.
        yuyueDetaliAdtpter.setOnYuyueDetaliListener(new YuyueDetaliAdtpter.OnYuyueDetaliListener() {
            @Override
            public void onYuyueDetali(String orid, String PxCancelMsg) {
                tuiyueID = orid;
                Intent intent = new Intent(YuyueDetaliActiwity.this, TuiyueDialog.class);
                intent.putExtra("orid", orid);
                intent.putExtra("PxCancelMsg", PxCancelMsg);
                startActivityForResult(intent, 3);
            }
        });

    }

    /**
     * Set when a slot's action fires and sent by SetTuiyue as "orid". Only the latest slot's id is
     * kept.
     */
    String tuiyueID;
    /**
     * Reason text returned by TuiyueDialog under "yuanyin"; SetTuiyue sends it as "canrea".
     */
    String tuiyueYuanyin;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 3) {
            // Result code -2 only reloads the details and shows no popup.
            if (resultCode == -2) {
                GerYuyueDetal();
            }
            // Result code 1 carries the reason and the popup hint text. SetTuiyue is only sent
            // when the user confirms in the popup, while the details are reloaded right away at
            // the end of this branch.
            if (resultCode == 1) {
                tuiyueYuanyin = data.getStringExtra("yuanyin");
                String tishi = data.getStringExtra("tishi");
                menuWindow = new SelectPicPopupWindow(YuyueDetaliActiwity.this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SetTuiyue();
                        menuWindow.dismiss();
                    }
                }, "", "确定退约?", tishi, 3, false);
                menuWindow.showAtLocation((View) findViewById(R.id.main),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                GerYuyueDetal();
            }
        }
    }

    /**
     * 获取详情
     */
    private void GerYuyueDetal() {
        // Sends the stored "UId" as "uid" and OrderType as "ortype". It runs on start, after
        // TuiyueDialog results and after a successful SetTuiyue, and each reply refills the
        // visible section.
        BaseRequestParams params = new BaseRequestParams(YuyueDetaliActiwity.this);
        params.addBodyParameter("uid", SharedDataUtil.getSharedStringData(this, "UId"));
        params.addBodyParameter("ortype", OrderType);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST,
                UrlUtil.Yuyue_Reservation_Details, params,
                new GetYuyueDetalList(this));
    }

    /**
     * 提交退约
     */
    private void SetTuiyue() {
        // Posts the slot id saved in tuiyueID and the reason from TuiyueDialog. The reply goes to
        // SetFencheList, which reloads the details instead of closing the screen.
        BaseRequestParams params = new BaseRequestParams(YuyueDetaliActiwity.this);
        params.addBodyParameter("orid", tuiyueID);
        params.addBodyParameter("canrea", tuiyueYuanyin);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST,
                UrlUtil.Yuyue_Tui_Yue, params,
                new SetFencheList(this));
    }


    /**
     * Reply handler for the details request. It shows a loading indicator while the request is in
     * flight, a server-error toast on failure, and on success fills the section picked by
     * OrderType.
     */
    private class GetYuyueDetalList extends BaseRequestCallBack<String> {
        public GetYuyueDetalList(Context context) {
            super(context);
        }

        @Override
        public void onStart() {
            super.onStart();
            showLoading();
        }

        @Override
        public void onLoading(long total, long current, boolean isUploading) {
            super.onLoading(total, current, isUploading);
        }

        @Override
        public void onFailure(HttpException error, String msg) {
            hideLoading();
            showToast(R.string.ToastServerWrong);
        }

        @Override
        public void onSuccess(ResponseInfo<String> objectResponseInfo) {
            super.onSuccess(objectResponseInfo);
            hideLoading();
            Gson gson = new Gson();
            YuyueDetaliBean basebean = new YuyueDetaliBean();
            // Any exception in this block, from malformed JSON or from a missing nested detail
            // object, ends in the "数据格式错误" toast.
            try {
                basebean = gson.fromJson(objectResponseInfo.result, YuyueDetaliBean.class);
                if (basebean.isSuccess()) {
                    // OrderType must equal one of these strings exactly. A value that matches none
                    // of the three branches leaves every section as it was.
                    if (OrderType.equals("k1ks") || OrderType.equals("k2ks") || OrderType.equals("k3ks") || OrderType.equals("k4ks")) {
                        lay_kaoshi_detail.setVisibility(View.VISIBLE);
                        ksOrderDetailBean = basebean.getResult().getKsOrderDetail();

                        txt_kaoshi_KsType.setText(ksOrderDetailBean.getKsType());
                        txt_kaoshi_KsNum.setText(ksOrderDetailBean.getKsNum());
                        txt_kaoshi_KsTime.setText(ksOrderDetailBean.getKsTime());
                        txt_kaoshi_KsPosition.setText(ksOrderDetailBean.getKsPosition());
                        txt_kaoshi_ksPeopleNum.setText(ksOrderDetailBean.getKsPeopleNum());
                        txt_kaoshi_MyProperty.setText(ksOrderDetailBean.getMyProperty());
                        // Keeps only the text before the first space as kstime, which Setkaoshi
                        // sends as "jhsj". For example, "A B" gives "A", and a value with no space
                        // is kept whole. An empty value leaves kstime unchanged, which is null if
                        // it was never set.
                        if(!"".equals(ksOrderDetailBean.getKsTime())){
                            String[] kstimesString = ksOrderDetailBean.getKsTime().split(" ");
                            kstime = kstimesString[0];
                        }
                        // bCancel decides whether the button is active. When true, the button gets
                        // the blue style and MyKaoShiListener. When false, the listener is
                        // cleared, so a reload also disables a button that was active before.
                        if (ksOrderDetailBean.isbCancel()) {
                            btn_kaoshi_tuiyue.setBackgroundResource(R.drawable.btn_bule_n);
                            btn_kaoshi_tuiyue.setTextColor(getResources().getColor(R.color.text_blue));
                            btn_kaoshi_tuiyue.setText("退约");
                            btn_kaoshi_tuiyue.setOnClickListener(new MyKaoShiListener());
                        } else {
                            btn_kaoshi_tuiyue.setBackgroundResource(R.drawable.btn_bule_p);
                            btn_kaoshi_tuiyue.setTextColor(getResources().getColor(R.color.text_normal));
                            btn_kaoshi_tuiyue.setText("不可退约");
                            btn_kaoshi_tuiyue.setOnClickListener(null);
                        }
                    } else if (OrderType.equals("k2fc") || OrderType.equals("k3fc")) {
                        lay_fenche_detail.setVisibility(View.VISIBLE);
                        fcOrderDetailBean = basebean.getResult().getFcOrderDetail();

                        // A null or empty coach hides the coach rows and dividers, and any other
                        // value shows them, so a reload can switch them either way.
                        if (fcOrderDetailBean.getFcCoach() == null || "".equals(fcOrderDetailBean.getFcCoach())) {
                            lay_fenche_jiaolian.setVisibility(View.GONE);
                            lay_fenche_jiaolian_sex.setVisibility(View.GONE);
                            lay_fenche_jiaolian_zhongdui.setVisibility(View.GONE);

                            view_fenche_1.setVisibility(View.GONE);
                            view_fenche_2.setVisibility(View.GONE);
                            view_fenche_3.setVisibility(View.GONE);
                        } else {
                            lay_fenche_jiaolian.setVisibility(View.VISIBLE);
                            lay_fenche_jiaolian_sex.setVisibility(View.VISIBLE);
                            lay_fenche_jiaolian_zhongdui.setVisibility(View.VISIBLE);

                            view_fenche_1.setVisibility(View.VISIBLE);
                            view_fenche_2.setVisibility(View.VISIBLE);
                            view_fenche_3.setVisibility(View.VISIBLE);
                        }
                        // Same split as for kstime: the part of FcDate before the first space
                        // becomes fctime, which SetFenche sends as "jhsj".
                        if(!"".equals(fcOrderDetailBean.getFcDate())){
                            String[] fctimesString = fcOrderDetailBean.getFcDate().split(" ");
                            fctime = fctimesString[0];
                        }

                        txt_fenche_FcNum.setText(fcOrderDetailBean.getFcNum());
                        txt_fenche_FcDate.setText(fcOrderDetailBean.getFcDate());
                        txt_fenche_FcState.setText(fcOrderDetailBean.getFcState());
                        txt_fenche_FcCoach.setText(fcOrderDetailBean.getFcCoach());
                        txt_fenche_FcCoachGender.setText(fcOrderDetailBean.getFcCoachGender());
                        txt_fenche_FcCoachKeshi.setText(fcOrderDetailBean.getFcCoachKeshi());
                        // Mirrors the ks button logic, with MyFencheListener as the active
                        // listener.
                        if (fcOrderDetailBean.isbCancel()) {
                            btn_fenche_tuiyue.setBackgroundResource(R.drawable.btn_bule_n);
                            btn_fenche_tuiyue.setTextColor(getResources().getColor(R.color.text_blue));
                            btn_fenche_tuiyue.setText("退约");
                            btn_fenche_tuiyue.setOnClickListener(new MyFencheListener());
                        } else {
                            btn_fenche_tuiyue.setBackgroundResource(R.drawable.btn_bule_p);
                            btn_fenche_tuiyue.setTextColor(getResources().getColor(R.color.text_normal));
                            btn_fenche_tuiyue.setText("不可退约");
                            btn_fenche_tuiyue.setOnClickListener(null);
                        }
                    } else if (OrderType.equals("k2px") || OrderType.equals("k3px")||OrderType.equals("k2fx")||OrderType.equals("k3fx")||OrderType.equals("k2px,k2fx")||OrderType.equals("k3px,k3fx")) {
                        lay_peixun_detail.setVisibility(View.VISIBLE);
                        list_peixun_shijianduan.setVisibility(View.VISIBLE);
                        pxOrderDetailBean = basebean.getResult().getPxOrderDetail();

                        txt_peixun_PxNum.setText(pxOrderDetailBean.getPxNum());
                        txt_peixun_PxState.setText(pxOrderDetailBean.getPxState());
                        // The field now points to the server's list, not to the list the adapter
                        // was built with.
                        pxSoltListBean = pxOrderDetailBean.getPxSoltList();
                        // An empty slot list sets RESULT_OK and finishes the screen. The lines
                        // below still run, because finish does not return from this method.
                        if(pxSoltListBean.size()==0){
                            setResult(RESULT_OK);
                            finish();
                        }
                        // seList hands the new list to the adapter, and notifyDataSetChanged then
                        // redraws the rows.
                        yuyueDetaliAdtpter.seList(pxSoltListBean);
                        yuyueDetaliAdtpter.notifyDataSetChanged();
                    }
                } else {
                    // When the reply's success flag is false, the server's own message is shown.
                    Toast.makeText(YuyueDetaliActiwity.this, basebean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                showToast("数据格式错误");
                e.printStackTrace();
            }
        }
    }

    /**
     * Reply handler for SetTuiyue. On success it shows the server message and reloads the details
     * so the slot list is refreshed; on a false flag it only shows the message.
     */
    private class SetFencheList extends BaseRequestCallBack<String> {
        public SetFencheList(Context context) {
            super(context);
        }

        @Override
        public void onStart() {
            super.onStart();
            showLoading();
        }

        @Override
        public void onLoading(long total, long current, boolean isUploading) {
            super.onLoading(total, current, isUploading);
        }

        @Override
        public void onFailure(HttpException error, String msg) {
            hideLoading();
            showToast(R.string.ToastServerWrong);
        }

        @Override
        public void onSuccess(ResponseInfo<String> objectResponseInfo) {
            super.onSuccess(objectResponseInfo);
            hideLoading();
            Gson gson = new Gson();
            ServiceEvaluationBean basebean = new ServiceEvaluationBean();
            try {
                basebean = gson.fromJson(objectResponseInfo.result, ServiceEvaluationBean.class);
                if (basebean.isSuccess()) {
                    showToast(basebean.getMsg());
                    GerYuyueDetal();
                } else {
                    showToast(basebean.getMsg());
                }
            } catch (Exception e) {
                showToast("数据格式错误");
                e.printStackTrace();
            }
        }
    }

    /**
     * Reply handler for SetFenche. On success it shows the message, sets RESULT_OK and closes the
     * screen; otherwise the screen stays open with the message shown.
     */
    private class SetPingfenList extends BaseRequestCallBack<String> {
        public SetPingfenList(Context context) {
            super(context);
        }

        @Override
        public void onStart() {
            super.onStart();
            showLoading();
        }

        @Override
        public void onLoading(long total, long current, boolean isUploading) {
            super.onLoading(total, current, isUploading);
        }

        @Override
        public void onFailure(HttpException error, String msg) {
            hideLoading();
            showToast(R.string.ToastServerWrong);
        }

        @Override
        public void onSuccess(ResponseInfo<String> objectResponseInfo) {
            super.onSuccess(objectResponseInfo);
            hideLoading();
            Gson gson = new Gson();
            ServiceEvaluationBean basebean = new ServiceEvaluationBean();
            try {
                basebean = gson.fromJson(objectResponseInfo.result, ServiceEvaluationBean.class);
                if (basebean.isSuccess()) {
                    showToast(basebean.getMsg());
                    setResult(RESULT_OK);
                    finish();
                } else {
                    showToast(basebean.getMsg());

                }
            } catch (Exception e) {
                showToast("数据格式错误");
                e.printStackTrace();
            }
        }
    }

    /**
     * Reply handler for Setkaoshi, with the same steps as SetPingfenList.
     */
    private class SetkaoshiList extends BaseRequestCallBack<String> {
        public SetkaoshiList(Context context) {
            super(context);
        }

        @Override
        public void onStart() {
            super.onStart();
            showLoading();
        }

        @Override
        public void onLoading(long total, long current, boolean isUploading) {
            super.onLoading(total, current, isUploading);
        }

        @Override
        public void onFailure(HttpException error, String msg) {
            hideLoading();
            showToast(R.string.ToastServerWrong);
        }

        @Override
        public void onSuccess(ResponseInfo<String> objectResponseInfo) {
            super.onSuccess(objectResponseInfo);
            hideLoading();
            Gson gson = new Gson();
            ServiceEvaluationBean basebean = new ServiceEvaluationBean();
            try {
                basebean = gson.fromJson(objectResponseInfo.result, ServiceEvaluationBean.class);
                if (basebean.isSuccess()) {
                    showToast(basebean.getMsg());
                    setResult(RESULT_OK);
                    finish();
                } else {
                    showToast(basebean.getMsg());

                }
            } catch (Exception e) {
                showToast("数据格式错误");
                e.printStackTrace();
            }
        }
    }

    /**
     * Date part of FcDate from the last fc reply; null until a reply with a non-empty FcDate
     * arrives.
     */
    String fctime;

    /**
     * Attached to btn_fenche_tuiyue only while bCancel is true. A click opens a confirm popup, and
     * only its confirm button sends SetFenche.
     */
    class MyFencheListener implements View.OnClickListener {
        public void onClick(View v) {
            fcWindow = new SelectPicPopupWindow(YuyueDetaliActiwity.this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SetFenche();
                    fcWindow.dismiss();
                }
            }, "", "确定退约？", "", 0, true);
            fcWindow.showAtLocation((View) findViewById(R.id.main),
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    /**
     * Kept as a field so the inner confirm listener can dismiss it after sending.
     */
    SelectPicPopupWindow fcWindow;

    /**
     * Posts the stored "UId" as "studentId" and fctime as "jhsj". No order id is sent, only the
     * user id and the date part saved from the last reply.
     */
    private void SetFenche() {
        BaseRequestParams params = new BaseRequestParams(YuyueDetaliActiwity.this);
        params.addBodyParameter("studentId", SharedDataUtil.getSharedStringData(this, "UId"));
        params.addBodyParameter("jhsj", fctime);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST,
                UrlUtil.Yuyue_FencheJihua_Quxiao, params,
                new SetPingfenList(this));
    }

    SelectPicPopupWindow ksWindow;

    /**
     * Same flow as MyFencheListener, ending in Setkaoshi.
     */
    class MyKaoShiListener implements View.OnClickListener {
        public void onClick(View v) {
            ksWindow = new SelectPicPopupWindow(YuyueDetaliActiwity.this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Setkaoshi();
                    ksWindow.dismiss();
                }
            }, "", "确定退约？", "", 0, true);
            ksWindow.showAtLocation((View) findViewById(R.id.main),
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    /**
     * Date part of KsTime from the last ks reply; null until a reply with a non-empty KsTime
     * arrives.
     */
    String kstime;

    /**
     * Same parameters as SetFenche but with kstime, sent to the kaoshi endpoint and handled by
     * SetkaoshiList.
     */
    private void Setkaoshi() {
        BaseRequestParams params = new BaseRequestParams(YuyueDetaliActiwity.this);
        params.addBodyParameter("studentId", SharedDataUtil.getSharedStringData(this, "UId"));
        params.addBodyParameter("jhsj", kstime);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST,
                UrlUtil.Kaoshi_Yuyue_Quxiao, params,
                new SetkaoshiList(this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back sets RESULT_OK before finishing, so the caller gets that result however the screen
        // is left. The event is still passed on to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            setResult(RESULT_OK);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
