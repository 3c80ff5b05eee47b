package core;

import com.quickblox.chat.QBChatService;
import com.quickblox.chat.QBPrivateChatManager;
import com.quickblox.chat.model.QBChatMessage;
import com.quickblox.chat.model.QBDialog;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPException;

/**
 * The chat of one private dialog, over the private chat manager of the user logged in to chat.
 */
public class PrivateChatImpl implements Chat {

    private final String dialogId;
    private QBPrivateChatManager privateChatManager;

    public PrivateChatImpl(QBDialog dialog) {
        dialogId = dialog.getDialogId();
        privateChatManager = QBChatService.getInstance().getPrivateChatManager();
    }

    /**
     * The message joins the dialog's history as sent now by the current user; its sender and date
     * are set on it.
     */
    @Override
    public void sendMessage(QBChatMessage chatMessage) throws XMPPException, SmackException.NotConnectedException {
        if (privateChatManager == null) {
            throw new SmackException.NotConnectedException("Not logged in to chat");
        }
        privateChatManager.sendMessage(dialogId, chatMessage);
    }

    @Override
    public void release() throws XMPPException {
        privateChatManager = null;
    }
}
