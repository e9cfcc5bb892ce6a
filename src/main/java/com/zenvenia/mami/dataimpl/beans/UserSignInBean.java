package com.zenvenia.mami.dataimpl.beans;

import java.io.Serializable;

/**
 * 签到: the answer of the sign-in request. No caller reads a field of it yet.
 */
public class UserSignInBean implements Serializable {
}
