/*
 * Settings screen: shows the app version and cache size, opens the user data screen with the phone
 * and openid it was started with, clears the cache on a worker thread, and logs out. setData reads
 * the token and the stored user object from the "lzb" store before it sets the click listeners, so
 * every click sees them loaded. Clearing runs in clearCache, which reports back through handler
 * with message 0 or 1; handler then closes the progress dialog and updates the size label. A
 * successful logout blanks the stored user object and token, then opens LoginActivity and closes
 * this screen and MainActivity.
 */
package com.zenlezo.lzb.activitys;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.always.library.Http.OkHttpUtils;
import com.always.library.Utils.LogUtils;
import com.zenlezo.lzb.R;
import com.zenlezo.lzb.base.BaseActivity;
import com.zenlezo.lzb.bean.All_bean;
import com.zenlezo.lzb.bean.Login_bean;
import com.zenlezo.lzb.httputils.Constant;
import com.zenlezo.lzb.utils.CacheDataManager;
import com.zenlezo.lzb.utils.MyGenericsCallback;
import com.zenlezo.lzb.utils.SharedUtils;
import com.zenlezo.lzb.utils.TheUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class SettingActivity extends BaseActivity {

    @BindView(R.id.tv_title_name)
    TextView tv_title_name;
    @BindView(R.id.tv_tvItemMineCache)
    TextView tv_tvItemMineCache;
    @BindView(R.id.tv_banben)
    TextView tv_banben;
    @BindView(R.id.ll_user)
    LinearLayout ll_user;
    @BindView(R.id.ll_clear)
    LinearLayout ll_clear;
    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.tv_tuichu)
    TextView tv_tuichu;

    /**
     * Read in setData and sent as a Bearer header on logout.
     */
    private String token;
    private String phone, openid;
    /**
     * Stored user object read in setData; logout writes it back with its fields blanked instead of
     * removing it.
     */
    private Login_bean.DataBean.UserInfoBean dataBean;

    @Override
    protected void initData() {
        tv_title_name.setText("设置");
    }

    @Override
    protected void setData() {
        // The store is initialised with the "lzb" name before the token is read from it.
        SharedUtils.init(SettingActivity.this, "lzb");
        token = SharedUtils.getString("token");
        phone = getIntent().getStringExtra("phone");
        openid = getIntent().getStringExtra("openid");
        dataBean = (Login_bean.DataBean.UserInfoBean) SharedUtils.getBean(SettingActivity.this, Constant.SHARE_OBJECT_KEY, Constant.SHARE_FILE_NAME);
        tv_banben.setText("V" + TheUtils.versionName(SettingActivity.this));
        rl_finish.setOnClickListener(this);
        ll_user.setOnClickListener(this);
        ll_clear.setOnClickListener(this);
        tv_tuichu.setOnClickListener(this);
        // A failure to measure the cache only prints a stack trace and leaves the label as laid
        // out.
        try {
            tv_tvItemMineCache.setText(CacheDataManager.getTotalCacheSize(SettingActivity.this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_setting;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_finish:
                finish();
                break;
            case R.id.ll_user:
                Intent intent = new Intent(SettingActivity.this, UserDataActivity.class);
                // Empty or missing extras are passed on as "", so UserDataActivity never gets a
                // null phone or openid from here.
                if (TextUtils.isEmpty(phone)) {
                    intent.putExtra("phone", "");
                } else {
                    intent.putExtra("phone", phone);
                }
                if (TextUtils.isEmpty(openid)) {
                    intent.putExtra("openid", "");
                } else {
                    intent.putExtra("openid", openid);
                }
                startActivity(intent);
                break;
            case R.id.ll_clear:
                // Only the handler hides this dialog, once the size has been read after clearing.
                showProgressDialog("正在清除...");
                // Clearing and the 3 s wait run off the main thread; results come back through
                // handler.
                new Thread(new clearCache()).start();
                break;
            case R.id.tv_tuichu:
                Http_tuichu();
                break;
        }
    }

    private void Http_tuichu() {
        // The same timestamp string goes into the signature map and the posted params, so the two
        // must match.
        final String time = String.valueOf(System.currentTimeMillis());
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("timestamp", time);
        String signature = TheUtils.getSignatureStr(hashMap);
        OkHttpUtils
                .post()
                .url(Constant.logout)
                .addHeader("Authorization", "Bearer " + token)
                .addHeader("signature", signature)
                .addParams("timestamp", time)
                .build()
                .execute(new MyGenericsCallback<All_bean>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed request is only logged; the user stays signed in and on this
                        // screen.
                        LogUtils.e("ggg", "=======" + e.getMessage());
                    }

                    @Override
                    public void onResponse(All_bean response, int id) {
                        // Any code other than 200 is ignored without feedback.
                        if (response.getCode() == 200) {
                            // Fields are reset to empty strings and zeros, then the object is
                            // saved back under the same key.
                            dataBean.setAvatar("");
                            dataBean.setDraw_count("0");
                            dataBean.setEnergy("0");
                            dataBean.setId(0);
                            dataBean.setInvitation_code("0");
                            dataBean.setPhone("");
                            dataBean.setOne_task("");
                            dataBean.setNickname("");
                            SharedUtils.putBean(SettingActivity.this, Constant.SHARE_OBJECT_KEY, dataBean, Constant.SHARE_FILE_NAME);
                            SharedUtils.put("token", "");
                            startActivity(LoginActivity.class);
                            finish();
                            // MainActivity is finished through its static reference, only when it
                            // is still set.
                            if (MainActivity.mainActivity != null) {
                                MainActivity.mainActivity.finish();
                            }
                        }
                    }
                });
    }

    /**
     * Waits 3 s after clearing before it reads the size again: message 0 when it starts with "0",
     * else message 1 (files came back meanwhile). If anything throws, no message is sent.
     */
    class clearCache implements Runnable {

        @Override
        public void run() {
            try {
                CacheDataManager.clearAllCache(SettingActivity.this.mContext);
                Thread.sleep(3000);
                if (CacheDataManager.getTotalCacheSize(SettingActivity.this.mContext).startsWith("0")) {
                    handler.sendEmptyMessage(0);
                } else {
                    handler.sendEmptyMessage(1);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Created as the activity is built, so messages run on the main thread. Message 1 only closes
     * the dialog and shows the size as it is.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                hintProgressDialog();
                Toast.makeText(SettingActivity.this, "清除完成", Toast.LENGTH_SHORT).show();
                try {
                    // Characters 3 to 6 are replaced by "M", so a 7-character string becomes its
                    // first three characters plus "M"; a string shorter than 3 characters throws
                    // and falls to the catch.
                    StringBuffer buffer = new StringBuffer(CacheDataManager.getTotalCacheSize(SettingActivity.this.mContext));
                    buffer.replace(3, 7, "M");
                    tv_tvItemMineCache.setText(buffer.toString());
                } catch (Exception e) {
                    // On failure the label ends up as "0M"; the empty text set first is
                    // overwritten at once.
                    tv_tvItemMineCache.setText("");
                    tv_tvItemMineCache.setText("0M");
                    e.printStackTrace();
                }
            } else {
                hintProgressDialog();
                tv_tvItemMineCache.setText(CacheDataManager.getTotalCacheSize(SettingActivity.this.mContext));
            }
        }
    };
}
