/*
 * Builds the Lucky Number screen: a grid of ten bet cells for digits 0 to 9, a wallet line, and a
 * list that can show round history or the user's own bets. Its state lives in public fields that
 * LuckyNumberCallback, LuckyNumberClickListener and PeriodHistoryCallback read and write, each
 * told its job by an int mode. onCreate sets up views and adapters first and then sends the
 * wallet, history and current-round requests. The countdown timer is assigned elsewhere and
 * cancelled in onDestroy.
 */
package com.taldarel.app.activityclass;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import api.ApiClient;
import api.ApiService;

import app.games.adapter.GameHistoryAdapter;
import app.games.adapter.MyHistoryAdapter;
import app.handlers.LuckyNumberCallback;
import app.handlers.LuckyNumberClickListener;
import app.handlers.PeriodHistoryCallback;

import com.taldarel.app.R;
import com.taldarel.app.model.GameHistoryModel;
import com.taldarel.app.model.MyHistoryModel;

import java.util.ArrayList;

/** The Lucky Number round game: bets on 0 to 9 against a countdown; its logic is in app.handlers. */
public class LuckyNumberActivity extends AppCompatActivity {
    public ApiService apiService;
    /**
     * Final, so the adapters made in onCreate and the callbacks always work on the same list
     * objects.
     */
    public final ArrayList<GameHistoryModel.Data> gameHistory = new ArrayList<>();
    public final ArrayList<MyHistoryModel.Data> myHistory = new ArrayList<>();
    public GameHistoryAdapter gameHistoryAdapter;
    public MyHistoryAdapter myHistoryAdapter;
    public RecyclerView historyRecycler;
    public CountDownTimer countDownTimer;
    public long remainingSeconds;
    public int minBid, maxBid, walletBalance;
    public String currentPeriod;
    public TextView periodText, minutesText, secondsText, lastPeriodText, lastResultText, walletText;
    /**
     * Indexed by digit: element i belongs to the cell labelled i, and both arrays are filled by
     * the loop in onCreate.
     */
    public final EditText[] amountInputs = new EditText[10];
    public final ImageView[] betBoxImages = new ImageView[10];
    public View gameHistoryTab, myHistoryTab;
    public ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lucky_number);
        apiService = ApiClient.getService();
        periodText = findViewById(R.id.periodText);
        minutesText = findViewById(R.id.minutesText);
        secondsText = findViewById(R.id.secondsText);
        lastPeriodText = findViewById(R.id.lastPeriodText);
        lastResultText = findViewById(R.id.lastResultText);
        walletText = findViewById(R.id.walletText);
        gameHistoryTab = findViewById(R.id.gameHistoryTab);
        myHistoryTab = findViewById(R.id.myHistoryTab);
        historyRecycler = findViewById(R.id.historyRecycler);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Placing bets…");

        ViewGroup betGrid = findViewById(R.id.betGrid);
        // Each cell is inflated with attachToRoot false and added explicitly, so its views can be
        // read and stored before it joins the grid. Ten passes give one cell per digit 0 to 9.
        for (int i = 0; i < 10; i++) {
            View cell = getLayoutInflater().inflate(R.layout.item_bet_box, betGrid, false);
            ((TextView) cell.findViewById(R.id.betNumber)).setText(String.valueOf(i));
            betBoxImages[i] = cell.findViewById(R.id.betBoxImage);
            amountInputs[i] = cell.findViewById(R.id.betAmount);
            betGrid.addView(cell);
        }

        gameHistoryAdapter = new GameHistoryAdapter(this, gameHistory);
        myHistoryAdapter = new MyHistoryAdapter(this, myHistory);
        historyRecycler.setLayoutManager(new LinearLayoutManager(this));
        // The round history list is shown first; myHistoryAdapter is built here but not attached.
        historyRecycler.setAdapter(gameHistoryAdapter);

        // Each control gets its own listener with this activity and a distinct mode number from 0
        // to 4.
        findViewById(R.id.placeBetButton).setOnClickListener(new LuckyNumberClickListener(this, 0));
        findViewById(R.id.closeButton).setOnClickListener(new LuckyNumberClickListener(this, 1));
        findViewById(R.id.addCoinButton).setOnClickListener(new LuckyNumberClickListener(this, 2));
        gameHistoryTab.setOnClickListener(new LuckyNumberClickListener(this, 3));
        myHistoryTab.setOnClickListener(new LuckyNumberClickListener(this, 4));

        // All of these requests are asynchronous, so their replies may arrive in any order. Each
        // callback receives this activity to update.
        loadWallet();
        loadGameHistory();
        loadMyHistory();
        // Mode 3 is the current-round request; CallbackRetryTask sends the same call with mode 3
        // to ask again.
        apiService.currentRound().enqueue(new LuckyNumberCallback(this, 3));
    }

    /**
     * Read fresh on every call. When no SignInToken is stored it returns null, and that null goes
     * straight into the requests.
     */
    public String token() {
        return getSharedPreferences("appName", Context.MODE_PRIVATE).getString("SignInToken", null);
    }

    public void loadGameHistory() {
        apiService.gameHistory().enqueue(new LuckyNumberCallback(this, 0));
        // gameHistory() is called twice to get two separate calls, one per callback, since each
        // call object here is enqueued only once.
        apiService.gameHistory().enqueue(new PeriodHistoryCallback(this));
    }

    public void loadMyHistory() {
        apiService.myHistory(token()).enqueue(new LuckyNumberCallback(this, 1));
    }

    public void loadWallet() {
        apiService.wallet(token(), "").enqueue(new LuckyNumberCallback(this, 6));
    }

    /**
     * Keeps walletBalance and walletText in step; for example, a balance of 250 shows as ₹250.
     */
    public static void updateWallet(LuckyNumberActivity activity, int balance) {
        activity.walletBalance = balance;
        activity.walletText.setText("₹" + balance);
    }

    @Override
    protected void onDestroy() {
        // Null until something starts a countdown. Cancelling it stops ticks that would otherwise
        // keep running after this activity is gone.
        if (countDownTimer != null) countDownTimer.cancel();
        super.onDestroy();
    }
}
