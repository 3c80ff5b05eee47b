/*
 * Opens the chat of one dialog through ChatConversation as soon as a chat user is logged in,
 * either at once in onCreate or after BaseActivity reports a successful session recreation, then
 * titles the screen with the opponent's full name. The conversation is released when the screen is
 * destroyed.
 */
package com.ellalin.tick;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.quickblox.chat.model.QBDialog;
import com.quickblox.users.model.QBUser;

import core.ChatService;

/**
 * The full-screen chat of a dialog picked in ChatListActivity ("dialog" extra). Back returns to
 * the chat list, which then hides this dialog's unread badge once.
 */
public class ChatActivity extends BaseActivity {

    private QBDialog dialog;
    private ChatConversation conversation;

    /**
     * All of bundle is copied into the extras, so callers must put the QBDialog under "dialog".
     */
    public static void start(Context context, Bundle bundle) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_messages);
        dialog = (QBDialog) getIntent().getSerializableExtra("dialog");
        // When the process was restarted here, BaseActivity logs in again first.
        if (ChatService.getInstance().getCurrentUser() != null) {
            showConversation();
        }
    }

    @Override
    public void onFinishSessionRecreation(boolean success) {
        // A failed recreation leaves the screen without a conversation; the null check keeps a
        // second one, with a second push receiver, from being built.
        if (success && conversation == null) {
            showConversation();
        }
    }

    private void showConversation() {
        conversation = new ChatConversation(this, findViewById(android.R.id.content), dialog, "ChatActivity");
        // Looked up by id in ChatService's dialog users; when absent the title stays as it was.
        QBUser opponent = ChatService.getInstance().getDialogsUsers().get(conversation.getOpponentId());
        if (opponent != null) {
            setTitle(opponent.getFullName());
        }
    }

    @Override
    public void onBackPressed() {
        Pref.setValue(this, "DialogCountId", dialog.getDialogId());
        Pref.setValue(this, "backback", "pressed");
        Intent intent = new Intent(this, ChatListActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (conversation != null) {
            conversation.release();
        }
    }
}
