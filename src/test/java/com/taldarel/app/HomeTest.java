package com.taldarel.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.preference.PreferenceManager;
import android.view.*;
import android.widget.TextView;

import api.ApiClient;
import app.games.adapter.*;
import app.home.*;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.taldarel.app.activityclass.DashboardActivity;
import com.taldarel.app.responseclass.DataReferral;
import java.io.IOException;
import java.net.ServerSocket;
import okhttp3.ResponseBody;
import org.json.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    static final String WA = "VIEW https://api.whatsapp.com/send?phone=919876543210&text=Hello%20Sir";
    ActivityController<DashboardActivity> ctl;
    HomeFragment home;
    String base;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        base = System.getProperty("api.base.url");
    }

    @After
    public void close() {
        end();
        System.setProperty("api.base.url", base);
        ApiClient.service = null;
    }

    static SharedPreferences.Editor prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit();
    }

    static String token() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("appName", 0).getString("SignInToken", null);
    }

    void end() {
        if (ctl != null) ctl.pause().stop().destroy();
        ctl = null;
    }

    HomeFragment open() {
        end();
        ctl = Robolectric.buildActivity(DashboardActivity.class).setup();
        return home = (HomeFragment) ctl.get().getSupportFragmentManager().getFragments().get(0);
    }

    /** No back end: a closed port. */
    HomeFragment openOffline() throws IOException {
        try (ServerSocket s = new ServerSocket(0)) {
            System.setProperty("api.base.url", "http://localhost:" + s.getLocalPort() + "/");
        }
        ApiClient.service = null;
        return open();
    }

    String click(View v) {
        v.performClick();
        Intent i = shadowOf(ctl.get()).getNextStartedActivity();
        if (i.getComponent() != null) return i.getComponent().getClassName().replaceAll(".*\\.|Activity", "");
        if (i.getAction().equals(Intent.ACTION_CHOOSER)) i = i.getParcelableExtra(Intent.EXTRA_INTENT);
        return i.getAction().substring(22) + " " + (i.getData() != null ? i.getDataString() : i.getStringExtra(Intent.EXTRA_TEXT));
    }

    static String text(View g, int i) {
        return s(((ViewGroup) g).getChildAt(i));
    }

    static String s(View v) {
        return ((TextView) v).getText().toString();
    }

    /** Visibility of guest, dev, user, normal, disawar, dashboard, add coin, withdraw, support. */
    String panels() {
        String s = "";
        for (View v : new View[]{home.guestBanner, home.devPanel, home.userPanel, home.normalUserLayout,
                home.disawarLayout, home.dashboardLayout, home.addCoinLayout, home.withdrawLayout, home.supportLayout}) {
            s += v.getVisibility() == View.VISIBLE ? 1 : 0;
        }
        return s;
    }

    int winners() {
        try {
            return new JSONObject(HomeRunnable.get(base + "winners.php")).getJSONArray("data").length();
        } catch (Exception e) { return -1; }
    }

    /** Three Lucky Number wins: each number bet thrice in one round, then the round ends. */
    void ensureWinners() throws Exception {
        if (winners() >= 3) return;
        Backend.freshRound();
        for (int i = 0; i < 30; i++) ApiClient.getService().placeBet(token(), i % 10, 10).execute();
        await(() -> winners() >= 3);
    }

    /** Robolectric's text is narrow: a small viewport makes a strip overflow as on a phone. */
    static void narrow(View v) {
        v.getLayoutParams().width = 40;
        v.requestLayout();
    }

    static void await(java.util.function.BooleanSupplier c) {
        assertTrue(Backend.waitFor(c));
    }

    @Test
    public void openShowsMarqueeSupportPanelsAndReferral() {
        prefs().putString("marTxt", "Big win today").putString("whtappNumber", "+91 98765-43210")
                .putBoolean("liveUser", true).commit();
        open();
        assertEquals("Big win today", s(HomeFragment.marqueeText));
        assertEquals("+91 9876543210", s(home.phoneText));
        assertEquals("010111110", panels());
        await(() -> home.referralText.length() > 0);
        assertTrue(s(home.referralText).matches(
                String.format("Player\\d+ \\| Referral Code: TD%08X \\(5%% Commission\\)", token().hashCode())));
    }

    @Test
    public void resultChipsLoadThenScroll() {
        open();
        await(() -> home.resultContainer.getChildCount() == 4);
        assertTrue(text(home.resultContainer, 0).matches("Disawar \\(\\d\\d\\)"));
        assertEquals(View.GONE, home.loadingView.getVisibility());
        narrow(home.resultScroll);
        await(() -> home.resultScroll.getScrollX() > 0);
    }

    @Test
    public void medalRowsLoadThenScroll() throws Exception {
        ensureWinners();
        open();
        await(() -> home.medalContainer.getChildCount() >= 3);
        View row = home.medalContainer.getChildAt(0);
        assertEquals("🥇", text(row, 0));
        assertTrue(text(row, 3).matches("₹\\d+"));
        narrow(home.medalScroll);
        await(() -> home.medalScroll.getScrollX() > 0);
    }

    @Test
    public void postersLoadThenTimerMovesThem() {
        open();
        await(() -> ((PosterPagerAdapter) home.bannerPager.getAdapter()).posters[2] != null);
        assertEquals(base + "poster/1.png", home.hostContext.getSharedPreferences("appName", 0).getString("posterImages1", null));
        for (int i : new int[]{1, 2, 0}) await(() -> home.bannerPager.getCurrentItem() == i);
    }

    @Test
    public void gameListLoadsAndCardsOpenGame() {
        open();
        await(() -> home.gameList.getAdapter() != null && home.gameList.getChildCount() > 1);
        View first = home.gameList.getChildAt(0); // or the UPCOMING header
        CountdownHolder h = (CountdownHolder) home.gameList.getChildViewHolder(
                first.getId() == R.id.cardView ? first : home.gameList.getChildAt(1));
        assertEquals("DesawarBP", click(h.cardView));
        assertEquals("Dishawarapp", click(h.detailsView));
    }

    @Test
    public void whatsappReplyOpensChatOrLink() {
        open();
        await(() -> shadowOf(home.supportRow).getOnClickListener() instanceof LinkOpener);
        assertEquals(WA, click(home.supportRow));
        WhatsappResponseHandler h = new WhatsappResponseHandler(home);
        h.onResponse("{status:true,whatsapp:'https://wa.me/9111'}");
        h.onResponse("{status:false,whatsapp:'9122'}");
        h.onResponse("<html>");
        h.onErrorResponse(new VolleyError());
        assertEquals("VIEW https://wa.me/9111", click(home.supportRow));
    }

    @Test
    public void clicksOpenTheirScreens() {
        prefs().putString("phoneNumber2", "tel:+919876543210").commit();
        open();
        await(() -> home.referralText.length() > 0);
        String id = "details?id=com.taldarel.app", market = "market://" + id, play = "https://play.google.com/store/apps/" + id;
        Object[] cases = {home.addCoinLayout, "AddCoin", home.withdrawLayout, "WithdrawNew",
                home.disawarLayout, "Dishawarapp", home.menuCardOne, "LuckyNumber",
                home.menuCardTwo, "Dishawarapp", home.menuCardThree, "Howtoplay",
                home.menuCardFour, "AddCoin", home.topBannerCard, "LuckyNumber",
                home.helpView, "Howtoplay", home.profileLayout, "UserInfo",
                home.historyLayout, "WonHistory", home.rateView, "VIEW " + market,
                home.inviteView, "SEND Play and win with me: " + market,
                home.shareView, "SEND " + play,
                home.phoneRow, "VIEW tel:+919876543210"};
        for (int i = 0; i < cases.length; i += 2) assertEquals(cases[i + 1], click((View) cases[i]));
        String code = String.format("TD%08X", token().hashCode());
        assertEquals("SEND Play Taldarel with my referral code " + code + ":\n"
                + play + "&referrer=" + code, click(home.referralCodeLayout));
        home.dashboardLayout.performClick();
        assertEquals(1, DashboardActivity.viewPager.getCurrentItem());
    }

    @Test
    public void destroyViewStopsScrollsAndPosterTicks() throws Exception {
        ensureWinners();
        open();
        narrow(home.resultScroll);
        narrow(home.medalScroll);
        await(() -> home.resultScroll.getScrollX() > 0 && home.medalScroll.getScrollX() > 0);
        end();
        int[] moves = {0, home.bannerIndex};
        View.OnScrollChangeListener count = (v, x, y, ox, oy) -> moves[0]++;
        home.resultScroll.setOnScrollChangeListener(count);
        home.medalScroll.setOnScrollChangeListener(count);
        long t = System.currentTimeMillis() + 2500;
        Backend.waitFor(() -> System.currentTimeMillis() > t);
        assertEquals(0 + " " + moves[1], moves[0] + " " + home.bannerIndex);
    }

    @Test
    public void offlineWarnsAndSupportChatsStoredNumber() throws IOException {
        prefs().putString("whtappNumber", "+91 98765-43210").commit();
        openOffline();
        await(() -> "Check your internet connection".equals(ShadowToast.getTextOfLatestToast())
                && home.loadingView.getVisibility() == View.GONE);
        assertEquals(WA, click(home.supportRow));
    }

    @Test
    public void phoneNumberShownWithPlus91() {
        for (String[] c : new String[][]{{"919876543210", "+91 9876543210"}, {"98765 43210", "+91 9876543210"}, {"", ""}}) {
            prefs().putString("whtappNumber", c[0]).commit();
            assertEquals(c[1], s(open().phoneText));
        }
    }

    @Test
    public void panelsFollowDeveloperModeAndLiveUser() {
        open();
        assertEquals("010100110", panels());
        prefs().putBoolean("developerMode", true).commit();
        HomeFragment.confiView();
        assertEquals("010000110", panels());
    }

    @Test
    public void malformedMedalOrResultItemSkippedAlone() throws Exception {
        openOffline();
        await(() -> home.loadingView.getVisibility() == View.GONE);
        new ListUpdater(home, new JSONArray("[{medal:a,name:n,game:g,amount:5},{medal:a,name:n,game:g,amount:x},7,"
                + "{medal:b,name:m,game:h,amount:'9'}]"), 0).run();
        assertEquals(2, home.medalContainer.getChildCount());
        assertEquals("₹9", text(home.medalContainer.getChildAt(1), 3));
        new ListUpdater(home, new JSONArray("[{game_name:A,result:'12'},3,{game_name:B}]"), 1).run();
        assertEquals(2, home.resultContainer.getChildCount());
        assertEquals("A (12) B ()", text(home.resultContainer, 0) + " " + text(home.resultContainer, 1));
    }

    @Test
    public void referralReplyChecks() throws Exception {
        openOffline();
        ReferralCallback cb = new ReferralCallback(home);
        String data = ",data:{username:u,referral_code:C1,commission_percent:'7'}}";
        cb.onResponse(null, Response.error(500, ResponseBody.create(null, "")));
        cb.onResponse(null, Response.success(ref("{status:failed" + data)));
        cb.onResponse(null, Response.success(ref("{status:success}")));
        cb.onFailure(null, new IOException());
        assertEquals("", s(home.referralText));
        cb.onResponse(null, Response.success(ref("{status:SUCCESS" + data)));
        assertEquals("u | Referral Code: C1 (7% Commission)", s(home.referralText));
    }

    static DataReferral ref(String json) {
        return new Gson().fromJson(json, DataReferral.class);
    }
}
