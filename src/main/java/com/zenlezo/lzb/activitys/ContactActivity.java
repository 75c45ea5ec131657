/*
 * Shows the contact-service screen with a fixed title and an invitation code. Taps on the finish
 * area close the screen. Taps on the copy text put the code's current text on the system clipboard
 * as plain text and show a short confirmation toast. Both click listeners are the activity itself,
 * so every tap is routed through onClick.
 */
package com.zenlezo.lzb.activitys;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.zenlezo.lzb.R;
import com.zenlezo.lzb.base.BaseActivity;

public class ContactActivity extends BaseActivity {

    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.tv_title_name)
    TextView tv_title_name;
    @BindView(R.id.tv_copy)
    TextView tv_copy;
    @BindView(R.id.tv_invitation_code)
    TextView tv_invitation_code;

    @Override
    protected void initData() {
        tv_title_name.setText("联系客服");
        rl_finish.setOnClickListener(this);
        tv_copy.setOnClickListener(this);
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
            case R.id.tv_copy:
                copy(tv_invitation_code.getText().toString());
                break;
        }

    }

    /**
     * Returns true once the clip is set and the toast shown. Any exception thrown while getting
     * the clipboard or setting the clip is caught and gives false with no toast. onClick ignores
     * the result either way.
     */
    private boolean copy(String copyStr) {
        try {
            //获取剪贴板管理器：
            ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            // 创建普通字符型ClipData
            ClipData mClipData = ClipData.newPlainText("Label", copyStr);
            // 将ClipData内容放到系统剪贴板里。
            cm.setPrimaryClip(mClipData);

            Toast.makeText(this, "复制成功", Toast.LENGTH_SHORT).show();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_contact;
    }
}
