/*
 * Wraps one HorizontalWheelChartView that fills the frame and forwards each setter unchanged to
 * it. Its only behaviour of its own is the interceptTouchEvent flag, which onInterceptTouchEvent
 * returns for every event. When the flag is true, the frame takes the touch stream and the chart's
 * drag and tap handling gets nothing.
 */
package com.zenlezo.lzb.view.wheelchart;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.zenlezo.lzb.bean.Other_step_bean;

import java.util.List;

/**
 * Holds a HorizontalWheelChartView filling the layout and passes the settings on to it.
 */
public class WheelChartLayout extends FrameLayout {
    private final HorizontalWheelChartView chartView;
    /**
     * The flag is false by default, so the chart receives touches unless a caller turns it on.
     */
    private boolean interceptTouchEvent;

    public WheelChartLayout(Context context) {
        this(context, null);
    }

    public WheelChartLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The chart is created in code without attributes, so it keeps its default 60 dp spacing
        // until setXLabelInterval is called.
        chartView = new HorizontalWheelChartView(context);
        addView(chartView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setXLabelInterval(float interval) {
        chartView.setXLabelInterval(interval);
    }

    /**
     * True keeps the touches in this layout, so the chart cannot be scrolled.
     */
    public void setInterceptTouchEvent(boolean intercept) {
        interceptTouchEvent = intercept;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return interceptTouchEvent;
    }

    public void setSelectIndex(int index) {
        chartView.setSelectIndex(index);
    }

    public void setData(List<Other_step_bean.DataBean.ListBean> list) {
        chartView.setData(list);
    }

    public void setScrollBackListener(HorizontalWheelChartView.ScrollBackListener listener) {
        chartView.setScrollBackListener(listener);
    }
}
