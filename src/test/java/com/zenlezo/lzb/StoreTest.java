/*
 * Tests the energy store, the exchange records screen and the my-energy screen against the test
 * server. api makes signed calls that change the account behind the app's back, and userWalked
 * uses it to give a new user a known balance. Each expected figure is traced from that balance: 10
 * for login, steps divided by 10, 20 for the first claim, minus exchange prices, plus 20 for the
 * first exchange. openStore waits for the balance and the prop list before a test touches the
 * screen, and selected, prop and dialogText read the rows and the latest CentreDialog. The
 * qualifiers fix the screen size that the row lookups run on.
 */
package com.zenlezo.lzb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zenlezo.lzb.activitys.Energy_StoreActivity;
import com.zenlezo.lzb.activitys.MainActivity;
import com.zenlezo.lzb.activitys.MyenergyActivity;
import com.zenlezo.lzb.activitys.RecordActivity;
import com.zenlezo.lzb.fragment.HomeFragment3;
import com.zenlezo.lzb.httputils.Constant;
import com.zenlezo.lzb.utils.TheUtils;
import com.zenlezo.lzb.view.dialog.CentreDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** Energy store, exchange records and my energy. */
@Config(qualifiers = "w360dp-h760dp")
public class StoreTest extends AppTest {

    /** A signed API call made outside the app (another device of the same user). */
    static JSONObject api(String token, String name, String... kv) {
        Map<String, Object> map = new HashMap<>();
        FormBody.Builder form = new FormBody.Builder();
        // A fresh timestamp goes into the signed map; a "timestamp" pair in kv would replace it,
        // because kv is put afterwards.
        map.put("timestamp", String.valueOf(System.currentTimeMillis()));
        // kv is read as key, value pairs, so an odd length throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < kv.length; i += 2) {
            map.put(kv[i], kv[i + 1]);
        }
        for (Map.Entry<String, Object> e : map.entrySet()) {
            // The form fields and the signature come from the same map, so every signed field is
            // also sent, whatever order the HashMap yields.
            form.add(e.getKey(), (String) e.getValue());
        }
        Request request = new Request.Builder().url(Constant.HOST + "/api/" + name).post(form.build())
                .header("Authorization", "Bearer " + token).header("signature", TheUtils.getSignatureStr(map)).build();
        try {
            // The call runs synchronously on the test thread. An IOException becomes an
            // AssertionError, so a network failure fails the test.
            return JSON.parseObject(new OkHttpClient().newCall(request).execute().body().string());
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** A new user who walked `steps` today and claimed the energy: 10 (login) + steps/10 + 20 (claim task). */
    static String userWalked(int steps) {
        String token = loginNewUser();
        // With last and last_day at 0, only today's steps count: 30000 gives one record of 3000.
        api(token, "energy", "today", String.valueOf(steps), "last", "0", "last_day", "0");
        // Every listed record is drawn, and the first draw also earns the 20-energy claim task.
        for (Object r : api(token, "energy_list").getJSONObject("data").getJSONArray("list")) {
            api(token, "energy_draw", "id", ((JSONObject) r).getString("id"));
        }
        return token;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static Energy_StoreActivity openStore(String balance) {
        Energy_StoreActivity store = Robolectric.buildActivity(Energy_StoreActivity.class).setup().get();
        // The wait covers both the balance and at least one prop row, because either response can
        // arrive first.
        idleUntil(() -> text(store.getWindow().getDecorView(), R.id.tv_energy).equals(balance)
                && ((RecyclerView) store.findViewById(R.id.recyclerView_store2)).getChildCount() > 0);
        return store;
    }

    /** Visibility of each exchange's selection mark, in order. */
    static List<Boolean> selected(Energy_StoreActivity store) {
        RecyclerView list = store.findViewById(R.id.recyclerView_store1);
        // Only laid-out children are read, so the result has as many entries as the grid has
        // bound.
        Boolean[] out = new Boolean[list.getChildCount()];
        for (int i = 0; i < out.length; i++) {
            out[i] = list.getChildAt(i).findViewById(R.id.iv_select).getVisibility() == View.VISIBLE;
        }
        return Arrays.asList(out);
    }

    static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Returns null when the latest dialog is another type or has been dismissed, so a test can
        // assert that no success dialog is up.
        return d instanceof CentreDialog && d.isShowing() ? text(d.getWindow().getDecorView(), R.id.tv_succeed) : null;
    }

    @Test
    public void store_choosesAndExchangesChanceAndProp_balanceAndDrawsUpdated() {
        // 10 + 3000 + 20 = 3030.
        String token = userWalked(30000);
        HomeFragment3.homeFragment3 = null; // no lottery tab open
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll_home5).performClick();
        Energy_StoreActivity store = openStore("3030");
        RecyclerView exchanges = store.findViewById(R.id.recyclerView_store1);
        assertEquals(2, ((GridLayoutManager) exchanges.getLayoutManager()).getSpanCount());
        assertTrue(texts(exchanges).containsAll(Arrays.asList("1次", "500能量", "3次", "1500能量")));
        // On opening, the second exchange (3 chances for 1500) is selected.
        assertEquals(Arrays.asList(false, true, false, false), selected(store));

        exchanges.getChildAt(0).findViewById(R.id.rl_item).performClick();
        idleUntil(() -> selected(store).get(0));
        assertEquals(Arrays.asList(true, false, false, false), selected(store));

        store.findViewById(R.id.tv_exchange).performClick();
        // 3030 - 500 + 20 = 2550, where the 20 is the first-exchange task.
        idleUntil(() -> "获得1次抽奖机会".equals(dialogText()) && text(store.getWindow().getDecorView(), R.id.tv_energy).equals("2550"));
        idleUntil(() -> text(main.getWindow().getDecorView(), R.id.tv_draw_count).equals("1")); // tab 5
        assertEquals(1, server.user(token).getIntValue("draw_count"));
        assertEquals(Arrays.asList(false, true, false, false), selected(store)); // the reload preselects again
        store.findViewById(R.id.tv_exchange).performClick(); // and spends on what it shows
        // 2550 - 1500 = 1050, with no second task reward.
        idleUntil(() -> "获得3次抽奖机会".equals(dialogText()) && text(store.getWindow().getDecorView(), R.id.tv_energy).equals("1050"));

        RecyclerView props = store.findViewById(R.id.recyclerView_store2);
        assertEquals("运动水杯卡片", text(props.getChildAt(0), R.id.tv_name));
        props.getChildAt(0).findViewById(R.id.tv_duihuan).performClick();
        // 1050 - 1000 = 50, and the server agrees.
        idleUntil(() -> "获得运动水杯卡片".equals(dialogText()) && text(store.getWindow().getDecorView(), R.id.tv_energy).equals("50"));
        assertEquals(50, server.user(token).getIntValue("energy"));

        store.findViewById(R.id.tv_record).performClick();
        assertEquals(RecordActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** The prop row showing this name, scrolled into view. */
    static View prop(Energy_StoreActivity store, int position, String name) {
        RecyclerView props = store.findViewById(R.id.recyclerView_store2);
        // scrollToPosition only requests a layout; the idle below lets the layout run before the
        // children are read.
        props.scrollToPosition(position);
        idleUntil(() -> true);
        for (int i = 0; i < props.getChildCount(); i++) {
            if (text(props.getChildAt(i), R.id.tv_name).equals(name)) {
                return props.getChildAt(i);
            }
        }
        // Fails when the row is not among the laid-out children after the scroll.
        throw new AssertionError(name + " not shown");
    }

    /** Not enough energy: "能量不足" and no request; a stale balance lets a request through, which the server refuses. */
    @Test
    public void store_notEnoughEnergy_toastsWithoutRequest_serverRefusesBeyondBalance() {
        String token = userWalked(20000);
        // 10 + 2000 + 20 = 2030.
        Energy_StoreActivity store = openStore("2030");
        api(token, "exchange_lottery", "id", "2"); // spent elsewhere: 2030 - 1500 + 20 = 550
        ((RecyclerView) store.findViewById(R.id.recyclerView_store1)).getChildAt(3).findViewById(R.id.rl_item).performClick();
        idleUntil(() -> selected(store).get(3));
        // The check uses the balance the screen shows, so this gives a toast and sends no request.
        store.findViewById(R.id.tv_exchange).performClick(); // 10次 = 5000
        assertEquals("能量不足", ShadowToast.getTextOfLatestToast());
        prop(store, 3, "蓝牙耳机卡片").findViewById(R.id.tv_duihuan).performClick(); // 3000
        // A second toast, because the 3000 prop also exceeds 2030.
        assertEquals(2, ShadowToast.shownToastCount());
        // Position 7 is the last row, and its divider is hidden.
        assertEquals(View.GONE, prop(store, 7, "充电宝卡片").findViewById(R.id.vw_view).getVisibility()); // last row

        prop(store, 0, "运动水杯卡片").findViewById(R.id.tv_duihuan).performClick(); // 1000 ≤ 2030 shown, > 550 held
        // This is real time, not looper time: the refusal is shown by a full second passing
        // without a success dialog.
        long answered = System.currentTimeMillis() + 1000;
        idleUntil(() -> System.currentTimeMillis() > answered);
        assertNull(dialogText());
        assertEquals(550, server.user(token).getIntValue("energy"));
        // Only the exchange made through api is recorded.
        assertEquals(1, api(token, "energy_exchange").getJSONObject("data").getJSONArray("list").size());
    }

    @Test
    public void record_showsCountsAndEntries() {
        String token = userWalked(30000);
        // 3030 - 1500 + 20 = 1550, which still covers the 1000 prop.
        api(token, "exchange_lottery", "id", "2");
        api(token, "exchange_goods", "id", "1");
        RecordActivity record = Robolectric.buildActivity(RecordActivity.class).setup().get();
        idleUntil(() -> texts(record).contains("兑换运动水杯卡片"));
        List<String> screen = texts(record);
        assertEquals("1", text(record.getWindow().getDecorView(), R.id.tv_goods));
        // The lottery figure counts chances gained, 3 from exchange id 2.
        assertEquals("3", text(record.getWindow().getDecorView(), R.id.tv_lottery));
        // Each entry reads as name, time, amount, and the goods exchange, made last, comes first.
        int i = screen.indexOf("兑换运动水杯卡片");
        assertEquals("-1000", screen.get(i + 2));
        assertTrue(screen.get(i + 1).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertEquals(Arrays.asList("兑换3次抽奖机会", "-1500"), Arrays.asList(screen.get(i + 3), screen.get(i + 5)));
    }

    /** My energy: balance, chances, the ledger ("+N" for gains) adding up to the balance, link to the store. */
    @Test
    public void myEnergy_showsBalanceChancesAndLedgerThatAddsUp() {
        String token = userWalked(12340);
        api(token, "exchange_lottery", "id", "1");
        MyenergyActivity my = Robolectric.buildActivity(MyenergyActivity.class).setup().get();
        idleUntil(() -> texts(my).contains("步数兑换能量"));
        // 10 + 1234 + 20 - 500 + 20 = 784.
        int balance = server.user(token).getIntValue("energy"); // 10 + 1234 + 20 - 500 + 20
        assertEquals(String.valueOf(balance), text(my.getWindow().getDecorView(), R.id.tv_energy));
        // 784 / 500 = 1 chance.
        assertEquals("可换取" + balance / 500 + "次抽奖机会", text(my.getWindow().getDecorView(), R.id.tv_number));
        RecyclerView list = my.findViewById(R.id.recyclerView_task);
        int sum = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            String change = text(list.getChildAt(i), R.id.tv_change);
            assertTrue(change, change.startsWith("+") || change.startsWith("-"));
            // parseInt accepts a leading minus but not a plus, so the plus is stripped.
            sum += Integer.parseInt(change.replace("+", ""));
        }
        // Five rows: +10, +1234, +20, -500, +20.
        assertEquals(5, list.getChildCount());
        assertEquals(balance, sum);
        my.findViewById(R.id.tv_duihuan).performClick();
        assertEquals(Energy_StoreActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
