/*
 * Holds the chat login state in one lazily created instance. login chains session creation and
 * chat login, and records currentUser only when both succeed. getDialogs chains the dialog fetch
 * and a user lookup, and fills dialogsUsers before it hands back the dialogs.
 * getOpponentIDForPrivateDialog reads currentUser, so login must have succeeded before it is
 * called.
 */
package core;

import android.content.Context;
import android.os.Bundle;

import com.quickblox.auth.QBAuth;
import com.quickblox.auth.model.QBSession;
import com.quickblox.chat.QBChatService;
import com.quickblox.chat.model.QBDialog;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.QBEntityCallbackImpl;
import com.quickblox.users.QBUsers;
import com.quickblox.users.model.QBUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The process-wide QuickBlox chat connection: who is logged in, and the users met in the dialogs
 * loaded last. Callbacks come on the main thread.
 */
public class ChatService {

    /**
     * Null until the first getInstance call; after that the same object is returned each time.
     */
    private static ChatService instance;

    private QBUser currentUser;
    /**
     * Entries are only added or overwritten by user id here, so users from earlier getDialogs
     * calls remain.
     */
    private final Map<Integer, QBUser> dialogsUsers = new HashMap<>();

    public static void initIfNeed(Context ctx) {
        getInstance();
    }

    /**
     * Synchronized so two threads making the first call create only one instance.
     */
    public static synchronized ChatService getInstance() {
        if (instance == null) {
            instance = new ChatService();
        }
        return instance;
    }

    /**
     * Creates the user's session, sets the user's id on that same object, logs it in to chat and
     * then calls onSuccess(); any failure goes to onError.
     */
    public void login(final QBUser user, final QBEntityCallback callback) {
        QBAuth.createSession(user, new QBEntityCallbackImpl<QBSession>() {
            @Override
            public void onSuccess(QBSession session, Bundle params) {
                user.setId(session.getUserId());
                QBChatService.getInstance().login(user, new QBEntityCallbackImpl<Void>() {
                    @Override
                    public void onSuccess() {
                        // Set only after both steps succeed; an error at either step leaves the
                        // previous user in place.
                        currentUser = user;
                        callback.onSuccess();
                    }

                    @Override
                    public void onError(List<String> errors) {
                        callback.onError(errors);
                    }
                });
            }

            @Override
            public void onError(List<String> errors) {
                callback.onError(errors);
            }
        });
    }

    /**
     * Gives the dialogs (an ArrayList of QBDialog) once their occupants are in getDialogsUsers().
     */
    public void getDialogs(final QBEntityCallback callback) {
        QBChatService.getChatDialogs(new QBEntityCallbackImpl<ArrayList<QBDialog>>() {
            @Override
            public void onSuccess(final ArrayList<QBDialog> dialogs, final Bundle params) {
                List<Integer> ids = new ArrayList<>();
                // The ids can repeat, because a user taking part in several dialogs is added once
                // per dialog.
                for (QBDialog dialog : dialogs) {
                    ids.addAll(dialog.getOccupants());
                }
                QBUsers.getUsersByIDs(ids, new QBEntityCallbackImpl<ArrayList<QBUser>>() {
                    @Override
                    public void onSuccess(ArrayList<QBUser> users, Bundle args) {
                        for (QBUser user : users) {
                            // put keyed by id, so a user returned twice ends up as a single entry.
                            dialogsUsers.put(user.getId(), user);
                        }
                        // Hands back the dialog list and the params from the first call; the users
                        // are reached only through getDialogsUsers().
                        callback.onSuccess(dialogs, params);
                    }

                    @Override
                    public void onError(List<String> errors) {
                        callback.onError(errors);
                    }
                });
            }

            @Override
            public void onError(List<String> errors) {
                callback.onError(errors);
            }
        });
    }

    public QBUser getCurrentUser() {
        return currentUser;
    }

    public Map<Integer, QBUser> getDialogsUsers() {
        return dialogsUsers;
    }

    /**
     * Returns the first occupant whose id differs from the logged-in user's id, e.g. occupants
     * [12, 40] with current user 12 give 40. It returns null when no occupant differs, and it
     * reads currentUser's id, so login must have succeeded first.
     */
    public Integer getOpponentIDForPrivateDialog(QBDialog dialog) {
        for (Integer id : dialog.getOccupants()) {
            if (!id.equals(currentUser.getId())) {
                return id;
            }
        }
        return null;
    }
}
