/*
 * Tests cover the lottery tab of `MainActivity`, the draw wheel, claiming a full card set with a
 * delivery address, and the prize and photo lists. Server state is set up directly through `api`,
 * which sends a form POST to the stub server signed the same way the app signs it. `userWithCards`
 * and `order` build on it to create a user with energy, cards and orders. The UI side is driven
 * with Robolectric: `openTab3` opens the tab once it has loaded, `settle` and `awaitToast` wait
 * for answers and toasts, and `allTexts`, `cardCell` and `pullTwice` read what the screens show.
 * Several assertions compare the exact list of texts a view tree shows, so the order of views
 * matters.
 */
package com.zenlezo.lzb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.always.library.pullrecyclerview.PullRecyclerView;
import com.zenlezo.lzb.activitys.AddressDataActivity;
import com.zenlezo.lzb.activitys.Energy_StoreActivity;
import com.zenlezo.lzb.activitys.GoodsmoreActivity;
import com.zenlezo.lzb.activitys.MainActivity;
import com.zenlezo.lzb.activitys.PrizemoreActivity;
import com.zenlezo.lzb.activitys.UploadingActivity;
import com.zenlezo.lzb.bean.Lucky_order_bean;
import com.zenlezo.lzb.fragment.HomeFragment3;
import com.zenlezo.lzb.httputils.Constant;
import com.zenlezo.lzb.utils.TheUtils;
import com.zenlezo.lzb.view.LotteryView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Clock;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/** The lottery tab, its draw, the card claim with its address, the winners and photo lists. */
public class LotteryTest extends AppTest {

    /** A signed POST to the stub API, as the app sends it. */
    static JSONObject api(String token, String name, String... kv) {
        try {
            Map<String, Object> map = new HashMap<>();
            StringBuilder body = new StringBuilder();
            // Arguments come in name/value pairs. An odd count makes `kv[i + 1]` throw, which
            // surfaces as an `AssertionError`.
            for (int i = 0; i < kv.length; i += 2) {
                map.put(kv[i], kv[i + 1]);
                // The signature map gets raw values while the body gets URL-encoded ones. Every
                // pair starts with '&', so ("id","1") becomes "&id=1".
                body.append('&').append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL(Constant.HOST + "/api/" + name).openConnection();
            // Turning on output makes `HttpURLConnection` send a POST.
            c.setDoOutput(true);
            c.setRequestProperty("signature", TheUtils.getSignatureStr(map));
            c.setRequestProperty("Authorization", "Bearer " + token);
            c.getOutputStream().write(body.toString().getBytes("UTF-8"));
            // `HttpURLConnection.getInputStream` throws for a status of 400 or more, so such an
            // answer fails the test instead of being parsed.
            return JSON.parseObject(new String(c.getInputStream().readAllBytes(), "UTF-8"));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** A new (stored) user who walked 100000 steps, claimed the 10000 energy and bought cards of these prizes. */
    static String userWithCards(int... prizeIds) {
        String token = loginNewUser();
        // Reports 100000 steps for today so there is energy to claim.
        api(token, "energy", "today", "100000", "last", "0", "last_day", "0");
        // Claims every energy record the server lists for the user.
        for (Object r : api(token, "energy_list").getJSONObject("data").getJSONArray("list")) {
            api(token, "energy_draw", "id", ((JSONObject) r).getString("id"));
        }
        // Each id buys one card, so (1, 1, 1) buys three cards of prize 1.
        for (int id : prizeIds) {
            api(token, "exchange_goods", "id", String.valueOf(id));
        }
        return token;
    }

    /** Claims a full set of the prize for the receiver; returns the order id. */
    static String order(String token, int prizeId, String receiver) {
        // The claim's order id is read from `data.id` of the answer.
        return api(token, "lucky_address", "prize_id", "" + prizeId, "name", receiver, "phone", "13900000000",
                "address", "北京").getJSONObject("data").getString("id");
    }

    /** Every text under a view, hidden ones too (a flipper shows one child at a time). */
    static List<String> allTexts(View v) {
        List<String> out = new ArrayList<>();
        // Empty texts are left out, so blank labels don't shift positions in the compared lists.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        // Depth-first in child order, so the result follows the layout order of the view tree.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            out.addAll(allTexts(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }

    static long count(List<?> items, String part) {
        // Matches on `toString()`, so a row given as a list matches when any of its texts contains
        // the part, e.g. "[运动水杯, 未发货, …]".
        return items.stream().filter(t -> t.toString().contains(part)).count();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** MainActivity switched to tab 3 once the prize grid and the tab have loaded. */
    static MainActivity openTab3() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleUntil(() -> {       // the tab opens once MainActivity's own prize request has answered
            // Clicks again on each poll while the tab's view is absent, since taps made before the
            // prize request answered do not open it.
            if (main.findViewById(R.id.tv_draw_count) == null) {
                main.findViewById(R.id.ll_home3).performClick();
            }
            // The tab is counted as loaded only once the chance label has text, not merely exists.
            return main.findViewById(R.id.tv_draw_count) != null && text(main, R.id.tv_draw_count).length() > 0;
        });
        settle();
        return main;
    }

    /** Lets answers still on their way arrive. */
    static void settle() {
        try {
            // A real sleep, because answers arrive on other threads; idling the main looper
            // afterwards delivers their callbacks.
            Thread.sleep(500);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        ShadowLooper.idleMainLooper();
    }

    static void tapCentre(View v) {
        // Touches the view's own centre: a press at time 0 and a release 10 ms later at the same
        // point.
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Waits, moving the clock too, for a toast starting with the prefix. */
    static String awaitToast(String prefix) {
        idleUntil(() -> {
            // Each poll advances the simulated clock by 100 ms, so a toast held back by a delayed
            // step, such as the wheel's spin, can appear. `String.valueOf` turns a missing toast
            // into "null" instead of failing.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(prefix);
        });
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void tab_showsChancesEnergyCardsAndLists() {
        // Six cups and one skipping rope; the claim below uses three cups, leaving three of three.
        String token = userWithCards(1, 1, 1, 1, 1, 1, 2);
        // Trades for one draw chance.
        api(token, "exchange_lottery", "id", "1");
        // The token prefix makes the receiver name unique to this user, so lines from other tests'
        // orders don't match.
        String receiver = "收件" + token.substring(0, 6);
        // Posts a photo comment tied to the claimed order.
        api(token, "goods_add", "img", Constant.HOST + "/img/a.png," + Constant.HOST + "/img/b.png",
                "comment", "晒单" + receiver, "waybill_id", order(token, 1, receiver));
        MainActivity main = openTab3();
        assertTrue(texts(main).containsAll(List.of("你还有1次抽奖机会", "我的能量：" + server.user(token).getIntValue("energy"))));
        // While a chance is left, the chance label is not a link.
        assertFalse(main.findViewById(R.id.tv_draw_count).hasOnClickListeners());
        // Cups 3 of 3 (after the claim): claimable; skipping ropes 1 of 3: the count and the gap.
        assertEquals(List.of("运动水杯", "恭喜您集齐卡片！", "领取", "跳绳", "再抽", "2", "张跳绳", "1张"),
                texts(main.findViewById(R.id.recyclerView_activity)));
        // Exactly one marquee line for this order.
        assertEquals(1, count(allTexts(main.findViewById(R.id.upview1)), "领取运动水杯  领取人:" + receiver + "  未发货"));
        assertTrue(texts(main.findViewById(R.id.recyclerView_luck)).contains("晒单" + receiver));
    }

    @Test
    public void draw_landsOnDrawnPrizeAndRefreshesTab_noneLeftDrawsNothing() throws Exception {
        // A user with no cards, so whatever the draw gives is the only card shown.
        String token = userWithCards();
        api(token, "exchange_lottery", "id", "1");
        MainActivity main = openTab3();
        LotteryView lottery = main.findViewById(R.id.lotteryview);
        tapCentre(lottery);
        // Drops the four-character prefix of the win toast, leaving the prize name.
        String won = awaitToast("恭喜获得").substring(4);
        // The wheel's private stop position, read by reflection.
        Field ring = LotteryView.class.getDeclaredField("ringPos");
        ring.setAccessible(true);
        // Maps the 8 ring positions to cells of the 3×3 grid, clockwise from the top left: 0, 1, 2
        // across the top, 5 and 8 down the right, 7, 6 back along the bottom, 3 up the left. For
        // example ring position 3 is cell 5, the middle of the right column; the centre cell 4 is
        // never a stop.
        assertEquals(won, Constant.bitmapList.get(new int[]{0, 1, 2, 5, 8, 7, 6, 3}[ring.getInt(lottery)]).getGoods_name());
        idleUntil(() -> text(main, R.id.tv_draw_count).equals("去兑换抽奖"));
        idleUntil(() -> texts(main.findViewById(R.id.recyclerView_activity)).containsAll(List.of(won, "1张")));
        String phone = server.user(token).getString("phone"); // no nickname: the masked phone shows once
        // The phone is masked as its first three digits, "****", then the digits from index 7 on,
        // e.g. 13812345678 → 138****5678.
        assertEquals("恭喜 " + phone.substring(0, 3) + "****" + phone.substring(7) + " 抽取" + won + "卡片",
                allTexts(main.findViewById(R.id.smoothScrollLayout)).get(0));

        // A second tap with no chance left only brings the refusal toast.
        tapCentre(lottery);
        assertEquals("抽奖次数不足", awaitToast("抽奖"));
        // With no chance left, the label becomes a link to the energy store.
        main.findViewById(R.id.tv_draw_count).performClick();
        assertEquals(Energy_StoreActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void draw_refusedByServerWhenNoChanceLeft() {
        String token = userWithCards();
        api(token, "exchange_lottery", "id", "1");
        MainActivity main = openTab3();
        api(token, "lucky_draw");          // the chance is used elsewhere; the tab still shows it
        tapCentre(main.findViewById(R.id.lotteryview));
        assertEquals("抽奖次数不足", awaitToast("抽奖"));
        // Five simulated seconds for any follow-up to run; the label still shows the stale chance.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals("你还有1次抽奖机会", text(main, R.id.tv_draw_count));
        // The server's count stays at zero rather than going below it.
        assertEquals(0, server.user(token).getIntValue("draw_count"));
    }

    /** The "领取" cell of the prize's card row. */
    static View cardCell(MainActivity main, String name) {
        RecyclerView list = main.findViewById(R.id.recyclerView_activity);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only rows currently laid out are searched; the first row naming the prize wins.
            if (texts(list.getChildAt(i)).contains(name)) {
                return list.getChildAt(i).findViewById(R.id.ll_lingqu);
            }
        }
        throw new AssertionError("no card " + name);
    }

    @Test
    public void claimFullCard_addressThenOrderAndReloadedTab_thenRewardUploadOpens() {
        // Another user's full set and order, so the marquee must show orders from other users too.
        String otherToken = userWithCards(3, 3, 3, 3), other = "他人" + otherToken.substring(0, 6);
        order(otherToken, 3, other);
        String token = userWithCards(1, 1, 1, 2);
        MainActivity main = openTab3();
        // Before any order exists, the upload button only shows a toast.
        main.findViewById(R.id.tv_puloading).performClick();
        assertEquals("暂时没抽中礼品，无法上传获奖图片。", awaitToast("暂时"));

        cardCell(main, "跳绳").performClick();          // 1 of 3: nothing to claim, and the server refuses it
        assertEquals(null, nextStarted());
        // Checks the server side directly: claiming prize 2 with one card is refused.
        assertEquals("卡片未集齐", api(token, "lucky_address", "prize_id", "2", "name", "a", "phone", "1", "address", "b").getString("msg"));

        cardCell(main, "运动水杯").performClick();
        // Taking a full card set opens the address screen for a result, carrying the prize id.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        nextStarted();
        assertEquals("1", started.intent.getStringExtra("prize_id"));
        AddressDataActivity address = Robolectric.buildActivity(AddressDataActivity.class, started.intent).setup().get();
        String receiver = "收件" + token.substring(0, 6);
        // Each row holds the toast expected while a field is still empty, the field's id and the
        // value to fill. The loop submits, checks the toast, then fills that field, so each submit
        // fails on the next empty field in order.
        Object[][] fields = {{"请输入收货人", R.id.edit_name, receiver}, {"请输入手机号", R.id.edit_phone, "13900000000"},
                {"请输入详细地址", R.id.edit_address, "北京市海淀区"}};
        for (Object[] f : fields) {
            address.findViewById(R.id.tv_submit).performClick();
            assertEquals(f[0], ShadowToast.getTextOfLatestToast());
            ((EditText) address.findViewById((Integer) f[1])).setText((String) f[2]);
        }
        address.findViewById(R.id.tv_submit).performClick();
        idleUntil(address::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // The address screen was built on its own, so its result code is handed to the main screen
        // by hand.
        shadowOf(main).receiveResult(started.intent, shadowOf(address).getResultCode(), null);
        // The three claimed cups leave nothing, so the cup row disappears from the card list.
        idleUntil(() -> !texts(main.findViewById(R.id.recyclerView_activity)).contains("运动水杯"));
        settle();
        List<String> marquee = allTexts(main.findViewById(R.id.upview1));   // one line per order, none twice
        assertEquals(marquee.toString(), 1, count(marquee, "领取运动水杯  领取人:" + receiver + "  未发货"));
        // The other user's order line appears exactly once as well.
        assertEquals(marquee.toString(), 1, count(marquee, other));

        main.findViewById(R.id.tv_puloading).performClick();
        // Once an order exists, the upload button fetches it first and only then opens the upload
        // screen.
        idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent upload = nextStarted();
        assertEquals(UploadingActivity.class.getName(), upload.getComponent().getClassName());
        // The upload screen gets the order list, with the cup order first.
        assertEquals("运动水杯", ((List<Lucky_order_bean.DataBean.ListBean>) upload.getSerializableExtra("bean")).get(0).getGoods_name());
    }

    /** Rows of a PullRecyclerView screen after two quick pulls (the spinner stops at once). */
    static List<List<String>> pullTwice(Activity a) {
        PullRecyclerView pull = a.findViewById(R.id.pull_recyclerview);
        // Two refreshes back to back: duplicated rows here would mean a refresh appended instead
        // of replacing.
        pull.refreshNoPull();
        pull.refreshNoPull();
        // Waits for the first rows, then settles so that any later answer has landed too.
        idleUntil(() -> pull.getRecycler().getChildCount() > 0);
        settle();
        List<List<String>> rows = new ArrayList<>();
        for (int i = 0; i < pull.getRecycler().getChildCount(); i++) {
            rows.add(texts(pull.getRecycler().getChildAt(i)));
        }
        return rows;
    }

    @Test
    public void prizeAndPhotoLists_showRecords_pullRefreshReplaces() {
        String token = userWithCards(1, 1, 1);
        String receiver = "收件" + token.substring(0, 6);
        api(token, "goods_add", "img", Constant.HOST + "/img/a.png," + Constant.HOST + "/img/b.png",
                "comment", "晒单" + receiver, "waybill_id", order(token, 1, receiver));

        PrizemoreActivity prizes = Robolectric.buildActivity(PrizemoreActivity.class).setup().get();
        List<List<String>> rows = pullTwice(prizes);
        // One row for this receiver even after two pulls.
        assertEquals(rows.toString(), 1, count(rows, "领取人：" + receiver));
        List<String> mine = rows.stream().filter(r -> r.contains("领取人：" + receiver)).findFirst().get();
        assertEquals(List.of("运动水杯", "未发货", "领取人：" + receiver), mine.subList(0, 3));
        // The win time starts with today's date in ISO form.
        assertTrue(mine.get(3).startsWith("中奖时间：" + java.time.LocalDate.now()));
        // With the stub server's clock two days ahead, the same order reads as shipped while its
        // time text stays the same.
        server.setClock(Clock.offset(Clock.systemDefaultZone(), Duration.ofDays(2)));
        try {
            assertTrue(pullTwice(prizes).contains(List.of("运动水杯", "已发货", "领取人：" + receiver, mine.get(3))));
        } finally {
            // Restored in `finally` so later tests see real time even if the check fails.
            server.setClock(Clock.systemDefaultZone());
        }
        // The photo list also shows this user's post exactly once after two pulls.
        assertEquals(1, count(pullTwice(Robolectric.buildActivity(GoodsmoreActivity.class).setup().get()), "晒单" + receiver));
    }

    @Test
    public void tab3_prizeListRefusedStillHidesTheSpinner() {
        loginNewUser();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleUntilAnswered(); // the main screen's own prize list has arrived
        // Breaks only the later requests to the lucky API, after the main screen's first one has
        // succeeded.
        breakApi("lucky", 400);
        main.findViewById(R.id.ll_home3).performClick();
        idleUntilAnswered();
        // The fragment root's second child is the loading view, which must be hidden even when the
        // list is refused.
        assertEquals(View.GONE, ((ViewGroup) HomeFragment3.homeFragment3.getView()).getChildAt(1).getVisibility());
    }
}
