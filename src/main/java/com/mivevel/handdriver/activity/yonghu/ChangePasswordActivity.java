/*
 * Changes the user's password in one of two modes chosen by the "ifGetCode" intent extra. Code
 * mode, the default when the extra is absent, hides the old-password row and requires an SMS code.
 * getCode asks the server to send that code to the stored "Mobile" number and keeps the returned
 * code for comparison. The title-bar save action validates the input and posts uid, old and new
 * password. SetTousuList handles the reply: it stores the new password locally and then navigates
 * according to the "flag" extra. In code mode, leaving the screen wipes preferences and exits the
 * app instead of just closing.
 */
package com.mivevel.handdriver.activity.yonghu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest;
import com.mivevel.handdriver.MainActivity;
import com.mivevel.handdriver.NoticeActivity;
import com.mivevel.handdriver.R;
import com.mivevel.handdriver.activity.yuyue.ReservationInquiryActivity;
import com.mivevel.handdriver.base.BaseActivity;
import com.mivevel.handdriver.base.BaseApplication;
import com.mivevel.handdriver.base.BaseRequestCallBack;
import com.mivevel.handdriver.base.BaseRequestParams;
import com.mivevel.handdriver.base.SharedDataUtil;
import com.mivevel.handdriver.login.LoginBean;
import com.mivevel.handdriver.util.UrlUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordActivity extends BaseActivity {
    /**
     * The old-password field and the code field are both read on every save, but only one of them
     * is visible, depending on ifGetCode.
     */
    private EditText edt_mima_jiumima, edt_mima_xinmima, edt_mima_querenmima, tx_Authcode;
    private TextView tv_time;
    private TextView titleText;
    private LinearLayout oldLayout, getCodeLayout;
    private ImageView backBtn;
    private Button getCodeBtn;
    /**
     * xinmima is kept in a field because SetTousuList reads it after the response arrives. code
     * stays null until getCode succeeds, which blocks saving in code mode.
     */
    private String xinmima, code;
    /**
     * flag picks where to go after a successful change: 0 to 5 each have a branch, and any other
     * value leaves this screen open.
     */
    private int flag = 0;
    private boolean ifGetCode = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        // Every view used here is looked up with findViewById in inintview after this layout is
        // set.
        setContentView(R.layout.activity_change_password);
        inintview();
    }

    private void inintview() {
        tv_time = (TextView) findViewById(R.id.tv_time);
        // tv_time is the title-bar slot, reused here as the visible "保存" (save) button that
        // triggers SetXigaiMima.
        tv_time.setVisibility(View.VISIBLE);
        tv_time.setText("保存");
        edt_mima_jiumima = (EditText) findViewById(R.id.edt_mima_jiumima);
        edt_mima_xinmima = (EditText) findViewById(R.id.edt_mima_xinmima);
        edt_mima_querenmima = (EditText) findViewById(R.id.edt_mima_querenmima);
        oldLayout = (LinearLayout) findViewById(R.id.oldLayout);
        getCodeLayout = (LinearLayout) findViewById(R.id.getCodeLayout);
        tx_Authcode = (EditText) findViewById(R.id.tx_Authcode);
        titleText = (TextView) findViewById(R.id.pu_top_txt_title);
        titleText.setText("密码修改");
        backBtn = (ImageView) findViewById(R.id.pu_top_btn_left);
        getCodeBtn = (Button) findViewById(R.id.getCodeBtn);
        getCodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The code goes to the number saved in preferences under "Mobile", not to a number
                // the user types.
                getCode(SharedDataUtil.getSharedStringData(ChangePasswordActivity.this, "Mobile"));
            }
        });
        Intent intent = getIntent();
        if (intent != null) {
            // The defaults are flag 0 and ifGetCode true, so a launch without extras opens in code
            // mode and returns to MainActivity on success.
            flag = intent.getIntExtra("flag", 0);
            ifGetCode = intent.getBooleanExtra("ifGetCode", true);
        }
        tv_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SetXigaiMima();
            }
        });
        // Initial password must be changed: verify by SMS code instead of the old password
        if (ifGetCode) {
            showToast("为了您的账号安全  请修改您的初始密码");
            getCodeLayout.setVisibility(View.VISIBLE);
            oldLayout.setVisibility(View.GONE);
            // INVISIBLE keeps the button's space in the title bar, and the hardware back key still
            // reaches back() through onKeyDown.
            backBtn.setVisibility(View.INVISIBLE);
        }
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                back();
            }
        });
    }

    /**
     * In code mode, leaving without changing the password signs the user out: all preferences are
     * cleared and the app exits. firstInstall is written after the clear, because writing it
     * before would be wiped.
     */
    private void back() {
        if (ifGetCode) {
            SharedDataUtil.getSp().edit().clear().commit();
            SharedDataUtil.setSharedBooleanData(this, "firstInstall", false);
            BaseApplication.getInstance().exit();
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // super.onKeyDown still runs after back(), so the default back handling follows the
            // finish or exit.
            back();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The checks stop at the first failure. In code mode they test: code typed, code fetched, then
     * an exact match with the server's code. In password mode only the old password must be
     * non-empty. Both modes then check that the new password and its confirmation are non-empty,
     * equal and different from the old one.
     */
    private void SetXigaiMima() {
        String jiumima = edt_mima_jiumima.getText().toString().trim();
        xinmima = edt_mima_xinmima.getText().toString().trim();
        String querenmima = edt_mima_querenmima.getText().toString().trim();
        String codeEdit = tx_Authcode.getText().toString().trim();
        if (ifGetCode) {
            if (TextUtils.isEmpty(codeEdit)) {
                showToast("验证码不能为空");
                return;
            }
            if (TextUtils.isEmpty(code)) {
                showToast("请获取验证码");
                return;
            }
            if (!codeEdit.equals(code)) {
                showToast("验证码错误");
                return;
            }
        } else {
            if (jiumima == null || "".equals(jiumima)) {
                Toast.makeText(this, "旧密码不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        if (xinmima == null || "".equals(xinmima)) {
            Toast.makeText(this, "新密码不能为空", Toast.LENGTH_SHORT).show();
        } else if (querenmima == null || "".equals(querenmima)) {
            Toast.makeText(this, "确认新密码不能为空", Toast.LENGTH_SHORT).show();
        } else if (!xinmima.equals(querenmima)) {
            Toast.makeText(this, "两次密码输入不一致", Toast.LENGTH_SHORT).show();
        } else if (jiumima.equals(xinmima)) {
            Toast.makeText(this, "您的新密码不能与旧密码一致", Toast.LENGTH_SHORT).show();
        } else {
            BaseRequestParams params = new BaseRequestParams(ChangePasswordActivity.this);
            params.addBodyParameter("uid", SharedDataUtil.getSharedStringData(ChangePasswordActivity.this, "UId"));
            if (ifGetCode) {
                // With no old password typed, the server receives the value stored under
                // "userPassword". SetTousuList updates that value after each successful change.
                params.addBodyParameter("olp", SharedDataUtil.getSharedStringData(ChangePasswordActivity.this, "userPassword"));
            } else {
                params.addBodyParameter("olp", jiumima);
            }
            params.addBodyParameter("nwp", xinmima);
            HttpUtils http = new HttpUtils();
            // The reply is handled by SetTousuList below, which also shows and hides the loading
            // indicator.
            http.send(HttpRequest.HttpMethod.POST, UrlUtil.YongHu_Change_Password, params, new SetTousuList(ChangePasswordActivity.this));
        }
    }

    /**
     * Shows loading, then POSTs the phone in the query string with an empty stuId. When Success is
     * true, it keeps VerifyCode in code, disables the button and starts a 60-second countdown that
     * re-enables it. Otherwise it shows the server's Msg. A JSON error is only printed, and
     * loading is already hidden by then.
     */
    public void getCode(String phone) {
        showLoading();
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, UrlUtil.Get_Code + "?stuId=&sjh=" + phone, new BaseRequestCallBack<String>(ChangePasswordActivity.this) {
            @Override
            public void onFailure(HttpException exception, String msg) {
                hideLoading();
                showToast("网络错误");

            }

            @Override
            public void onSuccess(ResponseInfo<String> response) {
                hideLoading();
                try {
                    boolean result = new JSONObject(response.result).getBoolean("Success");
                    if (result) {
                        code = new JSONObject(response.result).getString("VerifyCode");
                        showToast("验证码将发送到你报名的手机上");
                        // 60000 ms total with 1000 ms ticks; TimeCount updates the button label
                        // each second and restores it when the time is up.
                        new TimeCount(60000, 1000).start();
                        getCodeBtn.setEnabled(false);
                        getCodeBtn.setTextColor(getResources().getColor(R.color.text_normal));
                    } else {
                        showToast(new JSONObject(response.result).getString("Msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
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
            // The loading indicator shown here is hidden by both onFailure and onSuccess, so each
            // request ends with it dismissed.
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
         * The body is parsed as a LoginBean. On success, the new password is saved under both
         * "userPassword" and "AppUserPass" before navigating, so a later code-mode save sends the
         * current password as olp. A body that fails to parse, or parses to null, ends in the
         * catch with a data-format toast.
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
                    SharedDataUtil.setSharedStringData(ChangePasswordActivity.this,
                            "userPassword", xinmima);
                    SharedDataUtil.setSharedStringData(ChangePasswordActivity.this,
                            "AppUserPass", xinmima);
                    Toast.makeText(ChangePasswordActivity.this, basebean.getMsg(),
                            Toast.LENGTH_SHORT).show();
                    // flag 0 goes to MainActivity with type "3" through baseStartActivity. Flags 1
                    // to 4 open their own screens, 5 only closes this one, and all but the
                    // unmatched values finish this activity.
                    if (flag == 0) {
                        Intent intent = new Intent(ChangePasswordActivity.this, MainActivity.class);
                        intent.putExtra("type", "3");
                        baseStartActivity(intent);
                        finish();
                    } else if (flag == 1) {
                        Intent intent = new Intent(ChangePasswordActivity.this, NoticeActivity.class);
                        startActivity(intent);
                        finish();
                    } else if (flag == 2) {
                        Intent intent = new Intent(ChangePasswordActivity.this, PersonalDataActivity.class);
                        startActivity(intent);
                        finish();
                    } else if (flag == 3) {
                        Intent intent = new Intent(ChangePasswordActivity.this, ReservationInquiryActivity.class);
                        startActivity(intent);
                        finish();
                    } else if (flag == 4) {
                        Intent intent = new Intent(ChangePasswordActivity.this, ComplaintsSuggestionsActivity.class);
                        startActivity(intent);
                        finish();
                    } else if (flag == 5) {
                        finish();
                    }
                } else
                    Toast.makeText(ChangePasswordActivity.this, basebean.getMsg(),
                            Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                ChangePasswordActivity.this.showToast("数据格式错误");
                e.printStackTrace();
            }
        }
    }

    /* 定义一个倒计时的内部类 */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);

        }

        @Override
        public void onFinish() {
            // On finish the button reads "重新获取" (get again), turns blue and is enabled, so a new
            // code can be requested.
            getCodeBtn.setText("重新获取");
            getCodeBtn.setTextColor(getResources().getColor(R.color.blue));
            getCodeBtn.setEnabled(true);

        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Whole seconds left, by integer division: 59999 ms shows "59秒".
            getCodeBtn.setText(millisUntilFinished / 1000 + "秒");
        }
    }
}
