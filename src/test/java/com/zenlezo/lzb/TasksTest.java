/*
 * Exercises the fourth tab: the energy figure, the 7-day sign-in grid and rewards, the task rows
 * and where each leads, and phone binding from the task row and from the profile. tasksTab opens
 * the tab and waits for its first load; taskButton, tap, signIn and assertSignedCells then read
 * and drive its views. The sign-in test moves the server clock a day at a time and switches tabs
 * to force a reload, and realClock puts the clock back after every test. The binding test drives
 * BindphoneActivity through bind and reads the codes the server sent.
 */
package com.zenlezo.lzb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlezo.lzb.activitys.BindphoneActivity;
import com.zenlezo.lzb.activitys.BodydataActivity;
import com.zenlezo.lzb.activitys.Energy_StoreActivity;
import com.zenlezo.lzb.activitys.InviteCodeActivity;
import com.zenlezo.lzb.activitys.Invite_friendsActivity;
import com.zenlezo.lzb.activitys.MainActivity;
import com.zenlezo.lzb.activitys.UserDataActivity;
import com.zenlezo.lzb.enums.TabbarEnum;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Clock;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Tab 4: energy, the 7-day sign-in, the task rows and where they lead; binding a phone (task 2, profile). */
public class TasksTest extends AppTest {

    @After
    public void realClock() {
        // Without this, tests that run after the sign-in test would see a server clock several
        // days ahead.
        server.setClock(Clock.systemDefaultZone());
    }

    static MainActivity tasksTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll_home4).performClick();
        // The wait holds until the energy figure is filled in.
        idleUntil(() -> ((TextView) main.findViewById(R.id.tv_number)).length() > 0);
        return main;
    }

    static List<String> tab(MainActivity main) {
        return texts(main.findViewById(R.id.nl_scrollview));
    }

    /** The "去完成"/"已完成" button of task id. */
    static TextView taskButton(MainActivity main, int id) {
        RecyclerView rows = main.findViewById(R.id.recyclerView_task);
        // Task ids map to adapter position id - 1; a row that is not laid out gives a null holder
        // and throws here.
        return rows.findViewHolderForAdapterPosition(id - 1).itemView.findViewById(R.id.tv_is_finish);
    }

    /** A finger tap (unlike performClick it honours clickable). */
    static void tap(View v) {
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        // Both events target the view's centre, and the 50 ms gap keeps the gesture a tap rather
        // than a long press.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        // On ACTION_UP the view posts its click, so the looper is idled for the click to run
        // before the method returns.
        ShadowLooper.idleMainLooper();
    }

    /** Taps a day cell: the success dialog's texts, or null when a toast came instead. */
    static List<String> signIn(MainActivity main) {
        // Resetting both makes the wait and the returned texts belong to this tap alone.
        ShadowDialog.reset();
        ShadowToast.reset();
        ((RecyclerView) main.findViewById(R.id.recyclerView_signin)).getChildAt(3).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() != null || ShadowToast.getTextOfLatestToast() != null);
        Dialog d = ShadowDialog.getLatestDialog();
        // A null result means a toast appeared instead of a dialog.
        return d == null ? null : texts(d.getWindow().getDecorView());
    }

    /** The day cells as shown: "已签" with the signed icon for the first `days`, the others "N天" unsigned. */
    static void assertSignedCells(MainActivity main, int days) {
        RecyclerView grid = main.findViewById(R.id.recyclerView_signin);
        for (int i = 0; i < 7; i++) {
            View cell = grid.getChildAt(i);
            // A signed cell shows "已签" and any other cell shows its day number, e.g. cell 0
            // unsigned shows "1天".
            assertEquals(i < days ? "已签" : (i + 1) + "天", ((TextView) cell.findViewById(R.id.tv_sign)).getText().toString());
            assertEquals(i < days ? R.mipmap.icon_home4_qiandao_false : R.mipmap.icon_home4_qiandao_true,
                    shadowOf(((ImageView) cell.findViewById(R.id.iv_img)).getDrawable()).getCreatedFromResId());
        }
    }

    static String energyShown(MainActivity main) {
        List<String> t = tab(main);
        // The value follows its label in text order.
        return t.get(t.indexOf("我的能量") + 1);
    }

    @Test
    public void signIn_onceADay_rewardDoublesForSevenDaysThenStartsOver() {
        String token = loginNewUser();
        MainActivity main = tasksTab();
        // The first request of the day credited 10 for login.
        assertEquals("10", energyShown(main)); // the day's first request finished "每日登录"
        assertTrue(tab(main).containsAll(List.of("≈0次抽奖机会", "未签到", "今日签到可获得10能量", "1天", "7天")));
        assertEquals("已完成", taskButton(main, 6).getText().toString());
        assertEquals("去完成", taskButton(main, 11).getText().toString());
        // The reward doubles from 10 to 640 over seven days, and the eighth entry starts a new
        // round at 10.
        int[] rewards = {10, 20, 40, 80, 160, 320, 640, 10};
        for (int day = 0; day < rewards.length; day++) {
            if (day > 0) {
                // Only the server's clock moves, by day days from real time.
                server.setClock(Clock.offset(Clock.systemDefaultZone(), Duration.ofDays(day)));
                main.findViewById(R.id.ll_home1).performClick();
                main.findViewById(R.id.ll_home4).performClick(); // back on the tab: it reloads
                String today = "今日签到可获得" + rewards[day] + "能量";
                idleUntil(() -> tab(main).contains(today));
                // On day 7, day % 7 is 0, so no cell shows as signed.
                assertSignedCells(main, day % 7); // yesterday's streak, or none in a new round
            }
            assertEquals(List.of("签到成功", "+" + rewards[day] + "能量值"), signIn(main));
            String streak = "已签到" + (day % 7 + 1) + "天";
            idleUntil(() -> tab(main).contains(streak));
            assertSignedCells(main, day % 7 + 1);
            if (day == 0) {
                assertEquals("20", energyShown(main));
                assertTrue(tab(main).containsAll(List.of("明日签到可获得20能量", "已签", "2天")));
                assertEquals("已完成", taskButton(main, 11).getText().toString());
                // A second sign-in on the same day yields a toast, not a dialog.
                assertNull(signIn(main));
                assertEquals("今天已经签到过了", ShadowToast.getTextOfLatestToast());
                assertEquals(20, server.user(token).getIntValue("energy"));
            }
        }
        // 8 × 10 + (10 + 20 + 40 + 80 + 160 + 320 + 640 + 10) = 80 + 1280 = 1360, and 1360 / 500 =
        // 2 chances.
        assertEquals("1360", energyShown(main)); // 8 daily logins (80) + the signs (1280)
        assertTrue(tab(main).containsAll(List.of("≈2次抽奖机会", "明日签到可获得20能量")));
    }

    @Test
    public void taskRows_routeById() {
        loginNewUser();
        MainActivity main = tasksTab();
        // Ids and screens are paired by index.
        int[] ids = {1, 2, 3, 4, 5, 10};
        Class<?>[] screens = {Invite_friendsActivity.class, BindphoneActivity.class, Invite_friendsActivity.class,
                InviteCodeActivity.class, Energy_StoreActivity.class, BodydataActivity.class};
        for (int i = 0; i < ids.length; i++) {
            tap(taskButton(main, ids[i]));
            assertEquals(screens[i].getName(), nextStarted().getComponent().getClassName());
        }
        tap(taskButton(main, 9));
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("暂时没抽中礼品，无法上传获奖图片。", ShadowToast.getTextOfLatestToast());
        // Index 10 is the eleventh and last row, whose divider is hidden.
        View lastRow = ((RecyclerView) main.findViewById(R.id.recyclerView_task)).getChildAt(10);
        assertEquals(View.GONE, lastRow.findViewById(R.id.vw_view).getVisibility());

        // Tasks 7 and 8 switch tabs instead of starting an activity.
        tap(taskButton(main, 7));
        assertEquals(TabbarEnum.ITEM2, ((MyApplication) main.getApplication()).getTabIndex());
        // Task 7 moved away from this tab, so the test returns before tapping task 8.
        main.findViewById(R.id.ll_home4).performClick();
        idleUntil(() -> tab(main).contains("每日任务"));
        tap(taskButton(main, 8));
        assertEquals(TabbarEnum.ITEM1, ((MyApplication) main.getApplication()).getTabIndex());
    }

    static void bind(Activity a, String phone, String code) {
        ((TextView) a.findViewById(R.id.edit_number)).setText(phone);
        ((TextView) a.findViewById(R.id.edit_code)).setText(code);
        // The reset lets the wait below see only this submit's toast.
        ShadowToast.reset();
        a.findViewById(R.id.tv_submit).performClick();
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
    }

    static String newPhone(String prefix) {
        // The prefix plus a 9-digit number from 100000000 to 899999999, so "13" gives an 11-digit
        // phone that differs between runs.
        return prefix + (100000000 + System.nanoTime() % 800000000);
    }

    @Test
    public void bindPhone_checksCountsDownRefusesABoundPhone_thenFinishesTheTaskOrMarksTheProfileRow() {
        String taken = newPhone("13");
        // Another account claims this phone first.
        server.login(taken);
        String token = loginNewUser();
        MainActivity main = tasksTab();
        tap(taskButton(main, 2));
        Intent intent = nextStarted();
        // The task row passes flg "1", while the profile row later passes "2".
        assertEquals("1", intent.getStringExtra("flg"));
        BindphoneActivity a = Robolectric.buildActivity(BindphoneActivity.class, intent).setup().get();

        // The empty phone is reported before the missing code.
        bind(a, "", "");
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        String phone = newPhone("15");
        bind(a, phone, "");
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

        TextView verify = a.findViewById(R.id.tv_verify);
        verify.performClick();
        idleUntil(() -> verify.getText().toString().endsWith("秒后重新发送"));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // One second into the countdown it shows 59.
        assertEquals("59秒后重新发送", verify.getText().toString());
        ShadowLooper.idleMainLooper(59, TimeUnit.SECONDS);
        // After 60 seconds in total, the button is offered again.
        assertEquals("重新获取", verify.getText().toString());

        // The phone is refused, whatever the code, and the activity stays open.
        bind(a, taken, "123456");
        assertEquals("该手机号已被绑定", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        // The real code the server sent to this phone.
        bind(a, phone, server.lastSmsCode(phone));
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
        assertEquals(phone, server.user(token).getString("phone"));
        // The wait compares through contentEquals, because getText returns a CharSequence.
        idleUntil(() -> "已完成".contentEquals(taskButton(main, 2).getText())); // the tab reloaded
        tap(taskButton(main, 2)); // a finished row leads nowhere
        // A finished row starts nothing.
        assertNull(nextStarted());

        UserDataActivity profile = Robolectric.buildActivity(UserDataActivity.class).setup().get();
        TextView row = profile.findViewById(R.id.tv_phone);
        assertEquals("去绑定", row.getText().toString());
        profile.findViewById(R.id.ll_phone).performClick();
        intent = nextStarted();
        assertEquals("2", intent.getStringExtra("flg"));
        a = Robolectric.buildActivity(BindphoneActivity.class, intent).setup().get();
        ((TextView) a.findViewById(R.id.edit_number)).setText("123"); // refused; the button still sends later
        // After the refusal, the same button must still be able to send a code.
        a.findViewById(R.id.tv_verify).performClick();
        idleUntil(() -> "重复绑定".equals(ShadowToast.getTextOfLatestToast()));
        String other = newPhone("17");
        ((TextView) a.findViewById(R.id.edit_number)).setText(other);
        a.findViewById(R.id.tv_verify).performClick();
        // The wait lasts until the server has issued a code for the new phone.
        idleUntil(() -> server.lastSmsCode(other) != null);
        bind(a, other, server.lastSmsCode(other));
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        // The profile row updates on the same screen after binding.
        assertEquals("已绑定", row.getText().toString());
        assertEquals(other, server.user(token).getString("phone"));
    }
}
