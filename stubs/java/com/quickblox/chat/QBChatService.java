// Stand-in for the QuickBlox Android SDK: the chat connection of this process. Logging in makes the
// private chat manager available; dialogs and their histories live in the in-process store.
package com.quickblox.chat;

import com.quickblox.chat.model.QBChatMessage;
import com.quickblox.chat.model.QBDialog;
import com.quickblox.core.LocalStore;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.users.model.QBUser;

import java.util.ArrayList;

public class QBChatService {

    private static final QBChatService INSTANCE = new QBChatService();

    private final QBPrivateChatManager privateChatManager = new QBPrivateChatManager();
    private final QBGroupChatManager groupChatManager = new QBGroupChatManager();

    public static QBChatService getInstance() {
        return INSTANCE;
    }

    /**
     * Checks the login and password; logging in again as the user already logged in is refused
     * with "You have already logged in chat".
     */
    public void login(final QBUser user, QBEntityCallback<Void> callback) {
        LocalStore.answer(callback, () -> {
            LocalStore.chatLogin(user);
            return null;
        });
    }

    /**
     * Ends the chat login of this process, so that a user can log in again.
     */
    public void logout() {
        LocalStore.chatLogout();
    }

    /**
     * Null until a user has logged in to chat.
     */
    public QBPrivateChatManager getPrivateChatManager() {
        return LocalStore.chatUserId() == null ? null : privateChatManager;
    }

    public QBGroupChatManager getGroupChatManager() {
        return groupChatManager;
    }

    /**
     * The dialogs of the logged-in user, most recently active first.
     */
    public static void getChatDialogs(QBEntityCallback<ArrayList<QBDialog>> callback) {
        LocalStore.answer(callback, LocalStore::dialogs);
    }

    /**
     * The history of the dialog, oldest first; fetching it marks it read for the logged-in user.
     */
    public static void getDialogMessages(final QBDialog dialog, QBEntityCallback<ArrayList<QBChatMessage>> callback) {
        LocalStore.answer(callback, () -> LocalStore.messages(dialog.getDialogId()));
    }
}
