/*
 * Renames the user. The typed name must be non-empty; it is posted with the stored "UId" to the
 * rename endpoint. SetTousuList handles the reply, and on success saves the name locally under
 * "AppUserName". The screen stays open afterwards, so the user leaves through the title bar's back
 * button.
 */
package com.mivevel.handdriver.activity.yonghu;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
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
 * 用户名设置
 */
public class ModifyUserNameActivity extends BaseActivity {

    private EditText edt_yonghuming_xiugai;
    private TextView tv_time;
    /**
     * yonghuming is stored as a field because the response callback saves this exact value once
     * the server confirms the change.
     */
    private String yonghuming;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        setContentView(R.layout.activity_modify_user_name);
        setTitleWithBack("用户名设置");
        inintview();
    }

    private void inintview() {
        edt_yonghuming_xiugai = (EditText) findViewById(R.id.edt_yonghuming_xiugai);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_time.setVisibility(View.VISIBLE);
        // tv_time, the title-bar slot, is turned into the "保存" (save) button that starts
        // SetXugaiYonghuming.
        tv_time.setText("保存");
        tv_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SetXugaiYonghuming();
            }
        });
    }

    private void SetXugaiYonghuming() {
        // The text is not trimmed. An empty field is rejected, but a name made only of spaces,
        // such as "  ", passes the check and is sent unchanged.
        yonghuming = edt_yonghuming_xiugai.getText().toString();
        if (yonghuming == null || "".equals(yonghuming)) {
            Toast.makeText(this, "用户名不能为空", Toast.LENGTH_SHORT).show();
        } else {
            BaseRequestParams params = new BaseRequestParams(ModifyUserNameActivity.this);
            params.addBodyParameter("uid", SharedDataUtil.getSharedStringData(ModifyUserNameActivity.this, "UId"));
            params.addBodyParameter("unm", yonghuming);
            HttpUtils http = new HttpUtils();
            http.send(HttpRequest.HttpMethod.POST, UrlUtil.YongHu_Modify_Names, params, new SetTousuList(ModifyUserNameActivity.this));
        }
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
            // Loading shown here is hidden by both onFailure and onSuccess.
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
         * The reply is parsed as a LoginBean and its Msg is toasted whether the change succeeded
         * or not. Only on success is the new name written to "AppUserName", so a failed rename
         * leaves the locally stored name unchanged. A body that fails to parse, or parses to null,
         * ends in the catch with a data-format toast.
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
                    SharedDataUtil.setSharedStringData(ModifyUserNameActivity.this,
                            "AppUserName", yonghuming);
                    Toast.makeText(ModifyUserNameActivity.this, basebean.getMsg(),
                            Toast.LENGTH_SHORT).show();
                } else
                    Toast.makeText(ModifyUserNameActivity.this, basebean.getMsg(),
                            Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                showToast("数据格式错误");
                e.printStackTrace();
            }
        }
    }
}
