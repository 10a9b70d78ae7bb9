/*
 * Gson fills a status flag and a list of past rounds, each Data entry holding an id, period
 * number, result and timestamp under the @SerializedName keys. getData returns the stored
 * ArrayList itself, so a caller's changes show in this model, and it is null when the JSON has no
 * data key.
 */
package com.taldarel.app.model;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class GameHistoryModel {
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

    public static class Data {
        @SerializedName("id")
        private int id;

        @SerializedName("created_at")
        private String createdAt;

        /**
         * The period number stays a String, while result is an int.
         */
        @SerializedName("period_no")
        private String periodNo;

        @SerializedName("result")
        private int result;

        public String getCreatedAt() {
            return createdAt;
        }

        public int getId() {
            return id;
        }

        public String getPeriodNo() {
            return periodNo;
        }

        public int getResult() {
            return result;
        }
    }
}
