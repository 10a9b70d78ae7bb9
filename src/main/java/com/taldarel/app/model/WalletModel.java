package com.taldarel.app.model;

import z2.b_2;

/**
 * Same wallet and status shape as PlaceBetModel, minus the message.
 */
public class WalletModel {
    @b_2("status")
    private boolean status;

    @b_2("wallet")
    private int wallet;

    public int getWallet() {
        return wallet;
    }

    public boolean isStatus() {
        return status;
    }
}
