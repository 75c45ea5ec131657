/*
 * Shows a static energy guide screen: initData sets the title, and the back button finishes the
 * activity through a ButterKnife click binding.
 */
package com.zenlezo.lzb.activitys;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenlezo.lzb.R;
import com.zenlezo.lzb.base.BaseActivity;

public class Energy_strategyActivity extends BaseActivity {

    @BindView(R.id.rl_finish)
    RelativeLayout rlFinish;
    @BindView(R.id.tv_title_name)
    TextView tvTitleName;

    @Override
    protected int getContentView() {
        return R.layout.activity_energy_strategy;
    }

    @Override
    protected void initData() {
        tvTitleName.setText("能量攻略");
    }

    @Override
    protected void setData() {

    }

    /**
     * Left empty because the only click, the back button, goes through onViewClicked instead.
     */
    @Override
    public void onClick(View view) {

    }

    @OnClick(R.id.rl_finish)
    public void onViewClicked() {
        finish();
    }
}
