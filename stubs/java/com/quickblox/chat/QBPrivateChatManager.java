// Stand-in for the QuickBlox Android SDK: one-to-one dialogs of the user logged in to chat.
package com.quickblox.chat;

import com.quickblox.chat.model.QBChatMessage;
import com.quickblox.chat.model.QBDialog;
import com.quickblox.core.LocalStore;
import com.quickblox.core.QBEntityCallback;

import org.jivesoftware.smack.SmackException;

public class QBPrivateChatManager {

    /**
     * Gives the existing private dialog with that opponent, or a new one.
     */
    public void createDialog(final int opponentId, QBEntityCallback<QBDialog> callback) {
        LocalStore.answer(callback, () -> LocalStore.privateDialog(opponentId));
    }

    /**
     * Keeps the message in the dialog's history as sent now by the logged-in user.
     */
    public void sendMessage(String dialogId, QBChatMessage message) throws SmackException.NotConnectedException {
        try {
            LocalStore.send(dialogId, message);
        } catch (LocalStore.Refused e) {
            throw new SmackException.NotConnectedException(e.getMessage());
        }
    }
}
