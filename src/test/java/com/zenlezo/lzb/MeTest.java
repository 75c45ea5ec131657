/*
 * Robolectric tests that log a new user in against the test `server` and then drive the me tab
 * (`HomeFragment5`) and each screen its rows open. They check what the user sees: view text,
 * toasts, the clipboard and started intents. They also check what the server stored afterwards:
 * the user record and feedback. The helpers share the work: `text` reads views, `walk` feeds the
 * step sensor, `pick` swipes a wheel dialog, `profile` builds `UserDataActivity` from phone and
 * openid extras, and `bindWithWeChat` hands the profile canned WeChat answers. Some state lives in
 * static fields across tests (`HomeFragment5.homeFragment5`, `WXEntryActivity.resp`), so the last
 * test sets `resp` back to null.
 */
package com.zenlezo.lzb;

import static com.zenlezo.lzb.LoginTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zenlezo.lzb.activitys.*;
import com.zenlezo.lzb.fragment.HomeFragment3;
import com.zenlezo.lzb.fragment.HomeFragment5;
import com.zenlezo.lzb.httputils.Constant;
import com.zenlezo.lzb.view.wheelview.WheelView;
import com.zenlezo.lzb.wxapi.WXEntryActivity;

import org.junit.Rule;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

/** The me tab and the screens its rows open: profile (nickname, phone and WeChat binding), body data,
 * feedback, settings, contact, about, web page. */
public class MeTest extends AppTest {

    /**
     * A JUnit rule, so it wraps every test of this class; JUnit requires rule fields to be public.
     */
    @Rule
    public final OutsideHostsBlocked outsideHosts = new OutsideHostsBlocked();

    /**
     * Searches the whole window through the decor view, so ids in any part of the activity's
     * layout are found.
     */
    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /**
     * Throws ClassCastException if the id is not a TextView, and NullPointerException if it is not
     * under root.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Reads the first item of the primary clip; it fails if nothing has been copied yet, since
     * there is then no clip to read.
     */
    static String clipboard() {
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        return cm.getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** The step counter reports a walk of this many steps (tab 1 uploads them when it starts). */
    private static void walk(int steps) {
        // The step counter reports a running total, so only the difference between the two
        // readings counts as a walk: walk(1200) sends 5000, then 6200.
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        for (float value : new float[]{5000, 5000 + steps}) {
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(sensors.getDefaultSensor(Sensor.TYPE_STEP_COUNTER)).setValues(new float[]{value}).build());
        }
    }

    @Test
    public void meTab_showsUserCopiesCodeOpensEveryRow_reloadsOnReturn() {
        // The returned token is what `server.user` later uses to read this user's stored record.
        String token = loginNewUser();
        walk(1200);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll_home5).performClick();
        // The invitation code's prefix appears only once the user has been loaded into the
        // fragment, so the assertions below see server data, not layout defaults.
        idleUntil(() -> main.getSupportFragmentManager().getFragments().contains(HomeFragment5.homeFragment5)
                && text(HomeFragment5.homeFragment5.getView(), R.id.tv_invitation_code).startsWith("邀请码："));
        View tab = HomeFragment5.homeFragment5.getView();
        JSONObject user = server.user(token);
        // A freshly created user has no nickname, so the placeholder is shown.
        assertEquals("暂无昵称", text(tab, R.id.tv_name));
        assertEquals("邀请码：" + user.getString("invitation_code"), text(tab, R.id.tv_invitation_code));
        assertEquals(user.getString("energy"), text(tab, R.id.tv_energy));
        assertEquals(user.getString("draw_count"), text(tab, R.id.tv_draw_count));
        tab.findViewById(R.id.tv_copy).performClick();
        assertEquals(user.getString("invitation_code"), clipboard());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());

        // `rows` and `screens` are parallel arrays: tapping rows[i] must start screens[i], so
        // reordering one without the other breaks the loop's assertion.
        int[] rows = {R.id.ll_bodydata, R.id.ll_Feedback, R.id.ll_about, R.id.ll_yaoqing, R.id.ll_nengliang,
                R.id.ll_kefu, R.id.ll_login, R.id.ll_wheelchat, R.id.ll_setting};
        Class<?>[] screens = {BodydataActivity.class, FeedbackActivity.class, AboutUsActivity.class,
                Invite_friendsActivity.class, MyenergyActivity.class, ContactActivity.class, UserDataActivity.class,
                SteprecordActivity.class, SettingActivity.class};
        // A one-element array lets the lambda below store the intent, since lambdas may only
        // capture effectively final locals.
        Intent[] opened = new Intent[1];
        for (int i = 0; i < rows.length; i++) {
            // A final copy of `i` for the lambda to capture.
            int row = i;
            idleUntil(() -> { // the step record opens once the steps have arrived (before, a tap reloads them)
                tab.findViewById(rows[row]).performClick();
                // `nextStarted` gives null while no activity was started, so the tap is repeated
                // until a row has really opened its screen.
                return (opened[0] = nextStarted()) != null;
            });
            // Only the target class is compared, not the intent's extras.
            assertEquals(screens[i].getName(), opened[0].getComponent().getClassName());
        }
        // After the loop, `opened[0]` is the last row's intent, the settings screen, and it
        // carries the user's phone.
        assertEquals(user.getString("phone"), opened[0].getStringExtra("phone"));
        // The draw row switches to tab 3 instead of starting a screen, so the wait is for that
        // fragment to exist and be visible.
        idleUntil(() -> {
            tab.findViewById(R.id.ll_choujiang).performClick();
            return HomeFragment3.homeFragment3 != null && HomeFragment3.homeFragment3.isVisible();
        });

        // the nickname is changed elsewhere; back from settings (request 1000) the tab reloads the user
        CompileActivity compile = Robolectric.buildActivity(CompileActivity.class).setup().get();
        ((EditText) compile.findViewById(R.id.edit_input)).setText("走路达人");
        // The right-hand title button saves the typed nickname; the screen finishes once the save
        // is answered.
        compile.findViewById(R.id.tv_right).performClick();
        idleUntil(compile::isFinishing);
        // The result is delivered for the settings intent with RESULT_CANCELED and no data, so the
        // reload cannot depend on what the settings screen returns.
        shadowOf(main).receiveResult(opened[0], Activity.RESULT_CANCELED, null);
        idleUntil(() -> "走路达人".equals(text(tab, R.id.tv_name)));
    }

    /** Opens a row's wheel dialog, swipes the wheel down by rows (negative: up), confirms; returns the item. */
    private static String pick(Activity a, int row, int rowsDown) {
        // Runs pending main-thread work first (an earlier dismissal or reload) so that the click
        // opens a fresh dialog.
        ShadowLooper.idleMainLooper();
        a.findViewById(row).performClick();
        // The newest dialog is the one this click just showed.
        Dialog d = ShadowDialog.getLatestDialog();
        WheelView wheel = d.findViewById(R.id.wv_types);
        if (rowsDown != 0) {
            // The offset assumes 40 dp per wheel item: at density 1, rowsDown 71 moves the finger
            // from y 100 to 2940, and the height wheel goes from its default 170 cm down to 99 cm.
            float y = 100 + rowsDown * 40 * a.getResources().getDisplayMetrics().density;
            // Down, move and up at times 0, 50 and 100 make one drag; the wheel scrolls by the
            // vertical distance between down and up.
            wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 100, 0));
            wheel.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 50, y, 0));
            wheel.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 50, y, 0));
        }
        // Read before confirming, because confirming closes the dialog.
        String item = wheel.getSelectedItem();
        d.findViewById(R.id.tv_confirm).performClick();
        assertFalse(d.isShowing());
        return item;
    }

    @Test
    public void bodyData_eachWheelPostsItsValueWithoutUnit_screenReloadsInBlack() {
        loginNewUser();
        BodydataActivity a = Robolectric.buildActivity(BodydataActivity.class).setup().get();
        // Saved values are drawn in black, and rows with no value in the grey `color_a7`, as the
        // assertions below check.
        int black = a.getResources().getColor(R.color.black);
        // Without a swipe the height wheel stays on its default of 170 cm, and the row shows the
        // number without its unit.
        assertEquals("170厘米", pick(a, R.id.ll_hight, 0));
        idleUntil(() -> "170".equals(text(a, R.id.tv_hight)));
        assertEquals(black, ((TextView) a.findViewById(R.id.tv_hight)).getCurrentTextColor());
        assertEquals("请选择体重", text(a, R.id.tv_weight));
        assertEquals(a.getResources().getColor(R.color.color_a7), ((TextView) a.findViewById(R.id.tv_weight)).getCurrentTextColor());

        assertEquals("99厘米", pick(a, R.id.ll_hight, 71));
        idleUntil(() -> "99".equals(text(a, R.id.tv_hight)));
        // The wheel opens at its default each time, not at the stored value: 60 kg moved up 60
        // rows gives 120 kg.
        assertEquals("120公斤", pick(a, R.id.ll_tizhong, -60));
        idleUntil(() -> "120".equals(text(a, R.id.tv_weight)));
        assertEquals("男", pick(a, R.id.ll_sex, 0));
        // The colour change marks that the sex was saved and redrawn.
        idleUntil(() -> ((TextView) a.findViewById(R.id.tv_sex)).getCurrentTextColor() == black);
        assertEquals("男", text(a, R.id.tv_sex));

        breakApi("fitness_create", 503); // not saved: the user is told and the row shows the stored value
        // The wheel again starts at 60 kg, but the save fails.
        assertEquals("60公斤", pick(a, R.id.ll_tizhong, 0));
        idleUntil(() -> "保存失败".equals(ShadowToast.getTextOfLatestToast()));
        // The row goes back to the stored 120, not the 60 that was picked.
        idleUntil(() -> "120".equals(text(a, R.id.tv_weight)));
    }

    @Test
    public void feedback_emptyRefused_sentIsStoredAndScreenCloses() {
        loginNewUser();
        FeedbackActivity a = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // Sending with an empty box is refused with a toast and the screen stays open.
        a.findViewById(R.id.tv_send).performClick();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        // Lets the refusal's toast and any queued work finish before typing.
        ShadowLooper.idleMainLooper();
        // `nanoTime` makes the text unique, so the `contains` check cannot match feedback stored
        // by another run.
        String content = "计步不准 " + System.nanoTime();
        ((EditText) a.findViewById(R.id.et_edit)).setText(content);
        a.findViewById(R.id.tv_send).performClick();
        idleUntil(a::isFinishing);
        assertTrue(server.feedbacks().contains(content));
    }

    private static File cached() throws Exception {
        // Rewrites the same cache file each time, 2048 zero bytes, which the settings screen shows
        // as 2.00KB.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pictures.tmp");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[2048]);
        }
        return file;
    }

    @Test
    public void settings_versionCacheSizeAndClear() throws Exception {
        loginNewUser();
        File cache = cached().getParentFile();
        View root = Robolectric.buildActivity(SettingActivity.class).setup().get().getWindow().getDecorView();
        // The version row shows the app's version name.
        assertEquals("V1.0.0", text(root, R.id.tv_banben));
        assertEquals("2.00KB", text(root, R.id.tv_tvItemMineCache));
        // Clearing shows a waiting dialog, which closes once the clearing finishes.
        root.findViewById(R.id.ll_clear).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        idleUntil(() -> "清除完成".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // An empty cache is shown in a different format ("0.0M") from the 2.00KB shown before.
        assertEquals("0.0M", text(root, R.id.tv_tvItemMineCache));
        assertEquals(0, cache.list().length);

        File file = cached(); // a file is written again while the screen waits after clearing
        root.findViewById(R.id.ll_clear).performClick();
        // The test thread waits in real time without idling the looper, so clearing runs off the
        // main thread; the loop ends as soon as the file is deleted.
        while (file.exists()) {
            Thread.sleep(10);
        }
        // Writes the file again after deletion but before the dialog closes, so the size shown
        // afterwards must be measured after the wait.
        cached();
        idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        // The size is measured again after the wait, so the re-created 2048 bytes show up.
        assertEquals("2.00KB", text(root, R.id.tv_tvItemMineCache));
    }

    @Test
    public void contactCopies_aboutShowsNameAndVersion_webPageLoadsWithProgress() {
        // Neither screen needs a logged-in user.
        ContactActivity contact = Robolectric.buildActivity(ContactActivity.class).setup().get();
        contact.findViewById(R.id.tv_copy).performClick();
        assertEquals("乐走宝", clipboard());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());

        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        // `texts` collects the screen's visible texts; only their presence is checked, not their
        // order.
        assertTrue(texts(about).containsAll(Arrays.asList("关于我们", "乐走宝", "V1.0.0")));

        // The page's address arrives as the `content_url` extra, here the share URL with a code
        // appended.
        String url = Constant.SHARE_URL + "ABC123";
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, new Intent().putExtra("content_url", url))
                .setup().get();
        WebView view = web.findViewById(R.id.wb_view);
        assertEquals(url, shadowOf(view).getLastLoadedUrl());
        View bar = web.findViewById(R.id.progressBar);
        // The chrome client's progress callback drives the bar: it is visible at 40 and hidden at
        // 100.
        shadowOf(view).getWebChromeClient().onProgressChanged(view, 40);
        assertEquals(View.VISIBLE, bar.getVisibility());
        shadowOf(view).getWebChromeClient().onProgressChanged(view, 100);
        assertEquals(View.GONE, bar.getVisibility());
    }

    /**
     * An empty phone or openid stands for "not bound", as the profile tests assert.
     */
    private static UserDataActivity profile(String phone, String openid) {
        return Robolectric.buildActivity(UserDataActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                UserDataActivity.class).putExtra("phone", phone).putExtra("openid", openid)).setup().get();
    }

    @Test
    public void profile_showsCachedUser_bindRowsByState() {
        loginNewUser();
        // A phone and any non-empty openid mark both rows as bound, and then a tap on the phone
        // row starts nothing.
        UserDataActivity bound = profile(cachedUser().getPhone(), "wx_any");
        assertEquals(cachedUser().getInvitation_code(), text(bound, R.id.tv_invitation_code));
        assertEquals("已绑定", text(bound, R.id.tv_phone));
        assertEquals("已绑定", text(bound, R.id.tv_bindwx));
        bound.findViewById(R.id.ll_phone).performClick();
        assertNull(nextStarted());

        UserDataActivity unbound = profile("", "");
        assertEquals("去绑定", text(unbound, R.id.tv_phone));
        unbound.findViewById(R.id.ll_phone).performClick();
        Intent bind = nextStarted();
        assertEquals(BindphoneActivity.class.getName(), bind.getComponent().getClassName());
        // The bind screen is opened with `flg` "2".
        assertEquals("2", bind.getStringExtra("flg"));
        assertEquals("去绑定", text(unbound, R.id.tv_bindwx));
        unbound.findViewById(R.id.ll_wx).performClick();
        // Robolectric has no WeChat app installed, so the WeChat row only shows the "not
        // installed" toast.
        assertEquals("您手机尚未安装微信，请安装后再登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void nickname_emptyRefused_rejectedKeepsCache_savedShowsOnProfileAndCache() {
        String token = loginNewUser();
        UserDataActivity profile = profile("", "");
        // The nickname row starts the edit screen, and the test builds that screen from the same
        // intent.
        profile.findViewById(R.id.ll_update).performClick();
        Intent edit = nextStarted();
        CompileActivity compile = Robolectric.buildActivity(CompileActivity.class, edit).setup().get();
        EditText input = compile.findViewById(R.id.edit_input);
        // An empty name is refused on the screen with a toast, before any request.
        compile.findViewById(R.id.tv_right).performClick();
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());

        input.setText("   "); // passes the screen's check; the server refuses a blank name
        compile.findViewById(R.id.tv_right).performClick();
        // No event marks the server's refusal, so the test waits 1.5 s of real time; the screen
        // staying open and the cache still holding "" show that nothing was saved.
        long end = System.currentTimeMillis() + 1500;
        idleUntil(() -> System.currentTimeMillis() > end);
        assertFalse(compile.isFinishing());
        assertEquals("", cachedUser().getNickname());

        input.setText("小王");
        compile.findViewById(R.id.tv_right).performClick();
        idleUntil(compile::isFinishing);
        assertEquals("小王", server.user(token).getString("nickname"));
        assertEquals("小王", cachedUser().getNickname());
        // Result code 0 is RESULT_CANCELED; the profile still shows the new name, which it takes
        // from the cache.
        shadowOf(profile).receiveResult(edit, 0, null);
        assertEquals("小王", text(profile, R.id.tv_nickname));
    }

    /** Back from WeChat authorised, the profile asks WeChat's host for the token and user; their answers are handed in. */
    private static void bindWithWeChat(String code, String openid) {
        // Empties the list of outside requests, so that index 0 below is the token request.
        outside.clear();
        wechatAuthorises(code);
        UserDataActivity profile = profile("", "");
        // The token answer goes to `handler` and the user answer to `handler2`; the user request
        // needs the openid from the first answer.
        wechatAnswers("/sns/oauth2/access_token", profile.handler, "{\"access_token\":\"AT\",\"openid\":\"" + openid + "\"}");
        // The authorisation code is passed on as the `code` query parameter.
        assertTrue(outside.get(0).getQuery().contains("code=" + code));
        wechatAnswers("/sns/userinfo", profile.handler2,
                "{\"openid\":\"" + openid + "\",\"nickname\":\"微信昵称\",\"headimgurl\":\"" + Constant.HOST + "/img/wx.png\"}");
    }

    @Test
    public void wechatBind_answeredPostsBindWechat_200Binds_400ShowsServerMessage() {
        // `nanoTime` makes the openid unique, so an earlier run's binding cannot own it.
        String openid = "wx_" + System.nanoTime();
        String token = loginNewUser();
        bindWithWeChat("C1", openid);
        idleUntil(() -> "绑定成功".equals(ShadowToast.getTextOfLatestToast()));
        // After a successful bind the kept WeChat answer is cleared; after a refused one it stays
        // set.
        assertNull(WXEntryActivity.resp);
        assertEquals(openid, server.user(token).getString("openid"));
        assertEquals("微信昵称", server.user(token).getString("nickname"));

        // A second user binding the same openid is refused with the server's message, and that
        // user's openid stays "".
        String other = loginNewUser();
        bindWithWeChat("C2", openid);
        idleUntil(() -> "该微信已被其他账号绑定".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(WXEntryActivity.resp);
        assertEquals("", server.user(other).getString("openid"));

        outside.clear(); // the kept answer is exchanged again; WeChat's reply can't be read: nothing more is asked
        // An HTML body where JSON is expected.
        wechatAnswers("/sns/oauth2/access_token", profile("", "").handler, "<html>502 Bad Gateway</html>");
        ShadowLooper.idleMainLooper();
        assertTrue(outside.stream().noneMatch(u -> u.getPath().equals("/sns/userinfo")));
        // Clears the static answer so that later tests do not start with it.
        WXEntryActivity.resp = null;
    }
}
