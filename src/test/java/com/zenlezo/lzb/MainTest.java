/*
 * Tests cover the main screen's five-tab bar and the checks it runs on start. `ON` and `id` let
 * `assertSelected` check each tab's icon resource and label colour by building resource names from
 * the tab number. The tests cover switching tabs and the tab remembered in `MyApplication`, the
 * third tab being held back until the lucky list has loaded and that list's retry after a refusal,
 * the two-press back exit, the update dialog for a newer server version, and the return to login
 * on an expired token. The stub server's version and broken APIs are set per test and restored
 * where a test changes them.
 */
package com.zenlezo.lzb;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlezo.lzb.activitys.LoginActivity;
import com.zenlezo.lzb.activitys.MainActivity;
import com.zenlezo.lzb.enums.TabbarEnum;
import com.zenlezo.lzb.fragment.HomeFragment3;
import com.zenlezo.lzb.utils.SharedUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** The main shell — five tabs, tab 3 after the lucky list, double-back exit, version check, 401. */
public class MainTest extends AppTest {

    /**
     * The selected icons for tabs 0..4, listed by hand because their names don't follow one
     * pattern (the first ends in "ture").
     */
    private static final int[] ON = {R.mipmap.icon_home1_ture, R.mipmap.icon_home2_true, R.mipmap.icon_home3_true,
            R.mipmap.icon_home4_true, R.mipmap.icon_home5_true};

    private static int id(String name, String type) {
        // `getIdentifier` gives 0 when no resource has that name, so a wrong name shows up as a
        // failed lookup in the test.
        return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, type, "com.zenlezo.lzb");
    }

    /** Only tab `selected` (0-based, -1 none) has its bright icon and app-colour label. */
    private static void assertSelected(MainActivity main, int selected) {
        // Passing -1 matches no index, so every tab must show its off icon and black label.
        for (int i = 0; i < 5; i++) {
            int icon = i == selected ? ON[i] : id("icon_home" + (i + 1) + "_false", "mipmap");
            // Compares the resource id the drawable was loaded from, not the image itself.
            assertEquals(icon, shadowOf(((ImageView) main.findViewById(id("iv_home" + (i + 1), "id"))).getDrawable())
                    .getCreatedFromResId());
            assertEquals(main.getResources().getColor(i == selected ? R.color.app_color : R.color.black),
                    ((TextView) main.findViewById(id("tv_home" + (i + 1), "id"))).getCurrentTextColor());
        }
    }

    @Test
    public void tabs_switchIconsAndColours_tab3WaitsForLuckyList_tabKeptInApplication() throws Exception {
        loginNewUser();
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        MainActivity main;
        // The screen is built and tab 3 tapped inside one block synchronized on `apiLock()`, so
        // both happen before any other code that synchronizes on that object.
        synchronized (apiLock()) {
            main = Robolectric.buildActivity(MainActivity.class).setup().get();
            main.findViewById(R.id.ll_home3).performClick();
            // The early tap selects nothing, and the third fragment is not added yet.
            assertSelected(main, -1);
            assertTrue(main.getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof HomeFragment3));
        }
        idleUntil(() -> main.getSupportFragmentManager().getFragments().contains(HomeFragment3.homeFragment3));
        assertSelected(main, 2); // the refused tap is shown once the list has arrived
        // Visits every tab and ends on the third one, which the reopened screen below must
        // restore.
        for (int i : new int[]{1, 3, 4, 0, 2}) {
            main.findViewById(id("ll_home" + (i + 1), "id")).performClick();
            assertSelected(main, i);
            // Each tap also records the tab in the application as the matching `TabbarEnum`.
            assertEquals(TabbarEnum.values()[i], app.getTabIndex());
        }
        MainActivity reopened = Robolectric.buildActivity(MainActivity.class).setup().get(); // tab 3 recorded
        idleUntil(() -> reopened.getSupportFragmentManager().getFragments().contains(HomeFragment3.homeFragment3));
        assertSelected(reopened, 2);
    }

    @Test
    public void luckyRefused_askedAgainAfter3sNotAtOnce_tab3OpensOnceItAnswers() {
        loginNewUser();
        breakApi("lucky", 400);
        int before = server.calls("lucky");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A real second passes, so a retry timed by the wall clock would already show in the
        // count.
        long end = System.currentTimeMillis() + 1000;
        idleUntil(() -> System.currentTimeMillis() > end);
        // Only the first refused request in that second: no immediate retry.
        assertEquals(1, server.calls("lucky") - before);
        server.breakApi("lucky", 0);
        // Three simulated seconds bring the retry, which now succeeds.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        idleUntilAnswered();
        assertEquals(2, server.calls("lucky") - before);
        main.findViewById(R.id.ll_home3).performClick();
        // Once the list has arrived, the third tab opens at the first tap.
        assertSelected(main, 2);
    }

    @Test
    public void back_secondPressWithin2sFinishes() throws InterruptedException {
        loginNewUser();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.dispatchKeyEvent(back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        Thread.sleep(2100); // the presses are timed with the wall clock (System.currentTimeMillis)
        // Reset so the next check sees a new toast, not the one from the first press.
        ShadowToast.reset();
        main.dispatchKeyEvent(back);
        // After more than 2 s the second press counts as a first press again.
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // A third press within 2 s of the second finishes the screen.
        main.dispatchKeyEvent(back);
        assertTrue(main.isFinishing());
    }

    @Test
    public void versionCheck_newerServerVersionOpensUpdateDialog_sameVersionDoesNot() {
        loginNewUser();
        try {
            server.setAppVersion("1.0.1");
            Robolectric.buildActivity(MainActivity.class).setup();
            idleUntil(() -> ShadowDialog.getLatestDialog() != null);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(texts(dialog.getWindow().getDecorView()).toString().contains("最新版本：1.0.1"));
            // Dismisses the dialog through its "以后再说" button.
            StartTest.clickText(dialog.getWindow().getDecorView(), "以后再说");
            assertFalse(dialog.isShowing());

            server.setAppVersion("1.0.0");
            ShadowDialog.reset();
            Robolectric.buildActivity(MainActivity.class).setup();
            long end = System.currentTimeMillis() + 1500; // the newer version's dialog came well within this
            idleUntil(() -> System.currentTimeMillis() > end);
            assertNull(ShadowDialog.getLatestDialog());
        } finally {
            // Restored in `finally` so other tests start from the same server version.
            server.setAppVersion("1.0.0");
        }
    }

    @Test
    public void expiredToken_401ClearsItAndOpensLogin() {
        loginNewUser();
        // A token the server will answer with 401.
        SharedUtils.put("token", "expired");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleUntil(main::isFinishing);
        assertEquals("", SharedUtils.getString("token"));
        boolean login = false;
        // Drains every started screen, since the login screen need not be the first one opened.
        for (Intent next; (next = nextStarted()) != null; ) {
            login |= LoginActivity.class.getName().equals(next.getComponent().getClassName());
        }
        assertTrue(login);
    }
}
