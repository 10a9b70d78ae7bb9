package com.taldarel.app.model;

import z2.b_2;

public class PlaceBetModel {
    @b_2("status")
    private boolean status;

    /**
     * The wallet balance is an int and reads 0 when unset.
     */
    @b_2("wallet")
    private int wallet;

    @b_2("message")
    private String message;

    public String getMessage() {
        return message;
    }

    public int getWallet() {
        return wallet;
    }

    public boolean isStatus() {
        return status;
    }
}
