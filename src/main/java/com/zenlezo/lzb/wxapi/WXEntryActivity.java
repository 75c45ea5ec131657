/*
 * Handles WeChat SDK callbacks in a short-lived screen. On create or on a new intent, it passes
 * the intent to the api object of the first of three screens that holds one, and the SDK then
 * calls onReq or onResp here. onResp keeps the response, and the code of an auth response, in
 * public static fields. A successful auth then makes the login screen fetch an access token, and
 * the screen closes.
 */
package com.zenlezo.lzb.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.always.library.Utils.LogUtils;
import com.zenlezo.lzb.activitys.Invite_friendsActivity;
import com.zenlezo.lzb.activitys.LoginActivity;
import com.zenlezo.lzb.activitys.UserDataActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends AppCompatActivity implements IWXAPIEventHandler{

    /**
     * Kept static so it outlives this activity; every later non-null response overwrites it.
     */
    public static BaseResp resp;
    /**
     * Only auth responses set this, so a share response leaves the earlier code in place.
     */
    public static String code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The first non-null api among the three screens wins, and the others are never asked, so
        // this order decides which screen handles the callback.
        if(LoginActivity.api!=null){
            boolean handleIntent = LoginActivity.api.handleIntent(getIntent(), this);
            // An intent that is not handled closes the screen here; a handled one is normally
            // closed later in onReq or onResp.
            if(!handleIntent){
                LogUtils.e("ggg", "onCreate: "+handleIntent );
                finish();
            }
        }else if (UserDataActivity.api!=null){
            boolean handled = UserDataActivity.api.handleIntent(getIntent(), this);
            if(!handled){
                finish();
            }
        }else if (Invite_friendsActivity.api!=null){
            boolean handled = Invite_friendsActivity.api.handleIntent(getIntent(), this);
            if(!handled){
                finish();
            }
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Uses the same order as onCreate, for an intent that arrives while this activity is
        // already running.
        if(LoginActivity.api!=null){
            LoginActivity.api.handleIntent(intent, this);
        }else if (UserDataActivity.api!=null){
            UserDataActivity.api.handleIntent(intent, this);
        }else if (Invite_friendsActivity.api!=null){
            Invite_friendsActivity.api.handleIntent(intent, this);
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
        LogUtils.e("ggg", "onReq: " );
        // Requests from WeChat are only logged, not processed.
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        if (baseResp != null) {
            resp=baseResp;
            if (baseResp instanceof SendAuth.Resp) {
                code=((SendAuth.Resp) baseResp).code;
            }
        }
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                //获取accesstoken（只有登录授权的回应带 code；分享的回应不走登录）
                if(LoginActivity.loginActivity!=null && baseResp instanceof SendAuth.Resp){
                    LoginActivity.loginActivity.WXGetAccessToken();
                }
                LogUtils.e("ggg", "onResp: 成功" );
                finish();
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                LogUtils.e("ggg", "onResp: 用户取消" );
                finish();
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                LogUtils.e("ggg", "onResp: 发送请求被拒绝" );
                finish();
                break;
            // Any other error code is neither logged nor closed here.
            default:
                break;
        }
    }
}
