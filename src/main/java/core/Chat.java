/*
 * Contract for a chat that sends QuickBlox messages over XMPP (Smack) and can later be released.
 */
package core;

import com.quickblox.chat.model.QBChatMessage;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPException;

public interface Chat {

    void sendMessage(QBChatMessage chatMessage) throws XMPPException, SmackException.NotConnectedException;

    void release() throws XMPPException;

}
