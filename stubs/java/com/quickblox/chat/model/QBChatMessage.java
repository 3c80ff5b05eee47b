// Stand-in for the QuickBlox Android SDK: a chat message. dateSent is in seconds; sender and date
// are filled in when it is sent.
package com.quickblox.chat.model;

import java.util.ArrayList;
import java.util.Collection;

public class QBChatMessage {

    private Integer senderId;
    private String body;
    private long dateSent;
    private final Collection<QBAttachment> attachments = new ArrayList<>();

    public Integer getSenderId() {
        return senderId;
    }

    public void setSenderId(Integer senderId) {
        this.senderId = senderId;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public long getDateSent() {
        return dateSent;
    }

    public void setDateSent(long dateSent) {
        this.dateSent = dateSent;
    }

    public Collection<QBAttachment> getAttachments() {
        return attachments;
    }
}
