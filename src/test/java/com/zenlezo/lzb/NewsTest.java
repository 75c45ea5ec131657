package com.zenlezo.lzb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.always.library.pullrecyclerview.PullRecyclerView;
import com.zenlezo.lzb.activitys.MainActivity;
import com.zenlezo.lzb.activitys.NewsInfoActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.time.Clock;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.TimeUnit;


/** Tab 2: channels, news pages, the detail screen and the reading reward. */
public class NewsTest extends AppTest {

    @After
    public void reset() {
        server.setClock(Clock.systemDefaultZone());
    }

    private void read(long ms) {
        rxClock.advanceTimeBy(ms, TimeUnit.MILLISECONDS);
        ShadowLooper.idleMainLooper();
    }

    static ActivityController<MainActivity> newsTab() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        c.get().findViewById(R.id.ll_home2).performClick();
        idleUntil(() -> ((ViewPager) c.get().findViewById(R.id.view_pager)).getAdapter() != null);
        return c;
    }

    /** The list of the pager's current channel, once its first page arrived. */
    static PullRecyclerView page(MainActivity main) {
        ViewPager pager = main.findViewById(R.id.view_pager);
        Fragment f = (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
        PullRecyclerView list = f.getView().findViewById(R.id.pull_recyclerview);
        idleUntil(() -> list.getRecycler().getAdapter().getItemCount() > 0);
        return list;
    }

    static int rows(PullRecyclerView list) {
        return list.getRecycler().getAdapter().getItemCount();
    }

    /**
     * A finger drags the list down from its top and lets go. Robolectric draws no frames, so the
     * spinner's animations never report their end; this does what those frames would (settle, hide).
     */
    static void pull(PullRecyclerView list) throws Exception {
        ViewGroup swipe = (ViewGroup) list.getChildAt(0);
        float x = swipe.getWidth() / 2f;
        swipe.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int y = 20; y <= 600; y += 20) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(0, y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(0, 700, MotionEvent.ACTION_UP, x, 600, 0));
        View spinner = swipe.getChildAt(swipe.getChildAt(0) instanceof ImageView ? 0 : 1);
        Method animationEnd = View.class.getDeclaredMethod("onAnimationEnd");
        animationEnd.setAccessible(true);
        for (int frame = 0; frame < 2; frame++) {
            ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
            animationEnd.invoke(spinner);
        }
    }

    @Test
    public void newsTab_channelTitlesOverPagesAndATitleSelectsItsPage() {
        loginNewUser();
        MainActivity main = newsTab().get();
        ViewGroup titles = main.findViewById(R.id.magic_indicator);
        assertEquals(List.of("头条", "体育", "科技", "健康"), texts(titles));
        assertEquals(4, ((ViewPager) main.findViewById(R.id.view_pager)).getAdapter().getCount());
        String row = texts(page(main).getRecycler()).get(1);
        assertTrue(row, row.matches("来源：\\S+   \\d{4}-\\d{2}-\\d{2}"));

        StartTest.clickText(titles, "科技");
        ShadowLooper.idleMainLooper();
        assertEquals(2, ((ViewPager) main.findViewById(R.id.view_pager)).getCurrentItem());
        PullRecyclerView tech = page(main);
        assertEquals(4, rows(tech)); // the channel's 4 articles, one short page
        assertEquals("手机计步为什么有时不准", texts(tech.getRecycler()).get(0));
    }

    @Test
    public void newsList_pullRefreshesAndLoadMoreAppendsUntilAShortPage() throws Exception {
        loginNewUser();
        PullRecyclerView list = page(newsTab().get());
        // 头条 holds 12 articles: a page is 10 or the short last 2, and a refresh picks a random page.
        // Pull until a refresh has replaced the list by a short page and then by a full one.
        boolean sawShort = false;
        for (int i = 0; i < 40 && !(sawShort && rows(list) == 10); i++) {
            pull(list);
            idleUntil(() -> rows(list) > 0);
            sawShort |= rows(list) == 2;
        }
        assertTrue(sawShort);
        assertEquals(10, rows(list));
        RecyclerView r = list.getRecycler();
        r.scrollBy(0, 10_000); // to the end: load more
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        idleUntil(() -> rows(list) > 10);
        r.scrollBy(0, 10_000);
        List<String> shown = texts(r);
        assertEquals("没有更多了", shown.get(shown.size() - 1));
        assertEquals(13, rows(list)); // 10 + 2 + the end note

        r.scrollBy(0, -20_000);
        r.scrollBy(0, 20_000); // the short page ended load-more: nothing more is asked
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(13, rows(list));

        list.refreshNoPull(); // emptied while the new page is on its way: a scroll meanwhile finds no old row
        r.scrollBy(0, -20_000);
        idleUntil(() -> rows(list) > 1);
    }

    @Test
    public void newsRow_opensDetailWithHtmlImagesAndItsOwnReadingRing() {
        String token = loginNewUser();
        ActivityController<MainActivity> main = newsTab();
        RecyclerView r = page(main.get()).getRecycler();
        String title = texts(r).get(0);
        r.findViewHolderForAdapterPosition(0).itemView.performClick();
        main.pause();
        NewsInfoActivity info = Robolectric.buildActivity(NewsInfoActivity.class, nextStarted()).setup().get();

        List<String> t = texts(info);
        assertEquals(List.of("返回", title, title), t.subList(0, 3));
        assertTrue(t.get(3), t.get(3).matches("来源: \\S+\u00a0{4}\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));
        assertEquals("内容来源于网络，如果侵权请联系客服下架", t.get(5));
        TextView content = info.findViewById(R.id.tv_news_content_content);
        ImageSpan[] images = ((Spanned) content.getText()).getSpans(0, content.length(), ImageSpan.class);
        assertTrue(images.length > 0);
        idleUntil(() -> images[0].getDrawable().getBounds().width() > 0); // loaded from the server

        read(30_100);
        info.findViewById(R.id.fab_news_content_getKingBtn).performClick();
        idleUntil(() -> "领取能量成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(60, server.user(token).getIntValue("energy")); // 10 for the day's login + 50
    }

    /** Taps the tab's reading button and lets the screen answer (a claim's answer comes from the server). */
    private static String tap(View button) {
        ShadowToast.reset();
        button.performClick();
        ShadowLooper.idleMainLooper();
        // Waits in real time without moving the clock, whose timers (tab 1's uploads) would crowd the server.
        ShadowPausedLooper main = Shadow.extract(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 3000;
        while (ShadowToast.getTextOfLatestToast() == null && System.currentTimeMillis() < end) {
            main.poll(50);
            main.idle();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    private static final String rule = "阅读30秒获得50能量值\n每天最多可获得1000能量";

    @Test
    public void readingRing_tapEarlyShowsTheRuleAfter30sClaims50_atMost1000ADay() {
        String token = loginNewUser();
        View button = newsTab().get().findViewById(R.id.fab_news_content_getKingBtn);
        read(5_000);
        assertEquals(rule, tap(button));
        read(25_100);
        assertEquals("领取能量成功", tap(button));
        assertEquals(60, server.user(token).getIntValue("energy")); // 10 for the day's login + 50

        for (int claim = 2; claim <= 21; claim++) { // after a claim the ring starts over
            read(1_000);
            assertEquals(rule, tap(button));
            read(29_100);
            assertEquals("claim " + claim, claim <= 20 ? "领取能量成功" : null, tap(button));
        }
        assertEquals(1010, server.user(token).getIntValue("energy"));

        server.setClock(Clock.offset(Clock.systemDefaultZone(), Duration.ofDays(1)));
        read(1_000);
        tap(button);
        read(29_100);
        assertEquals("领取能量成功", tap(button));
        assertEquals(1070, server.user(token).getIntValue("energy")); // the next day's login + 50
    }

    @Test
    public void readingRing_pausedAndResumedBetweenTwoTicksKeepsItsPace() {
        loginNewUser();
        ActivityController<MainActivity> main = newsTab();
        View button = main.get().findViewById(R.id.fab_news_content_getKingBtn);
        read(5_000);
        main.pause().resume();
        read(16_000);
        assertEquals(rule, tap(button)); // 21 s read
        read(9_100);
        assertEquals("领取能量成功", tap(button));
    }

    /** The app is left while tab 2's channels, then a reading claim, are on their way. */
    @Test
    public void leftBeforeTheChannelsOrAClaimAnswer() {
        String token = loginNewUser();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.ll_home2).performClick();
        main.get().getSupportFragmentManager().executePendingTransactions(); // tab 2 asks for its channels
        main.pause().stop().destroy();
        idleUntilAnswered();

        ActivityController<MainActivity> again = newsTab();
        View button = again.get().findViewById(R.id.fab_news_content_getKingBtn);
        read(5_000);
        tap(button);
        read(25_100);
        ShadowToast.reset();
        button.performClick();
        again.pause().stop().destroy();
        idleUntil(() -> "领取能量成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(60, server.user(token).getIntValue("energy"));
    }
}
