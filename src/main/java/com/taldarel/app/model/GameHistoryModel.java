package com.taldarel.app.model;

import java.util.ArrayList;

import z2.b_2;

/**
 * getData hands back the stored list itself, so changes callers make to it show up here.
 */
public class GameHistoryModel {
    @b_2("data")
    private ArrayList<Data> data;

    /**
     * A primitive, so it reads false when unset.
     */
    @b_2("status")
    private boolean status;

    public ArrayList<Data> getData() {
        return data;
    }

    public boolean isStatus() {
        return status;
    }

    /**
     * Has the same simple name as MyHistoryModel.Data, so code using both must qualify it.
     */
    public static class Data {
        @b_2("id")
        private int id;

        @b_2("created_at")
        private String createdAt;

        @b_2("period_no")
        private String periodNo;

        @b_2("result")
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
