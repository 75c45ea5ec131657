/*
 * SMS code sign-in screen: the user enters a phone number, requests a code, then submits the
 * number and code. Sending the code posts a signed request and, on a 200 reply, starts a 60 s
 * countdown that disables the resend button and shows the seconds left; is_code keeps a second
 * send from starting while one is pending. Submitting posts the phone and code; on 200 the
 * returned user object and api token are stored and MainActivity opens, while a 400 shows an error
 * toast. The two links open the privacy and user agreement pages through ACTION_VIEW and are wired
 * in setData, while the back, verify and submit views are wired to onViewClicked by the binding.
 */
package com.zenlezo.lzb.activitys;

import android.content.Intent;
import android.net.Uri;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.always.library.Http.OkHttpUtils;
import com.always.library.Utils.LogUtils;
import com.zenlezo.lzb.R;
import com.zenlezo.lzb.base.BaseActivity;
import com.zenlezo.lzb.bean.All_bean;
import com.zenlezo.lzb.bean.Login_bean;
import com.zenlezo.lzb.httputils.Constant;
import com.zenlezo.lzb.utils.MyGenericsCallback;
import com.zenlezo.lzb.utils.SharedUtils;
import com.zenlezo.lzb.utils.TheUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class Sms_LoginActivity extends BaseActivity {

    @BindView(R.id.rl_finish)
    RelativeLayout rlFinish;
    @BindView(R.id.tv_title_name)
    TextView tvTitleName;
    @BindView(R.id.edit_number)
    EditText editNumber;
    @BindView(R.id.edit_code)
    EditText editCode;
    @BindView(R.id.tv_verify)
    TextView tvVerify;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    //倒计时
    private TimeCount time;
    /**
     * Blocks a second send while a request is in flight. It is reset on an error or any reply.
     */
    private boolean is_code = true;
    @BindView(R.id.tv_private)
    TextView tv_private;
    @BindView(R.id.tv_user)
    TextView tv_user;

    @Override
    protected void initData() {
        tvTitleName.setText("验证码登录");
        // Timer is 60 s in total with a tick each second, and it is started only after a code was
        // sent.
        time = new TimeCount(60000, 1000);
    }

    @Override
    protected void setData() {
        tv_private.setOnClickListener(this);
        tv_user.setOnClickListener(this);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_sms__login;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_private:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://docs.example/app/privacy.html")));
                break;
            case R.id.tv_user:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://docs.example/app/user_agreement.html")));
                break;
        }
    }

    @OnClick({R.id.rl_finish, R.id.tv_verify, R.id.tv_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_finish:
                finish();
                break;
            case R.id.tv_verify:
                // Only emptiness is checked; the number's format is left to the server.
                if (TextUtils.isEmpty(editNumber.getText().toString())) {
                    Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                // A tap while a send is pending is dropped with no toast.
                if (is_code) {
                    is_code = false;
                    Http_sendCode();
                }
                break;
            case R.id.tv_submit:
                if (TextUtils.isEmpty(editNumber.getText().toString())) {
                    Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(editCode.getText().toString())) {
                    Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
                    return;
                }
                Http_Loginsms();
                break;
        }
    }

    private void Http_sendCode() {
        // The phone and timestamp go into both the signature map and the posted params, so the two
        // sets must stay identical.
        final String timestamp = String.valueOf(System.currentTimeMillis());
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("phone", editNumber.getText().toString());
        hashMap.put("timestamp", timestamp);
        String signature = TheUtils.getSignatureStr(hashMap);
        OkHttpUtils
                .post()
                .url(Constant.other_sms)
                .addHeader("signature", signature)
                .addParams("phone", editNumber.getText().toString())
                .addParams("timestamp", timestamp)
                .build()
                .execute(new MyGenericsCallback<All_bean>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Reset on failure too, so the user can tap again; the countdown does not
                        // start.
                        is_code = true;
                    }

                    @Override
                    public void onResponse(All_bean response, int id) {
                        is_code = true;
                        if (response.getCode() == 200) {
                            // Only a 200 starts the countdown; any other code lets the user retry
                            // at once.
                            time.start();
                        }
                    }
                });
    }

    private void Http_Loginsms() {
        final String timestamp = String.valueOf(System.currentTimeMillis());
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("phone", editNumber.getText().toString());
        hashMap.put("code", editCode.getText().toString());
        hashMap.put("timestamp", timestamp);
        // The signature covers phone, code and timestamp, the same three values posted below.
        String signature = TheUtils.getSignatureStr(hashMap);
        OkHttpUtils
                .post()
                .url(Constant.login_sms)
                .addHeader("signature", signature)
                .addParams("phone", editNumber.getText().toString())
                .addParams("code", editCode.getText().toString())
                .addParams("timestamp", timestamp)
                .build()
                .execute(new MyGenericsCallback<Login_bean>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Network or parse failures are only logged, and no toast is shown.
                        LogUtils.e("ggg", "e==" + e.getMessage());
                    }

                    @Override
                    public void onResponse(Login_bean response, int id) {
                        if (response.getCode() == 200) {
                            // User object and token are saved before MainActivity starts.
                            SharedUtils.putBean(Sms_LoginActivity.this, Constant.SHARE_OBJECT_KEY,
                                    response.getData().getUser_info(), Constant.SHARE_FILE_NAME);
                            SharedUtils.put("token", response.getData().getApi_token());
                            startActivity(MainActivity.class);
                            finish();
                            // LoginActivity is finished through its static reference when it is
                            // still set.
                            if (LoginActivity.loginActivity != null) {
                                LoginActivity.loginActivity.finish();
                            }
                        } else if (response.getCode() == 400) {
                            // Codes other than 200 and 400 get no feedback.
                            Toast.makeText(Sms_LoginActivity.this, "验证码错误", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown would otherwise keep the closed screen and its views for up to 60 s.
        time.cancel();
    }

    /**
     * Drives the resend button: each tick disables it and shows the whole seconds left, with the
     * remainder dropped, so 59400 ms left shows 59; onFinish restores its look and makes it
     * clickable again.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            tvVerify.setBackground(getResources().getDrawable(R.drawable.shape_appcolor50));
            tvVerify.setText("重新获取");
            tvVerify.setTextColor(getResources().getColor(R.color.white));
            tvVerify.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Clickability is reset on every tick, so a tap during the countdown does not reach
            // onViewClicked.
            tvVerify.setClickable(false);
            tvVerify.setTextColor(getResources().getColor(R.color.defcolor2));
            tvVerify.setBackground(getResources().getDrawable(R.drawable.shape_defcolor2_line));
            tvVerify.setText(millisUntilFinished / 1000 + "秒后重新发送");
        }
    }
}
