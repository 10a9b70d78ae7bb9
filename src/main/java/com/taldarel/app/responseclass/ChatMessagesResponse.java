/*
 * Holds a chat-messages reply with code, status, message and a list of ChatMessage items. getData
 * returns the stored list itself, so changes a caller makes to it show up in the response.
 */
package com.taldarel.app.responseclass;

import com.taldarel.app.model.ChatMessage;

import java.util.List;

public class ChatMessagesResponse {
    private int code;
    private List<ChatMessage> data;
    private String message;
    private String status;

    public int getCode() {
        return code;
    }

    public List<ChatMessage> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }
}
