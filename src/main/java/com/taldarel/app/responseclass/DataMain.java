/*
 * Base reply envelope of code, status and message with getters only; DataApp, DataLogIN and the
 * other plain reply classes extend it without adding fields.
 */
package com.taldarel.app.responseclass;

public class DataMain {
    private int code;
    private String message;
    private String status;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }
}
