/*
 * Request parameters deleting a post identified by code, with a serial.
 */
package com.zenvenia.mami.netimpl.api;

public class DeletePostApi extends BaseAPI {

    public String code;

    public String serial;
}
