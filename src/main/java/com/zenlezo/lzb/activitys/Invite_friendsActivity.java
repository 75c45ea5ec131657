/*
 * Shows the user's invitation code, lets the user copy it, and shares an invite link to WeChat.
 * initData reads the saved token and the stored user-info bean, whose code fills the label, and
 * setData registers the WeChat API under the app id and wires the clicks. A share sends a webpage
 * message whose link is SHARE_URL followed by the code. When the activity resumes and
 * WXEntryActivity's static resp reports success, the share is reported to task_share; on a 200
 * reply resp is cleared and HomeFragment4's static instance is asked to update.
 */
package com.zenlezo.lzb.activitys;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import com.zenlezo.lzb.fragment.HomeFragment4;
import com.zenlezo.lzb.httputils.Constant;
import com.zenlezo.lzb.utils.MyGenericsCallback;
import com.zenlezo.lzb.utils.SharedUtils;
import com.zenlezo.lzb.utils.TheUtils;
import com.zenlezo.lzb.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class Invite_friendsActivity extends BaseActivity {

    @BindView(R.id.rl_finish)
    RelativeLayout rlFinish;
    @BindView(R.id.tv_title_name)
    TextView tvTitleName;
    @BindView(R.id.tv_copy)
    TextView tv_copy;
    @BindView(R.id.tv_invitation_code)
    TextView tv_invitation_code;
    @BindView(R.id.ll_wx_share)
    LinearLayout ll_wx_share;

    //    微信接口
    public static IWXAPI api;
    /**
     * Loaded in initData and read again by weixin_share for the link, so it must be set before any
     * share.
     */
    private Login_bean.DataBean.UserInfoBean dataBean;
    private String token;
    /**
     * 0：分享好友1：分享朋友圈
     */
    private int mTargetScene = 0;


    @Override
    protected void initData() {
        token = SharedUtils.getString("token");
        tvTitleName.setText("邀请好友");
        dataBean = (Login_bean.DataBean.UserInfoBean) SharedUtils.getBean(Invite_friendsActivity.this, Constant.SHARE_OBJECT_KEY, Constant.SHARE_FILE_NAME);
        // Requires stored user info; the cast assumes getBean returns that bean type.
        tv_invitation_code.setText(dataBean.getInvitation_code());
    }

    @Override
    protected void setData() {
        api = WXAPIFactory.createWXAPI(Invite_friendsActivity.this, Constant.WEIXIN_APP_ID, true);
        api.registerApp(Constant.WEIXIN_APP_ID);
        rlFinish.setOnClickListener(this);
        ll_wx_share.setOnClickListener(this);
        tv_copy.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_finish:
                finish();
                break;
            case R.id.ll_wx_share:
                weixin_share();
                break;
            case R.id.tv_copy:
                copy(tv_invitation_code.getText().toString());
                break;
        }
    }

    private void weixin_share() {
        WXWebpageObject webpage = new WXWebpageObject();
        // The code is appended directly with no separator, so code "X1" gives SHARE_URL + "X1".
        webpage.webpageUrl = Constant.SHARE_URL + dataBean.getInvitation_code();
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = TheUtils.getAppName(Invite_friendsActivity.this);
        msg.description = "边走边抽大奖";
        // The logo bitmap is recycled inside bmpToByteArray once it has been compressed.
        Bitmap bmp = BitmapFactory.decodeResource(Invite_friendsActivity.this.getResources(), R.mipmap.logo);

        msg.thumbData = bmpToByteArray(bmp, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // For example, "webpage" plus the current milliseconds gives each share its own
        // transaction string.
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = mTargetScene;
        api.sendReq(req);
    }

    /**
     * Encodes the bitmap as PNG, where the quality value is ignored because PNG is lossless. When
     * needRecycle is true the bitmap is recycled, so the caller must not use it afterwards.
     */
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }

        // The bytes are copied before closing; closing a ByteArrayOutputStream has no effect, so
        // the catch only covers the declared exception.
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    //    构建微信分享事务标识
    private String buildTransaction(String type) {
        // A null type yields just the millisecond value as a string.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // resp is static and is cleared only after a 200 reply, so each resume before that sends
        // the report again; errCode 0 is WeChat's success code.
        if (WXEntryActivity.resp != null && WXEntryActivity.resp.errCode == 0) {
            Http_user();
        }
    }

    /**
     * 上报分享任务
     */
    public void Http_user() {
        String times = String.valueOf(System.currentTimeMillis());

        Map<String, Object> map = new HashMap<>();
        map.put("timestamp", times);

        String signstr = TheUtils.getSignatureStr(map);

        // Only the timestamp is both signed and posted.
        OkHttpUtils.post()
                .url(Constant.task_share)
                .addHeader("Authorization", "Bearer " + token)
                .addHeader("signature", signstr)
                .addParams("timestamp", times)
                .build()
                .execute(new MyGenericsCallback<All_bean>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failure is only logged and resp stays set, so the next resume tries
                        // again.
                        LogUtils.e("ggg", "=======" + e.getMessage());

                    }

                    @Override
                    public void onResponse(All_bean all_bean, int id) {
                        if (all_bean.getCode() == 200) {
                            if (WXEntryActivity.resp != null) {
                                // Clearing resp stops later resumes from reporting the same share
                                // again.
                                WXEntryActivity.resp = null;
                            }
                            // Only a live HomeFragment4 instance is told to update.
                            if (HomeFragment4.homeFragment4 != null) {
                                HomeFragment4.homeFragment4.updata();
                            }
                        }
                    }
                });
    }

    /**
     * Puts str on the system clipboard as plain text labelled "Label" and shows a toast, returning
     * false if any step throws; onClick ignores the result.
     */
    private boolean copy(String str) {
        try {
            //获取剪贴板管理器：
            ClipboardManager clipboard = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
            // 创建普通字符型ClipData
            ClipData clip = ClipData.newPlainText("Label", str);
            // 将ClipData内容放到系统剪贴板里。
            clipboard.setPrimaryClip(clip);
            Toast.makeText(Invite_friendsActivity.this, "复制成功", Toast.LENGTH_SHORT).show();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_invite_friends;
    }
}
