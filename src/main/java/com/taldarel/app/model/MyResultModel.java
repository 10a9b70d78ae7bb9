/*
 * Gson fills a bet outcome: a win flag plus bet and win amounts as int, read from the keys win,
 * bet_amount and win_amount. Missing keys leave false or 0.
 */
package com.taldarel.app.model;

import com.google.gson.annotations.SerializedName;

public class MyResultModel {
    @SerializedName("win")
    private boolean win;

    @SerializedName("bet_amount")
    private int betAmount;

    @SerializedName("win_amount")
    private int winAmount;

    public int getBetAmount() {
        return betAmount;
    }

    public int getWinAmount() {
        return winAmount;
    }

    public boolean isWin() {
        return win;
    }
}
