/*
 * Response envelope for referral details, with code, message and status at the top level and a
 * nested Data holding the commission percent, referral code and URL, share text, total earned and
 * username. Every nested value is a String, so the percent and earnings need parsing before any
 * arithmetic.
 */
package com.taldarel.app.responseclass;

public class DataReferral {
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

    /**
     * The outer data field stays null unless something fills it, so check getData before calling
     * these getters.
     */
    public static class Data {
        private String commission_percent;
        private String referral_code;
        private String referral_url;
        private String share_text;
        private String total_earned;
        private String username;

        public String getCommission_percent() {
            return commission_percent;
        }

        public String getReferral_code() {
            return referral_code;
        }

        public String getReferral_url() {
            return referral_url;
        }

        public String getShare_text() {
            return share_text;
        }

        public String getTotal_earned() {
            return total_earned;
        }

        public String getUsername() {
            return username;
        }
    }
}
