/*
 * Stand-in for com.easemob.chat.EMChatManager (the Easemob chat SDK, not served by the registry).
 * There is no chat server here: logging out and setting the nickname do nothing.
 */
package com.easemob.chat;

public class EMChatManager {

    private static final EMChatManager INSTANCE = new EMChatManager();

    public static EMChatManager getInstance() {
        return INSTANCE;
    }

    public void logout() {
    }

    public void updateCurrentUserNick(String nick) {
    }
}
