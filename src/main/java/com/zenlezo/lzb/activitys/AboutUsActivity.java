/*
 * Shows the about screen, with the app name and version text read at runtime through TheUtils, and
 * closes it from the title bar's back area.
 */
package com.zenlezo.lzb.activitys;

import android.view.View;
import android.widget.TextView;

import com.zenlezo.lzb.R;
import com.zenlezo.lzb.base.BaseActivity;
import com.zenlezo.lzb.utils.TheUtils;

/**
 * About screen: the app's logo, name and version.
 */
public class AboutUsActivity extends BaseActivity {

    @Override
    protected void initData() {
        ((TextView) findViewById(R.id.tv_title_name)).setText("关于我们");
        ((TextView) findViewById(R.id.tv_app_name)).setText(TheUtils.getAppName(this));
        ((TextView) findViewById(R.id.tv_version)).setText("V" + TheUtils.versionName(this));
    }

    @Override
    protected void setData() {
        // The activity is its own click listener, because BaseActivity implements
        // View.OnClickListener; onClick below dispatches on the view id.
        findViewById(R.id.rl_finish).setOnClickListener(this);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_about_us;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.rl_finish) {
            finish();
        }
    }
}
