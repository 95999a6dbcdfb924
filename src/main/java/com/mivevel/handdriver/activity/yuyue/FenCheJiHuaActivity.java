/*
 * Loads the plans of the student whose id is stored under "UId" in shared data, shows them in a
 * ListView, and lets the student book a plan that is not yet booked. onCreate calls getData, which
 * posts the student id. Its reply replaces the activity's list field, which the inner adapter
 * reads directly. Tapping a row's button stores the plan id in jhid and shows a MyPopw popup.
 * SubmitBtnClick then either books the plan through submitDate or starts FenCheJiaoLianActivity
 * with jhid. Both paths end by calling getData again: submitDate does so after a successful reply,
 * and onActivityResult does so for request code 789.
 */
package com.mivevel.handdriver.activity.yuyue;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mivevel.handdriver.R;
import com.mivevel.handdriver.base.BaseActivity;
import com.mivevel.handdriver.base.BaseBean;
import com.mivevel.handdriver.base.BaseRequestCallBack;
import com.mivevel.handdriver.base.BaseRequestParams;
import com.mivevel.handdriver.base.SharedDataUtil;
import com.mivevel.handdriver.util.UrlUtil;
import com.mivevel.handdriver.view.MyPopw;

import java.util.ArrayList;
import java.util.List;

public class FenCheJiHuaActivity extends BaseActivity {
    @ViewInject(R.id.list_fenchejihua)
    private ListView listView;
    private FenCheJiHuaAdapter adapter;
    private Context context;
    private FenCheJiHuaResult resultBean;
    private List<FenCheJiHuaResult.FenCheJiHuaBean> list = new ArrayList<>();
    /**
     * Plan id of the last tapped row. FencheJihuaListener writes it, and submitDate and the intent
     * extra read it, so it must be set before either path runs; each new tap overwrites it.
     */
    String jhid = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fenche_jihua);
        ViewUtils.inject(this);
        context = this;
        setTitleWithBack("分车计划");
        // The adapter created next reads the list field, which is still empty at this point and is
        // filled only when the reply to this request arrives.
        getData();
        adapter = new FenCheJiHuaAdapter();
        listView.setAdapter(adapter);
    }

    /**
     * Posts the student id to the plan list URL and shows a loading indicator until the request
     * succeeds or fails.
     */
    private void getData() {
        HttpUtils httpUtils = new HttpUtils();
        BaseRequestParams params = new BaseRequestParams(context);
        params.addBodyParameter("studentId", SharedDataUtil.getSharedStringData(context, "UId"));
        httpUtils.send(HttpRequest.HttpMethod.POST,
                UrlUtil.Yuyue_FencheJihua_List,
                params,
                new BaseRequestCallBack<String>(context) {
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
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        super.onSuccess(responseInfo);
                        hideLoading();
                        Gson gson = new Gson();
                        try {
                            // Any parse error ends in the catch below with a format-error toast,
                            // as does a null resultBean when isSuccess is called on it.
                            resultBean = gson.fromJson(responseInfo.result, FenCheJiHuaResult.class);
                            if (resultBean.isSuccess()) {
                                // A reply without a Result list shows no plans.
                                list = resultBean.getResult() == null ? new ArrayList<FenCheJiHuaResult.FenCheJiHuaBean>() : resultBean.getResult();
                                // Replacing the list field is enough, because the adapter reads
                                // the activity's list on every getCount and getView call rather
                                // than keeping its own copy.
                                adapter.notifyDataSetChanged();
                            } else {
                                // The server flagged failure, so its message is shown and the
                                // previous list stays on screen.
                                showToast(resultBean.getMsg());
                            }
                        } catch (Exception e) {
                            showToast("数据格式错误");
                        }
                    }

                    @Override
                    public void onFailure(HttpException exception, String message) {
                        hideLoading();
                        // A network or server failure leaves the current list unchanged and shows
                        // only a generic toast.
                        showToast(R.string.ToastServerWrong);
                    }
                });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 789 is the request code used when FenCheJiaoLianActivity is started; the list is
        // reloaded only when that request returns result code 987, and any other result leaves it
        // as it is.
        if (requestCode == 789 && resultCode == 987) {
            getData();
        }

    }

    /**
     * Gson fills this object by field name, so the field Result must match the JSON key; isSuccess
     * and getMsg come from BaseBean.
     */
    class FenCheJiHuaResult extends BaseBean {
        private List<FenCheJiHuaBean> Result = new ArrayList<>();

        public List<FenCheJiHuaBean> getResult() {
            return Result;
        }

        public void setList(List<FenCheJiHuaBean> list) {
            this.Result = list;
        }

        /**
         * One plan row as parsed by Gson; maxNum and leftNum are strings and are passed straight
         * to setText.
         */
        class FenCheJiHuaBean {
            private String chexing;//车型
            private String fencheRemark;//分车提示
            private String fencheTime;//分车时间
            /**
             * getView treats 1 as already booked; a missing key leaves 0, so the plan shows as
             * bookable.
             */
            private int isYY;//是否预约
            private String maxNum;//可预约数
            private String leftNum;//剩余名额
            private String ntype;
            private String sType;
            private String xid;//计划id

            public String getChexing() {
                return chexing;
            }

            public void setChexing(String chexing) {
                this.chexing = chexing;
            }

            public String getFencheRemark() {
                return fencheRemark;
            }

            public void setFencheRemark(String fencheRemark) {
                this.fencheRemark = fencheRemark;
            }

            public String getFencheTime() {
                return fencheTime;
            }

            public void setFencheTime(String fencheTime) {
                this.fencheTime = fencheTime;
            }

            public int getIsYY() {
                return isYY;
            }

            public void setIsYY(int isYY) {
                this.isYY = isYY;
            }

            public String getMaxNum() {
                return maxNum;
            }

            public void setMaxNum(String maxNum) {
                this.maxNum = maxNum;
            }

            public String getLeftNum() {
                return leftNum;
            }

            public void setLeftNum(String leftNum) {
                this.leftNum = leftNum;
            }

            public String getNtype() {
                return ntype;
            }

            public void setNtype(String ntype) {
                this.ntype = ntype;
            }

            public String getsType() {
                return sType;
            }

            public void setsType(String sType) {
                this.sType = sType;
            }

            public String getXid() {
                return xid;
            }

            public void setXid(String xid) {
                this.xid = xid;
            }
        }
    }

    /**
     * Inner adapter with no data of its own; its count and rows always follow the enclosing
     * activity's list field.
     */
    class FenCheJiHuaAdapter extends BaseAdapter {
        /**
         * The holder for the row currently being bound; every getView call reassigns it before
         * using it.
         */
        private ViewHandler viewHandler;
        /**
         * The popup currently shown; it is cleared when a choice is made so the next tap creates a
         * new one.
         */
        private MyPopw popW;

        public FenCheJiHuaAdapter() {
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View layout, ViewGroup parent) {
            if (layout == null) {
                layout = LayoutInflater.from(context).inflate(R.layout.fenche_jihua_item, null);
                viewHandler = new ViewHandler();
                viewHandler.txt_fenche_leixing = ((TextView) layout.findViewById(R.id.txt_fenche_leixing));
                viewHandler.txt_fenche_kemu = ((TextView) layout.findViewById(R.id.txt_fenche_kemu));
                viewHandler.txt_fenche_shijian = ((TextView) layout.findViewById(R.id.txt_fenche_shijian));
                viewHandler.txt_fenche_renshu = ((TextView) layout.findViewById(R.id.txt_fenche_renshu));
                viewHandler.txt_fenche_minge = ((TextView) layout.findViewById(R.id.txt_fenche_minge));
                viewHandler.btn_fenche = ((Button) layout.findViewById(R.id.btn_fenche));

                layout.setTag(viewHandler);
            } else {
                viewHandler = (ViewHandler) layout.getTag();
            }
            FenCheJiHuaResult.FenCheJiHuaBean fenCheJiHuaBean = list.get(position);
            viewHandler.txt_fenche_leixing.setText(fenCheJiHuaBean.getChexing());
            viewHandler.txt_fenche_kemu.setText(fenCheJiHuaBean.getsType());
            viewHandler.txt_fenche_shijian.setText(fenCheJiHuaBean.getFencheTime());
            viewHandler.txt_fenche_renshu.setText(fenCheJiHuaBean.getMaxNum());
            viewHandler.txt_fenche_minge.setText(fenCheJiHuaBean.getLeftNum());
            // Both branches set the background, text, colour and listener, because a recycled row
            // may have last shown the other state. Booked rows get a null listener, so tapping
            // them does nothing.
            if (1 == fenCheJiHuaBean.getIsYY()) {
                viewHandler.btn_fenche.setBackgroundResource(R.drawable.btn_bule_p);
                viewHandler.btn_fenche.setText("已预约");
                viewHandler.btn_fenche.setTextColor(getResources().getColor(R.color.kaoshi_gray_line));
                viewHandler.btn_fenche.setOnClickListener(null);
            } else {
                viewHandler.btn_fenche.setBackgroundResource(R.drawable.btn_bule_n);
                viewHandler.btn_fenche.setText("预约");
                // The plan id travels on the button tag and is read back in
                // FencheJihuaListener.onClick.
                viewHandler.btn_fenche.setTag(fenCheJiHuaBean.getXid());
                viewHandler.btn_fenche.setTextColor(getResources().getColor(R.color.text_blue));
                viewHandler.btn_fenche.setOnClickListener(new FencheJihuaListener());
            }

            return layout;

        }

        class FencheJihuaListener implements View.OnClickListener {

            @Override
            public void onClick(View view) {
                // The tag is always a String set at the line above, or null if the server sent no
                // xid.
                jhid = (String) view.getTag();//计划id
                popW = new MyPopw(context, new SubmitBtnClick());
                // The popup is anchored to the root view fenchejihua at the bottom centre, with no
                // offset.
                popW.showAtLocation((View) findViewById(R.id.fenchejihua), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
                        0, 0);
            }
        }

        /**
         * MyPopw calls this with the pressed view. A tag of "0" books the plan at once; any other
         * tag, including null (since "0".equals(null) is false), opens FenCheJiaoLianActivity.
         */
        class SubmitBtnClick implements View.OnClickListener {

            @Override
            public void onClick(View view) {
                // The popup is dismissed before acting on the choice, and the reference is dropped
                // so a later tap builds a fresh one.
                if (popW != null) {
                    popW.dismiss();
                    popW = null;
                }
                if ("0".equals(view.getTag())) {
                    submitDate();
                } else {
                    Intent intent = new Intent(context, FenCheJiaoLianActivity.class);
                    intent.putExtra("jhid", jhid);
                    // The result comes back through onActivityResult, which reloads the list only
                    // for this request code.
                    startActivityForResult(intent, 789);
                }
            }
        }

        class ViewHandler {
            private TextView txt_fenche_leixing;
            private TextView txt_fenche_kemu;
            private TextView txt_fenche_shijian;
            private TextView txt_fenche_renshu;
            private TextView txt_fenche_minge;
            private Button btn_fenche;
        }
    }

    /**
     * Posts the student id and the current jhid to the booking URL; on success it reloads the list
     * so rows reflect the server's new state.
     */
    private void submitDate() {
        HttpUtils httpUtils = new HttpUtils();
        BaseRequestParams param = new BaseRequestParams(context);
        param.addBodyParameter("studentId", SharedDataUtil.getSharedStringData(context, "UId"));
        param.addBodyParameter("jhId", jhid);
        httpUtils.send(HttpRequest.HttpMethod.POST,
                UrlUtil.Yuyue_FencheJihua,
                param, new BaseRequestCallBack<String>(context) {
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
            public void onSuccess(ResponseInfo<String> responseInfo) {
                super.onSuccess(responseInfo);
                hideLoading();
                Gson gson = new Gson();
                try {
                    // Only the base success flag and message are read from the booking reply.
                    BaseBean baseBean = gson.fromJson(responseInfo.result, BaseBean.class);
                    if (baseBean.isSuccess()) {
                        showToast("提交成功");
                        getData();
                    } else {
                        showToast(baseBean.getMsg());
                    }
                } catch (Exception e) {
                    showToast("数据格式错误");
                }
            }

            @Override
            public void onFailure(HttpException exception, String message) {
                // Unlike getData, a failure here only hides the loading indicator and shows no
                // message.
                hideLoading();
            }
        });
    }
}
