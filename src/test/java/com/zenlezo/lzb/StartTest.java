/*
 * Robolectric tests of the launcher screen: `launch` waits past the 3 s splash, prints the
 * screen's and any showing dialog's texts, and returns the latest dialog. `clickText` taps the
 * dialog's buttons by their label. Agreeing stores `is_agree` as "1", finishes the splash and
 * opens login. Declining finishes it without storing anything or opening another screen. With
 * consent stored beforehand and a logged-in user, the splash opens the main screen instead.
 */
package com.zenlezo.lzb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlezo.lzb.activitys.LoginActivity;
import com.zenlezo.lzb.activitys.MainActivity;
import com.zenlezo.lzb.activitys.StartActivity;
import com.zenlezo.lzb.utils.SharedUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

/**
 * The start: the launcher's splash, the consent dialog and the route by token. The README's start
 * command runs this class, which prints what the screen shows.
 */
public class StartTest extends AppTest {

    /** Launches the splash, lets its 3 s fade run, prints the screen and returns the dialog. */
    static Dialog launch(StartActivity activity) {
        // Prints the splash's texts before the wait, while the splash is still showing.
        System.out.println("screen: " + activity.getClass().getSimpleName() + " " + texts(activity));
        // 3100 ms is just past the 3 s fade, so whatever the splash does after the fade has run.
        ShadowLooper.idleMainLooper(3100, java.util.concurrent.TimeUnit.MILLISECONDS);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog can be null or already dismissed; only a showing dialog is printed,
        // but either one is returned.
        if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog: " + texts(dialog.getWindow().getDecorView()));
        }
        return dialog;
    }

    /**
     * Depth-first search that clicks every TextView whose whole text matches exactly; `return`
     * ends only the current branch, so matches in other subtrees are clicked too.
     */
    static void clickText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            root.performClick();
            return;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                clickText(((ViewGroup) root).getChildAt(i), text);
            }
        }
    }

    @Test
    public void consentDialog_agreeStoresItAndOpensLogin() {
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        Dialog dialog = launch(activity);
        assertTrue(dialog.isShowing());
        clickText(dialog.getWindow().getDecorView(), "同意");
        // Agreeing stores "1"; without a choice the key reads as "", as the decline test asserts.
        assertEquals("1", SharedUtils.getString("is_agree"));
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void consentDialog_declineFinishesWithoutStoring() {
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        clickText(launch(activity).getWindow().getDecorView(), "不同意");
        assertTrue(activity.isFinishing());
        assertEquals("", SharedUtils.getString("is_agree"));
        assertEquals(null, nextStarted());
    }

    @Test
    public void consentAndToken_openMain() {
        // Opens the store before any activity runs, so consent can be stored ahead of the launch
        // and the dialog is skipped.
        SharedUtils.init(RuntimeEnvironment.getApplication(), "lzb");
        SharedUtils.put("is_agree", "1");
        loginNewUser();
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        launch(activity);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
