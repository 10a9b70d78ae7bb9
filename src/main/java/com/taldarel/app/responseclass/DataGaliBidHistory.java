/*
 * Response envelope with an int code, a message, a status string and a list of Bid entries. Every
 * Bid field is a String, including points, digits and the won value, so callers parse numbers and
 * compare text themselves. getData returns the stored list itself, or null when nothing filled it.
 */
package com.taldarel.app.responseclass;

import java.util.List;

public class DataGaliBidHistory {

    /**
     * Both code and status describe the response, one as an int and one as text. Neither is
     * checked here.
     */
    private int code;
    private List<Bid> data;
    private String message;
    private String status;

    public int getCode() {
        return code;
    }

    public List<Bid> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Each getter returns its field unchanged. Parsing bid_points or win_points with
     * Integer.parseInt throws NumberFormatException on null or non-numeric text, for example "" or
     * "10.5".
     */
    public static class Bid {
        private String bid_points;
        private String bidded_at;
        private String game_id;
        private String game_name;
        private String game_type;
        private String id;
        /**
         * The left and right digits are separate strings, so a two-digit pick such as "4" and "7"
         * is joined by the caller if needed.
         */
        private String left_digit;
        private String result_status;
        private String right_digit;
        private String win_points;
        /**
         * won is text rather than a boolean, so its meaning depends on the exact string value.
         */
        private String won;

        public String getBid_points() {
            return bid_points;
        }

        public String getBidded_at() {
            return bidded_at;
        }

        public String getGame_id() {
            return game_id;
        }

        public String getGame_name() {
            return game_name;
        }

        public String getGame_type() {
            return game_type;
        }

        public String getId() {
            return id;
        }

        public String getLeft_digit() {
            return left_digit;
        }

        public String getResult_status() {
            return result_status;
        }

        public String getRight_digit() {
            return right_digit;
        }

        public String getWin_points() {
            return win_points;
        }

        public String getWon() {
            return won;
        }
    }
}
