/*
 * Request parameters for city information, with one spare query field.
 */
package com.zenvenia.mami.netimpl.api;

public class CityInfoApi extends BaseAPI {

    // 备用信息
    public String query_msg;
}
