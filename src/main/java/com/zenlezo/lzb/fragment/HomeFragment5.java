/*
 * Shows the signed-in user's profile page (nickname, avatar, invitation code, energy, draw count)
 * and a set of entries that open other screens. initData loads the saved token and the cached user
 * bean, and setData wires every clickable view to onClick before calling update. update fires two
 * independent signed POST requests: one for user info and one for step records. The user-info
 * response fills the views and writes the changed fields back into the cached bean, and the step
 * response replaces mlist, which the step-record entry needs before it can open. Returning from
 * the settings or profile screen with request code 1000 fetches user info again.
 */
package com.zenlezo.lzb.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.always.library.Http.OkHttpUtils;
import com.always.library.Utils.LogUtils;
import com.zenlezo.lzb.R;
import com.zenlezo.lzb.activitys.AboutUsActivity;
import com.zenlezo.lzb.activitys.BodydataActivity;
import com.zenlezo.lzb.activitys.ContactActivity;
import com.zenlezo.lzb.activitys.FeedbackActivity;
import com.zenlezo.lzb.activitys.Invite_friendsActivity;
import com.zenlezo.lzb.activitys.LoginActivity;
import com.zenlezo.lzb.activitys.MainActivity;
import com.zenlezo.lzb.activitys.MyenergyActivity;
import com.zenlezo.lzb.activitys.SettingActivity;
import com.zenlezo.lzb.activitys.SteprecordActivity;
import com.zenlezo.lzb.activitys.UserDataActivity;
import com.zenlezo.lzb.base.BaseFragment;
import com.zenlezo.lzb.bean.Login_bean;
import com.zenlezo.lzb.bean.Other_step_bean;
import com.zenlezo.lzb.bean.User_bean;
import com.zenlezo.lzb.httputils.Constant;
import com.zenlezo.lzb.utils.MyGenericsCallback;
import com.zenlezo.lzb.utils.SharedUtils;
import com.zenlezo.lzb.utils.TheUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class HomeFragment5 extends BaseFragment {
    /**
     * Used as the log tag only by the user-info error handler; the step request logs with an empty
     * tag.
     */
    private static String TAG = "HomeFragment5";
    @BindView(R.id.ll_bodydata)
    LinearLayout ll_bodydata;//身体数据
    @BindView(R.id.ll_Feedback)
    LinearLayout ll_Feedback;//意见反馈
    @BindView(R.id.ll_about)
    LinearLayout ll_about;//关于我们
    @BindView(R.id.ll_setting)
    LinearLayout ll_setting;//设置
    @BindView(R.id.ll_login)
    LinearLayout ll_login;//登录
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.iv_head)
    ImageView iv_head;
    @BindView(R.id.tv_invitation_code)
    TextView tv_invitation_code;//邀请码
    @BindView(R.id.tv_copy)
    TextView tv_copy;//复制邀请码
    @BindView(R.id.tv_energy)
    TextView tv_energy;//能量
    @BindView(R.id.tv_draw_count)
    TextView tv_draw_count;//抽奖次数
    @BindView(R.id.ll_yaoqing)
    LinearLayout ll_yaoqing;//邀请好友
    @BindView(R.id.ll_choujiang)
    LinearLayout ll_choujiang;//抽奖
    @BindView(R.id.ll_nengliang)
    LinearLayout ll_nengliang;//能量
    @BindView(R.id.ll_wheelchat)
    LinearLayout ll_wheelchat;//微信
    @BindView(R.id.ll_kefu)
    LinearLayout ll_kefu;//客服
    /**
     * Assigned in initData to the instance that ran it last; being public and static, it lets
     * other classes reach this fragment without being handed a reference.
     */
    public static HomeFragment5 homeFragment5;

    @Override
    protected void initData() {
        homeFragment5=this;

        // Starts empty rather than null so the step-record click can test size() before any step
        // response has arrived.
        mlist=new ArrayList<>();
        // Read once here and put into the Authorization header of both requests, so a token stored
        // later is not used until initData runs again.
        token=SharedUtils.getString("token");
        // Kept in memory so a successful user-info response can update nickname, avatar, energy
        // and draw count on it and store it back under the same key and file.
        dataBean= (Login_bean.DataBean.UserInfoBean) SharedUtils.getBean(getContext(),Constant.SHARE_OBJECT_KEY,Constant.SHARE_FILE_NAME);//获取保存的个人信息
    }

    @Override
    protected void setData() {
        // Every listener is this fragment, so all taps end up in the single onClick switch below.
        ll_bodydata.setOnClickListener(this);
        ll_Feedback.setOnClickListener(this);
        ll_about.setOnClickListener(this);
        ll_setting.setOnClickListener(this);
        ll_login.setOnClickListener(this);
        ll_yaoqing.setOnClickListener(this);
        ll_choujiang.setOnClickListener(this);
        ll_nengliang.setOnClickListener(this);
        tv_copy.setOnClickListener(this);
        ll_wheelchat.setOnClickListener(this);
        ll_kefu.setOnClickListener(this);

        // Runs after the listeners are set, so the first data load starts with the page already
        // clickable.
        update();//刷新
    }

    /**
     * The two requests run asynchronously and neither waits for the other, so their responses may
     * arrive in either order.
     */
    public  void update(){
        //获取用户信息和步数
        Http_user();
        Http_step();
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_home5;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_bodydata:
                //身体数据
                startActivity(BodydataActivity.class);
                break;
            case R.id.ll_Feedback:
                //意见反馈
                startActivity(FeedbackActivity.class);
                break;
            case R.id.ll_about:
                //关于我们
                startActivity(AboutUsActivity.class);
                break;
            case R.id.ll_setting:
                //设置
                Intent intent=new Intent(getContext(), SettingActivity.class);
                // phone and openid stay null until a user-info response arrives; in that case an
                // empty string is sent, so the opened screen always receives a non-null "phone"
                // and "openid" extra.
                if(TextUtils.isEmpty(phone)){
                    intent.putExtra("phone","");
                }else{
                    intent.putExtra("phone",phone);
                }
                if(TextUtils.isEmpty(openid)){
                    intent.putExtra("openid","");
                }else{
                    intent.putExtra("openid",openid);
                }
                // Request code 1000 is what onActivityResult checks to reload user info when this
                // screen returns.
                startActivityForResult(intent,1000);
                break;
            case R.id.ll_login:
                //个人资料
                Intent intent1=new Intent(getContext(), UserDataActivity.class);
                // Same extras and request code as the settings entry, so returning from the
                // profile screen also triggers a reload.
                if(TextUtils.isEmpty(phone)){
                    intent1.putExtra("phone","");
                }else{
                    intent1.putExtra("phone",phone);
                }
                if(TextUtils.isEmpty(openid)){
                    intent1.putExtra("openid","");
                }else{
                    intent1.putExtra("openid",openid);
                }
                startActivityForResult(intent1,1000);
                break;
            case R.id.ll_yaoqing:
                //邀请好友
                startActivity(Invite_friendsActivity.class);
                break;
            case R.id.ll_choujiang:
                //抽奖
                if(MainActivity.mainActivity!=null){
                    MainActivity.mainActivity.setTab3();
                }
                break;
            case R.id.ll_nengliang:
                //能量详情
                startActivity(MyenergyActivity.class);
                break;
            case R.id.tv_copy:
                //复制邀请码
                copy(invitation_code);
                break;
            case R.id.ll_wheelchat:
                //步数记录，无数据时重新获取
                if(mlist.size()>0){
                    Intent intent2=new Intent(getContext(), SteprecordActivity.class);
                    Bundle bundle = new Bundle();
                    // The cast succeeds only if the list object produced by the step response
                    // implements Serializable.
                    bundle.putSerializable("list", (Serializable) mlist);
                    intent2.putExtras(bundle);
                    startActivity(intent2);
                }else{
                    Http_step();
                }
                break;
            case R.id.ll_kefu:
                //联系客服
                startActivity(ContactActivity.class);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode and data are not checked, so any return from either screen, including a
        // cancel, fetches user info again.
        if(requestCode==1000){
            Http_user();
        }
    }

    /**
     * All three are filled only by a user-info response with code 200; before that they are null.
     */
    private String phone,openid,invitation_code;
    private Login_bean.DataBean.UserInfoBean dataBean;
    //获取用户信息接口
    public void Http_user() {
        // The same timestamp string goes into the signed map and into the form body, and it is the
        // only field the signature covers.
        String timestamp = String.valueOf(System.currentTimeMillis());

        Map<String, Object> map = new HashMap<>();
        map.put("timestamp", timestamp);

        String signatureStr = TheUtils.getSignatureStr(map);//签名
        OkHttpUtils.post()//
                .url(Constant.user)
                .addHeader("Authorization", "Bearer " + token)
                .addHeader("signature", signatureStr)
                .addParams("timestamp", timestamp)
                .build()//
                .execute(new MyGenericsCallback<User_bean>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.e(TAG,"======="+e.getMessage());
                    }
                    @Override
                    public void onResponse(User_bean response, int id) {
                        // Only 200 and 403 are handled; any other code leaves the views and the
                        // cache untouched without logging.
                        if(response.getCode()==200){
                            phone=response.getData().getUser_info().getPhone();
                            openid=response.getData().getUser_info().getOpenid();
                            // An empty nickname shows the placeholder text and leaves the cached
                            // nickname as it was; a non-empty one updates both the view and the
                            // cache.
                            if(TextUtils.isEmpty(response.getData().getUser_info().getNickname())){
                                tv_name.setText("暂无昵称");
                            }else{
                                dataBean.setNickname(response.getData().getUser_info().getNickname());
                                tv_name.setText(response.getData().getUser_info().getNickname());
                            }
                            invitation_code=response.getData().getUser_info().getInvitation_code();
                            tv_invitation_code.setText("邀请码："+response.getData().getUser_info().getInvitation_code());
                            // Energy and draw count are shown as strings, and the same string
                            // forms are stored in the cached bean below.
                            tv_energy.setText(String.valueOf(response.getData().getUser_info().getEnergy()));
                            tv_draw_count.setText(String.valueOf(response.getData().getUser_info().getDraw_count()));
                            TheUtils.loadCircleCrop(getContext(),
                                    response.getData().getUser_info().getAvatar(), iv_head, R.mipmap.default_head);
                            //更新保存的个人信息
                            dataBean.setAvatar(response.getData().getUser_info().getAvatar());
                            dataBean.setDraw_count(String.valueOf(response.getData().getUser_info().getDraw_count()));
                            dataBean.setEnergy(String.valueOf(response.getData().getUser_info().getEnergy()));
                            // Persisting here means the next initData loads the updated avatar,
                            // nickname, energy and draw count even before a request returns.
                            SharedUtils.putBean(getContext(),Constant.SHARE_OBJECT_KEY,dataBean,Constant.SHARE_FILE_NAME);
                        }else if(response.getCode()==403){
                            // Logout path: TheUtils.getstatus runs, the login screen starts, and
                            // MainActivity is finished so the login screen takes its place.
                            TheUtils.getstatus(getContext());
                            startActivity(LoginActivity.class);//跳转到登录页面
                            if(MainActivity.mainActivity!=null){
                                MainActivity.mainActivity.finish();
                            }
                        }
                    }
                });
    }

    //获取步数接口
    private List<Other_step_bean.DataBean.ListBean> mlist;
    private String token;
    /**
     * Signed the same way as Http_user, with only the timestamp covered by the signature.
     */
    public void Http_step() {
        String timestamp = String.valueOf(System.currentTimeMillis());

        Map<String, Object> map = new HashMap<>();
        map.put("timestamp", timestamp);

        String signatureStr = TheUtils.getSignatureStr(map);//签名
        OkHttpUtils.post()//
                .url(Constant.other_step)
                .addHeader("Authorization", "Bearer " + token)
                .addHeader("signature", signatureStr)
                .addParams("timestamp", timestamp)
                .build()
                .execute(new MyGenericsCallback<Other_step_bean>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.e("","======="+e.getMessage());
                    }

                    @Override
                    public void onResponse(Other_step_bean response, int id) {
                        // A successful response replaces the list reference instead of adding to
                        // it, so mlist always holds only the latest response.
                        if(response.getCode()==200){
                            mlist=response.getData().getList();
                        }else if(response.getCode()==Constant.CODE_401){
                            TheUtils.getstatus(getContext());
                            startActivity(LoginActivity.class);//跳转到登录页面
                            if(MainActivity.mainActivity!=null){
                                MainActivity.mainActivity.finish();
                            }
                        }
                    }
                });
    }

    /**
     * Returns true after the clip is set and the toast is shown; any exception, such as
     * getContext() returning null after detach, is caught and yields false with no toast.
     */
    private boolean copy(String content) {
        // 得到剪贴板管理器
        try {
            ClipboardManager cmb = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            // The clip is plain text under the label "Label"; only content is meant to be pasted.
            ClipData mClipData = ClipData.newPlainText("Label", content);
            cmb.setPrimaryClip(mClipData);//将内容放入粘贴管理器,在别的地方长按选择"粘贴"即可
            Toast.makeText(getContext(), "复制成功", Toast.LENGTH_SHORT).show();
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
