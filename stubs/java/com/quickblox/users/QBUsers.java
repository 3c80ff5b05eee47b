// Stand-in for the QuickBlox Android SDK: user accounts kept in the in-process store.
package com.quickblox.users;

import com.quickblox.core.LocalStore;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.users.model.QBUser;

import java.util.ArrayList;
import java.util.Collection;

public class QBUsers {

    /**
     * Refuses a login that is taken; otherwise the new id is set on the user passed in.
     */
    public static void signUp(final QBUser user, QBEntityCallback<QBUser> callback) {
        LocalStore.answer(callback, () -> LocalStore.signUp(user));
    }

    /**
     * Changes the non-null fields of the user with user's id; a new password needs the current one
     * as old password.
     */
    public static void updateUser(final QBUser user, QBEntityCallback<QBUser> callback) {
        LocalStore.answer(callback, () -> LocalStore.updateUser(user));
    }

    /**
     * The users of those ids that exist, without passwords.
     */
    public static void getUsersByIDs(final Collection<Integer> ids, QBEntityCallback<ArrayList<QBUser>> callback) {
        LocalStore.answer(callback, () -> LocalStore.usersByIds(ids));
    }
}
