package com.android.support.httptool.i;

import com.android.support.httptool.model.HttpRequestParams;

/**
 * @Description HTTP request framework for Android.
 * <p/>
 * It supports multi-task asynchronous requests.
 */
public interface IHttpTool {

    /**
     * Interface fields are implicitly public static final, so these are shared constants for every
     * implementation.
     */
    final String DEFAULT_CHARSET = "UTF-8";
    final String TAG = "HttpClient";
    /**
     * The per-route limit of 10 is half of this total, so two routes can reach their caps at the
     * same time.
     */
    final int MAX_TOTAL_CONNECTIONS = 20; // Maximum total of concurrent
    // connections

    final int MAX_ROUTE_CONNECTIONS = 10; // Maximum total of concurrent
    // connections to same route

    final int WAIT_TIMEOUT = 6000; // Return connection to pool

    final int CONNECT_TIMEOUT = 20000; // Timeout (ms)

    final int READ_TIMEOUT = 60000; // Read time

    /**
     * Synchronous requests are submitted to the queue.
     *
     * @param handler   request processing class
     * @param taskParma request parameter
     */
    public void syncRequest(HttpHandlerCallBack<?> handler, HttpRequestParams... taskParma);

    /**
     * Asynchronous requests are submitted to the queue.
     *
     * @param handler   request processing class
     * @param taskParma request parameter
     */
    public void asyncRequest(HttpHandlerCallBack<?> handler, HttpRequestParams... taskParma);

    /**
     * Task session shutdown.
     */
    public void shutdown(long sessionID);

    /**
     * Cancel the other task requests with the same request URL.
     */
    public void shutdown(String taskUrl);

}
