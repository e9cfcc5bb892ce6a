/*
 * Logout request parameters, where only the serial and the inherited defaults are set.
 */
package com.zenvenia.mami.netimpl.api;

public class LogoutApi extends BaseAPI {

    public String serial;
}
