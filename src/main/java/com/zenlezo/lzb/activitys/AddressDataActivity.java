/*
 * Checks the three fields in order and, only when all are filled, posts them with prize_id, a
 * timestamp, a signature and the bearer token. The answer code decides the outcome: 200 shows a
 * toast and closes the screen, 401 calls TheUtils.getstatus and opens LoginActivity, and any other
 * code shows the server's msg.
 */
package com.zenlezo.lzb.activitys;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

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

/**
 * Shipping address for a full card set: name, phone and address are posted with the "prize_id"
 * extra; the screen closes on 200.
 */
public class AddressDataActivity extends BaseActivity {

    private EditText edit_name, edit_phone, edit_address;
    private String token, prize_id;

    @Override
    protected void initData() {
        ((TextView) findViewById(R.id.tv_title_name)).setText("收货地址");
        edit_name = findViewById(R.id.edit_name);
        edit_phone = findViewById(R.id.edit_phone);
        edit_address = findViewById(R.id.edit_address);
        // getStringExtra returns null when the starting Intent carried no "prize_id", and that
        // null is what gets signed and sent.
        prize_id = getIntent().getStringExtra("prize_id");
        // The token is read once, when the screen is created, so a token saved later is not seen
        // by this instance.
        token = SharedUtils.getString("token");
    }

    @Override
    protected void setData() {
        findViewById(R.id.rl_finish).setOnClickListener(this);
        findViewById(R.id.tv_submit).setOnClickListener(this);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_address_data;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_finish:
                finish();
                break;
            case R.id.tv_submit:
                // The checks stop at the first empty field, so at most one toast shows per tap.
                // TextUtils.isEmpty only tests for zero length, so text made only of spaces counts
                // as filled.
                if (TextUtils.isEmpty(edit_name.getText().toString())) {
                    Toast.makeText(this, "请输入收货人", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(edit_phone.getText().toString())) {
                    Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(edit_address.getText().toString())) {
                    Toast.makeText(this, "请输入详细地址", Toast.LENGTH_SHORT).show();
                } else {
                    Http_lucky_address();
                }
                break;
        }
    }

    private void Http_lucky_address() {
        // One timestamp string goes into both the signed map and the posted params; reading the
        // clock twice could make the two differ.
        String times = String.valueOf(System.currentTimeMillis());
        Map<String, Object> map = new HashMap<>();
        map.put("prize_id", prize_id);
        map.put("name", edit_name.getText().toString());
        map.put("phone", edit_phone.getText().toString());
        map.put("address", edit_address.getText().toString());
        map.put("timestamp", times);
        // The signature covers exactly the five fields that are posted below. Adding a param in
        // one place and not the other makes the signed set and the sent set differ.
        String signstr = TheUtils.getSignatureStr(map);
        OkHttpUtils.post()
                .url(Constant.lucky_address)
                .addHeader("signature", signstr)
                .addHeader("Authorization", "Bearer " + token)
                .addParams("prize_id", prize_id)
                .addParams("name", edit_name.getText().toString())
                .addParams("phone", edit_phone.getText().toString())
                .addParams("address", edit_address.getText().toString())
                .addParams("timestamp", times)
                .build()
                .execute(new MyGenericsCallback<All_bean>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(All_bean all_bean, int id) {
                        if (all_bean.getCode() == 200) {
                            Toast.makeText(AddressDataActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                            finish();
                        } else if (all_bean.getCode() == Constant.CODE_401) {
                            TheUtils.getstatus(AddressDataActivity.this);
                            startActivity(LoginActivity.class);
                        } else {
                            Toast.makeText(AddressDataActivity.this, all_bean.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
