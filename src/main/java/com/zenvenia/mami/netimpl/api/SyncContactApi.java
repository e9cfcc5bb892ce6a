/*
 * Holds only a serial string on top of BaseAPI.
 */
package com.zenvenia.mami.netimpl.api;

public class SyncContactApi extends BaseAPI {
    public String serial;
}
