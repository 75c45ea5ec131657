/*
 * Stand-in for me.zhouzhuo.zzhorizontalprogressbar.ZzHorizontalProgressBar (not served by any
 * registry), written from how this app calls it.
 */
package me.zhouzhuo.zzhorizontalprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A horizontal progress bar: a rounded grey track with a rounded coloured part filled in
 * proportion to progress / max. The layout may set android:max and android:progress (default max
 * 100); progress is kept between 0 and max.
 */
public class ZzHorizontalProgressBar extends View {

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    private int mMax;
    private int mProgress;
    private final Paint mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    public ZzHorizontalProgressBar(Context context) {
        this(context, null);
    }

    public ZzHorizontalProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZzHorizontalProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mMax = attrs == null ? 100 : attrs.getAttributeIntValue(ANDROID_NS, "max", 100);
        setProgress(attrs == null ? 0 : attrs.getAttributeIntValue(ANDROID_NS, "progress", 0));
        mBgPaint.setColor(0xFFE5E5E5);
        mProgressPaint.setColor(0xFFFF9B3C);
    }

    public int getMax() {
        return mMax;
    }

    public void setMax(int max) {
        mMax = Math.max(max, 0);
        setProgress(mProgress);
    }

    public int getProgress() {
        return mProgress;
    }

    public void setProgress(int progress) {
        mProgress = Math.max(0, Math.min(progress, mMax));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (width <= 0 || height <= 0) {
            return;
        }
        float radius = height / 2f;
        mRect.set(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + width, getPaddingTop() + height);
        canvas.drawRoundRect(mRect, radius, radius, mBgPaint);
        if (mMax > 0 && mProgress > 0) {
            mRect.right = getPaddingLeft() + width * mProgress / mMax;
            canvas.drawRoundRect(mRect, radius, radius, mProgressPaint);
        }
    }
}
