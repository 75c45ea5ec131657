/*
 * Runs WeChat login as a chain of callbacks. A tap sends a SendAuth request, WXEntryActivity later
 * stores the code, the token answer arrives in handler, handler asks for the user profile, and
 * handler2 passes the openid, nickname and avatar to Http_login_wechat. On code 200 the user and
 * token are stored, MainActivity opens and this screen finishes. The static api and loginActivity
 * fields are how other classes reach this flow; initData sets both.
 */
package com.zenlezo.lzb.activitys;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.always.library.Http.OkHttpUtils;
import com.always.library.Utils.LogUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zenlezo.lzb.R;
import com.zenlezo.lzb.base.BaseActivity;
import com.zenlezo.lzb.bean.Login_bean;
import com.zenlezo.lzb.bean.Weixin_result;
import com.zenlezo.lzb.bean.Weixin_userinfo;
import com.zenlezo.lzb.httputils.Constant;
import com.zenlezo.lzb.utils.MyGenericsCallback;
import com.zenlezo.lzb.utils.NetworkUtil;
import com.zenlezo.lzb.utils.SharedUtils;
import com.zenlezo.lzb.utils.TheUtils;
import com.zenlezo.lzb.wxapi.WXEntryActivity;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * Login screen: WeChat login through the WeChat SDK, or phone login in Sms_LoginActivity.
 * WXEntryActivity calls WXGetAccessToken when WeChat answers; the openid then logs in at the server.
 */
public class LoginActivity extends BaseActivity {

    /**
     * Static, so other classes can use the same IWXAPI; every new LoginActivity replaces it in
     * initData.
     */
    public static IWXAPI api;
    /**
     * Points at the most recently created instance; onDestroy clears it only while it still points
     * at that instance, so destroying an older screen cannot null out a newer one.
     */
    public static LoginActivity loginActivity;

    @Override
    protected void initData() {
        loginActivity = this;
        api = WXAPIFactory.createWXAPI(this, Constant.WEIXIN_APP_ID, true);
    }

    @Override
    protected void setData() {
        findViewById(R.id.tv_wx_login).setOnClickListener(this);
        findViewById(R.id.tv_phone_login).setOnClickListener(this);
        findViewById(R.id.tv_private).setOnClickListener(this);
        findViewById(R.id.tv_user).setOnClickListener(this);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_login;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_wx_login:
                // The install check comes before registerApp and sendReq, so no auth request goes
                // out when WeChat is missing.
                if (!api.isWXAppInstalled()) {
                    Toast.makeText(this, "您手机尚未安装微信，请安装后再登录", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The app id is registered before the request is sent.
                api.registerApp(Constant.WEIXIN_APP_ID);
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "wechat_sdk_xb_live_state";
                api.sendReq(req);
                break;
            case R.id.tv_phone_login:
                // Phone login opens its own screen; this one is not finished and stays underneath.
                startActivity(Sms_LoginActivity.class);
                break;
            case R.id.tv_private:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://docs.example/app/privacy.html")));
                break;
            case R.id.tv_user:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://docs.example/app/user_agreement.html")));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loginActivity == this) {
            loginActivity = null;
        }
    }

    /**
     * Exchanges WXEntryActivity.code for an access token; the reply arrives in handler.
     */
    public void WXGetAccessToken() {
        // WXEntryActivity.code is read when this method runs, so it must already hold the code
        // WeChat returned.
        String path = String.format(
                "https://api.weixin.qq.com/sns/oauth2/access_token?appid=%s&secret=%s&code=%s&grant_type=authorization_code",
                Constant.WEIXIN_APP_ID, "YOUR_WEIXIN_APP_SECRET", WXEntryActivity.code);
        // The body comes back to handler as a Message whose data bundle holds it under "result",
        // which is the key handler reads.
        NetworkUtil.sendWxAPI(handler, path, 1);
    }

    /**
     * A Handler built with no Looper argument binds to the thread that creates it, here the
     * activity's main thread, so both callbacks run on the UI thread.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle data = msg.getData();
            Weixin_result weixin_result;
            try {
                weixin_result = JSON.parseObject(data.getString("result"), Weixin_result.class);
            } catch (Exception e) {
                return; // an unreadable answer (an error page, not JSON) ends this login
            }
            // The access token and openid from the first answer are the only inputs to the profile
            // request.
            String path = String.format("https://api.weixin.qq.com/sns/userinfo?access_token=%s&openid=%s",
                    weixin_result.getAccess_token(), weixin_result.getOpenid());
            NetworkUtil.sendWxAPI(handler2, path, 1);
        }
    };

    public Handler handler2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // handler2 ends the chain; the openid, nickname and avatar URL from the profile are
            // the fields sent to the server.
            Weixin_userinfo userinfo = JSON.parseObject(msg.getData().getString("result"), Weixin_userinfo.class);
            Http_login_wechat(userinfo.getOpenid(), userinfo.getNickname(), userinfo.getHeadimgurl());
        }
    };

    private void Http_login_wechat(String openid, String nickname, String headimgurl) {
        final String timestamp = String.valueOf(System.currentTimeMillis());
        Map<String, Object> map = new HashMap<>();
        map.put("openid", openid);
        map.put("nickname", nickname);
        map.put("headimgurl", headimgurl);
        map.put("timestamp", timestamp);
        // The signature covers all four posted fields. No Authorization header is sent, because no
        // token exists until this call succeeds.
        String signature = TheUtils.getSignatureStr(map);
        OkHttpUtils
                .post()
                .url(Constant.login_wechat)
                .addHeader("signature", signature)
                .addParams("openid", openid)
                .addParams("nickname", nickname)
                .addParams("headimgurl", headimgurl)
                .addParams("timestamp", timestamp)
                .build()
                .execute(new MyGenericsCallback<Login_bean>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Failures are only logged under the tag "ggg"; the screen stays as it
                        // was.
                        LogUtils.e("ggg", "e==" + e.getMessage());
                    }

                    @Override
                    public void onResponse(Login_bean response, int id) {
                        if (response.getCode() == 200) {
                            // Clears the WeChat answer that WXEntryActivity keeps in a static
                            // field.
                            WXEntryActivity.resp = null;
                            // The user object goes to SHARE_FILE_NAME under SHARE_OBJECT_KEY. The
                            // token goes under "token", the key other screens such as
                            // AddressDataActivity read for their Bearer header.
                            SharedUtils.putBean(LoginActivity.this, Constant.SHARE_OBJECT_KEY,
                                    response.getData().getUser_info(), Constant.SHARE_FILE_NAME);
                            SharedUtils.put("token", response.getData().getApi_token());
                            startActivity(MainActivity.class);
                            // Finishing here keeps Back on the main screen from returning to
                            // login.
                            finish();
                        } else {
                            Toast.makeText(LoginActivity.this, response.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
