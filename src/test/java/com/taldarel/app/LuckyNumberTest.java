package com.taldarel.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import api.ApiClient;
import api.ApiService;
import app.handlers.LuckyNumberCallback;
import app.handlers.PeriodHistoryCallback;

import com.google.gson.Gson;
import com.taldarel.app.activityclass.AddCoinActivity;
import com.taldarel.app.activityclass.LuckyNumberActivity;
import com.taldarel.app.model.CurrentRoundModel;
import com.taldarel.app.model.GameHistoryModel;
import com.taldarel.app.model.MyHistoryModel;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import okhttp3.ResponseBody;
import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class LuckyNumberTest {
    @Before
    public void setUp() throws Exception {
        Backend.start();
    }

    static LuckyNumberActivity start() {
        return Robolectric.buildActivity(LuckyNumberActivity.class).setup().get();
    }

    static LuckyNumberActivity open() {
        LuckyNumberActivity a = start();
        assertTrue(Backend.waitFor(() -> a.minBid > 0 && a.walletBalance > 0 && a.remainingSeconds > 2
                && !a.gameHistory.isEmpty() && a.lastPeriodText.length() > 0));
        return a;
    }

    /** Records the calls (placeBet with number:amount), then makes them. */
    static List<String> spy(LuckyNumberActivity a) {
        List<String> calls = new ArrayList<>();
        ApiService real = a.apiService;
        a.apiService = (ApiService) Proxy.newProxyInstance(ApiService.class.getClassLoader(),
                new Class<?>[] {ApiService.class}, (p, m, args) -> {
                    calls.add(m.getName() + (m.getName().equals("placeBet") ? args[1] + ":" + args[2] : ""));
                    return m.invoke(real, args);
                });
        return calls;
    }

    static <T> Response<T> reply(Class<T> type, String json) {
        return Response.success(new Gson().fromJson(json, type));
    }

    static String t(Object o) {
        return ((TextView) o).getText().toString();
    }

    static String t(View v, int id) {
        return t(v.findViewById(id));
    }

    static String bet(LuckyNumberActivity a, String... amounts) {
        for (int i = 0; i < 10; i++) a.amountInputs[i].setText(i < amounts.length ? amounts[i] : "");
        a.findViewById(R.id.placeBetButton).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    static void cleared(LuckyNumberActivity a) {
        for (int i = 0; i < 10; i++) assertEquals("", t(a.amountInputs[i]));
    }

    static Dialog newDialog(Dialog before) {
        assertTrue(Backend.waitFor(() -> ShadowDialog.getLatestDialog() != before
                && ShadowDialog.getLatestDialog().isShowing()));
        return ShadowDialog.getLatestDialog();
    }

    static String shown(Dialog d) {
        return t(d.findViewById(R.id.dialog_status_text)) + " " + t(d.findViewById(R.id.dialog_amount)) + " "
                + t(d.findViewById(R.id.dialog_result_number));
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Lets the stand-in's round end, then the countdown. */
    static void end(LuckyNumberActivity a) throws InterruptedException {
        long ms = a.remainingSeconds * 1000 + 1000;
        Thread.sleep(ms);
        idle(ms);
    }

    static boolean tabOn(View on, View off) {
        return shadowOf(on.getBackground()).getCreatedFromResId() == R.drawable.card_sub_ground
                && shadowOf(off.getBackground()).getCreatedFromResId() == R.drawable.card_background;
    }

    @Test
    public void opensWithWalletRoundAndHistories() throws Exception {
        String token = "lucky-" + System.nanoTime();
        Backend.signIn(token);
        Backend.freshRound(); // the bet is still open when the wallet is read
        ApiClient.getService().placeBet(token, 7, 10).execute();
        LuckyNumberActivity a = open();
        assertTrue(Backend.waitFor(() -> a.myHistory.size() == 1));
        assertEquals("₹990", t(a.walletText));
        assertEquals(7, a.myHistory.get(0).getNumber());
        GameHistoryModel.Data last = a.gameHistory.get(0);
        assertEquals(last.getPeriodNo() + " " + last.getResult(), t(a.lastPeriodText) + " " + t(a.lastResultText));
        assertEquals(a.currentPeriod, t(a.periodText));
        assertTrue((t(a.minutesText) + t(a.secondsText)).matches("00\\d\\d"));
        assertSame(a.gameHistoryAdapter, a.historyRecycler.getAdapter());
    }

    @Test
    public void closeAddCoinAndHistoryTabs() {
        LuckyNumberActivity a = start();
        a.myHistoryTab.performClick();
        assertSame(a.myHistoryAdapter, a.historyRecycler.getAdapter());
        assertTrue(tabOn(a.myHistoryTab, a.gameHistoryTab));
        a.gameHistoryTab.performClick();
        assertSame(a.gameHistoryAdapter, a.historyRecycler.getAdapter());
        assertTrue(tabOn(a.gameHistoryTab, a.myHistoryTab));
        a.findViewById(R.id.addCoinButton).performClick();
        assertEquals(AddCoinActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.closeButton).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void fullRoundBetResultAndNextRound() throws Exception {
        Backend.freshRound();
        LuckyNumberActivity a = open();
        assertTrue(a.remainingSeconds > 10);
        String period = a.currentPeriod;
        Dialog before = ShadowDialog.getLatestDialog();
        bet(a, "10,10,10,10,10,10,10,10,10,10".split(",")); // one of them wins
        cleared(a);
        end(a);
        Dialog d = newDialog(before);
        String shown = shown(d);
        idle(2500);
        assertTrue(d.isShowing());
        assertTrue(Backend.waitFor(() -> !d.isShowing()));
        assertTrue(Backend.waitFor(() -> !period.equals(a.currentPeriod) && a.gameHistory.get(0).getPeriodNo().equals(period)));
        assertEquals("YOU WIN +₹95 " + a.gameHistory.get(0).getResult(), shown);
        assertEquals(a.currentPeriod, t(a.periodText));
        assertTrue(a.remainingSeconds > 5);
    }

    @Test
    public void betChecks() {
        LuckyNumberActivity a = open();
        a.countDownTimer.cancel();
        List<String> calls = spy(a);
        a.remainingSeconds = 11;
        assertEquals("Minimum Bid ₹10", bet(a, "50", "9"));
        assertEquals("Maximum Bid ₹10000", bet(a, "10001"));
        assertEquals("Enter Amount", bet(a, "", " "));
        assertEquals("Insufficient Balance", bet(a, "500", "", "501"));
        a.remainingSeconds = 10;
        assertEquals("Bet Closed", bet(a, "50"));
        assertEquals("50", t(a.amountInputs[0]));
        assertTrue(calls.isEmpty());
        a.remainingSeconds = 11;
        ShadowToast.reset();
        bet(a, "10", "", "", "", "", "", "", "", "", "990");
        assertNull(ShadowToast.getLatestToast());
        assertEquals("[placeBet0:10, placeBet9:990, wallet, myHistory]", calls.toString());
        cleared(a);
        new LuckyNumberCallback(a, 2).onResponse(null, Response.error(500, ResponseBody.create(null, "")));
        assertEquals("Bet not placed", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        new LuckyNumberCallback(a, 2).onFailure(null, new java.io.IOException("offline"));
        assertEquals("Bet not placed", ShadowToast.getTextOfLatestToast());
    }

    static View bind(RecyclerView.Adapter<RecyclerView.ViewHolder> ad, LuckyNumberActivity a, int i) {
        RecyclerView.ViewHolder h = ad.createViewHolder(a.historyRecycler, 0);
        ad.bindViewHolder(h, i);
        return h.itemView;
    }

    @Test
    public void historyRows() {
        LuckyNumberActivity a = start();
        a.myHistory.clear();
        a.myHistory.addAll(new Gson().fromJson("{data:[{period:'P1',number:3,amount:10,status:'win',win_amount:95},"
                + "{status:'LOSS'},{status:'Pending'},{status:'VOID'}]}", MyHistoryModel.class).getData());
        String[] shown = {"P1 3 ₹10 WIN +₹95 ff4caf50", "LOSS fff44336", "PENDING ffff9800", "VOID ff888888"};
        for (int i = 0; i < 4; i++) {
            View v = bind(a.myHistoryAdapter, a, i);
            TextView s = v.findViewById(R.id.txtStatus);
            String row = t(s) + " " + Integer.toHexString(s.getCurrentTextColor());
            if (i == 0) row = t(v, R.id.txtPeriodNo) + " " + t(v, R.id.txtNumber) + " " + t(v, R.id.txtAmount) + " " + row;
            assertEquals(shown[i], row);
        }
        a.gameHistory.clear();
        a.gameHistory.addAll(new Gson().fromJson("{data:[{period_no:'P2',result:4,created_at:'01-01 10:00'},"
                + "{period_no:'P1',result:0}]}", GameHistoryModel.class).getData());
        String[] rows = {"P2 4 01-01 10:00", "P1 0 "};
        for (int i = 0; i < 2; i++) {
            View v = bind(a.gameHistoryAdapter, a, i);
            assertEquals(rows[i], t(v, R.id.txtPeriodNo) + " " + t(v, R.id.txtResult) + " " + t(v, R.id.txtCreatedAt));
        }
    }

    @Test
    public void lastPeriodSkipsCurrentUnlessAllAreCurrent() {
        LuckyNumberActivity a = open();
        a.currentPeriod = "P3";
        String[] lists = {"[{period_no:'P3',result:1},{period_no:'P2',result:7},{period_no:'P1',result:5}]",
                "[{period_no:'P3',result:3},{period_no:'P3',result:4}]", "[]"};
        String[] shown = {"P2 7", "P3 3", "P3 3"};
        for (int i = 0; i < 3; i++) {
            new PeriodHistoryCallback(a).onResponse(null, reply(GameHistoryModel.class, "{data:" + lists[i] + "}"));
            assertEquals(shown[i], t(a.lastPeriodText) + " " + t(a.lastResultText));
        }
    }

    @Test
    public void periodCheckNewVersusSame() {
        LuckyNumberActivity a = open();
        a.countDownTimer.cancel();
        List<String> calls = spy(a);
        Dialog before = ShadowDialog.getLatestDialog();
        a.currentPeriod = "P1";
        new LuckyNumberCallback(a, 4).onResponse(null, reply(CurrentRoundModel.class, "{period:'P1'}"));
        idle(250);
        assertTrue(calls.isEmpty());
        idle(100);
        assertEquals("currentRound", calls.get(0)); // asked again
        assertTrue(shown(newDialog(before)).startsWith("YOU LOSS -₹0 ")); // no bet in P1
        calls.clear();
        new LuckyNumberCallback(a, 4).onResponse(null, reply(CurrentRoundModel.class, "{period:'P2'}"));
        assertEquals("[gameHistory]", calls.toString());
    }

    @Test
    public void waitingAsksAgainBettingStartsTheRound() {
        LuckyNumberActivity a = open();
        for (int mode : new int[] {3, 5}) {
            a.countDownTimer.cancel();
            List<String> calls = spy(a);
            a.periodText.setText("P0");
            a.minBid = 0;
            new LuckyNumberCallback(a, mode).onResponse(null,
                    reply(CurrentRoundModel.class, "{status:true,phase:'WAITING',period:'P8'}"));
            if (mode == 3) assertEquals("00", t(a.secondsText));
            idle(mode == 3 ? 1900 : 900);
            assertTrue(calls.isEmpty());
            assertTrue(Backend.waitFor(() -> !t(a.periodText).equals("P0"))); // asked again
            assertEquals("currentRound", calls.get(0));
            assertEquals(mode == 3 ? 10 : 0, a.minBid);
            a.countDownTimer.cancel();
            calls.clear();
            new LuckyNumberCallback(a, mode).onResponse(null, reply(CurrentRoundModel.class,
                    "{status:true,phase:'BETTING',period:'P9',remaining:30,min_bid:20,max_bid:500}"));
            assertEquals("P9", t(a.periodText));
            assertTrue(calls.contains("gameHistory"));
            idle(1000);
            assertEquals("29 29", a.remainingSeconds + " " + t(a.secondsText));
            if (mode == 3) assertEquals(20 + 500, a.minBid + a.maxBid);
        }
    }
}
