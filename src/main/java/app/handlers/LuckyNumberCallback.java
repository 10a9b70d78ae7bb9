/*
 * Handles every Retrofit response for LuckyNumberActivity, and the action number chosen at
 * construction decides how the body is cast and which activity state it updates. History replies
 * refill the adapters' lists, bet and wallet replies pass the balance to updateWallet, and round
 * replies set the period, the countdown and the bid limits. When a round check finds no usable
 * round, it posts a delayed task on historyRecycler, so polling goes on until the server reports a
 * new or open round.
 */
package app.handlers;

import android.widget.Toast;

import com.taldarel.app.activityclass.LuckyNumberActivity;
import com.taldarel.app.model.CurrentRoundModel;
import com.taldarel.app.model.GameHistoryModel;
import com.taldarel.app.model.MyHistoryModel;
import com.taldarel.app.model.PlaceBetModel;
import com.taldarel.app.model.WalletModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import tasks.CallbackRetryTask;

/** Retrofit callback for LuckyNumberActivity. 0=game history, 1=my history, 2=placed bet, 3=current round, 4=period change check, 5=next round, else=wallet. */
public final class LuckyNumberCallback implements Callback {
    public final int action;
    public final LuckyNumberActivity activity;

    public LuckyNumberCallback(LuckyNumberActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onResponse(Call call, Response response) {
        // Each action must be paired with the call whose body type it casts to; a mismatched pair
        // throws ClassCastException at the cast.
        switch (action) {
            case 0:
                if (response.isSuccessful() && response.body() != null) {
                    // Clearing before addAll replaces the list wholesale, so repeated loads never
                    // duplicate rows.
                    activity.gameHistory.clear();
                    activity.gameHistory.addAll(((GameHistoryModel) response.body()).getData());
                    activity.gameHistoryAdapter.notifyDataSetChanged();
                }
                break;
            case 1:
                if (response.isSuccessful() && response.body() != null) {
                    activity.myHistory.clear();
                    activity.myHistory.addAll(((MyHistoryModel) response.body()).getData());
                    activity.myHistoryAdapter.notifyDataSetChanged();
                }
                break;
            case 2:
                // Retrofit leaves body() null for unsuccessful replies, so this single check also
                // sends non-2xx answers to the toast.
                if (response.body() != null) {
                    int wallet = ((PlaceBetModel) response.body()).getWallet();
                    LuckyNumberActivity.updateWallet(activity, wallet);
                } else {
                    Toast.makeText(activity, "Bet not placed", Toast.LENGTH_SHORT).show();
                }
                break;
            case 3:
                if (response.isSuccessful() && response.body() != null) {
                    CurrentRoundModel round = (CurrentRoundModel) response.body();
                    if (round.isStatus()) {
                        if ("WAITING".equals(round.getPhase())) {
                            activity.minutesText.setText("00");
                            activity.secondsText.setText("00");
                            // While the server is between rounds, the clock shows zero and a
                            // CallbackRetryTask is posted to run after 2000 ms; a false isStatus
                            // leaves the screen untouched.
                            activity.historyRecycler.postDelayed(new CallbackRetryTask(this, 1), 2000);
                        } else {
                            activity.currentPeriod = round.getPeriod();
                            activity.periodText.setText(activity.currentPeriod);
                            activity.loadGameHistory();
                            activity.remainingSeconds = round.getRemaining();
                            activity.minBid = round.getMinBid();
                            activity.maxBid = round.getMaxBid();
                            round.getGameRate();
                            // Cancelling the old timer first keeps only one timer ticking; the new
                            // one runs for remainingSeconds × 1000 ms, so 45 seconds gives 45000
                            // ms.
                            if (activity.countDownTimer != null) activity.countDownTimer.cancel();
                            (activity.countDownTimer = new ActivityCountdownTimer(activity, activity.remainingSeconds * 1000, 1)).start();
                        }
                    }
                }
                break;
            case 4:
                // A new period means the round is over; otherwise check again shortly
                if (response.body() != null) {
                    CurrentRoundModel round = (CurrentRoundModel) response.body();
                    String newPeriod = round.getPeriod();
                    // Comparing against the period stored by action 3 or 5 decides whether the
                    // finished round's result is fetched through LatestResultCallback.
                    if (!newPeriod.equals(activity.currentPeriod)) {
                        activity.apiService.gameHistory().enqueue(new LatestResultCallback(activity));
                    } else {
                        activity.historyRecycler.postDelayed(new RetryEnqueueTask(this, 1), 300);
                    }
                }
                break;
            case 5:
                if (response.body() != null) {
                    CurrentRoundModel round = (CurrentRoundModel) response.body();
                    // Only a round in BETTING or PREPARING counts as started, and any other phase
                    // posts a RoundPollTask after 1000 ms. Unlike action 3, this path keeps the
                    // previous minBid and maxBid.
                    if ("BETTING".equals(round.getPhase()) || "PREPARING".equals(round.getPhase())) {
                        activity.currentPeriod = round.getPeriod();
                        activity.periodText.setText(activity.currentPeriod);
                        activity.loadGameHistory();
                        activity.remainingSeconds = round.getRemaining();
                        if (activity.countDownTimer != null) activity.countDownTimer.cancel();
                        (activity.countDownTimer = new ActivityCountdownTimer(activity, activity.remainingSeconds * 1000, 1)).start();
                    } else {
                        activity.historyRecycler.postDelayed(new RoundPollTask(this, 1), 1000);
                    }
                }
                break;
            default:
                if (response.body() != null) {
                    WalletModel walletModel = (WalletModel) response.body();
                    LuckyNumberActivity.updateWallet(activity, walletModel.getWallet());
                }
                break;
        }
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        // Failed history and current-round loads are silent, so the screen keeps its last data
        // until the next load.
        switch (action) {
            case 0:
            case 1:
            case 3:
                break;
            case 2:
                Toast.makeText(activity, "Bet not placed", Toast.LENGTH_SHORT).show();
                break;
            // Failed period and round checks are posted again after the same 300 ms and 1000 ms
            // delays as unchanged responses, passing 0 where the response paths pass 1.
            case 4:
                activity.historyRecycler.postDelayed(new RetryEnqueueTask(this, 0), 300);
                break;
            case 5:
                activity.historyRecycler.postDelayed(new RoundPollTask(this, 0), 1000);
                break;
            default:
                break;
        }
    }
}
