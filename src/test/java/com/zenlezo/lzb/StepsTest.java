/*
 * Drives the main screen's first tab under Robolectric by feeding step-counter sensor events and
 * seeding the step database. It then checks the step, distance and calorie figures, the energy
 * records the uploads produce, claiming them on the tab and in DynamicMoreActivity, and the banner
 * and link navigation. savedDay writes day rows, walk sends running counter totals, and openTab1
 * builds MainActivity and runs the main looper. energies, click and successDialog read back the
 * views and dialogs that result. Every test starts with loginNewUser, and the walking tests call
 * walk twice before opening the tab, because each asserted count is the difference between the two
 * totals.
 */
package com.zenlezo.lzb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.always.library.pullrecyclerview.PullRecyclerView;
import com.zenlezo.lzb.activitys.DynamicMoreActivity;
import com.zenlezo.lzb.activitys.Energy_strategyActivity;
import com.zenlezo.lzb.activitys.Invite_friendsActivity;
import com.zenlezo.lzb.activitys.MainActivity;
import com.zenlezo.lzb.bean.StepEntity;
import com.zenlezo.lzb.db.StepDataDao;
import com.zenlezo.lzb.view.dialog.Home4_CentreDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.zhouzhuo.zzhorizontalprogressbar.ZzHorizontalProgressBar;

/** Tab 1: steps from the step service, the upload and the claimable energy records. */
public class StepsTest extends AppTest {

    /** The step counter reports a new total since boot, as the device's sensor does. */
    static void walk(long sinceBoot) {
        // The sensor service comes from the Robolectric application, so the event reaches only
        // listeners the app has registered on the default step-counter sensor.
        SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // The value is a running total, not an increment: walk(5000) followed by walk(6234) shows
        // up on the tab as 1234 steps.
        Shadows.shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sm.getDefaultSensor(Sensor.TYPE_STEP_COUNTER))
                .setValues(new float[]{sinceBoot}).setTimestamp(System.nanoTime()).build());
    }

    /** A day row as the app stores it, daysAgo days before today. */
    static void savedDay(int daysAgo, int steps) {
        // The row is keyed by the formatted date string, and the test reads today's row back with
        // the same pattern.
        StepEntity e = new StepEntity();
        e.setCurDate(day(daysAgo, "yyyy年MM月dd日"));
        e.setSteps(String.valueOf(steps));
        new StepDataDao(RuntimeEnvironment.getApplication()).addNewData(e);
    }

    static String day(int daysAgo, String pattern) {
        // The long literal keeps daysAgo times one day in long arithmetic; with an int constant,
        // 25 days (2,160,000,000 ms) would already overflow.
        return new SimpleDateFormat(pattern).format(new Date(System.currentTimeMillis() - daysAgo * 86_400_000L));
    }

    /** Opens the main screen (tab 1) and waits for the first upload's energy list. */
    static MainActivity openTab1() {
        // setup() takes the activity through create, start and resume. Idling then advances the
        // paused main looper by one second of clock time, so work posted within that second runs
        // before the test reads the screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return main;
    }

    /** The energy amounts the visible record rows show, top to bottom. */
    static List<String> energies(View root) {
        List<String> out = new ArrayList<>();
        for (String t : texts(root)) {
            // Record rows end with the energy suffix, and the one fixed label with that suffix is
            // dropped. Both "300 能量" on the tab and "200能量" in DynamicMoreActivity match, so the
            // helper serves both screens.
            if (t.endsWith("能量") && !t.equals("获取更多能量")) {
                out.add(t);
            }
        }
        return out;
    }

    /** Clicks the first visible view showing this text. */
    static boolean click(View v, String text) {
        // A hidden subtree is skipped entirely, so a matching label inside a GONE row is never
        // clicked.
        if (v.getVisibility() != View.VISIBLE) {
            return false;
        }
        // The match is on the whole text, not a prefix, and performClick's result decides whether
        // the search stops.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v.performClick();
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                // The search is depth-first in child order, so "first" means first in layout
                // order; it returns false when nothing matched.
                if (click(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    static Dialog successDialog() {
        // Returns the first Home4_CentreDialog shown since the last reset, or null, which the
        // idleUntil conditions poll for.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof Home4_CentreDialog) {
                return d;
            }
        }
        return null;
    }

    @Test
    public void tab1_showsStepsKmKcalProgressAndSavesToday() {
        loginNewUser();
        walk(5000);
        // 6234 - 5000 = 1234 steps today.
        walk(6234);
        MainActivity main = openTab1();
        List<String> screen = texts(main);
        // The expected distance and calories scale with steps: 1234 gives 0.74 and 46.0, and 5234
        // later gives 3.14 and 195.2, about 0.0006 km and 0.0373 kcal per step.
        assertTrue(screen.toString(), screen.containsAll(Arrays.asList("1234", "0.74", "46.0")));
        // The progress bar holds the raw step count.
        assertEquals(1234, ((ZzHorizontalProgressBar) main.findViewById(R.id.progressBar)).getProgress());
        walk(10234);
        // A tab that is already open needs only the looper run for the new total to appear.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(texts(main).containsAll(Arrays.asList("5234", "3.14", "195.2")));
        // 10234 - 5000 = 5234, and today's stored row holds it as a string.
        assertEquals("5234", new StepDataDao(main).getCurDataByDate(day(0, "yyyy年MM月dd日")).getSteps());
    }

    /**
     * getSteps: today's row is today's, the latest earlier day with steps goes up as last/last_day
     * (a day with 0 and older days are not sent); the 5-minute timer and the broadcast upload again;
     * the list shows the newest 3 records first.
     */
    @Test
    public void upload_sendsLatestEarlierDay_timerAndBroadcastReupload_listKeepsNewestThree() {
        loginNewUser();
        savedDay(3, 700);
        savedDay(2, 3000);
        savedDay(1, 0);
        // The 900 stored for today is not what gets uploaded: the records below come from the
        // sensor's 1234.
        savedDay(0, 900);
        walk(5000);
        walk(6234);
        MainActivity main = openTab1();
        idleUntil(() -> energies(main.getWindow().getDecorView()).size() == 2);
        // 3000 / 10 = 300 for the day two days back, and 1234 / 10 = 123 for today, newest first.
        assertEquals(Arrays.asList("300 能量", "123 能量"), energies(main.getWindow().getDecorView()));

        walk(7534);
        // 7534 - 5000 = 2534 steps today. Five minutes of looper time fire the timer, and the new
        // record is the rise since the last upload: (2534 - 1234) / 10 = 130.
        ShadowLooper.idleMainLooper(300, TimeUnit.SECONDS);
        idleUntil(() -> energies(main.getWindow().getDecorView()).size() == 3);
        assertEquals(Arrays.asList("130 能量", "300 能量", "123 能量"), energies(main.getWindow().getDecorView()));

        walk(8234);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // 8234 gives 3234 steps, and the broadcast upload adds (3234 - 2534) / 10 = 70, which
        // pushes 123 off the three-row list.
        main.sendBroadcast(new Intent("com.zenlezo.lzb"));
        // The wait checks the first row rather than the size, because the size stays at 3.
        idleUntil(() -> energies(main.getWindow().getDecorView()).get(0).equals("70 能量"));
        assertEquals(Arrays.asList("70 能量", "130 能量", "300 能量"), energies(main.getWindow().getDecorView()));
    }

    /** A claim shows the dialog and the record leaves; the same record tapped again is refused. */
    @Test
    public void claim_showsDialogAndLeavesList_secondClaimRefused() {
        String token = loginNewUser();
        walk(5000);
        // 11234 - 5000 = 6234 steps, which makes one record of 623.
        walk(11234);
        MainActivity main = openTab1();
        View root = main.getWindow().getDecorView();
        idleUntil(() -> energies(root).contains("623 能量"));
        View claim = main.findViewById(R.id.tv_lingqu);
        // Both clicks go out before any response is handled, yet the balance below shows the
        // record credited once.
        claim.performClick();
        claim.performClick();
        // The record block going GONE means the list is empty after the claim.
        idleUntil(() -> successDialog() != null && main.findViewById(R.id.ll_dynamic).getVisibility() == View.GONE);
        int energy = server.user(token).getIntValue("energy");
        assertEquals(10 + 623 + 20, energy); // daily login, the record, the claim task
        List<String> dialog = texts(successDialog().getWindow().getDecorView());
        // 653 / 500 leaves 1 lottery chance in integer division.
        assertTrue(dialog.toString(), dialog.containsAll(Arrays.asList("领取成功", "623", String.valueOf(energy), "≈1次抽奖机会")));
        // Another second of looper time must leave the balance alone, so no late duplicate claim
        // lands.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(energy, server.user(token).getIntValue("energy"));
    }

    @Test
    public void links_bannerInvites_getMoreStrategy_moreOpensRecords() {
        loginNewUser();
        MainActivity main = openTab1();
        View banner = main.findViewById(R.id.banner);
        ((ViewGroup) ((ViewGroup) banner).getChildAt(0)).getChildAt(0).performClick();
        assertEquals(Invite_friendsActivity.class.getName(), nextStarted().getComponent().getClassName());
        main.findViewById(R.id.ll_getmore).performClick();
        assertEquals(Energy_strategyActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** DynamicMoreActivity: the records, a claim, pull-to-refresh; back on tab 1 the list syncs. */
    @Test
    public void more_listsClaimsAndRefreshes() {
        String token = loginNewUser();
        walk(5000);
        walk(6234);
        MainActivity main = openTab1();
        // The record block is waited for before "more" is clicked, so the tab has a record to
        // show.
        idleUntil(() -> main.findViewById(R.id.ll_dynamic).getVisibility() == View.VISIBLE);
        main.findViewById(R.id.tv_more_dynamic).performClick();
        Intent intent = nextStarted();
        assertEquals(DynamicMoreActivity.class.getName(), intent.getComponent().getClassName());
        // Built from the intent the tab started, so it carries whatever extras MainActivity put in
        // it.
        DynamicMoreActivity more = Robolectric.buildActivity(DynamicMoreActivity.class, intent).setup().get();
        idleUntil(() -> texts(more).contains("123能量"));

        walk(8234);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // (8234 - 5000 - 1234) / 10 = 200.
        main.sendBroadcast(new Intent("com.zenlezo.lzb"));
        idleUntil(() -> energies(main.getWindow().getDecorView()).contains("200 能量"));
        ((PullRecyclerView) more.findViewById(R.id.pull_recyclerview)).refreshNoPull();
        // The 200 row is waited for only after the refresh.
        idleUntil(() -> texts(more).contains("200能量"));
        assertEquals(Arrays.asList("200能量", "123能量"), energies(more.getWindow().getDecorView()));

        // The first visible claim button belongs to the newest row, 200.
        click(more.getWindow().getDecorView(), "领取");
        idleUntil(() -> successDialog() != null && energies(more.getWindow().getDecorView()).size() == 1);
        assertTrue(texts(successDialog().getWindow().getDecorView()).contains("200"));
        assertEquals(Arrays.asList("123能量"), energies(more.getWindow().getDecorView()));

        more.finish();
        // Delivering a result for the original intent brings the tab back; even with
        // RESULT_CANCELED and no data, the tab's list has to end up as just 123.
        Shadows.shadowOf(main).receiveResult(intent, android.app.Activity.RESULT_CANCELED, null);
        idleUntil(() -> energies(main.getWindow().getDecorView()).equals(Arrays.asList("123 能量")));
    }

    /** A claim empties the list until the reload answers; scrolling it in between shows no stale row. */
    @Test
    public void more_claimThenScrollBeforeTheReloadAnswers() throws Exception {
        String token = loginNewUser();
        // Each call's today value rises by 100, so each of the 20 calls adds a 10-energy record.
        for (int steps = 100; steps <= 2000; steps += 100) { // 20 records of 10 energy
            LotteryTest.api(token, "energy", "today", "" + steps, "last", "0", "last_day", "0");
        }
        DynamicMoreActivity more = Robolectric.buildActivity(DynamicMoreActivity.class).setup().get();
        RecyclerView list = ((PullRecyclerView) more.findViewById(R.id.pull_recyclerview)).getRecycler();
        idleUntil(() -> list.getAdapter().getItemCount() == 20);
        int energy = server.user(token).getIntValue("energy");
        click(list, "领取");
        // The loop polls the server from the test thread, because the claim's answer shows up
        // there rather than on the looper.
        while (server.user(token).getIntValue("energy") == energy) {
            Thread.sleep(10);
        }
        synchronized (apiLock()) { // the claim has answered, the reload has not
            idleUntil(() -> successDialog() != null);
            // The scroll forces rows to bind while the adapter is in its post-claim state.
            list.scrollBy(0, 300);
        }
        // After the lock is released, the reload leaves the 19 unclaimed records.
        idleUntil(() -> list.getAdapter().getItemCount() == 19);
    }
}
