/*
 * Shows a user's reservations in two lists, current reservations and past records, both loaded by
 * one POST request keyed by the stored user id. inintview binds the views, starts the request and
 * gives each list an adapter. GetReservationInquiryList parses the JSON reply into
 * ReservationInquiryBean, hands the two lists to the adapters, and shows or hides each section by
 * whether its list is empty. Row buttons open detail, rating and refund screens for a result, and
 * onActivityResult repeats the request when they return, so the lists refresh after those actions.
 * The loading indicator appears when a request starts and is hidden on success or failure.
 */
package com.mivevel.handdriver.activity.yuyue;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest;
import com.mivevel.handdriver.R;
import com.mivevel.handdriver.base.BaseActivity;
import com.mivevel.handdriver.base.BaseRequestCallBack;
import com.mivevel.handdriver.base.BaseRequestParams;
import com.mivevel.handdriver.base.SharedDataUtil;
import com.mivevel.handdriver.util.UrlUtil;

import java.util.ArrayList;
import java.util.List;

public class ReservationInquiryActivity extends BaseActivity{

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        setContentView(R.layout.activity_yuyuechaxun);
        // The caller's "type" extra only picks the title: "1" gives the query title, and any other
        // value or a missing extra gives the my-reservations title. Both titles load the same
        // data.
        if("1".equals(getIntent().getStringExtra("type"))){
            setTitleWithBack("预约查询");
        }else{
            setTitleWithBack("我的预约");
        }
        inintview();
    }


    private ListView list_yuyuechaxun;//历史预约查询ListView
    private ListView list_dangqian_yuyue;//当前预约ListView
    private ReservationInquiryAdtper reservationInquiryAdtper;//历史查询预约adapter
    private DangQianYuYueAdtpter dangQianYuYueAdtpter;//当前预约adapter
    /**
     * Holds the last parsed reply; each successful load replaces it.
     */
    private ReservationInquiryBean.ReservationInquiryResult reservationInquiryResult;//返回的结果集合
    /**
     * These lists start empty so the adapters have something to count before the first reply.
     * onSuccess later points these fields at the reply's lists, and only seList makes the adapters
     * use those new lists.
     */
    private List<ReservationInquiryBean.ListCurrentOrderbean> listCurrentOrderbean;//当前预约
    private List<ReservationInquiryBean.ListOrderRecordbean> listOrderRecordbean;//预约历史记录

    /**
     * Section headers; each is hidden along with its list when that list is empty.
     */
    private LinearLayout lay_dangqianyuyue;
    private LinearLayout lay_yuyuejilu;

    private void inintview() {

        list_yuyuechaxun = (ListView) findViewById(R.id.list_yuyuechaxun);
        list_dangqian_yuyue = (ListView) findViewById(R.id.list_dangqian_yuyue);
        lay_dangqianyuyue = (LinearLayout) findViewById(R.id.lay_dangqianyuyue);
        lay_yuyuejilu = (LinearLayout) findViewById(R.id.lay_yuyuejilu);
        listCurrentOrderbean = new ArrayList<>();
        listOrderRecordbean = new ArrayList<>();
        // The request is asynchronous. Its callback fills the two adapters that are built just
        // below from these same empty lists.
        GerReservationInquiry();
        // Tapping a current reservation opens its detail screen, with the tapped view's tag as
        // OrderType. Request code 1 makes onActivityResult reload both lists whatever result comes
        // back.
        dangQianYuYueAdtpter = new DangQianYuYueAdtpter(this, listCurrentOrderbean,new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(ReservationInquiryActivity.this,YuyueDetaliActiwity.class);
                intent.putExtra("OrderType",(String)v.getTag());
                startActivityForResult(intent,1);

            }
        });
        list_dangqian_yuyue.setAdapter(dangQianYuYueAdtpter);

        reservationInquiryAdtper = new ReservationInquiryAdtper(ReservationInquiryActivity.this, listOrderRecordbean,new TuiFeiClickListener());
        list_yuyuechaxun.setAdapter(reservationInquiryAdtper);
        // The adapter passes the record id of the row whose rating button was tapped. That id and
        // aptype "4" go to the rating dialog, and request code 1 again forces a reload on return.
        reservationInquiryAdtper.setOnPingjiaListener(new ReservationInquiryAdtper.OnPingjiaListener() {
            @Override
            public void onPingjia(String orid) {
                Intent intent=new Intent(ReservationInquiryActivity.this,PengfenDialog.class);
                intent.putExtra("orid",orid);
                intent.putExtra("aptype","4");
                startActivityForResult(intent,1);
            }
        });

    }



    /**
     * Refund handler shared by all history rows. It reads the record id from the button's tag,
     * which the adapter sets, and opens the refund dialog with request code 12345.
     */
    class TuiFeiClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Intent intent=new Intent(ReservationInquiryActivity.this,TuiyueDialog.class);
            intent.putExtra("orid",(String)v.getTag());
            intent.putExtra("flag",1);
            startActivityForResult(intent,12345);

        }
    }

    //获取回调
    @Override
    protected void onActivityResult(int requestCode ,int resultCode,Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // The detail and rating screens both use code 1, and it reloads on any result code, a
        // cancel included.
        if (requestCode == 1) {
            GerReservationInquiry();
        }
        // The refund dialog triggers a reload only when it returns result code 54321; any other
        // result leaves the lists as they were.
        if (requestCode == 12345 && resultCode == 54321) {
            GerReservationInquiry();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * 获取预约查询List列表
     */
    private void GerReservationInquiry() {
        // Sends the stored "UId" value as the uid body field. Each call makes a new HttpUtils and
        // a new callback, so repeated calls run as separate requests.
        BaseRequestParams params = new BaseRequestParams(ReservationInquiryActivity.this);
        params.addBodyParameter("uid", SharedDataUtil.getSharedStringData(ReservationInquiryActivity.this, "UId"));
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, UrlUtil.Yuyue_Query_Reservation, params, new GetReservationInquiryList(this));

    }

    /**
     * 获取预约查询回调类
     */
    private class GetReservationInquiryList extends BaseRequestCallBack<String> {

        public GetReservationInquiryList(Context context) {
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
        public void onFailure(HttpException exception, String message) {
            hideLoading();
            showToast(R.string.ToastServerWrong);
        }

        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            super.onSuccess(responseInfo);
            hideLoading();
            Gson gson = new Gson();
            Log.v("Gson", responseInfo.result);
            // The bean is created before parsing so a reference exists even if fromJson throws.
            // Any parse or null error inside the try ends in the format-error toast.
            ReservationInquiryBean reservationInquiryBean = new ReservationInquiryBean();
            try {
                reservationInquiryBean = gson.fromJson(responseInfo.result, ReservationInquiryBean.class);
                if(reservationInquiryBean.isSuccess()){
                    // 查询列表成功
                    reservationInquiryResult=reservationInquiryBean.getResult();
                    // Replaces the activity's list fields with the reply's lists. The adapters
                    // still hold the old lists until seList is called below.
                    listCurrentOrderbean=reservationInquiryResult.getListCurrentOrder();
                      listOrderRecordbean=reservationInquiryResult.getListOrderRecord();
                    // When both lists are empty, a toast appears and both headers and both lists
                    // are hidden. Example: with 0 current and 3 records this branch is skipped;
                    // the else branch hides only the current header and shows the history section.
                    if (listCurrentOrderbean.size()==0&&listOrderRecordbean.size()==0){
                        Toast.makeText(ReservationInquiryActivity.this,"暂无预约!",Toast.LENGTH_SHORT).show();
                        lay_dangqianyuyue.setVisibility(View.GONE);
                        lay_yuyuejilu.setVisibility(View.GONE);
                        list_yuyuechaxun.setVisibility(View.GONE);
                        list_dangqian_yuyue.setVisibility(View.GONE);

                    }else {
                        // Each section is decided on its own. A non-empty list shows its header
                        // and list; an empty list hides only the header. In both cases the adapter
                        // still receives the new list.
                        if (listCurrentOrderbean.size()!=0){
                            lay_dangqianyuyue.setVisibility(View.VISIBLE);
                            list_dangqian_yuyue.setVisibility(View.VISIBLE);
                            dangQianYuYueAdtpter.seList(listCurrentOrderbean);
                        }else {
                            lay_dangqianyuyue.setVisibility(View.GONE);
                            dangQianYuYueAdtpter.seList(listCurrentOrderbean);
                        }
                        if (listOrderRecordbean.size()!=0){
                            lay_yuyuejilu.setVisibility(View.VISIBLE);
                            list_yuyuechaxun.setVisibility(View.VISIBLE);
                            reservationInquiryAdtper.seList(listOrderRecordbean);
                            // Redraws the history list from the list just handed over; seList
                            // alone does not refresh the ListView.
                            reservationInquiryAdtper.notifyDataSetChanged();
                        }else {
                            lay_yuyuejilu.setVisibility(View.GONE);
                            reservationInquiryAdtper.seList(listOrderRecordbean);
                            reservationInquiryAdtper.notifyDataSetChanged();
                        }
                    }

                }else {
                    //显示接口返回的message
                    Toast.makeText(ReservationInquiryActivity.this,reservationInquiryBean.getMsg(),Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                // Reached for malformed JSON, and also when a successful reply lacks Result or
                // either list, since size() is called on them.
                showToast("数据格式错误");
                e.printStackTrace();
            }
        }
    }

}
