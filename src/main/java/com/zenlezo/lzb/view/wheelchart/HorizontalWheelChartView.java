/*
 * Draws one bar per day of step data and scrolls the row horizontally so that the selected bar
 * sits at the view's centre. offset, in pixels, is the shared scroll position. setSelectIndex and
 * setXLabelInterval reset it to selectIndex × interval, a drag moves it freely between the first
 * and last bar, and lifting the finger snaps it back to the selected bar. select clamps an index
 * and calls the listener only on a change, whereas setData and setScrollBackListener report the
 * current selection whenever data exists. onDraw scales each bar against the largest step count in
 * the list.
 */
package com.zenlezo.lzb.view.wheelchart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.zenlezo.lzb.bean.Other_step_bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 步数柱状图: one bar per day in a horizontally scrollable row. The selected bar stays in the
 * middle; dragging or tapping selects another bar and reports it through ScrollBackListener.
 */
public class HorizontalWheelChartView extends View {
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private final int touchSlop;
    private List<Other_step_bean.DataBean.ListBean> data = new ArrayList<>();
    /**
     * This is the horizontal distance in px between neighbouring bar centres, 60 dp by default.
     */
    private float interval;
    private int selectIndex;
    /** Scroll position in px; index × interval when a bar is selected. */
    private float offset;
    /**
     * downX is where the gesture began, used to tell a tap from a drag, and lastX is the previous
     * event's x, used for incremental scrolling.
     */
    private float downX, lastX;
    private ScrollBackListener listener;

    public interface ScrollBackListener {
        void onScrollBack(int index);
    }

    public HorizontalWheelChartView(Context context) {
        this(context, null);
    }

    public HorizontalWheelChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        interval = 60 * density;
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setXLabelInterval(float interval) {
        this.interval = interval;
        offset = selectIndex * interval;
        invalidate();
    }

    public void setSelectIndex(int index) {
        selectIndex = index;
        offset = index * interval;
        invalidate();
    }

    public void setData(List<Other_step_bean.DataBean.ListBean> list) {
        data = list;
        // The old selection is clamped into the new list; index 6 with four items becomes 3. An
        // empty list gives min(6, -1) = -1, which is raised to 0.
        setSelectIndex(Math.max(0, Math.min(selectIndex, list.size() - 1)));
        notifySelected();
    }

    /** Reports the selected bar to the new listener at once. */
    public void setScrollBackListener(ScrollBackListener listener) {
        this.listener = listener;
        notifySelected();
    }

    private void notifySelected() {
        if (listener != null && !data.isEmpty()) {
            listener.onScrollBack(selectIndex);
        }
    }

    private void select(int index) {
        // This clamps the index to the valid bars, so a tap beyond either end selects the first or
        // the last bar.
        index = Math.max(0, Math.min(index, data.size() - 1));
        // Only a change reaches the listener, so a slow drag within one bar does not repeat the
        // callback.
        if (index != selectIndex) {
            selectIndex = index;
            notifySelected();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 30 dp is reserved both below the bars, for the day label, and above them, for the
        // selected bar's step text.
        float labelArea = 30 * density;
        float baseY = getHeight() - labelArea;
        float chartHeight = baseY - labelArea;
        // Each bar is 40% of the spacing, capped at 16 dp.
        float barWidth = Math.min(interval * 0.4f, 16 * density);
        // Starting at 1 keeps the division below from being by zero when every step count is 0.
        long max = 1;
        for (Other_step_bean.DataBean.ListBean bean : data) {
            max = Math.max(max, bean.getStep());
        }
        for (int i = 0; i < data.size(); i++) {
            // This is bar i's centre: the view's middle, plus bar i's distance from bar 0, minus
            // the scroll. With interval 180 and offset 360, bar 2 lands exactly in the middle.
            float x = getWidth() / 2f + i * interval - offset;
            // Bars lying more than one interval outside the view are skipped.
            if (x < -interval || x > getWidth() + interval) {
                continue;
            }
            boolean selected = i == selectIndex;
            // The height is proportional to max, so 5000 steps out of a max of 10000 fill half the
            // chart. A 2 dp minimum keeps zero days visible as a stub.
            float barHeight = Math.max(2 * density, chartHeight * data.get(i).getStep() / max);
            barPaint.setColor(selected ? Color.parseColor("#F8554A") : Color.parseColor("#FFD3D0"));
            canvas.drawRect(x - barWidth / 2, baseY - barHeight, x + barWidth / 2, baseY, barPaint);
            textPaint.setColor(selected ? Color.parseColor("#333333") : Color.parseColor("#999999"));
            canvas.drawText(data.get(i).getDay(), x, baseY + labelArea * 0.7f, textPaint);
            if (selected) {
                canvas.drawText(String.valueOf(data.get(i).getStep()), x, baseY - barHeight - 8 * density, textPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data.isEmpty()) {
            return false;
        }
        float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = x;
                // This keeps parent scrolling containers from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger right lowers offset, which brings earlier bars toward the
                // middle. The result is clamped to [0, (size − 1) × interval].
                offset = Math.max(0, Math.min(offset - (x - lastX), (data.size() - 1) * interval));
                lastX = x;
                // The selection follows the nearest bar during the drag; offset 250 with interval
                // 180 gives round(1.39) = 1.
                select(Math.round(offset / interval));
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A movement smaller than the touch slop counts as a tap, and the tap's distance
                // from the centre is converted into bars. Tapping 200 px right of centre with
                // offset 360 and interval 180 gives round(560 / 180) = 3.
                if (Math.abs(x - downX) < touchSlop) {
                    select(Math.round((offset + x - getWidth() / 2f) / interval));
                } else {
                    select(Math.round(offset / interval));
                }
                // Snapping the scroll to the selected bar leaves that bar exactly centred.
                offset = selectIndex * interval;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
