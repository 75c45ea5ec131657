/*
 * Draws a round button whose ring fills clockwise from the top as elapsed time grows, with a
 * bitmap in the middle, and drives that fill with a 10 ms RxJava ticker. changeLoadStatus picks a
 * pause point from the status, then starts loadingTime unless a ticker is already advancing. Each
 * tick adds to the shared counter Constant.floatProgressBtnLoadingTime and to the sweep angle, and
 * switches to StatusSet8 at pauseTime or StatusSet7 at maxTime. On its next tick the ticker then
 * stops itself and reports loadPause or loadFinish through StatusCallBack. Because elapsed time
 * lives in Constant, a later ticker resumes from it instead of from zero, and viewSwitch stops a
 * running ticker without reporting loadPause.
 */
package com.zenlezo.lzb.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.util.AttributeSet;

import com.zenlezo.lzb.R;
import com.zenlezo.lzb.httputils.Constant;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * 功能：带有进度加载的悬浮按钮
 */

public class FloatProgressBtn extends FloatingActionButton {

    private Paint mPaint;
    private int viewBgColor; // 控件背景色
    private int progressNormalColor; // 燃烧颜色
    private int progressColor; // 滑动颜色
    /**
     * Written on the ticker thread and read in onDraw; from 0 to 360 degrees, equal to elapsed ms
     * * 360 / maxTime.
     */
    private float progressSweep; // 进度扫过的角度
    private int progressMargin; // 进度条边距
    private int innerPadding; // 进度条与图标间距
    private int outsideRadius; // 控件外半径
    private int progressWidth; // 进度条圆环的宽度
    private int viewWidth; // 控件宽度（一般情况下宽高一致，显示成圆形）
    private int maxTime; // 整个按钮可以燃烧的时间
    /**
     * Elapsed-ms threshold: reaching it while still below maxTime makes the ticker switch to
     * StatusSet8.
     */
    private int pauseTime; // 滑动到某一处停止的时间
    private Bitmap centerIcon; // 中心图标
    private RectF progressArcRectF; // 进度条弧形区域
    private RectF centerIconRectF; // 中心图标矩形区域


    public FloatProgressBtn(Context context) {
        super(context);
        init(null);
    }

    public FloatProgressBtn(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public FloatProgressBtn(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        if (attrs != null) {
            // Attributes are read only when inflated from XML; the one-argument constructor leaves
            // colors, sizes, icon and maxTime at their Java field defaults.
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.FloatProgressBtn);
            try {
                // Only the default color of each state list is kept, so pressed or disabled states
                // do not change the drawing.
                ColorStateList bgColorList = a.getColorStateList(R.styleable.FloatProgressBtn_fpb_bgColor);
                if (bgColorList != null) {
                    viewBgColor = bgColorList.getDefaultColor();
                } else {
                    viewBgColor = Color.WHITE;
                }
                ColorStateList normalColorList = a.getColorStateList(R.styleable.FloatProgressBtn_fpb_normalColor);
                if (normalColorList != null) {
                    progressNormalColor = normalColorList.getDefaultColor();
                } else {
                    progressNormalColor = 0xFFF4EEEE;
                }
                ColorStateList progressColorList = a.getColorStateList(R.styleable.FloatProgressBtn_fpb_progressColor);
                if (progressColorList != null) {
                    progressColor = progressColorList.getDefaultColor();
                } else {
                    progressColor = 0xFFE55D4F;
                }
                // Only a first value in pixels: onMeasure replaces viewWidth and outsideRadius on
                // every measure pass.
                viewWidth = a.getDimensionPixelSize(R.styleable.FloatProgressBtn_fpb_viewWidth, 60);
                outsideRadius = viewWidth / 2;
                progressMargin = a.getDimensionPixelSize(R.styleable.FloatProgressBtn_fpb_progressMargin, 5);
                innerPadding = a.getDimensionPixelSize(R.styleable.FloatProgressBtn_fpb_innerPadding, 10);
                progressWidth = a.getDimensionPixelSize(R.styleable.FloatProgressBtn_fpb_progressWidth, 10);
                int centerImgId = a.getResourceId(R.styleable.FloatProgressBtn_fpb_centerImg,
                        R.drawable.ic_news_pb_center_logo);
                // A resource id of 0 also falls back to the bundled logo.
                if (centerImgId == 0) {
                    centerIcon = BitmapFactory.decodeResource(getContext().getResources(),
                            R.drawable.ic_news_pb_center_logo);
                } else {
                    centerIcon = BitmapFactory.decodeResource(getContext().getResources(), centerImgId);
                }
                // Total fill time in ms; at the default 30000 each 10 ms tick adds 0.12 degrees,
                // so a full ring takes 3000 ticks.
                maxTime = a.getInteger(R.styleable.FloatProgressBtn_fpb_maxTime, 30000);
            } finally {
                a.recycle();
            }
        }
        // The starting status is StatusSet1, but pauseTime stays 0 until
        // changeLoadStatus(StatusSet1) sets it to 12000.
        mLoadStatus = StateMachine.StatusSet1;
        progressArcRectF = new RectF();
        centerIconRectF = new RectF();
        setClickable(true);
        initPaint();
    }

    private void initPaint() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true); // 抗锯齿
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Only the width spec is read and the view is forced square: EXACTLY takes the given size,
        // AT_MOST caps the 60 px default, anything else uses 60 px, so the fpb_viewWidth attribute
        // is overwritten here.
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int defaultWidth = 60;

        if (widthSpecMode == MeasureSpec.EXACTLY) {
            viewWidth = widthSpecSize;

        } else {
            if (widthSpecMode == MeasureSpec.AT_MOST) {
                viewWidth = Math.min(defaultWidth, widthSpecSize);
            } else {
                viewWidth = defaultWidth;
            }

        }
        outsideRadius = viewWidth / 2;
        setMeasuredDimension(viewWidth, viewWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 外圆 - 背景颜色
        mPaint.setColor(viewBgColor);
        // Layers are painted in order, each covering the last: background disk, full disk in the
        // idle color, progress wedge, then a background-colored disk that hollows the middle,
        // leaving a ring progressWidth wide; with width 60, margin 5 and ring 10 the ring spans
        // radius 15 to 25.
        canvas.drawCircle(viewWidth / 2, viewWidth / 2, outsideRadius, mPaint);
        // 圆环
        mPaint.setColor(progressNormalColor);
        canvas.drawCircle(viewWidth / 2, viewWidth / 2, outsideRadius - progressMargin, mPaint);
        // 进度
        mPaint.setColor(progressColor);
        progressArcRectF.set(progressMargin, progressMargin, viewWidth - progressMargin, viewWidth - progressMargin);
        // Starts at -90 degrees (12 o'clock) and sweeps clockwise; useCenter true draws a wedge
        // whose center the next circle hides.
        canvas.drawArc(progressArcRectF, -90, progressSweep, true, mPaint);
        // 圆环内圈
        mPaint.setColor(viewBgColor);
        canvas.drawCircle(viewWidth / 2, viewWidth / 2, outsideRadius - (progressMargin + progressWidth), mPaint);
        // 中心图标
        if (centerIcon != null) {
            // The icon is inset by margin + ring width + padding on each side; with 5, 10, 10 and
            // width 60 it fills the 10 px square from 25 to 35.
            float target = progressMargin + progressWidth + innerPadding;
            centerIconRectF.set(target, target, viewWidth - target, viewWidth - target);
            canvas.drawBitmap(centerIcon, null, centerIconRectF, mPaint);
        }
        // Called last, so whatever the parent class draws in onDraw lands over the ring and icon.
        super.onDraw(canvas);
    }

    private StatusCallBack mStatusCallBack;
    /**
     * Used both as the Rx interval period and as the per-tick increment of the elapsed time.
     */
    private int intervalTime = 10;// ms
    /**
     * True while a ticker is advancing the ring; changeLoadStatus and viewSwitch start a new
     * ticker only when it is false.
     */
    private boolean isLoadingStatus = false;
    private boolean isGetStatus = false;
    /**
     * Set when a ticker is restarted with a nonzero elapsed time, so its first tick redraws from
     * that time instead of adding a step.
     */
    private boolean isResumeLoading = false;
    private int mLoadStatus;
    /**
     * Suppresses loadPause when the pause was forced by viewSwitch; every changeLoadStatus clears
     * it.
     */
    private boolean isViewSwitch = false;


    public void loadingTime(final int time) {
        // Ticks arrive on an Rx scheduler thread, not the main thread, so redraws go through
        // postInvalidate and the callbacks run on that thread too; the subscription ends only when
        // a tick in the StatusSet7 or StatusSet8 branch disposes it.
        Observable.interval(intervalTime, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Observer<Long>() {
                    Disposable mDisposable;

                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        // StatusSet7 snaps the ring to full, sets pauseTime to maxTime, stops this
                        // ticker and reports loadFinish.
                        if (mLoadStatus == StateMachine.StatusSet7) {
                            pauseTime = maxTime;
                            progressSweep = 360;
                            isLoadingStatus = false;
                            isGetStatus = true;
                            postInvalidate();
                            mDisposable.dispose();
                            if (mStatusCallBack == null) return;
                            mStatusCallBack.loadFinish();
                        } else if (mLoadStatus == StateMachine.StatusSet8) {
                            isLoadingStatus = false;
                            mDisposable.dispose();
                            if (isViewSwitch) return;
                            if (mStatusCallBack == null) return;
                            mStatusCallBack.loadPause();
                        } else {
                            // On resume the sweep is rebuilt from time, e.g. 15000 ms with maxTime
                            // 30000 gives 180 degrees.
                            if (isResumeLoading) {
                                isResumeLoading = false;
                                isGetStatus = false;
                                isLoadingStatus = true;
                                Constant.floatProgressBtnLoadingTime = time;
                                progressSweep = Constant.floatProgressBtnLoadingTime * 360f / maxTime;
                                if (progressSweep == 360 || Constant.floatProgressBtnLoadingTime == maxTime) {
                                    mLoadStatus = StateMachine.StatusSet7;
                                }
                                postInvalidate();
                            } else {
                                // Each normal tick adds 10 ms and, at the default maxTime, 0.12
                                // degrees; reaching pauseTime below maxTime switches to
                                // StatusSet8, so with pauseTime 12000 the ring stops at 144
                                // degrees.
                                if (progressSweep < 360) {
                                    isLoadingStatus = true;
                                    isGetStatus = false;
                                    progressSweep += intervalTime * 360f / maxTime;
                                    Constant.floatProgressBtnLoadingTime += intervalTime;
                                    // Clamped so that accumulated float steps never draw past a
                                    // full circle.
                                    progressSweep = progressSweep > 360 ? 360 : progressSweep;
                                    if (Constant.floatProgressBtnLoadingTime < maxTime &&
                                            Constant.floatProgressBtnLoadingTime >= pauseTime) {
                                        mLoadStatus = StateMachine.StatusSet8;
                                    }
                                }
                                // Finish once the elapsed time reaches maxTime, also when maxTime
                                // is no multiple of the 10 ms step.
                                if (Constant.floatProgressBtnLoadingTime >= maxTime) {
                                    mLoadStatus = StateMachine.StatusSet7;
                                }
                                postInvalidate();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mDisposable.dispose();
                    }

                    @Override
                    public void onComplete() {
                        mDisposable.dispose();
                    }
                });
    }

    public void setStatusCallBack(StatusCallBack callBack) {
        mStatusCallBack = callBack;
    }

    /**
     * Sets the pause point for the new status, then starts a ticker only if none is running.
     */
    public void changeLoadStatus(@StateMachine int status) {
        this.mLoadStatus = status;
        isViewSwitch = false;
        // StatusSet1 resets elapsed time and sweep to 0 and pauses at 12000 ms; StatusSet2 and
        // StatusSet3 pause at maxTime - 3000 and maxTime - 1000 (27000 and 29000 by default), or
        // at 17000 and 29000 while pauseTime is still 0; StatusSet4 pauses at maxTime, so the
        // pause check never fires and the ticker runs on to StatusSet7.
        switch (status) {
            case StateMachine.StatusSet1:
                // Copies Constant.scrollDistance into Constant.startScreenLocation when the cycle
                // restarts.
                Constant.startScreenLocation = Constant.scrollDistance;
                pauseTime = 12000;
                progressSweep = 0;
                Constant.floatProgressBtnLoadingTime = 0;
                isGetStatus = false;
                break;
            case StateMachine.StatusSet2:
                if (pauseTime != 0) {
                    pauseTime = maxTime - 3000;
                } else {
                    pauseTime = 17000;
                }
                break;
            case StateMachine.StatusSet3:
                if (pauseTime != 0) {
                    pauseTime = maxTime - 1000;
                } else {
                    pauseTime = 29000;
                }
                break;
            case StateMachine.StatusSet4:
                pauseTime = maxTime;
                break;
        }
        // A running ticker reads the new mLoadStatus and pauseTime on its next tick, so a second
        // one starts only when isLoadingStatus is false; a nonzero elapsed time makes that ticker
        // resume from it.
        if (!isLoadingStatus) {
            if (Constant.floatProgressBtnLoadingTime != 0) {
                isResumeLoading = true;
            }
            loadingTime(Constant.floatProgressBtnLoadingTime);
        }
    }

    public void viewSwitch() {
        // Forces the pause state so the running ticker stops silently on its next tick. A ticker is
        // started here only when none is advancing the ring.
        isViewSwitch = true;
        mLoadStatus = StateMachine.StatusSet8;
        if (!isLoadingStatus) loadingTime(Constant.floatProgressBtnLoadingTime);
    }

    public boolean isLoadingStatus() {
        return isLoadingStatus;
    }

    /**
     * Becomes true when the ticker finishes at StatusSet7; StatusSet1 or any tick that advances or
     * resumes the ring sets it back to false.
     */
    public boolean isGetStatus() {
        return isGetStatus;
    }

    public int getPauseTime() {
        return pauseTime;
    }

    public int getMaxTime() {
        return maxTime;
    }

    /**
     * Both methods are invoked from the ticker thread, not the main thread.
     */
    public interface StatusCallBack {
        void loadFinish();

        void loadPause();
    }

    /**
     * Int values held in mLoadStatus; changeLoadStatus takes one of them.
     */
    public @interface StateMachine {
        int StatusSet1 = 1;
        int StatusSet2 = 2;
        int StatusSet3 = 3;
        int StatusSet4 = 4;
        int StatusSet5 = 5;
        int StatusSet6 = 6;
        int StatusSet7 = 7;
        int StatusSet8 = 8;
    }
}
