/*
 * Mutable carrier whose single public field holds a user model whose follow state changed.
 */
package com.zenvenia.mami.events;

import com.zenvenia.mami.dataModel.UserModel;

/**
 * 关注改变
 */
public class UpdateFollowStateEvent {
    public UserModel userModel;
}
