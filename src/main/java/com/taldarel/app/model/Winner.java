/*
 * One ranked entry that has no setters, so its values are fixed when it is built. The constructor
 * takes rank first, then username and amount, and stores them without checks.
 */
package com.taldarel.app.model;

public class Winner {
    private String username;
    private int rank;
    private int amount;

    public Winner(int rank, String username, int amount) {
        this.rank = rank;
        this.username = username;
        this.amount = amount;
    }

    public int getAmount() {
        return amount;
    }

    public int getRank() {
        return rank;
    }

    public String getUsername() {
        return username;
    }
}
