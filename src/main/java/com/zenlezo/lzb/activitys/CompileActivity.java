/*
 * Lets the user edit their nickname. The screen opens with the current name taken from the
 * launching intent. Its confirm button posts the new text under the key nickname, with a bearer
 * token and a signature over the posted parameters. On success, the nickname in the locally cached
 * user object is updated and saved back before the screen closes. A 401 reply sends the user to
 * login and closes the main screen.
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

public class CompileActivity extends BaseActivity {

    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.tv_title_name)
    TextView tvTitleName;
    @BindView(R.id.rl_finish)
    RelativeLayout rlFinish;
    @BindView(R.id.edit_input)
    EditText editInput;
    /**
     * Nickname passed in by the caller as the "value" extra, and it may be absent.
     */
    private String value;
    /**
     * Cached user object read from shared storage. It is written back after a successful edit.
     */
    private Login_bean.DataBean.UserInfoBean dataBean;
    private String token;

    @Override
    protected int getContentView() {
        return R.layout.activity_compile;
    }

    @Override
    protected void initData() {
        // Sets up shared storage under the name "lzb" before the token is read from it.
        SharedUtils.init(this, "lzb");
        token = SharedUtils.getString("token");
        value = getIntent().getStringExtra("value");
        dataBean = (Login_bean.DataBean.UserInfoBean) SharedUtils.getBean(this, Constant.SHARE_OBJECT_KEY, Constant.SHARE_FILE_NAME);
        tvTitleName.setText("修改用户名");

        // With no name passed in, the field stays empty and shows a hint. Otherwise it is
        // prefilled, with the cursor placed after the last character.
        if (TextUtils.isEmpty(value)) {
            editInput.setHint("请输入姓名");
        } else {
            editInput.setText(value);
            editInput.setSelection(value.length());
        }
        tvRight.setText("确认");
        tvRight.setVisibility(View.VISIBLE);
        rlFinish.setOnClickListener(this);
        tvRight.setOnClickListener(this);
    }

    @Override
    protected void setData() {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_finish:
                finish();
                break;
            case R.id.tv_right:
                // Empty input is refused with a toast and no request is sent. Input made only of
                // spaces still passes.
                if (TextUtils.isEmpty(editInput.getText().toString())) {
                    Toast.makeText(CompileActivity.this, "请输入用户名", Toast.LENGTH_SHORT).show();
                } else {
                    Http_user_edit();
                }

                break;
        }
    }

    public void Http_user_edit() {
        String timestamp = String.valueOf(System.currentTimeMillis());
        Map<String, Object> map = new HashMap<>();
        map.put("timestamp", timestamp);
        map.put("key", "nickname");
        // The text is read here and again when posting. Both reads happen on this thread within
        // one call, so the signature and the body carry the same value.
        map.put("value", editInput.getText().toString());
        String signature = TheUtils.getSignatureStr(map);

        OkHttpUtils
                .post()
                .url(Constant.user_edit)
                .addHeader("Authorization", "Bearer " + token)
                .addHeader("signature", signature)
                .addParams("timestamp", timestamp)
                .addParams("key", "nickname")
                .addParams("value", editInput.getText().toString())
                .build()
                .execute(new MyGenericsCallback<All_bean>() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failure is only logged, and the screen stays open with the typed text.
                        LogUtils.e("ggg", "=======" + e.getMessage());
                    }

                    @Override
                    public void onResponse(All_bean response, int id) {
                        if (response.getCode() == 200) {
                            // Updates the cached copy so that the stored user object matches the
                            // name just saved on the server.
                            dataBean.setNickname(editInput.getText().toString());
                            SharedUtils.putBean(CompileActivity.this, Constant.SHARE_OBJECT_KEY, dataBean, Constant.SHARE_FILE_NAME);
                            finish();
                        } else if (response.getCode() == Constant.CODE_401) {   //token过期
                            TheUtils.getstatus(CompileActivity.this);
                            startActivity(LoginActivity.class);
                            if (MainActivity.mainActivity != null) {
                                MainActivity.mainActivity.finish();
                            }
                        }
                    }
                });
    }
}
