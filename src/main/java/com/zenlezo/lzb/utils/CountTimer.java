package com.zenlezo.lzb.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Repeating timer on the main looper: onTick every interval while running; it can be paused,
 * resumed and cancelled. Every callback gets the running time in ms (pauses not counted).
 */
public abstract class CountTimer {

    private static final int IDLE = 0;
    private static final int RUNNING = 1;
    private static final int PAUSED = 2;

    private final long interval;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int state = IDLE;
    /**
     * Running time collected before the current running stretch.
     */
    private long elapsedBefore;
    /**
     * Uptime at which the current running stretch began.
     */
    private long runStart;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            handler.postDelayed(this, interval);
            onTick(elapsed());
        }
    };

    public CountTimer(long interval) {
        this.interval = interval;
    }

    private long elapsed() {
        return state == RUNNING ? elapsedBefore + SystemClock.uptimeMillis() - runStart : elapsedBefore;
    }

    public void start() {
        handler.removeCallbacks(tick);
        elapsedBefore = 0;
        runStart = SystemClock.uptimeMillis();
        state = RUNNING;
        handler.postDelayed(tick, interval);
        onStart(0);
    }

    public void pause() {
        if (state != RUNNING) {
            return;
        }
        elapsedBefore = elapsed();
        state = PAUSED;
        handler.removeCallbacks(tick);
        onPause(elapsedBefore);
    }

    /**
     * Continues a paused timer; the next tick comes after what was left of the current period.
     */
    public void resume() {
        if (state != PAUSED) {
            return;
        }
        runStart = SystemClock.uptimeMillis();
        state = RUNNING;
        handler.postDelayed(tick, interval - elapsedBefore % interval);
        onResume(elapsedBefore);
    }

    public void cancel() {
        long ms = elapsed();
        handler.removeCallbacks(tick);
        state = IDLE;
        onCancel(ms);
    }

    public abstract void onTick(long ms);

    public abstract void onStart(long ms);

    public abstract void onResume(long ms);

    public abstract void onPause(long ms);

    public abstract void onCancel(long ms);
}
