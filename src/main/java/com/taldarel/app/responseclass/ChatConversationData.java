/*
 * Summarises one conversation: its id, its status, the last message with its time and type, and an
 * unread value. With no annotations, a deserializer must match these field names exactly.
 */
package com.taldarel.app.responseclass;

public class ChatConversationData {
    private int conversation_id;
    private String conversation_status;
    private String last_message;
    private String last_message_at;
    private String last_message_type;
    /**
     * unread_user is an int, unlike the text fields around it.
     */
    private int unread_user;

    public int getConversation_id() {
        return conversation_id;
    }

    public String getConversation_status() {
        return conversation_status;
    }

    public String getLast_message() {
        return last_message;
    }

    public String getLast_message_at() {
        return last_message_at;
    }

    public String getLast_message_type() {
        return last_message_type;
    }

    public int getUnread_user() {
        return unread_user;
    }
}
