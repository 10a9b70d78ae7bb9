/*
 * Holds the reply to sending a chat message: code, status and message plus a ChatSendData payload,
 * exposed through getters only.
 */
package com.taldarel.app.responseclass;

public class ChatSendResponse {
    private int code;
    private ChatSendData data;
    private String message;
    private String status;

    public int getCode() {
        return code;
    }

    public ChatSendData getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }
}
