/*
 * Gson maps the current round's JSON onto these fields through the @SerializedName keys, so Java
 * names such as gameRate differ from keys such as game_rate. There are no setters, and a key
 * missing from the JSON leaves its field at false, 0 or null.
 */
package com.taldarel.app.model;

import com.google.gson.annotations.SerializedName;

public class CurrentRoundModel {
    @SerializedName("period")
    private String period;

    /**
     * The remaining value is a long, while result is an int.
     */
    @SerializedName("remaining")
    private long remaining;

    @SerializedName("phase")
    private String phase;

    @SerializedName("result")
    private int result;

    @SerializedName("status")
    private boolean status;
    /**
     * gameRate is a double, so fractional rates survive, whereas both bid limits are int.
     */
    @SerializedName("game_rate")
    private double gameRate;
    @SerializedName("max_bid")
    private int maxBid;
    @SerializedName("min_bid")
    private int minBid;

    public double getGameRate() {
        return gameRate;
    }

    public int getMaxBid() {
        return maxBid;
    }

    public int getMinBid() {
        return minBid;
    }

    public String getPeriod() {
        return period;
    }

    public String getPhase() {
        return phase;
    }

    public long getRemaining() {
        return remaining;
    }

    public int getResult() {
        return result;
    }

    public boolean isStatus() {
        return status;
    }
}
