/*
 * Stand-in for com.today.step.lib.TodayStepService (not served by any registry), written from how
 * this app calls it: startService, bindService and ISportStepInterface.getCurrentTimeSportStep().
 */
package com.today.step.lib;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.IBinder;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Counts today's steps from the step-counter sensor (Sensor.TYPE_STEP_COUNTER, which reports the
 * steps since boot). The first value seen on a day is that day's base and today's steps are
 * value - base; a new date starts a new base. Date, base and count are kept in the
 * "today_step_service" preferences so a restarted service continues the day; if the sensor value
 * drops below the base (the device rebooted) the base is moved so counting continues from the
 * saved count.
 */
public class TodayStepService extends Service implements SensorEventListener {

    private static final String TAG = "TodayStepService";
    private static final String PREFS = "today_step_service";
    private static final String KEY_DATE = "date";
    private static final String KEY_BASE = "base";
    private static final String KEY_STEPS = "steps";

    private SensorManager mSensorManager;
    private SharedPreferences mPrefs;
    private String mDate;
    private long mBase;
    private int mSteps;

    private final ISportStepInterface.Stub mBinder = new ISportStepInterface.Stub() {
        @Override
        public int getCurrentTimeSportStep() {
            return getTodaySteps();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        mPrefs = getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        mDate = mPrefs.getString(KEY_DATE, null);
        mBase = mPrefs.getLong(KEY_BASE, 0);
        mSteps = mPrefs.getInt(KEY_STEPS, 0);
        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        Sensor counter = mSensorManager == null ? null : mSensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        if (counter == null) {
            Log.w(TAG, "no step counter sensor");
        } else {
            mSensorManager.registerListener(this, counter, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onDestroy() {
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(this);
        }
        super.onDestroy();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        long value = (long) event.values[0];
        String today = today();
        if (!today.equals(mDate)) {
            mDate = today;
            mBase = value;
        } else if (value < mBase) {
            mBase = value - mSteps;
        }
        mSteps = (int) (value - mBase);
        mPrefs.edit().putString(KEY_DATE, mDate).putLong(KEY_BASE, mBase).putInt(KEY_STEPS, mSteps).apply();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /** Steps counted today; 0 when nothing has been counted since the date changed. */
    private int getTodaySteps() {
        return today().equals(mDate) ? mSteps : 0;
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }
}
