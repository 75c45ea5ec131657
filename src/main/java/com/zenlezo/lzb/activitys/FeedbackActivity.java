/*
 * Lets the user send a feedback text. The send button checks that the field is not empty, then
 * posts the text with a timestamp and a signature computed over both values, using the token read
 * in initData. A code-200 response closes the screen. Any other response or a network error leaves
 * it open, with errors only logged. Clicks reach onViewClicked through ButterKnife's binding,
 * which is why onClick is empty.
 */
package com.zenlezo.lzb.activitys;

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
import com.zenlezo.lzb.httputils.Constant;
import com.zenlezo.lzb.utils.MyGenericsCallback;
import com.zenlezo.lzb.utils.SharedUtils;
import com.zenlezo.lzb.utils.TheUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class FeedbackActivity extends BaseActivity {


    @BindView(R.id.rl_finish)
    RelativeLayout rlFinish;
    @BindView(R.id.tv_title_name)
    TextView tvTitleName;
    @BindView(R.id.tv_send)
    TextView tvSend;
    @BindView(R.id.et_edit)
    EditText et_edit;
    private String token;

    @Override
    protected int getContentView() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initData() {
        tvTitleName.setText("意见反馈");

        token = SharedUtils.getString("token");
    }

    @Override
    protected void setData() {

    }

    @Override
    public void onClick(View view) {

    }

    /**
     * ButterKnife binds both ids to this method, and the switch tells them apart by view id.
     */
    @OnClick({R.id.rl_finish, R.id.tv_send})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_finish:
                finish();
                break;
            case R.id.tv_send:
                // TextUtils.isEmpty only rejects a zero-length string, so text made only of spaces
                // passes and is sent.
                if (TextUtils.isEmpty(et_edit.getText().toString())) {
                    Toast.makeText(this, "请输入反馈内容", Toast.LENGTH_SHORT).show();
                    return;
                }

                Http_feedback();
                break;
        }
    }

    //意见反馈
    private void Http_feedback() {

        final String time = String.valueOf(System.currentTimeMillis());
        // The content is read twice, once for the signed map and once for the parameter. Both
        // reads happen at send time, so they match.
        Map<String, Object> map = new HashMap<>();
        map.put("content",et_edit.getText().toString());
        map.put("timestamp", time);
        String sign = TheUtils.getSignatureStr(map);

        OkHttpUtils
                .post()
                .url(Constant.feedback)
                .addHeader("Authorization", "Bearer " + token)
                .addHeader("signature", sign)
                .addParams("content", et_edit.getText().toString())
                .addParams("timestamp", time)
                .build()
                .execute(new MyGenericsCallback<All_bean>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.e("ggg", "=======" + e.getMessage());
                    }

                    @Override
                    public void onResponse(All_bean response, int id) {
                        // Only code 200 closes the screen. Any other code leaves the text in place
                        // without telling the user.
                        if(response.getCode()==200){
                            finish();
                        }


                    }
                });

    }


    class feedbackTable_bean{
        private String content;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }


}
