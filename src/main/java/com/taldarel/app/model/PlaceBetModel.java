/*
 * Gson fills the reply to placing a bet with a status flag, a message string and an int wallet. A
 * missing key gives false, 0 or null.
 */
package com.taldarel.app.model;

import com.google.gson.annotations.SerializedName;

public class PlaceBetModel {
    @SerializedName("status")
    private boolean status;

    @SerializedName("wallet")
    private int wallet;

    @SerializedName("message")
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
