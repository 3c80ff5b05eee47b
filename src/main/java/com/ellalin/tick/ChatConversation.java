/*
 * Builds the chat for one private dialog on a given root view. The constructor records the
 * opponent id and page in Pref, wires the list and send button, registers pushReceiver and starts
 * the first history load; each load replaces the shared messages list and scrolls to its end. The
 * owner must call release when its view goes away, which unregisters the receiver and releases the
 * chat.
 */
package com.ellalin.tick;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.quickblox.chat.QBChatService;
import com.quickblox.chat.model.QBChatMessage;
import com.quickblox.chat.model.QBDialog;
import com.quickblox.core.QBEntityCallbackImpl;
import com.quickblox.core.helper.StringifyArrayList;
import com.quickblox.messages.QBMessages;
import com.quickblox.messages.model.QBEnvironment;
import com.quickblox.messages.model.QBEvent;
import com.quickblox.messages.model.QBNotificationType;

import java.util.ArrayList;
import java.util.List;

import adapters.ChatAdapter;
import core.Chat;
import core.ChatService;
import core.PrivateChatImpl;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPException;

/**
 * The chat of one private dialog on the chat_messages layout, shared by ChatActivity and
 * ChatFragment: shows the history, sends typed text and pushes it to the opponent, and reloads
 * the history whenever a chat push arrives ("new-push-event").
 */
class ChatConversation {

    private final Activity activity;
    private final QBDialog dialog;
    private final Integer opponentId;
    private final Chat chat;
    private final ListView messagesContainer;
    private final EditText messageEditText;
    /**
     * Handed to ChatAdapter; loadHistory changes it in place and then notifies the adapter.
     */
    private final ArrayList<QBChatMessage> messages = new ArrayList<>();
    private final ChatAdapter adapter;

    /**
     * page is what Pref "PageIdentifyCustomData" gets: "ChatActivity" or "ChatFragment" (it picks
     * the opponent's avatar in ChatAdapter).
     */
    ChatConversation(Activity activity, View root, QBDialog dialog, String page) {
        this.activity = activity;
        this.dialog = dialog;
        opponentId = ChatService.getInstance().getOpponentIDForPrivateDialog(dialog);
        // These keys hold one value each, so the conversation built last decides them.
        Pref.setValue(activity, "PageIdentifyCustomData", page);
        Pref.setValue(activity, "OpponentID", opponentId);
        Pref.setValue(activity, "opponentIdPush", opponentId);

        chat = new PrivateChatImpl(dialog);
        messagesContainer = (ListView) root.findViewById(R.id.messagesContainer);
        messageEditText = (EditText) root.findViewById(R.id.messageEdit);
        adapter = new ChatAdapter(activity, messages);
        messagesContainer.setAdapter(adapter);
        root.findViewById(R.id.chatSendButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMessage();
            }
        });
        // pushReceiver is a field initializer, so it is already set here although it is declared
        // below the constructor.
        LocalBroadcastManager.getInstance(activity).registerReceiver(pushReceiver, new IntentFilter("new-push-event"));
        loadHistory();
    }

    Integer getOpponentId() {
        return opponentId;
    }

    /**
     * Unregistering first stops push-driven reloads; a failing chat release is only logged.
     */
    void release() {
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(pushReceiver);
        try {
            chat.release();
        } catch (XMPPException e) {
            Log.e("chat release", "" + e.getMessage());
        }
    }

    private final BroadcastReceiver pushReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadHistory();
        }
    };

    private void loadHistory() {
        QBChatService.getDialogMessages(dialog, new QBEntityCallbackImpl<ArrayList<QBChatMessage>>() {
            @Override
            public void onSuccess(ArrayList<QBChatMessage> history, Bundle params) {
                // The server list replaces the shown one, so a message added by sendMessage is
                // swapped for the server's copy at the next load.
                messages.clear();
                messages.addAll(history);
                showNewest();
            }

            @Override
            public void onError(List<String> errors) {
                // On error the list keeps what it showed.
                Log.e("chat history", "" + errors);
            }
        });
    }

    private void showNewest() {
        adapter.notifyDataSetChanged();
        // Selecting the last index scrolls the newest message into view, e.g. index 11 of 12
        // messages.
        messagesContainer.setSelection(messages.size() - 1);
    }

    /**
     * Blank text is not sent. A sent message shows at once as outgoing, and the opponent gets the
     * push "<text>-<sender name>".
     */
    private void sendMessage() {
        String text = messageEditText.getText().toString();
        // Only the check trims; non-blank text is sent exactly as typed, spaces included.
        if (text.trim().length() == 0) {
            return;
        }
        QBChatMessage chatMessage = new QBChatMessage();
        chatMessage.setBody(text);
        try {
            chat.sendMessage(chatMessage);
        } catch (XMPPException | SmackException.NotConnectedException e) {
            Toast.makeText(activity, "Message not sent: " + e.getMessage(), Toast.LENGTH_LONG).show();
            // On failure the typed text stays in the box and no push goes out.
            return;
        }
        // The box is cleared and the message shown only after the send call returned.
        messageEditText.setText("");
        adapter.add(chatMessage);
        showNewest();
        sendPushNotification(text);
    }

    /**
     * The sender name is chosen as ViewPagerActivity chooses it for its pushes.
     */
    private void sendPushNotification(String text) {
        String lastPage = Pref.getValue(activity, "lastPage", "");
        // An "edited" profile or a last page of "edit" picks name_edit, any other case fullName;
        // with text "hi" and name "X" the push reads "hi-X".
        String name = Pref.getValue(activity, "profile", "").equalsIgnoreCase("edited") || lastPage.equalsIgnoreCase("edit")
                ? Pref.getValue(activity, "name_edit", "") : Pref.getValue(activity, "fullName", "");

        QBEvent qbEvent = new QBEvent();
        qbEvent.setNotificationType(QBNotificationType.PUSH);
        qbEvent.setEnvironment(QBEnvironment.DEVELOPMENT);
        qbEvent.setMessage(text + "-" + name);
        StringifyArrayList<Integer> userIds = new StringifyArrayList<>();
        // Only the opponent is addressed.
        userIds.add(opponentId);
        qbEvent.setUserIds(userIds);
        // Only errors are handled, by logging; the chat message itself is already sent.
        QBMessages.createEvent(qbEvent, new QBEntityCallbackImpl<QBEvent>() {
            @Override
            public void onError(List<String> errors) {
                Log.e("chat push", "" + errors);
            }
        });
    }
}
