/*
 * Holds a parsed chat-conversation reply: a numeric code, status and message text, and a
 * ChatConversationData payload, readable only through getters.
 */
package com.taldarel.app.responseclass;

public class ChatConversationResponse {
    private int code;
    private ChatConversationData data;
    private String message;
    private String status;

    public int getCode() {
        return code;
    }

    public ChatConversationData getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }
}
