/*
 * Robolectric test of the step record screen reached from tab 5. It stores a day two days back
 * with 3000 steps and feeds step counter readings of 5000 and 6234, making 1234 steps today. It
 * opens tab 1 so both days reach the server, then keeps tapping the record row until that screen
 * is started. The screen must show a total of 111.9 + 46.0 = 157.9 kcal and select today by
 * default: 1234 steps, 0.74 km, 46.0 kcal. A tap one chart interval to the right selects the
 * stored day: 3000 steps, 1.80 km, 111.9 kcal.
 */
package com.zenlezo.lzb;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.zenlezo.lzb.activitys.MainActivity;
import com.zenlezo.lzb.activitys.SteprecordActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

/** Tab 5 → SteprecordActivity: the uploaded days on the wheel chart, the selected day, the total. */
public class StepRecordTest extends AppTest {

    static String text(SteprecordActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Down and up 50 ms apart at the same point, halfway down the view, make a tap at `x`.
     */
    static void tap(View v, float x) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, v.getHeight() / 2f, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, v.getHeight() / 2f, 0));
    }

    @Test
    public void stepRecord_showsUploadedDays_selectedDayKmKcal_andTotalKcal() {
        loginNewUser();
        // From the assertions below, this is the day two days back, with 3000 steps.
        StepsTest.savedDay(2, 3000);
        // Two step counter readings whose difference is today's 1234 steps.
        StepsTest.walk(5000);
        StepsTest.walk(6234);
        MainActivity main = StepsTest.openTab1();
        // Waits until tab 1 lists two entries, one for each day.
        idleUntil(() -> StepsTest.energies(main.getWindow().getDecorView()).size() == 2);

        main.findViewById(R.id.ll_home5).performClick();
        Intent[] started = new Intent[1];
        idleUntil(() -> {
            main.findViewById(R.id.ll_wheelchat).performClick(); // with no days yet it asks again
            return (started[0] = nextStarted()) != null;
        });
        assertEquals(SteprecordActivity.class.getName(), started[0].getComponent().getClassName());
        SteprecordActivity record = Robolectric.buildActivity(SteprecordActivity.class, started[0]).setup().get();

        assertEquals("157.9", text(record, R.id.tv_total)); // kcal of 4234 steps
        assertEquals(Arrays.asList(StepsTest.day(0, "MM月dd日"), "1234", "0.74", "46.0"), Arrays.asList(
                text(record, R.id.tv_select_date), text(record, R.id.tv_bushu), text(record, R.id.tv_km),
                text(record, R.id.tv_kaluli)));

        View chart = record.findViewById(R.id.wcl_bill_straight);
        // The point spacing is a quarter of the screen width less 40 dp: at 320 px and density 1
        // that is 70 px.
        float interval = (chart.getResources().getDisplayMetrics().widthPixels
                - 40 * chart.getResources().getDisplayMetrics().density) / 4f;
        // One interval right of the centre selects the neighbouring point, which holds the stored
        // day.
        tap(chart, chart.getWidth() / 2f + interval);
        assertEquals(Arrays.asList(StepsTest.day(2, "MM月dd日"), "3000", "1.80", "111.9"), Arrays.asList(
                text(record, R.id.tv_select_date), text(record, R.id.tv_bushu), text(record, R.id.tv_km),
                text(record, R.id.tv_kaluli)));
    }
}
