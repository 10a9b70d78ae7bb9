/*
 * Reply to sending a chat message, carrying the new message id as a long and an image string.
 */
package com.taldarel.app.responseclass;

public class ChatSendData {
    private String image;
    private long message_id;

    public String getImage() {
        return image;
    }

    public long getMessage_id() {
        return message_id;
    }
}
