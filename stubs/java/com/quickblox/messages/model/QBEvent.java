// Stand-in for the QuickBlox Android SDK: a push event for some users.
package com.quickblox.messages.model;

import com.quickblox.core.helper.StringifyArrayList;

public class QBEvent {

    private QBNotificationType notificationType;
    private QBEnvironment environment;
    private String message;
    private StringifyArrayList<Integer> userIds = new StringifyArrayList<>();

    public void setNotificationType(QBNotificationType notificationType) {
        this.notificationType = notificationType;
    }

    public void setEnvironment(QBEnvironment environment) {
        this.environment = environment;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public StringifyArrayList<Integer> getUserIds() {
        return userIds;
    }

    public void setUserIds(StringifyArrayList<Integer> userIds) {
        this.userIds = userIds;
    }
}
