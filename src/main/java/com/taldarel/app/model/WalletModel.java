/*
 * Gson fills a wallet reply holding a status flag and an int wallet value. A missing key leaves
 * false or 0.
 */
package com.taldarel.app.model;

import com.google.gson.annotations.SerializedName;

public class WalletModel {
    @SerializedName("status")
    private boolean status;

    @SerializedName("wallet")
    private int wallet;

    public int getWallet() {
        return wallet;
    }

    public boolean isStatus() {
        return status;
    }
}
