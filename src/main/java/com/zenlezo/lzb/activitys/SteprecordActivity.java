/*
 * Shows a step history: the day records passed in the starting intent are copied with shortened
 * day labels, summed into a calorie total and handed to a horizontal wheel chart. When the chart
 * settles on an index, the scroll-back listener fills the date, step, distance and calorie fields
 * for that day. Distance and calories are both worked out from steps alone, through fixed per-step
 * factors.
 */
package com.zenlezo.lzb.activitys;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.zenlezo.lzb.R;
import com.zenlezo.lzb.base.BaseActivity;
import com.zenlezo.lzb.bean.Other_step_bean;
import com.zenlezo.lzb.utils.SharedUtils;
import com.zenlezo.lzb.view.wheelchart.HorizontalWheelChartView;
import com.zenlezo.lzb.view.wheelchart.Utils;
import com.zenlezo.lzb.view.wheelchart.WheelChartLayout;

import java.util.ArrayList;
import java.util.List;

public class SteprecordActivity extends BaseActivity {


    @BindView(R.id.rl_finish)
    RelativeLayout rlFinish;
    @BindView(R.id.tv_title_name)
    TextView tvTitleName;
    @BindView(R.id.wcl_bill_straight)
    WheelChartLayout wclBillStraight;
    @BindView(R.id.tv_select_date)
    TextView tv_select_date;
    @BindView(R.id.tv_km)
    TextView tv_km;
    @BindView(R.id.tv_kaluli)
    TextView tv_kaluli;
    @BindView(R.id.tv_bushu)
    TextView tv_bushu;
    @BindView(R.id.tv_total)
    TextView tv_total;
    /**
     * Starts at -1, which no chart index equals, so the first scroll-back always fills the detail
     * fields; later callbacks for an index already shown are skipped.
     */
    private int mSelectIndex = -1;
    private List<Other_step_bean.DataBean.ListBean> mlist;//时间  步数
    private String token;
    private int total_step=0;

    @Override
    protected int getContentView() {
        return R.layout.activity_steprecord;
    }

    @Override
    protected void initData() {
        tvTitleName.setText("步数记录");
        token = SharedUtils.getString("token");
        mlist = new ArrayList<>();
        showProgressDialog("加载中...");
        // The starting intent must carry a serializable list under "list"; missing extras or a
        // missing key make this line or the loop below throw.
        List<Other_step_bean.DataBean.ListBean> list = (List<Other_step_bean.DataBean.ListBean>) getIntent().getExtras().getSerializable("list");
        for (int i = 0; i < list.size(); i++) {
            total_step+=list.get(i).getStep();
            Other_step_bean.DataBean.ListBean bean = new Other_step_bean.DataBean.ListBean();
            // Keeps the day string from index 5 on, dropping its first five characters; the
            // listener later turns each "-" into 月 and appends 日. A day shorter than five
            // characters makes substring throw.
            bean.setDay(list.get(i).getDay().substring(5, list.get(i).getDay().length()));
            bean.setEnergy(list.get(i).getEnergy());
            bean.setId(list.get(i).getId());
            bean.setStep(list.get(i).getStep());
            mlist.add(bean);
        }
        // tv_total gets the calorie figure for the summed steps, not the step count itself.
        tv_total.setText(getCalorieByStep(total_step));
        init_Wheel();
    }

    @Override
    protected void setData() {
        rlFinish.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_finish) {
            finish();
        }
    }

    private void init_Wheel() {
        // Splits the screen width minus 40dp into four label spacings; on a 1080px screen where
        // 40dp is 120px, that is (1080 - 120) / 4 = 240px.
        float units = (Utils.getScreenWidth(this) - Utils.dp2px(this, 40)) / 4f;
        wclBillStraight.setXLabelInterval(units);
        wclBillStraight.setInterceptTouchEvent(false);
        wclBillStraight.setSelectIndex(0);
        wclBillStraight.setData(mlist);
        wclBillStraight.setScrollBackListener(new HorizontalWheelChartView.ScrollBackListener() {

            @Override
            public void onScrollBack(int index) {
                if (mSelectIndex != index) {
                    mSelectIndex = index;
                    tv_select_date.setText(mlist.get(index).getDay().replace("-", "月") + "日");
                    tv_bushu.setText(String.valueOf(mlist.get(index).getStep()).trim());
                    tv_km.setText(countTotalKM(mlist.get(index).getStep()));
                    tv_kaluli.setText(getCalorieByStep(mlist.get(index).getStep()));
                }
            }
        });
        // Closes the dialog opened in initData once the chart has its data and its listener.
        hintProgressDialog();
    }

    private String countTotalKM(long steps) {
        // Counts each step as 0.6 m and converts to km with two decimals: 10000 steps give 6000 m,
        // shown as "6.00".
        return String.format("%.2f", 0.6f*steps / 1000f);
    }

    //计算卡路里
    private String getCalorieByStep(long steps) {

        // Multiplies the 0.6 m-per-step distance by 60 and by 1.036, then divides by 1000: 10000
        // steps give 6000 × 60 × 1.036 / 1000 = 372.96, shown as "373.0".
        return String.format("%.1f", 0.6f * steps * 60f * 1.036f / 1000f);
    }
}
