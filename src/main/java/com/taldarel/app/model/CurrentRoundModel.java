package com.taldarel.app.model;

import z2.b_2;

/**
 * Its only getters are read-only.
 */
public class CurrentRoundModel {
    @b_2("period")
    private String period;

    /**
     * A long, so a large remaining value does not overflow.
     */
    @b_2("remaining")
    private long remaining;

    @b_2("phase")
    private String phase;

    /**
     * A primitive, so an unset result reads as 0, the same as a real result of 0.
     */
    @b_2("result")
    private int result;

    /**
     * A primitive boolean, so an unset status reads false.
     */
    @b_2("status")
    private boolean status;
    @b_2("game_rate")
    private double gameRate;
    @b_2("max_bid")
    private int maxBid;
    @b_2("min_bid")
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
