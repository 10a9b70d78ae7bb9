/*
 * Gson fills a status flag and a list of the user's own entries, reading each Data field from its
 * @SerializedName key. getData hands back the stored ArrayList itself, so edits by a caller change
 * this model, and it is null if the JSON lacks a data key.
 */
package com.taldarel.app.model;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class MyHistoryModel {

    @SerializedName("data")
    private ArrayList<Data> data;

    @SerializedName("status")
    private boolean status;

    public ArrayList<Data> getData() {
        return data;
    }

    public boolean isStatus() {
        return status;
    }

    /**
     * One history row. Its id, userId, number, amount and winAmount are int, while period and
     * createdAt are text.
     */
    public static class Data {

        @SerializedName("id")
        private int id;

        @SerializedName("user_id")
        private int userId;

        @SerializedName("period")
        private String period;

        @SerializedName("number")
        private int number;

        @SerializedName("amount")
        private int amount;

        /**
         * Here status is a String, unlike the boolean status of the outer model, so callers
         * compare it as text.
         */
        @SerializedName("status")
        private String status;

        /**
         * winAmount sits beside amount as a separate int and is not derived from it here.
         */
        @SerializedName("win_amount")
        private int winAmount;

        @SerializedName("created_at")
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
