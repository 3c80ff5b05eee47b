// Stand-in for the QuickBlox Android SDK: a file attached to a chat message.
package com.quickblox.chat.model;

public class QBAttachment {

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
