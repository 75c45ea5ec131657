/*
 * Shows the signed-in user's profile and lets the user change the avatar and nickname, bind a
 * phone number and bind a WeChat account. Profile data comes from a bean cached through
 * SharedUtils. setData fills the views and fetches a Qiniu upload token in advance, because upImg
 * needs that token. A picked avatar comes back in onActivityResult, is uploaded to Qiniu on a
 * worker thread, and its URL is then sent to the server and written into the cached bean. WeChat
 * binding runs as a chain: the auth request, the result picked up in onResume, an access-token
 * request answered on handler, a user-info request answered on handler2, and finally http_wx_bind.
 */
package com.zenlezo.lzb.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.always.library.Http.OkHttpUtils;
import com.always.library.Utils.LogUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.zenlezo.lzb.R;
import com.zenlezo.lzb.base.BaseActivity;
import com.zenlezo.lzb.bean.All_bean;
import com.zenlezo.lzb.bean.Login_bean;
import com.zenlezo.lzb.bean.Qiniu_token;
import com.zenlezo.lzb.bean.Weixin_result;
import com.zenlezo.lzb.bean.Weixin_userinfo;
import com.zenlezo.lzb.httputils.Constant;
import com.zenlezo.lzb.utils.MyGenericsCallback;
import com.zenlezo.lzb.utils.NetworkUtil;
import com.zenlezo.lzb.utils.SharedUtils;
import com.zenlezo.lzb.utils.TheUtils;
import com.zenlezo.lzb.view.dialog.BelowDialog;
import com.zenlezo.lzb.wxapi.WXEntryActivity;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

public class UserDataActivity extends BaseActivity {
    @BindView(R.id.tv_title_name)
    TextView tv_title_name;
    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.tv_invitation_code)
    TextView tvInvitationCode;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_bindwx)
    TextView tv_bindwx;
    @BindView(R.id.tv_weixin)
    ImageView ivWeixin;

    @BindView(R.id.ll_user)
    LinearLayout ll_user;
    @BindView(R.id.ll_phone)
    LinearLayout ll_phone;
    @BindView(R.id.ll_wx)
    LinearLayout ll_wx;
    @BindView(R.id.ll_update)
    LinearLayout ll_update;
    /**
     * Public static reference to the most recent instance, reassigned every time initData runs.
     */
    public static UserDataActivity userDataActivity;
    /**
     * Cached user profile, read in initData and read again when the nickname editor returns;
     * update_us, onClick and Http_user_edit dereference it, so a bean must already be saved under
     * Constant.SHARE_OBJECT_KEY before this screen opens.
     */
    private Login_bean.DataBean.UserInfoBean dataBean;

    /**
     * Bearer token read in update_us and sent in the Authorization header of all three server
     * requests, so it has to be read before Http_qntoken runs.
     */
    private String token;
    /**
     * Upload token filled asynchronously by Http_qntoken; it stays null until a reply with code
     * 200 arrives, and upImg passes on whatever it holds at that moment.
     */
    private String qntoken;
    private String phone;
    /**
     * WeChat openid from the launching intent; empty or null counts as unbound. handler2 replaces
     * it with the openid from WeChat's user info before http_wx_bind sends it.
     */
    private String openid;
    /**
     * Holds the full URL of the last uploaded avatar; a successful upload replaces its whole
     * content, and Http_user_edit reads it for both the signature and the request body.
     */
    private StringBuffer stringBuffer;
    private int failNum;//上传失败次数

    @Override
    protected int getContentView() {
        return R.layout.activity_userdata;
    }

    @Override
    protected void initData() {
        userDataActivity = this;
        stringBuffer = new StringBuffer();
        dataBean = (Login_bean.DataBean.UserInfoBean) SharedUtils.getBean(UserDataActivity.this,
                Constant.SHARE_OBJECT_KEY, Constant.SHARE_FILE_NAME);

        tv_title_name.setText("个人信息");
        // Either extra may be absent; setData treats null the same as an empty string through
        // TextUtils.isEmpty.
        phone = getIntent().getStringExtra("phone");
        openid = getIntent().getStringExtra("openid");
        // Created without an app id; onClick registers the id only right before it sends the auth
        // request.
        api = WXAPIFactory.createWXAPI(this, null);
    }

    @Override
    protected void setData() {
        // The back button and the avatar and nickname rows always get a listener, but the phone
        // and WeChat rows get one only while unbound, so taps on a bound row do nothing.
        rl_finish.setOnClickListener(this);
        ll_user.setOnClickListener(this);
        ll_update.setOnClickListener(this);
        update_phone(phone);
        if (TextUtils.isEmpty(openid)) {
            tv_bindwx.setText("去绑定");
            ll_wx.setOnClickListener(this);
        } else {
            tv_bindwx.setText("已绑定");
        }
        // update_us sets token, which Http_qntoken then sends, so these two calls must keep this
        // order.
        update_us();
        Http_qntoken();
    }

    /**
     * An empty or null number shows the bind prompt and attaches the click listener. A non-empty
     * number only changes the text and leaves any listener that was already attached.
     */
    public void update_phone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            tvPhone.setText("去绑定");
            ll_phone.setOnClickListener(this);
        } else {
            tvPhone.setText("已绑定");
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.ll_user:
                //修改头像
                show_dialog();
                break;
            case R.id.ll_update:
                //修改昵称
                intent = new Intent(this, CompileActivity.class);
                // A null nickname is passed as an empty string, so the editor always receives a
                // non-null value.
                if (TextUtils.isEmpty(dataBean.getNickname())) {
                    intent.putExtra("value", "");
                } else {
                    intent.putExtra("value", dataBean.getNickname());
                }
                startActivityForResult(intent, 1000);
                break;
            case R.id.ll_phone:
                //跳转绑定
                intent = new Intent(this, BindphoneActivity.class);
                intent.putExtra("flg", "2");
                // Started without requesting a result, so onActivityResult never sees this screen
                // return.
                startActivity(intent);
                break;
            case R.id.ll_wx:
                // Checked again because handler2 can set openid after setData has already attached
                // this listener.
                if (TextUtils.isEmpty(openid)) {
                    if (!api.isWXAppInstalled()) {
                        Toast.makeText(this, "您手机尚未安装微信，请安装后再登录", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    api.registerApp(Constant.WEIXIN_APP_ID);
                    // send oauth request
                    SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    req.state = "wechat_sdk_xb_live_state"; // 保持和授权请求一致
                    // The reply does not come back here: onResume looks at WXEntryActivity.resp
                    // when this screen returns to the front.
                    api.sendReq(req);
                }
                break;
            case R.id.rl_finish:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1000 is handled for every result code, so even a cancelled edit reads the cached
        // bean again and shows its nickname.
        if (requestCode == 1000) {
            dataBean = (Login_bean.DataBean.UserInfoBean) SharedUtils.getBean(UserDataActivity.this,
                    Constant.SHARE_OBJECT_KEY, Constant.SHARE_FILE_NAME);
            tvNickname.setText(dataBean.getNickname());
        } else {
            // 188 matches forResult(188) in show_dialog. Only the first selected item is uploaded.
            if (resultCode == RESULT_OK && requestCode == 188) {
                showProgressDialog("正在上传...");
                // Reset for each new pick, so every new avatar gets its own full set of tries.
                failNum = 0;
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                upImg(selectList.get(0).getPath(), selectList.size());
            }
        }
    }

    //上传图片的方法，
    public void upImg(final String imagePath, final int picSize) {

        // The upload runs off the main thread. The key is the prefix plus a 17-digit
        // yyyyMMddHHmmssSSS stamp, so two avatars picked within one second get two keys.
        new Thread() {
            private SimpleDateFormat sdf;
            private UploadManager uploadManager;

            public void run() {
                // A new UploadManager is built on every attempt, retries included, from the shared
                // config in Constant.
                uploadManager = new UploadManager(Constant.qiniuConfig());
                sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
                final String prefix = "wsappdakaba";
                //图片名字
                final String key = prefix + sdf.format(new Date());
                // qntoken must already have come back from Http_qntoken; the final null passes no
                // extra upload options.
                uploadManager.put(imagePath, key, qntoken, new UpCompletionHandler() {
                            @Override
                            public void complete(String key, ResponseInfo info, JSONObject res) {
                                //res包含hash、key等信息，具体字段取决于上传策略的设置。
                                LogUtils.e("ggg", "info.isOK()=======" + info.isOK());
                                // A failed upload starts the same upload again; after three failed
                                // tries the dialog closes and the user is told, on the main thread,
                                // since a refused argument (no token) calls back on the upload's
                                // thread.
                                if (info.isOK()) {
                                    //单张图片
                                    stringBuffer.replace(0, stringBuffer.length(), Constant.QN_IMG_URL + key);
                                    // Loads the uploaded image from its new URL, cropped to a
                                    // circle, with default_head as the placeholder.
                                    TheUtils.loadCircleCrop(UserDataActivity.this, stringBuffer.toString(), ivHead, R.mipmap.default_head);
                                    // The server record is changed only after a successful upload,
                                    // and the cached bean only after the server answers that
                                    // change with code 200.
                                    Http_user_edit();
                                    // The progress dialog closes without waiting for the
                                    // profile-edit request to finish.
                                    hintProgressDialog();

                                } else if (++failNum < 3) {
                                    // A retry starts a new thread and takes a fresh time stamp, so
                                    // each attempt uploads under a new key. Trace: the first
                                    // failure sets failNum to 1 and retries, the second sets it to
                                    // 2 and retries, and the third sets it to 3 and stops.
                                    upImg(imagePath, picSize);
                                } else {
                                    runOnUiThread(() -> {
                                        hintProgressDialog();
                                        Toast.makeText(UserDataActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
                                    });
                                }

                            }
                        }
                        , null);
            }
        }.start();
    }

    //修改用户资料
    public void Http_user_edit() {
        // The signature map holds the same three fields as the form parameters, one for one;
        // change both together when the body changes.
        final String timestamp = String.valueOf(System.currentTimeMillis());
        Map<String, Object> map = new HashMap<>();
        map.put("timestamp", timestamp);
        map.put("key", "avatar");
        map.put("value", stringBuffer.toString());
        final String signatureStr = TheUtils.getSignatureStr(map);

        OkHttpUtils
                .post()
                .url(Constant.user_edit)
                .addHeader("Authorization", "Bearer " + token)
                .addHeader("signature", signatureStr)
                .addParams("timestamp", timestamp)
                .addParams("key", "avatar")
                .addParams("value", stringBuffer.toString())
                .build()
                .execute(new MyGenericsCallback<All_bean>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network failure is only logged; the avatar view already shows the new
                        // picture and the cache stays unchanged.
                        LogUtils.e("ggg", "=======" + e.getMessage());
                    }

                    @Override
                    public void onResponse(All_bean all_bean, int id) {
                        // Only code 200 writes the new avatar URL into the cached bean and saves
                        // it back to shared storage.
                        if (all_bean.getCode() == 200) {
                            dataBean.setAvatar(stringBuffer.toString());
                            SharedUtils.putBean(UserDataActivity.this, Constant.SHARE_OBJECT_KEY, dataBean,
                                    Constant.SHARE_FILE_NAME);
                        }
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (WXEntryActivity.resp != null && WXEntryActivity.resp.errCode == SendAuth.Resp.ErrCode.ERR_OK) {
            WXGetAccessToken();
        }
    }

    /**
     * Static, so one instance is shared; initData replaces it each time it runs.
     */
    public static IWXAPI api;
    /**
     * Created without a looper argument, so it is tied to the thread that builds the activity. It
     * receives the access-token reply from NetworkUtil.sendWxAPI under the bundle key "result" and
     * uses the token and openid in it to ask for the user info.
     */
    public Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle data = msg.getData();
            JSONObject jsonObject = null;

            try {
                jsonObject = new JSONObject(data.getString("result"));
            } catch (Exception e) {
                return; // an unreadable answer (an error page, not JSON) ends this exchange
            }
            // fastjson parses the text again; the org.json step only serves as the check that the
            // reply is JSON.
            Weixin_result weixin_result = JSON.parseObject(jsonObject.toString(), Weixin_result.class);
            get_Userinfo(weixin_result.getAccess_token(), weixin_result.getOpenid());

        }
    };

    /**
     * Exchanges WXEntryActivity.code for an access token with the authorization_code grant;
     * handler receives the answer.
     */
    private void WXGetAccessToken() {
        String path = String.format(
                "https://api.weixin.qq.com/sns/oauth2/access_token?appid=%s&secret=%s&code=%s&grant_type=authorization_code",
                Constant.WEIXIN_APP_ID, "YOUR_WEIXIN_APP_SECRET", WXEntryActivity.code);
        NetworkUtil.sendWxAPI(handler, path, 1);
    }

    private void get_Userinfo(String access_token, String openid) {
        // handler2, not handler, receives this answer, which keeps the two steps of the exchange
        // apart.
        String path = String.format("https://api.weixin.qq.com/sns/userinfo?access_token=%s&openid=%s&code=%s", access_token, openid, WXEntryActivity.code);

        NetworkUtil.sendWxAPI(handler2, path, 1);
    }


    /**
     * Parses the user-info reply straight into Weixin_userinfo, stores its openid in the field,
     * and passes its nickname and avatar URL on for binding.
     */
    public Handler handler2 = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Weixin_userinfo userinfo = JSON.parseObject(msg.getData().getString("result"), Weixin_userinfo.class);


            openid = userinfo.getOpenid();
            http_wx_bind(userinfo.getNickname(), userinfo.getHeadimgurl());

        }
    };

    /**
     * Without a token, the nickname view shows the sign-in prompt and the invitation code is not
     * filled in. With a token, the nickname and invitation code come from the cached bean. In both
     * cases the avatar is loaded from the bean, with default_head as the fallback.
     */
    private void update_us() {
        token = SharedUtils.getString("token");
        if (TextUtils.isEmpty(token)) {
            tvNickname.setText("注册/登录");
            TheUtils.loadCircleCrop(UserDataActivity.this, dataBean.getAvatar(), ivHead, R.mipmap.default_head);
        } else {
            tvNickname.setText(dataBean.getNickname());
            tvInvitationCode.setText(String.valueOf(dataBean.getInvitation_code()));
            TheUtils.loadCircleCrop(UserDataActivity.this, dataBean.getAvatar(), ivHead, R.mipmap.default_head);
        }
    }

    /**
     * Bottom sheet offering album, camera and cancel. Both picture routes ask for a compressed
     * image under request code 188, so onActivityResult handles them the same way, and every
     * choice dismisses the sheet.
     */
    private void show_dialog() {
        View dialogView = View.inflate(this, R.layout.layout_bottom_dialog, null);
        final BelowDialog dialog = new BelowDialog(this, R.style.ActionSheetDialogStyle);//创建Dialog并设置样式主题
        dialog.setContentView(dialogView);//把布局文件中的视图设为Dialog的内容视图
        dialog.show();//显示对话框
        TextView tv_album = dialogView.findViewById(R.id.tv_album);
        TextView tv_camera = dialogView.findViewById(R.id.tv_camera);
        TextView tv_cancel = dialogView.findViewById(R.id.tv_cancel);

        // One listener serves all three text views and tells them apart by view id.
        View.OnClickListener listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                switch (v.getId()) {
                    case R.id.tv_album:
                        PictureSelector.create(UserDataActivity.this)
                                .openGallery(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                                .previewImage(true)// 是否可预览图片
                                .selectionMode(PictureConfig.SINGLE)// 单选
                                .compress(true)// 是否压缩
                                .forResult(188);//结果回调onActivityResult code

                        dialog.dismiss();
                        break;
                    case R.id.tv_camera:
                        PictureSelector.create(UserDataActivity.this)
                                .openCamera(PictureMimeType.ofImage())
                                .compress(true)// 是否压缩
                                .forResult(188);//结果回调onActivityResult code
                        dialog.dismiss();
                        break;
                    case R.id.tv_cancel:
                        dialog.dismiss();
                        break;
                }

            }
        };
        tv_album.setOnClickListener(listener);
        tv_camera.setOnClickListener(listener);
        tv_cancel.setOnClickListener(listener);
    }


    /**
     * Sends the WeChat openid, avatar URL and nickname, signed over the same four fields that go
     * in the form body.
     */
    private void http_wx_bind(String nickname, String headimgurl) {
        final String timestamp = String.valueOf(System.currentTimeMillis());
        Map<String, Object> params = new HashMap<>();
        params.put("openid", openid);
        params.put("avatar", headimgurl);
        params.put("nickname", nickname);
        params.put("timestamp", timestamp);

        final String sign = TheUtils.getSignatureStr(params);
        OkHttpUtils.post()
                .url(Constant.bind_wechat)
                .addHeader("signature", sign)
                .addHeader("Authorization", "Bearer " + token)
                .addParams("openid", openid)
                .addParams("avatar", headimgurl)
                .addParams("nickname", nickname)
                .addParams("timestamp", timestamp)
                .build()
                .execute(new MyGenericsCallback<All_bean>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.e("ggg", "========" + e.getMessage());
                    }

                    @Override
                    public void onResponse(All_bean response, int id) {

                        // On 200 and on any code other than 400 the stored auth result is cleared,
                        // so later resumes do not bind again; a 400 reply shows the server's
                        // message and keeps the result.
                        if (response.getCode() == 200) {

                            WXEntryActivity.resp = null;
                            Toast.makeText(UserDataActivity.this, "绑定成功", Toast.LENGTH_SHORT).show();

                        } else if (response.getCode() == 400) {
                            Toast.makeText(UserDataActivity.this, response.getMsg(), Toast.LENGTH_SHORT).show();

                        } else {
                            WXEntryActivity.resp = null;
                        }
                    }
                });

    }

    /**
     * Fetches the upload token once for each setData call; an error, or a reply code other than
     * 200, leaves qntoken as it was.
     */
    private void Http_qntoken() {
        final String timestamp = String.valueOf(System.currentTimeMillis());
        Map<String, Object> params = new HashMap<>();
        params.put("timestamp", timestamp);

        final String sign = TheUtils.getSignatureStr(params);
        OkHttpUtils.post()
                .url(Constant.qiniu_token)
                .addHeader("Authorization", "Bearer " + token)
                .addHeader("signature", sign)
                .addParams("timestamp", timestamp)
                .build()
                .execute(new MyGenericsCallback<Qiniu_token>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.e("ggg", "onError=====" + e.getMessage());
                    }

                    @Override
                    public void onResponse(Qiniu_token response, int id) {
                        if (response.getCode() == 200) {
                            qntoken = response.getData();
                        }
                    }
                });
    }

}
