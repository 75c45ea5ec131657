/*
 * A vertical picker that draws a list of strings around a selected row, measured by default as
 * five rows of 40 dp. selected is the settled index and offset is the pixel drag since the last
 * snap. onDraw places row i at (i − selected) × itemHeight + offset from the middle, and the row
 * within half a row of the middle is drawn larger and in black. onTouchEvent moves offset while
 * dragging, clamped so the middle stays between the first and last item, and on release folds
 * offset into selected and resets it to zero.
 */
package com.zenlezo.lzb.view.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器: a vertical picker showing five rows; drag to scroll, it snaps to the row in the
 * middle, and a tap on a row moves that row to the middle.
 */
public class WheelView extends View {
    /**
     * Sets the default measured height to five rows.
     */
    private static final int VISIBLE_ROWS = 5;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float itemHeight;
    /**
     * Text sizes use the scaled density, so they follow the user's font scale.
     */
    private final float scaled;
    private final int touchSlop;
    private List<String> items = new ArrayList<>();
    private int selected;
    /** Drag distance since the last snap; positive moves the rows down. */
    private float offset;
    private float downY, lastY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemHeight = 40 * getResources().getDisplayMetrics().density;
        scaled = getResources().getDisplayMetrics().scaledDensity;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setItems(List<String> list, int index) {
        items = list;
        // The index is clamped into the list. With an empty list, min(index, -1) = -1, which is
        // raised to 0.
        selected = Math.max(0, Math.min(index, list.size() - 1));
        // A new list starts with no pending drag.
        offset = 0;
        invalidate();
    }

    public String getSelectedItem() {
        // Returns null for an empty list; otherwise returns the settled row, ignoring any drag in
        // progress.
        return items.isEmpty() ? null : items.get(selected);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize asks for five rows (200 dp) unless the parent's spec fixes or limits the
        // height.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (itemHeight * VISIBLE_ROWS), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f;
        paint.setColor(Color.parseColor("#DDDDDD"));
        // The two lines frame the middle row.
        canvas.drawLine(0, cy - itemHeight / 2, getWidth(), cy - itemHeight / 2, paint);
        canvas.drawLine(0, cy + itemHeight / 2, getWidth(), cy + itemHeight / 2, paint);
        for (int i = 0; i < items.size(); i++) {
            float y = cy + (i - selected) * itemHeight + offset;
            // Rows more than one row beyond the top or bottom edge are skipped.
            if (Math.abs(y - cy) > cy + itemHeight) {
                continue;
            }
            boolean centre = Math.abs(y - cy) < itemHeight / 2;
            paint.setColor(centre ? Color.BLACK : Color.parseColor("#999999"));
            paint.setTextSize((centre ? 18 : 15) * scaled);
            // Subtracting half of descent plus ascent centres the glyphs vertically on y, instead
            // of placing their baseline there.
            canvas.drawText(items.get(i), getWidth() / 2f, y - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = y;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                offset += y - lastY;
                lastY = y;
                // Keeps the middle row between the first and the last item.
                float pos = Math.max(0, Math.min(selected - offset / itemHeight, items.size() - 1));
                // offset is rewritten from the clamped position. With selected 0, a 60 px drag
                // down and 40 px rows, pos = max(0, -1.5) = 0, so offset becomes 0 and the first
                // row cannot leave the middle.
                offset = (selected - pos) * itemHeight;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int target;
                if (Math.abs(y - downY) < touchSlop) {
                    // For a tap, the tap's distance from the middle is counted in rows; tapping 80
                    // px below the centre with 40 px rows moves the selection down by 2.
                    target = selected + Math.round((y - getHeight() / 2f) / itemHeight);
                } else {
                    // For a drag, the row nearest the middle is chosen; selected 3 with offset -50
                    // and 40 px rows gives round(4.25) = 4.
                    target = Math.round(selected - offset / itemHeight);
                }
                selected = Math.max(0, Math.min(target, items.size() - 1));
                // selected now holds the position, so the drag offset is cleared.
                offset = 0;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
