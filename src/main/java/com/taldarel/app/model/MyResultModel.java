package com.taldarel.app.model;

import z2.b_2;

/**
 * win is kept apart from winAmount, so the flag and the amount are read separately.
 */
public class MyResultModel {
    @b_2("win")
    private boolean win;

    @b_2("bet_amount")
    private int betAmount;

    @b_2("win_amount")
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
