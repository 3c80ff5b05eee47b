// Stand-in for the QuickBlox Android SDK: the application credentials. The in-process store accepts
// any values; BaseService refuses to work until they are set.
package com.quickblox.core;

public class QBSettings {

    private static final QBSettings INSTANCE = new QBSettings();

    public static QBSettings getInstance() {
        return INSTANCE;
    }

    public void fastConfigInit(String applicationId, String authorizationKey, String authorizationSecret) {
        LocalStore.configure(applicationId, authorizationKey, authorizationSecret);
    }
}
