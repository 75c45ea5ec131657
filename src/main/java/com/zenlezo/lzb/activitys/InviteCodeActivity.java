/*
 * Lets the user submit an invitation code. initData sets the title, reads the saved token and
 * registers the activity as the click listener for the back and confirm views. Confirming with an
 * empty field shows a prompt; otherwise the code is posted with a timestamp and signature to the
 * task_inviter endpoint. A 200 reply closes the screen with a success toast, 401 sends the user to
 * login, and any other code is reported as an unknown invitation code.
 */
package com.zenlezo.lzb.activitys;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.always.library.Http.OkHttpUtils;
import com.zenlezo.lzb.R;
import com.zenlezo.lzb.base.BaseActivity;
import com.zenlezo.lzb.bean.All_bean;
import com.zenlezo.lzb.httputils.Constant;
import com.zenlezo.lzb.utils.MyGenericsCallback;
import com.zenlezo.lzb.utils.SharedUtils;
import com.zenlezo.lzb.utils.TheUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class InviteCodeActivity extends BaseActivity {


    @BindView(R.id.tv_title_name)
    TextView tv_title_name;
    @BindView(R.id.tv_confirm)
    TextView tv_confirm;
    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.et_code)
    EditText et_code;
    private String token;


    @Override
    protected void initData() {
        tv_title_name.setText("填写邀请码");
        token = SharedUtils.getString("token");
        // Listeners are registered here, which leaves setData with nothing to do.
        rl_finish.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);
    }

    @Override
    protected void setData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_finish:
                finish();
                break;
            case R.id.tv_confirm:
                // Only an empty string is rejected; a code made of spaces counts as input and is
                // sent exactly as typed.
                if (TextUtils.isEmpty(et_code.getText().toString())) {
                    Toast.makeText(InviteCodeActivity.this, "请输入邀请码", Toast.LENGTH_SHORT).show();
                } else {
                    Http_task_inviter();
                }

                break;
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_invite_code;
    }

    /**
     * 提交邀请码
     */
    private void Http_task_inviter() {
        // Both map entries are also posted with the same values, so the signature covers exactly
        // the fields that are sent.
        String times = String.valueOf(System.currentTimeMillis());
        Map<String, Object> map = new HashMap<>();
        map.put("invitation_code", et_code.getText().toString());
        map.put("timestamp", times);
        String signstr = TheUtils.getSignatureStr(map);
        OkHttpUtils.post()
                .url(Constant.task_inviter)
                .addHeader("signature", signstr)
                .addHeader("Authorization", "Bearer " + token)
                .addParams("invitation_code", et_code.getText().toString())
                .addParams("timestamp", times)
                .build()
                .execute(new MyGenericsCallback<All_bean>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(All_bean all_bean, int id) {
                        if (all_bean.getCode() == 200) {
                            // The toast still appears after finish, because toasts are not tied to
                            // the activity's window.
                            finish();
                            Toast.makeText(InviteCodeActivity.this, "填写邀请码成功", Toast.LENGTH_SHORT).show();
                        } else if (all_bean.getCode() == Constant.CODE_401) {
                            TheUtils.getstatus(InviteCodeActivity.this);
                            startActivity(LoginActivity.class);
                            if (MainActivity.mainActivity != null) {
                                MainActivity.mainActivity.finish();
                            }
                        } else {
                            // Every code other than 200 and 401 gets this message, including
                            // server errors that have nothing to do with the code itself.
                            Toast.makeText(InviteCodeActivity.this, "邀请码不存在", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
