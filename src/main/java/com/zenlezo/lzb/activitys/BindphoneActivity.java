/*
 * Binds a phone number to the logged-in account: the user enters a number, requests an SMS code,
 * then submits the number with that code. Taps reach onViewClicked, which checks for empty fields
 * and calls Http_sendCode or Http_bind. Each request signs a map of the posted values with
 * TheUtils.getSignatureStr and sends the result as a "signature" header; the bind request also
 * sends the saved token as a Bearer header. A 200 reply to the code request starts a 60-second
 * TimeCount that locks tvVerify until it finishes. After a successful bind, flg decides which
 * other screen is refreshed before this one closes, and a 401 reply sends the user to login.
 */
package com.zenlezo.lzb.activitys;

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
import com.zenlezo.lzb.R;
import com.zenlezo.lzb.base.BaseActivity;
import com.zenlezo.lzb.bean.All_bean;
import com.zenlezo.lzb.fragment.HomeFragment4;
import com.zenlezo.lzb.httputils.Constant;
import com.zenlezo.lzb.utils.MyGenericsCallback;
import com.zenlezo.lzb.utils.SharedUtils;
import com.zenlezo.lzb.utils.TheUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class BindphoneActivity extends BaseActivity {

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
    /**
     * Created in initData, started only on a 200 reply to the code request, and cancelled in
     * onDestroy.
     */
    private TimeCount time;
    /**
     * Read once in initData and used only as the Bearer credential in Http_bind.
     */
    private String token;
    /**
     * Blocks a second code request while one is in flight. It is cleared before sending and set
     * back on a network error or any reply.
     */
    private boolean is_code = true;
    /**
     * initData replaces this default with the intent's "flg" extra, and Http_bind compares it with
     * "1" and "2".
     */
    private String flg = "1"; //1 直接绑定    2 更换绑定


    @Override
    protected void initData() {
        flg = getIntent().getStringExtra("flg");
        tvTitleName.setText("绑定手机号");
        token = SharedUtils.getString("token");

        //倒计时
        time = new TimeCount(60000, 1000);
    }

    @Override
    protected void setData() {

    }

    @Override
    protected int getContentView() {
        return R.layout.activity_bindphone;
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * The handler for all three clickable views; BindphoneActivity_ViewBinding attaches the
     * listeners.
     */
    @OnClick({R.id.rl_finish, R.id.tv_submit, R.id.tv_verify})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_finish:
                finish();
                break;
            case R.id.tv_submit:
                // Only emptiness is checked here, so any non-empty text is sent as the phone
                // number.
                if (TextUtils.isEmpty(editNumber.getText().toString())) {
                    Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(editCode.getText().toString())) {
                    Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Validity of the code is left to the server's reply in Http_bind.
                Http_bind();
                break;
            case R.id.tv_verify:
                if (TextUtils.isEmpty(editNumber.getText().toString())) {
                    Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                // While false (a request in flight), taps on tv_verify do nothing.
                if (is_code) {
                    is_code = false;
                    Http_sendCode();
                }
                break;
        }
    }


    private void Http_sendCode() {
        // The same timestamp and number go into the signed map and the posted params, so the
        // signature covers exactly the values sent.
        String currentTime = String.valueOf(System.currentTimeMillis());
        Map<String, Object> objectMap = new HashMap<>();
        objectMap.put("phone", editNumber.getText().toString());
        objectMap.put("timestamp", currentTime);
        String sign = TheUtils.getSignatureStr(objectMap);
        OkHttpUtils.post()
                .url(Constant.other_sms)
                .addHeader("signature", sign)
                .addParams("phone", editNumber.getText().toString())
                .addParams("timestamp", currentTime)
                .build()
                .execute(new MyGenericsCallback<All_bean>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        is_code = true;
                    }

                    @Override
                    public void onResponse(All_bean response, int id) {
                        is_code = true;
                        // Only 200 starts the countdown; 400 shows a toast, and any other code
                        // gives no feedback while tvVerify stays usable.
                        if (response.getCode() == 200) {
                            time.start();
                        } else if (response.getCode() == 400) {
                            Toast.makeText(BindphoneActivity.this, "重复绑定", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }


    private void Http_bind() {
        String currentTime = String.valueOf(System.currentTimeMillis());
        Map<String, Object> objectMap = new HashMap<>();
        objectMap.put("phone", editNumber.getText().toString());
        objectMap.put("code", editCode.getText().toString());
        objectMap.put("timestamp", currentTime);
        String sign = TheUtils.getSignatureStr(objectMap);
        OkHttpUtils.post()
                .url(Constant.bind_phone)
                .addHeader("signature", sign)
                .addHeader("Authorization", "Bearer " + token)
                .addParams("phone", editNumber.getText().toString())
                .addParams("code", editCode.getText().toString())
                .addParams("timestamp", currentTime)
                .build()
                .execute(new MyGenericsCallback<All_bean>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        is_code = true;
                    }

                    @Override
                    public void onResponse(All_bean response, int id) {
                        // A 200 reply with flg other than "1" or "2" still shows the toast and
                        // closes the screen without refreshing anything.
                        if (response.getCode() == 200) {
                            if (flg.equals("1")) {
                                // These static screen references are checked for null, so the
                                // refresh is skipped when that screen is not around.
                                if (HomeFragment4.homeFragment4 != null) {
                                    HomeFragment4.homeFragment4.Http_task();
                                }
                            } else if (flg.equals("2")) {
                                if (UserDataActivity.userDataActivity != null) {
                                    UserDataActivity.userDataActivity.update_phone(editNumber.getText().toString());
                                }
                            }
                            Toast.makeText(BindphoneActivity.this, "绑定成功", Toast.LENGTH_SHORT).show();
                            finish();
                        } else if (response.getCode() == Constant.CODE_401) {
                            TheUtils.getstatus(BindphoneActivity.this);
                            startActivity(LoginActivity.class);
                            if (MainActivity.mainActivity != null) {
                                MainActivity.mainActivity.finish();
                            }
                        } else {
                            // Every other code shows the server's own message, and the screen
                            // stays open for another try.
                            Toast.makeText(BindphoneActivity.this, response.getMsg(), Toast.LENGTH_SHORT).show();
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
     * A non-static inner class, so its callbacks can reach tvVerify and the activity's resources
     * directly.
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Repeated on every tick; this keeps tvVerify locked during the countdown even though
            // is_code is already true again.
            tvVerify.setClickable(false);
            tvVerify.setTextColor(getResources().getColor(R.color.defcolor2));
            tvVerify.setBackground(getResources().getDrawable(R.drawable.shape_defcolor2_line));
            // Integer division drops the remainder, for example 45300 ms shows as 45.
            tvVerify.setText(millisUntilFinished / 1000 + "秒后重新发送");
        }

        @Override
        public void onFinish() {
            // Restores the look and clickability that onTick changed, so a new code can be
            // requested.
            tvVerify.setBackground(getResources().getDrawable(R.drawable.shape_appcolor50));
            tvVerify.setText("重新获取");
            tvVerify.setTextColor(getResources().getColor(R.color.white));
            tvVerify.setClickable(true);
        }
    }
}
