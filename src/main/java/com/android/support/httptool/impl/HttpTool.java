package com.android.support.httptool.impl;

import com.android.support.httptool.i.HttpHandlerCallBack;
import com.android.support.httptool.i.IHttpTool;
import com.android.support.httptool.model.HttpRequestParams;

/**
 * @Description HTTP request framework for Android.
 * <p/>
 * It supports multi-task asynchronous requests.
 */
public class HttpTool implements IHttpTool {

    /**
     * The shared delegate that every request and shutdown call is forwarded to.
     */
    static IHttpTool http = null;

    private HttpTool() {
        // The delegate is assigned only while it is still null, so later constructions keep the
        // first instance.
        if (http == null) {
            http = HttpToolImpl.getInstance();
        }
    }

    static volatile HttpTool httpTool = null;

    /**
     * The instance is created on the first call and reused on every call after that.
     */
    public static HttpTool getInstance() {
        if (null == httpTool) {
            httpTool = new HttpTool();
        }
        return httpTool;
    }

    @Override
    public void syncRequest(HttpHandlerCallBack<?> handler, HttpRequestParams... taskParma) {
        http.syncRequest(handler, taskParma);
    }

    @Override
    public void asyncRequest(HttpHandlerCallBack<?> handler, HttpRequestParams... taskParma) {
        http.asyncRequest(handler, taskParma);
    }

    @Override
    public void shutdown(long sessionID) {
        http.shutdown(sessionID);
    }

    /**
     * Cancel the other task requests with the same request URL.
     */
    @Override
    public void shutdown(String taskUrl) {
        http.shutdown(taskUrl);
    }

}
