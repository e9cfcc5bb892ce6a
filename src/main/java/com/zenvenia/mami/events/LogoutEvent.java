/*
 * Marker type with no fields, so only its type tells a receiver anything.
 */
package com.zenvenia.mami.events;

public final class LogoutEvent {

    public LogoutEvent() {
    }
}
