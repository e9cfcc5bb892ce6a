/*
 * Marker type with no fields; its explicit no-argument constructor sets nothing.
 */
package com.zenvenia.mami.events;

/**
 * 用户签名状态变化的事件
 */
public final class UserSignStateEvent {

    public UserSignStateEvent() {
    }
}
