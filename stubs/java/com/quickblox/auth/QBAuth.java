// Stand-in for the QuickBlox Android SDK: creates a session in the in-process store. With a user,
// the login and password must match a signed-up user.
package com.quickblox.auth;

import com.quickblox.auth.model.QBSession;
import com.quickblox.core.LocalStore;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.users.model.QBUser;

public class QBAuth {

    public static void createSession(QBEntityCallback<QBSession> callback) {
        createSession(null, callback);
    }

    public static void createSession(final QBUser user, QBEntityCallback<QBSession> callback) {
        LocalStore.answer(callback, () -> LocalStore.createSession(user));
    }
}
