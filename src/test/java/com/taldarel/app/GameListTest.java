/*
 * Tests the home game list and the Gali Desawar screens. `game()` builds `GaliDesawarGame` objects
 * from JSON with Gson, and `list()` shows them in a `GameListAdapter` inside a tall
 * `RecyclerView`, so every row gets bound. `rec` records which click callback fired, in order.
 * Dashboard and Disawar tests wait for data fetched after `Backend.start()`; `clearOf` keeps
 * time-sensitive tests away from set times of day, and `idle` advances the main looper clock that
 * drives the countdowns.
 */
package com.taldarel.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import api.ApiClient;
import app.games.GaliDisawarFragment;
import app.games.adapter.*;
import app.home.HomeFragment;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.taldarel.app.activityclass.*;
import com.taldarel.app.responseclass.DataDesawarList.Data.GaliDesawarGame;

import java.time.Duration;
import java.time.LocalTime;
import java.time.YearMonth;
import java.util.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GameListTest {
    /**
     * Callbacks in the order they fired, e.g. "play A" then "chart B".
     */
    final List<String> calls = new ArrayList<>();
    final GameClickListener rec = new GameClickListener() {
        public void onPlay(GaliDesawarGame g) { calls.add("play " + g.getName()); }
        public void onChart(GaliDesawarGame g) { calls.add("chart " + g.getName()); }
    };

    @Before
    public void setUp() throws Exception {
        Backend.start();
    }

    /**
     * Every game opens at "05:00 AM". `secs` feeds `remaining_seconds`, which the countdown starts
     * from.
     */
    static GaliDesawarGame game(String name, String result, String old, boolean play, long secs) {
        JsonObject o = new JsonObject();
        o.addProperty("name", name);
        o.addProperty("result", result);
        o.addProperty("old_result", old);
        o.addProperty("open_time", "05:00 AM");
        o.addProperty("is_play", play);
        o.addProperty("remaining_seconds", secs);
        return new Gson().fromJson(o, GaliDesawarGame.class);
    }

    RecyclerView list(GaliDesawarGame... games) {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView rv = new RecyclerView(a);
        rv.setLayoutManager(new LinearLayoutManager(a));
        rv.setAdapter(new GameListAdapter(a, Arrays.asList(games), rec));
        a.setContentView(rv);
        // A height of 20000 lays out every row, so a view holder exists for each position.
        rv.layout(0, 0, 1080, 20000);
        return rv;
    }

    static CountdownHolder card(RecyclerView rv, int pos) {
        return (CountdownHolder) rv.findViewHolderForAdapterPosition(pos);
    }

    static String text(View... vs) {
        StringJoiner j = new StringJoiner(" ");
        for (View v : vs) j.add(((TextView) v).getText());
        return j.toString();
    }

    static int resId(ImageView v) { return shadowOf(v.getDrawable()).getCreatedFromResId(); }

    /**
     * Resource id the action button's background was created from; play and wait states use
     * different drawables.
     */
    static int bg(CountdownHolder h) { return shadowOf(h.actionButtonView.getBackground()).getCreatedFromResId(); }

    /**
     * Runs the paused main looper forward by `ms`, firing any timer ticks that fall due.
     */
    static void idle(long ms) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms)); }

    /** Waits while one of the times of day is under a minute away, so that a test does not straddle it. */
    static void clearOf(LocalTime... times) throws InterruptedException {
        for (LocalTime t : times) {
            long ms = Duration.between(LocalTime.now(), t).toMillis();
            // A negative gap means the time has already passed today, so a day is added. E.g. at
            // 10:29:30 the gap to 10:30 is 30 000 ms, under a minute, so the test sleeps 31 s.
            if (ms < 0) ms += Duration.ofDays(1).toMillis();
            if (ms < 60_000) Thread.sleep(ms + 1000);
        }
    }

    @Test
    public void homeListsStandInGamesAndCardsOpenScreens() {
        DashboardActivity activity = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        HomeFragment home = (HomeFragment) activity.getSupportFragmentManager().getFragments().get(0);
        // Waits until the adapter is set, layout has finished and row 1 is bound before reading
        // any holder.
        assertTrue(Backend.waitFor(() -> home.gameList.getAdapter() != null && !home.gameList.isLayoutRequested()
                && home.gameList.findViewHolderForAdapterPosition(1) != null));
        List<Object> items = ((GameListAdapter) home.gameList.getAdapter()).items;
        int header = items.indexOf("UPCOMING");
        // The dashboard has four games, plus one "UPCOMING" header row when any game is not
        // playable.
        assertEquals(header < 0 ? 4 : 5, items.size());
        for (int i = 0; i < items.size(); i++) {
            // Games before the header must be playable and games after it must not; with no
            // header, all are playable.
            if (i != header) assertEquals(header < 0 || i < header, ((GaliDesawarGame) items.get(i)).isPlay());
        }
        // If the header comes first, the first game card is at position 1.
        int pos = header == 0 ? 1 : 0;
        CountdownHolder h = card(home.gameList, pos);
        String name = ((GaliDesawarGame) items.get(pos)).getName();
        assertEquals(name, text(h.nameView));
        // Tapping a card opens the bid screen and the details button opens the Disawar screen,
        // each passing the game name.
        h.cardView.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DesawarBPActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(name, next.getStringExtra("game_name"));
        h.detailsView.performClick();
        next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DishawarappActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(name, next.getStringExtra("game_name"));
    }

    @Test
    public void disawarPagesShowBidsWinsAndChart() throws Exception {
        clearOf(LocalTime.of(10, 30), LocalTime.MIDNIGHT); // Disawar's draw would settle the bid; a new month, the chart
        String token = RuntimeEnvironment.getApplication().getSharedPreferences("appName", 0)
                .getString("SignInToken", null);
        assertEquals("success", ApiClient.getService().galiDesawarPlaceBid(token,
                "[{\"game_id\":\"1\",\"game_type\":\"jodi\",\"digits\":\"45\",\"points\":\"10\"}]")
                .execute().body().getStatus());
        DishawarappActivity a = Robolectric.buildActivity(DishawarappActivity.class).setup().get();
        ViewPager2 pager = a.findViewById(R.id.pager);
        FragmentManager fm = a.getSupportFragmentManager();
        GaliDisawarFragment[] pages = new GaliDisawarFragment[3];
        for (int i = 0; i < 3; i++) {
            // A copy the lambda can capture, because the loop variable changes.
            int p = i;
            pager.setCurrentItem(p, false);
            // `ViewPager2` tags each page's fragment as "f" plus its position. Page 2 is ready
            // once its chart HTML has loaded; the others once their list has an adapter.
            assertTrue(Backend.waitFor(() -> (pages[p] = (GaliDisawarFragment) fm.findFragmentByTag("f" + p)) != null
                    && (p == 2 ? shadowOf(pages[p].chartView).getLastLoadDataWithBaseURL() != null
                    : pages[p].bidList.getAdapter() != null)));
        }
        BidAdapter bids = (BidAdapter) pages[0].bidList.getAdapter();
        assertEquals(1, bids.getItemCount());
        // The row is created and bound directly, without waiting for a layout pass.
        BidViewHolder row = bids.createViewHolder(pages[0].bidList, 0);
        bids.bindViewHolder(row, 0);
        assertEquals("Disawar jodi 45 ₹10 PENDING", text(row.gameView, row.typeView,
                row.digitsView, row.pointsView, row.statusView));
        // The second page lists nothing, because `clearOf` kept the draw from settling the bid.
        assertEquals(0, pages[1].bidList.getAdapter().getItemCount());
        // The chart title includes the current month in `YearMonth`'s year-month form.
        assertTrue(shadowOf(pages[2].chartView).getLastLoadDataWithBaseURL().data
                .contains("chart " + YearMonth.now() + "</title>"));
    }

    @Test
    public void playableGamesFirstThenOneUpcomingHeader() {
        GaliDesawarGame a = game("A", "", "", true, 0), b = game("B", "", "", false, 0), c = game("C", "", "", true, 0);
        RecyclerView rv = list(a, b, c, b);
        // Playable games keep their order and come first, then one header, then every non-playable
        // game, including duplicates.
        assertEquals(Arrays.asList(a, c, "UPCOMING", b, b), ((GameListAdapter) rv.getAdapter()).items);
        HeaderViewHolder h = (HeaderViewHolder) rv.findViewHolderForAdapterPosition(2);
        assertEquals("UPCOMING GAMES", text(h.headerTextView));
        assertEquals(R.drawable.ic_upcoming, resId(h.headerIconView));
        // When every game is playable, no header is added.
        assertEquals(Arrays.asList(a, c), ((GameListAdapter) list(a, c).getAdapter()).items);
    }

    @Test
    public void cardShowsInitialsResultsAndStatus() {
        RecyclerView rv = list(game("delhi", "4-5", "1-2", true, 0), game("gali  desawar", null, null, false, 0),
                game("x", "**", " ", true, 0), game(" ", " ", "**", true, 0));
        GameListAdapter ad = (GameListAdapter) rv.getAdapter();
        CountdownHolder h = card(rv, 0);
        // "delhi" gives initials "DE", the result "4-5" shows as "45", and the old result "1-2"
        // shows as "12".
        assertEquals("DE 45 12", text(h.initialsView, h.resultView, h.oldResultView));
        assertEquals("RUNNING PLAY NOW Last Result : 12", text(h.statusTextView, h.actionTextView, h.lastResultView));
        assertEquals(R.drawable.game_placeholder, resId(h.gameIconView));
        assertEquals(R.drawable.bg_play_button, bg(h));
        assertNotNull(h.resultView.getAnimation());
        int[] pos = {1, 2, 4};
        // The rows are ordered x, " ", header, "gali  desawar". A blank, "**" or null result shows
        // "XX" and an old result shows "--"; "gali  desawar" gives "GD" despite the double space.
        String[] want = {"X XX --", " XX --", "GD XX --"};
        for (int i = 0; i < 3; i++) {
            // Rebinding one holder to different rows checks that each bind replaces all text left
            // from the last.
            ad.onBindViewHolder(h, pos[i]);
            assertEquals(want[i], text(h.initialsView, h.resultView, h.oldResultView));
        }
        assertEquals("WAITING WAIT Open Time : 05:00 AM", text(h.statusTextView, h.actionTextView, h.lastResultView));
        assertEquals(R.drawable.bg_wait_button, bg(h));
        ad.onBindViewHolder(h, 0);
        // Rebinding to a playable game puts the play background back.
        assertEquals(R.drawable.bg_play_button, bg(h));
    }

    @Test
    public void timerRunsOnlyWhenTimeRemainsAndStopsOnRecycle() {
        // A's 3725 s is 1 h 2 min 5 s. The rows are A, B, C, header, D, so D at position 4 gets no
        // timer despite its 50 seconds.
        RecyclerView rv = list(game("A", "", "", true, 3725), game("B", "", "", true, 0), game("C", "", "", true, 2),
                game("D", "", "", false, 50));
        GameListAdapter ad = (GameListAdapter) rv.getAdapter();
        CountdownHolder h = card(rv, 0), c = card(rv, 2);
        assertNotNull(c.countDownTimer);
        assertNull(card(rv, 4).countDownTimer);
        idle(0);
        // A tick may already have happened, so either 05 or 04 is accepted.
        assertTrue(text(h.timeOutView).matches("01:02:0[45]"));
        assertEquals(View.VISIBLE, h.timeOutView.getVisibility());
        // Rebinding A's holder to B, which has 0 seconds left, cancels the timer and clears it.
        ad.onBindViewHolder(h, 1);
        assertNull(h.countDownTimer);
        // After 5 s the holder now bound to B shows "Time Out", and C's 2-second countdown has run
        // out too.
        idle(5000);
        assertEquals(View.VISIBLE, h.timeOutView.getVisibility());
        assertEquals("Time Out", text(h.timeOutView));
        assertEquals("Time Out", text(c.timeOutView));
    }

    @Test
    public void playNowPlaysAndWaitToastsOpenTime() {
        RecyclerView rv = list(game("A", "", "", true, 0), game("B", "", "", false, 0));
        // Rows are A, header, B. The waiting game's button toasts its open time; across all four
        // clicks the listener sees only the three calls checked below.
        card(rv, 0).actionButtonView.performClick();
        card(rv, 2).actionButtonView.performClick();
        assertEquals("Betting opens at 05:00 AM", ShadowToast.getTextOfLatestToast());
        card(rv, 2).cardView.performClick();
        card(rv, 2).detailsView.performClick();
        assertEquals(Arrays.asList("play A", "play B", "chart B"), calls);
    }
}
