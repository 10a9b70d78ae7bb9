/*
 * Models the Gali Desawar game-list reply: an envelope of code, status and message around Data,
 * which holds the list of games. Gson maps JSON keys to field names. @SerializedName bridges the
 * snake_case keys game_icon, is_play and remaining_seconds, while old_result, open_time and
 * close_time keep their snake_case spelling as field names.
 */
package com.taldarel.app.responseclass;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DataDesawarList {
    private int code;
    private Data data;
    private String message;
    private String status;

    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }

    public static class Data {
        private List<GaliDesawarGame> games;

        /**
         * Null, not an empty list, when the reply has no games key.
         */
        public List<GaliDesawarGame> getGames() {
            return games;
        }

        public static class GaliDesawarGame {
            private String name;
            @SerializedName("game_icon")
            private String gameIcon;
            private String result;
            private String old_result;
            private String open_time;
            private String close_time;
            /**
             * When the reply leaves out is_play or remaining_seconds, these fields keep their
             * primitive defaults, false and 0.
             */
            @SerializedName("is_play")
            private boolean play;
            @SerializedName("remaining_seconds")
            private long remainingSeconds;

            public String getName() {
                return name;
            }

            public String getGameIcon() {
                return gameIcon;
            }

            public String getResult() {
                return result;
            }

            public String getOld_result() {
                return old_result;
            }

            public String getOpen_time() {
                return open_time;
            }

            public String getClose_time() {
                return close_time;
            }

            public boolean isPlay() {
                return play;
            }

            public long getRemainingSeconds() {
                return remainingSeconds;
            }
        }
    }
}
