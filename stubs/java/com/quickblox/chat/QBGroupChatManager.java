// Stand-in for the QuickBlox Android SDK: deletes dialogs for the logged-in user.
package com.quickblox.chat;

import com.quickblox.core.LocalStore;
import com.quickblox.core.QBEntityCallback;

public class QBGroupChatManager {

    /**
     * Removes the dialog from the logged-in user's list; once no occupant keeps it, it is gone.
     */
    public void deleteDialog(final String dialogId, QBEntityCallback<Void> callback) {
        LocalStore.answer(callback, () -> {
            LocalStore.deleteDialog(dialogId);
            return null;
        });
    }
}
