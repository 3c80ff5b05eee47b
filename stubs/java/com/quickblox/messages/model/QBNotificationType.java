// Stand-in for the QuickBlox Android SDK: the kind of a push event.
package com.quickblox.messages.model;

public enum QBNotificationType {
    PUSH
}
