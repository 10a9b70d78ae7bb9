package com.taldarel.app.model;

import java.util.ArrayList;

import z2.b_2;

/**
 * The outer status is a boolean, but the nested status is a String, despite sharing the key name.
 */
public class MyHistoryModel {

    @b_2("data")
    private ArrayList<Data> data;

    @b_2("status")
    private boolean status;

    public ArrayList<Data> getData() {
        return data;
    }

    public boolean isStatus() {
        return status;
    }

    public static class Data {

        @b_2("id")
        private int id;

        @b_2("user_id")
        private int userId;

        @b_2("period")
        private String period;

        @b_2("number")
        private int number;

        /**
         * amount and winAmount are ints, so fractional values cannot be held here.
         */
        @b_2("amount")
        private int amount;

        @b_2("status")
        private String status;

        /**
         * Reads 0 when unset, the same as a stored zero.
         */
        @b_2("win_amount")
        private int winAmount;

        @b_2("created_at")
        private String createdAt;

        public int getAmount() {
            return amount;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public int getId() {
            return id;
        }

        public int getNumber() {
            return number;
        }

        public String getPeriod() {
            return period;
        }

        public String getStatus() {
            return status;
        }

        public int getUserId() {
            return userId;
        }

        public int getWinAmount() {
            return winAmount;
        }
    }
}
