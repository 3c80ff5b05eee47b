// Stand-in for the QuickBlox Android SDK: the push environment of an event.
package com.quickblox.messages.model;

public enum QBEnvironment {
    DEVELOPMENT
}
