/*
 * Mutable carrier whose single public field holds a user bean for a login.
 */
package com.zenvenia.mami.events;

import com.zenvenia.mami.dataimpl.beans.UserBean;

public final class LoginEvent {
    public UserBean userBean;
}
