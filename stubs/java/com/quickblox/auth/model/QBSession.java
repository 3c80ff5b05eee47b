// Stand-in for the QuickBlox Android SDK: a session token and the user it was created for (null for
// an application session).
package com.quickblox.auth.model;

public class QBSession {

    private final String token;
    private final Integer userId;

    public QBSession(String token, Integer userId) {
        this.token = token;
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public Integer getUserId() {
        return userId;
    }
}
