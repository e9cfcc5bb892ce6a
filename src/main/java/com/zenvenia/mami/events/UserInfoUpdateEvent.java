/*
 * Marker type with no fields; its explicit no-argument constructor sets nothing.
 */
package com.zenvenia.mami.events;

/**
 * 用户个人信息修改
 */
public final class UserInfoUpdateEvent {
    public UserInfoUpdateEvent() {
    }
}
