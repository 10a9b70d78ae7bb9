/*
 * Dispatches clicks on LuckyNumberActivity by action number: closing, opening AddCoinActivity,
 * switching the history list between its two adapters, and placing bets. Bet placement first
 * checks all ten amount boxes, then sends one placeBet call per filled box, clears the board, and
 * reloads the wallet and the player's own history.
 */
package app.handlers;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.taldarel.app.R;
import com.taldarel.app.activityclass.AddCoinActivity;
import com.taldarel.app.activityclass.LuckyNumberActivity;
import com.taldarel.app.model.PlaceBetModel;

import retrofit2.Call;

/** Click handler for LuckyNumberActivity. 0=place bets, 1=close, 2=add coin, 3=game history tab, else=my history tab. */
public final class LuckyNumberClickListener implements View.OnClickListener {
    public final int action;
    public final LuckyNumberActivity activity;

    public LuckyNumberClickListener(LuckyNumberActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 1:
                activity.finish();
                break;
            case 2:
                Intent addCoin = new Intent(activity, AddCoinActivity.class);
                activity.startActivity(addCoin);
                break;
            case 3:
                // The selected tab gets card_sub_ground and the other gets card_background; the
                // default branch does the reverse for the personal history tab.
                activity.gameHistoryTab.setBackgroundResource(R.drawable.card_sub_ground);
                activity.myHistoryTab.setBackgroundResource(R.drawable.card_background);
                activity.historyRecycler.setAdapter(activity.gameHistoryAdapter);
                break;
            case 0:
                // Bets are accepted only while more than 10 seconds remain
                if (activity.remainingSeconds > 10) {
                    int totalBet = 0;
                    boolean anyBet = false;

                    // This first pass only checks the amounts, so one out-of-range box rejects the
                    // whole submission before any call is sent.
                    for (int i1 = 0; i1 < 10; i1++) {
                        String amt = activity.amountInputs[i1].getText().toString().trim();
                        if (!amt.isEmpty()) {
                            int val = Integer.parseInt(amt);
                            // The limits come from the last round response, and values equal to
                            // minBid or maxBid pass.
                            if (val < activity.minBid) {
                                Toast.makeText(activity, "Minimum Bid ₹" + activity.minBid, Toast.LENGTH_SHORT).show();
                                return;
                            }
                            if (val > activity.maxBid) {
                                Toast.makeText(activity, "Maximum Bid ₹" + activity.maxBid, Toast.LENGTH_SHORT).show();
                                return;
                            }
                            totalBet += val;
                            anyBet = true;
                        }
                    }

                    if (!anyBet) {
                        Toast.makeText(activity, "Enter Amount", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Example: boxes holding 100, 200 and 50 give a totalBet of 350, which is
                    // rejected when walletBalance is 300.
                    if (totalBet > activity.walletBalance) {
                        Toast.makeText(activity, "Insufficient Balance", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    activity.progressDialog.show();
                    for (int i1 = 0; i1 < 10; i1++) {
                        String amt = activity.amountInputs[i1].getText().toString().trim();
                        if (!amt.isEmpty()) {
                            int val = Integer.parseInt(amt);
                            // The token is read from the "SignInToken" preference and is null when
                            // none has been stored.
                            String token = activity.getSharedPreferences("appName", Context.MODE_PRIVATE).getString("SignInToken", null);
                            // The box index 0–9 is sent as the chosen number, and each reply goes
                            // to LuckyNumberCallback action 2.
                            Call<PlaceBetModel> callBetR = activity.apiService.placeBet(token, i1, val);
                            callBetR.enqueue(new LuckyNumberCallback(activity, 2));
                        }
                    }
                    activity.progressDialog.dismiss();

                    // Every box is reset, whether or not it held an amount.
                    for (int i1 = 0; i1 < 10; i1++) {
                        activity.betBoxImages[i1].setImageResource(R.drawable.betbox);
                        activity.amountInputs[i1].setText("");
                    }

                    activity.loadWallet();
                    activity.loadMyHistory();

                } else {
                    Toast.makeText(activity, "Bet Closed", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                activity.gameHistoryTab.setBackgroundResource(R.drawable.card_background);
                activity.myHistoryTab.setBackgroundResource(R.drawable.card_sub_ground);
                activity.historyRecycler.setAdapter(activity.myHistoryAdapter);
                break;
        }
    }
}
