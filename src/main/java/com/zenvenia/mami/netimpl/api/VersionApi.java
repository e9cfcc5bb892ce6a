/*
 * Holds only an osType string on top of BaseAPI.
 */
package com.zenvenia.mami.netimpl.api;

public class VersionApi extends BaseAPI{
    public String osType;
}
