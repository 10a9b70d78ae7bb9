/*
 * Holds one chat message whose private fields have no setters or constructor, so only a reflective
 * deserializer can fill them. Unfilled fields stay at 0 or null.
 */
package com.taldarel.app.model;

public class ChatMessage {
    private int conversation_id;
    private String created_at;
    /**
     * The id is a long, while conversation_id and sender_id are int.
     */
    private long id;
    private String image;
    /**
     * The read state is an int rather than a boolean, so callers compare its value instead of
     * testing a flag.
     */
    private int is_read;
    private String message;
    private String message_type;
    private int sender_id;
    private String sender_type;
    private String voice;

    public int getConversation_id() {
        return conversation_id;
    }

    public String getCreated_at() {
        return created_at;
    }

    public long getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public int getIs_read() {
        return is_read;
    }

    public String getMessage() {
        return message;
    }

    public String getMessage_type() {
        return message_type;
    }

    public int getSender_id() {
        return sender_id;
    }

    public String getSender_type() {
        return sender_type;
    }

    public String getVoice() {
        return voice;
    }
}
