/*
 * Sends a complaint or suggestion. The user's stored "UId" goes as comid, together with the typed
 * target and content. The save button posts straight to the complaints endpoint. SetTousuList
 * shows loading during the request, closes the screen when the server reports success and
 * otherwise shows the server's message.
 */
package com.mivevel.handdriver.activity.yonghu;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.mivevel.handdriver.login.LoginBean;
import com.mivevel.handdriver.util.UrlUtil;

/**
 * 投诉和建议
 */
public class ComplaintsSuggestionsActivity extends BaseActivity {

    /**
     * The first field holds who or what the complaint is about, and the second holds its text;
     * both are sent exactly as typed.
     */
    private EditText edt_tousu_duixiang, edt_tousu_neirong;
    private Button btn_tousu;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        setContentView(R.layout.activity_complaints_suggestions);
        setTitleWithBack("投诉建议");
        inintview();
    }

    private void inintview() {
        edt_tousu_duixiang = (EditText) findViewById(R.id.edt_tousu_duixiang);
        edt_tousu_neirong = (EditText) findViewById(R.id.edt_tousu_neirong);
        btn_tousu = (Button) findViewById(R.id.btn_tousu);
        btn_tousu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SetTousu();
            }
        });
    }

    /**
     * No field is validated or trimmed here, so empty input is posted as empty strings and the
     * server decides whether to reject it.
     */
    private void SetTousu() {
        BaseRequestParams params = new BaseRequestParams(ComplaintsSuggestionsActivity.this);
        params.addBodyParameter("comid", SharedDataUtil.getSharedStringData(ComplaintsSuggestionsActivity.this, "UId"));
        params.addBodyParameter("comobject", edt_tousu_duixiang.getText().toString());
        params.addBodyParameter("comcontent", edt_tousu_neirong.getText().toString());
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, UrlUtil.YongHu_Complaints_suggestions, params, new SetTousuList(ComplaintsSuggestionsActivity.this));
    }

    /**
     * 获取接口数据
     */
    private class SetTousuList extends BaseRequestCallBack<String> {
        public SetTousuList(Context context) {
            super(context);

        }

        @Override
        public void onStart() {
            super.onStart();
            // Loading shown here is hidden in both onFailure and onSuccess.
            showLoading();
        }

        @Override
        public void onLoading(long total, long current, boolean isUploading) {
            super.onLoading(total, current, isUploading);
        }

        @Override
        public void onFailure(HttpException exception, String msg) {


            hideLoading();
            showToast(R.string.ToastServerWrong);
        }

        /**
         * The server reply is parsed as a LoginBean and its Msg is toasted either way. Only a
         * reported success closes the screen, so after a failure the text stays for another try. A
         * body that cannot be parsed, or parses to null, leads to the catch's data-format toast.
         */
        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            super.onSuccess(responseInfo);
            hideLoading();
            Gson gson = new Gson();
            LoginBean basebean = null;
            try {
                basebean = new LoginBean();
                basebean = gson.fromJson(responseInfo.result, LoginBean.class);
                if (basebean.isSuccess()) {
                    Toast.makeText(ComplaintsSuggestionsActivity.this, basebean.getMsg(),
                            Toast.LENGTH_SHORT).show();
                    finish();
                } else
                    Toast.makeText(ComplaintsSuggestionsActivity.this, basebean.getMsg(),
                            Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                showToast("数据格式错误");
                e.printStackTrace();
            }
        }
    }
}
