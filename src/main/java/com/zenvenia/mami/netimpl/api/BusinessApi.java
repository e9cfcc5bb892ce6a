/*
 * Request parameters for a business record, where paySuccess defaults to 0.
 */
package com.zenvenia.mami.netimpl.api;

public class BusinessApi extends BaseAPI {

    public String code;
    public String serial;

    public int paySuccess = 0;
}
