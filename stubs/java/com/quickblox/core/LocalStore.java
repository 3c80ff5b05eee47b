// Stand-in for the QuickBlox Android SDK: not an SDK class. It plays the QuickBlox server inside the
// app's process: users, the session, the chat login, private dialogs with their messages, push
// subscriptions and push events, all in memory (gone when the process ends). Every request is done
// at once and answered on the main thread, as the SDK's callbacks are.
package com.quickblox.core;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.quickblox.auth.model.QBSession;
import com.quickblox.chat.model.QBChatMessage;
import com.quickblox.chat.model.QBDialog;
import com.quickblox.messages.model.QBEvent;
import com.quickblox.users.model.QBUser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Callable;

public final class LocalStore {

    /**
     * A request the store turns down; the message is the error the callback gets.
     */
    public static class Refused extends Exception {
        public Refused(String message) {
            super(message);
        }
    }

    private static class Dialog {
        final String id;
        final List<Integer> occupants;
        /** Occupants that still have the dialog in their list. */
        final Set<Integer> members;
        final List<QBChatMessage> messages = new ArrayList<>();
        /** Per occupant, how many messages of the history were read. */
        final Map<Integer, Integer> read = new HashMap<>();

        Dialog(String id, List<Integer> occupants) {
            this.id = id;
            this.occupants = occupants;
            this.members = new HashSet<>(occupants);
        }
    }

    private static String applicationId;
    private static String token;
    private static Integer chatUserId;
    private static int lastUserId;
    private static int lastDialogId;
    private static final Map<Integer, QBUser> users = new HashMap<>();
    /** In order of last activity, the latest last. */
    private static final LinkedHashMap<String, Dialog> dialogs = new LinkedHashMap<>();
    /** Per user, the subscribed devices by GCM registration id. */
    private static final Map<Integer, Map<String, Context>> subscriptions = new HashMap<>();
    private static final List<QBEvent> events = new ArrayList<>();

    private LocalStore() {
    }

    /**
     * Does the request now and answers on the main thread: errors as a one-item list, a null
     * result through onSuccess(), any other through onSuccess(result, params).
     */
    public static <T> void answer(final QBEntityCallback<T> callback, Callable<T> request) {
        T result = null;
        String error = null;
        try {
            result = request.call();
        } catch (Exception e) {
            error = String.valueOf(e.getMessage());
        }
        final T res = result;
        final String err = error;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (err != null) {
                callback.onError(new ArrayList<>(Collections.singletonList(err)));
            } else if (res == null) {
                callback.onSuccess();
            } else {
                callback.onSuccess(res, new Bundle());
            }
        });
    }

    /** Forgets everything, as a new QuickBlox application would start (tests share one process). */
    public static synchronized void reset() {
        applicationId = null;
        token = null;
        chatUserId = null;
        lastUserId = 0;
        lastDialogId = 0;
        users.clear();
        dialogs.clear();
        subscriptions.clear();
        events.clear();
    }

    public static synchronized void configure(String appId, String authKey, String authSecret) {
        applicationId = appId;
    }

    public static synchronized boolean isConfigured() {
        return applicationId != null;
    }

    public static synchronized String token() {
        return token;
    }

    public static synchronized Integer chatUserId() {
        return chatUserId;
    }

    public static synchronized QBSession createSession(QBUser user) throws Refused {
        Integer userId = user == null ? null : check(user).getId();
        token = UUID.randomUUID().toString().replace("-", "");
        return new QBSession(token, userId);
    }

    public static synchronized QBUser signUp(QBUser user) throws Refused {
        if (byLogin(user.getLogin()) != null) {
            throw new Refused("login has already been taken");
        }
        user.setId(++lastUserId);
        QBUser stored = copy(user);
        stored.setPassword(user.getPassword());
        users.put(stored.getId(), stored);
        return user;
    }

    public static synchronized QBUser updateUser(QBUser user) throws Refused {
        QBUser stored = users.get(user.getId());
        if (stored == null) {
            throw new Refused("Entity you are looking for was not found");
        }
        if (user.getPassword() != null && !stored.getPassword().equals(user.getOldPassword())) {
            throw new Refused("old_password is invalid");
        }
        QBUser other = byLogin(user.getLogin());
        if (other != null && other != stored) {
            throw new Refused("login has already been taken");
        }
        if (user.getLogin() != null) stored.setLogin(user.getLogin());
        if (user.getPassword() != null) stored.setPassword(user.getPassword());
        if (user.getEmail() != null) stored.setEmail(user.getEmail());
        if (user.getFullName() != null) stored.setFullName(user.getFullName());
        if (user.getCustomData() != null) stored.setCustomData(user.getCustomData());
        return copy(stored);
    }

    public static synchronized ArrayList<QBUser> usersByIds(Collection<Integer> ids) {
        ArrayList<QBUser> found = new ArrayList<>();
        for (Integer id : new HashSet<>(ids)) {
            if (users.containsKey(id)) {
                found.add(copy(users.get(id)));
            }
        }
        return found;
    }

    /**
     * Logs the user in to chat; another user logged in before is replaced.
     */
    public static synchronized void chatLogin(QBUser user) throws Refused {
        QBUser stored = check(user);
        if (stored.getId().equals(chatUserId)) {
            throw new Refused("You have already logged in chat");
        }
        chatUserId = stored.getId();
    }

    public static synchronized void chatLogout() {
        chatUserId = null;
    }

    public static synchronized QBDialog privateDialog(int opponentId) throws Refused {
        int me = me();
        for (Dialog d : dialogs.values()) {
            if (d.occupants.contains(me) && d.occupants.contains(opponentId) && d.occupants.size() == 2) {
                d.members.add(me);
                return view(d, me);
            }
        }
        Dialog d = new Dialog(String.format("%024x", ++lastDialogId), Arrays.asList(me, opponentId));
        dialogs.put(d.id, d);
        return view(d, me);
    }

    public static synchronized ArrayList<QBDialog> dialogs() throws Refused {
        int me = me();
        ArrayList<QBDialog> list = new ArrayList<>();
        for (Dialog d : dialogs.values()) {
            if (d.members.contains(me)) {
                list.add(0, view(d, me));
            }
        }
        return list;
    }

    public static synchronized void deleteDialog(String dialogId) throws Refused {
        Dialog d = dialogs.get(dialogId);
        if (d == null || !d.members.remove(me())) {
            throw new Refused("Entity you are looking for was not found");
        }
        if (d.members.isEmpty()) {
            dialogs.remove(dialogId);
        }
    }

    public static synchronized ArrayList<QBChatMessage> messages(String dialogId) throws Refused {
        int me = me();
        Dialog d = occupied(dialogId, me);
        d.read.put(me, d.messages.size());
        return new ArrayList<>(d.messages);
    }

    /**
     * Stores the message as sent now by the logged-in user; the dialog comes back to the list of
     * any occupant who had deleted it.
     */
    public static synchronized void send(String dialogId, QBChatMessage message) throws Refused {
        int me = me();
        Dialog d = occupied(dialogId, me);
        message.setSenderId(me);
        message.setDateSent(System.currentTimeMillis() / 1000L);
        d.messages.add(message);
        d.read.put(me, d.messages.size());
        d.members.addAll(d.occupants);
        dialogs.remove(dialogId);
        dialogs.put(dialogId, d);
    }

    public static synchronized void subscribe(String registrationId, Context device) throws Refused {
        int me = me();
        if (!subscriptions.containsKey(me)) {
            subscriptions.put(me, new HashMap<String, Context>());
        }
        subscriptions.get(me).put(registrationId, device);
    }

    /**
     * Records the event and gives the devices subscribed for its users.
     */
    public static synchronized List<Context> createEvent(QBEvent event) {
        events.add(event);
        List<Context> devices = new ArrayList<>();
        for (Integer userId : event.getUserIds()) {
            if (subscriptions.containsKey(userId)) {
                devices.addAll(subscriptions.get(userId).values());
            }
        }
        return devices;
    }

    /**
     * The push events created so far, oldest first.
     */
    public static synchronized List<QBEvent> events() {
        return new ArrayList<>(events);
    }

    private static int me() throws Refused {
        if (chatUserId == null) {
            throw new Refused("Unauthorized");
        }
        return chatUserId;
    }

    private static QBUser check(QBUser user) throws Refused {
        QBUser stored = byLogin(user.getLogin());
        if (stored == null || !stored.getPassword().equals(user.getPassword())) {
            throw new Refused("Unauthorized");
        }
        return stored;
    }

    private static QBUser byLogin(String login) {
        for (QBUser u : users.values()) {
            if (u.getLogin() != null && u.getLogin().equals(login)) {
                return u;
            }
        }
        return null;
    }

    private static Dialog occupied(String dialogId, int me) throws Refused {
        Dialog d = dialogs.get(dialogId);
        if (d == null || !d.occupants.contains(me)) {
            throw new Refused("Entity you are looking for was not found");
        }
        return d;
    }

    private static QBDialog view(Dialog d, int me) {
        Integer read = d.read.get(me);
        int unread = 0;
        for (int i = read == null ? 0 : read; i < d.messages.size(); i++) {
            if (!d.messages.get(i).getSenderId().equals(me)) {
                unread++;
            }
        }
        String last = d.messages.isEmpty() ? null : d.messages.get(d.messages.size() - 1).getBody();
        return new QBDialog(d.id, d.occupants, last, unread);
    }

    /** A copy without the password, as the service hands users out. */
    private static QBUser copy(QBUser u) {
        QBUser c = new QBUser(u.getLogin(), null);
        c.setId(u.getId());
        c.setEmail(u.getEmail());
        c.setFullName(u.getFullName());
        c.setCustomData(u.getCustomData());
        return c;
    }
}
