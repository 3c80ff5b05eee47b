// Stand-in for the QuickBlox Android SDK: a private dialog as one occupant sees it when it was
// fetched (last message and that occupant's unread count). Serializable, so it travels in Intents
// and Bundles.
package com.quickblox.chat.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class QBDialog implements Serializable {

    private final String dialogId;
    private final ArrayList<Integer> occupants;
    private final String lastMessage;
    private final Integer unreadMessageCount;

    public QBDialog(String dialogId, List<Integer> occupants, String lastMessage, int unreadMessageCount) {
        this.dialogId = dialogId;
        this.occupants = new ArrayList<>(occupants);
        this.lastMessage = lastMessage;
        this.unreadMessageCount = unreadMessageCount;
    }

    public String getDialogId() {
        return dialogId;
    }

    public List<Integer> getOccupants() {
        return occupants;
    }

    public String getLastMessage() {
        return lastMessage;
    }

    public Integer getUnreadMessageCount() {
        return unreadMessageCount;
    }
}
