/*
 * Bundles an Apache HttpClient request with a session id and its URL; the constructor sets all
 * three public fields.
 */
package com.android.support.httptool.model;

import org.apache.http.client.methods.HttpRequestBase;

public class HttpRequestTask {
    public long  sessionID;
    public String url;
    public HttpRequestBase httpRequestBase;

    public HttpRequestTask(long sessionID,String url,HttpRequestBase httpRequestBase){
        this.sessionID=sessionID;
        this.url=url;
        this.httpRequestBase = httpRequestBase;
    }
}
