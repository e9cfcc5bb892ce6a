/*
 * Carries an unread-count object, passed to the constructor and kept in a public field.
 */
package com.zenvenia.mami.events;

import com.zenvenia.mami.push.UnRead;

/**
 * 未读消息数量变化
 */
public class UnReadEvent {
    public UnRead unRead;

    public UnReadEvent(UnRead unRead) {
        this.unRead = unRead;
    }
}
