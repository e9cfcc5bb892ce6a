/*
 * Runs batches of HTTP GET and POST requests through one shared Apache HttpClient, either on the
 * caller's thread or on a fixed thread pool, and reports each step to a caller-supplied callback.
 * For each request parameter set, request builds a GET or a form or multipart POST, records it as
 * a task in the static httpTasks list, executes it, and hands the decoded text body or the failure
 * to the callback. The shutdown methods abort matching tasks from that same list on a separate
 * thread. Both paths synchronize on httpTasks, and whichever removes a task first decides whether
 * its result is still delivered.
 */
package com.android.support.httptool.impl;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.android.support.httptool.Debug;
import com.android.support.httptool.i.HttpHandlerCallBack;
import com.android.support.httptool.i.IHttpTool;
import com.android.support.httptool.model.HttpMultipartEntityWithProgress;
import com.android.support.httptool.model.HttpRequestParams;
import com.android.support.httptool.model.HttpRequestTask;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.SSLContext;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

class HttpToolImpl implements IHttpTool {
    /**
     * Lazily created singleton; the field is volatile so the double-checked locking in getInstance
     * sees a fully built instance.
     */
    private static volatile HttpToolImpl httpClient = null;
    private ExecutorService executorService;
    private DefaultHttpClient mClient;
    /**
     * Shared between request threads and shutdown threads, always locked on itself. A task is
     * added before its request runs and removed either when the result arrives or when
     * realShutdown aborts it.
     */
    static ArrayList<HttpRequestTask> httpTasks = new ArrayList<HttpRequestTask>();

    public static HttpToolImpl getInstance() {
        if (httpClient == null) {
            synchronized (HttpToolImpl.class) {
                // The second null check inside the lock keeps two threads that both saw null from
                // creating two instances.
                if (httpClient == null) {
                    httpClient = new HttpToolImpl();
                }
            }
        }
        return httpClient;
    }

    @SuppressLint("NewApi")
    private HttpToolImpl() {
        HttpParams params = new BasicHttpParams();
        HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
        //最大连接数
        ConnManagerParams.setMaxTotalConnections(params, 20);
        //单个路由下最大并发访问数
        ConnManagerParams.setMaxConnectionsPerRoute(params, new ConnPerRouteBean(10));
        // Pool limits: 20 connections in total, 10 per host route, and up to 6000 ms to wait for a
        // free pooled connection. Below that, 20 s to connect and 60 s of socket inactivity before
        // a read fails.
        ConnManagerParams.setTimeout(params, 6000);
        HttpConnectionParams.setConnectionTimeout(params, 20000);
        HttpConnectionParams.setSoTimeout(params, 60*1000);
        SchemeRegistry schReg = new SchemeRegistry();

        // http, https
        schReg.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        // If building the custom TLS factory fails at any step, the catch registers the library's
        // default https scheme, so https stays usable either way.
        try {
            KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with null creates an empty key store; it only satisfies the superclass
            // constructor, because SSLSocketFactoryEx creates its sockets from its own SSLContext.
            trustStore.load(null, null);
            SSLSocketFactory sf = new SSLSocketFactoryEx(trustStore);
            sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

            schReg.register(new Scheme("https", sf, 443));
        } catch (Exception e) {
            // 创建失败时使用默认的Scheme
            schReg.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
            com.android.support.httptool.Debug.e(e.toString());
        }

        // The thread-safe manager lets the pooled worker threads and the caller thread share the
        // single mClient.
        ThreadSafeClientConnManager conMgr = new ThreadSafeClientConnManager(params, schReg);
        mClient = new DefaultHttpClient(conMgr, params);
        // Retries a failed request up to 3 times; false means a request whose body was already
        // fully sent is not retried.
        mClient.setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(3, false));
        int cpuNums = Runtime.getRuntime().availableProcessors(); // cpu核数
        Debug.i("cpuNums:" + cpuNums);
        // One worker per available processor, with a floor of 1; asyncRequest batches beyond that
        // wait in the pool's queue.
        executorService = Executors.newFixedThreadPool(Math.max(cpuNums, 1));
    }

    @Override
    public void syncRequest(HttpHandlerCallBack<?> callBack, HttpRequestParams... params) {
        // Runs the whole batch, including its sleeps and callbacks, on the caller's thread.
        request(callBack, params);
    }

    @Override
    public void asyncRequest(final HttpHandlerCallBack<?> callBack, final HttpRequestParams... params) {
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                // The whole batch runs in order on a single pool thread; separate asyncRequest
                // calls can run in parallel.
                request(callBack, params);
            }
        });
    }

    @Override
    public void shutdown(long sessionID) {
        // A null url makes realShutdown match only on the session id.
        realShutdown(sessionID, null);
    }

    @Override
    public void shutdown(String url) {
        // Passing 0 as the id makes the url substring test (or "ALL") the working criterion, since
        // request assigns clock-based ids.
        realShutdown(0, url);
    }


    /**
     * realShutdown
     *
     * @param sessionID tasks with this session id are aborted
     * @param url tasks whose url contains it are aborted; "ALL" aborts every task
     */
    public void realShutdown(final long sessionID, final String url) {
        // Runs on a new thread, so the method returns before any abort happens and the caller
        // cannot wait for it.
        new Thread() {
            public void run() {
                if (httpTasks != null) {
                    synchronized (httpTasks) {
                        Iterator<HttpRequestTask> iterator = httpTasks.iterator();
                        while (iterator.hasNext()) {
                            HttpRequestTask task = iterator.next();
                            // A task matches on an equal session id, on a url containing the given
                            // text, or on any task when url is exactly "ALL". For example,
                            // shutdown("upload") aborts tasks for both ".../upload" and
                            // ".../upload2".
                            if (task.sessionID == sessionID || (url != null && !TextUtils.isEmpty(task.url) && task.url.contains(url)) || "ALL".equals(url)) {
                                // Removing the task here makes request's later remove() return
                                // false, so an aborted request gets no success callback and its
                                // error callback is skipped too.
                                iterator.remove();
                                HttpRequestBase requestBase = task.httpRequestBase;
                                if (requestBase != null) {
                                    requestBase.abort();
                                    boolean result = requestBase.isAborted();
                                    Debug.d("shutdown " + task.url + " result " + result);
                                } else {
                                    Debug.w("shutdown " + task.url + " not exist");
                                }
                            }
                        }
                    }
                }
            }

            ;
        }.start();
    }

    private void request(HttpHandlerCallBack<?> callBack, HttpRequestParams... params) {
        if(callBack!=null){
            // A callback whose onFirst returns false cancels the whole batch before any request is
            // made, and onComplete is not called.
            if(!callBack.onFirst()){
                return;
            }
        }
        final int taskCount = params.length;
        if (taskCount > 0) {
            for (int x = 0 ;x < taskCount; x++) {
                // Copied into finals so the anonymous progress entity can use the request's index
                // and parameters.
                final int finishTask = x;
                final HttpRequestParams requestParams = params[x];
                final HttpHandlerCallBack<?> callBackf = callBack;

                // Parameter sets with an empty url are skipped, and the rest of the batch goes on.
                if (TextUtils.isEmpty(requestParams.url)) {
                    Debug.e("request url is empty!");
                    continue;
                }
                Debug.i("request url=" + requestParams.url);
                // The session id comes from the wall clock at task creation; onProgress,
                // onConnected, onError and taskCallback all receive it.
                final long sessionId = System.currentTimeMillis();
                HttpRequestBase httpRequestBase;
                // Null params means a GET; any params map, even an empty one, makes a POST.
                if (requestParams.params == null) {
                    httpRequestBase = new HttpGet(requestParams.url);
                } else {
                    HttpEntity entity = new HttpMultipartEntityWithProgress(){
                        int lastProgress = -1;
                        @Override
                        public void transferred(int progress) {
                            // Maps this request's 0–100 progress onto the whole batch. With
                            // taskCount 4, finishTask 1 and progress 50: 100 × (1/4 × 1) = 25,
                            // plus 1/4 × 50 = 12.5, giving 37.5, which is truncated to 37.
                            int progress2 = (int)(100 * (1 / (double)taskCount * finishTask) + 1 / (double)taskCount * progress);
                            // Only calls onProgress when the batch percentage changes, which
                            // limits callbacks during large uploads.
                            if(progress2 != lastProgress) {
                                if (callBackf != null) {
                                    callBackf.onProgress(requestParams.url, sessionId, progress, progress2);
                                }
                                lastProgress = progress2;
                            }
                        }
                    };

                    // Without files, setPostRequest replaces this progress entity with a form
                    // entity, so onProgress is then never called for this request.
                    httpRequestBase = setPostRequest(requestParams,  callBack,  entity);
                }

                final HttpRequestTask task = new HttpRequestTask(sessionId,requestParams.url,httpRequestBase);
                if (httpTasks == null) {
                    httpTasks = new ArrayList<HttpRequestTask>();
                }
                // onConnected is called while the lock is held, so a concurrent realShutdown
                // cannot remove the task before the callback has seen it.
                synchronized (httpTasks) {
                    httpTasks.add(task);
                    if (callBack != null) callBack.onConnected(requestParams.url, sessionId);
                }

                // 执行请求并得到请求返回的HttpResult对象
                HttpResult httpResult = executeRequestWithTextResponse(httpRequestBase);

                // A non-200 status is treated as success if a body arrived. Only a non-200 with an
                // empty body counts as a failure; that includes status 0 from an exception.
                if (httpResult.statusCode != HttpStatus.SC_OK) {
                    if ((TextUtils.isEmpty(httpResult.response))) { // 响应内容为空，说明发起请求失败
                        if(httpTasks != null) {
                            synchronized (httpTasks) {
                                if (httpTasks.contains(task)) {
                                    Debug.i("httpTasks.contains(task)");
                                    httpTasks.remove(task);
                                    // 走错误回调
                                    if (null != callBack) {
                                        callBack.onError(requestParams.url, sessionId, httpResult.statusCode, httpResult.exception);
                                    }
                                } else {
                                    Debug.i("httpTasks no contains(task)");
                                }
                            }
                        }
                        // A failure ends the whole batch: the remaining parameter sets are not
                        // requested and onComplete is not called.
                        return;
                    }else{ // 状态码非200但返回了内容，按成功处理
                        // 走成功回调
                        if(httpTasks != null) {
                            synchronized (httpTasks) {
                                // False here means realShutdown already aborted and removed this
                                // task, so its result is dropped and the loop goes on to the next
                                // parameter set.
                                if (!httpTasks.remove(task)) {
                                    continue;
                                }
                            }
                        }
                        if (null != callBack) {
                            // A taskCallback that returns false stops the batch, skipping the
                            // later requests and onComplete.
                            if (!callBack.taskCallback(requestParams.url, sessionId, httpResult.response)) {
                                return;
                            }
                        }
                        // In a batch of more than one request, there is a one-second pause after
                        // each delivered result, including the last.
                        if(taskCount > 1){
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                Debug.e(e.toString());
                            }
                        }
                    }

                } else {
                    if(httpTasks != null) {
                        synchronized (httpTasks) {
                            if (!httpTasks.remove(task)) {
                                continue;
                            }
                        }
                    }
                    // 走成功回调
                    if (null != callBack) {
                        if (!callBack.taskCallback(requestParams.url, sessionId, httpResult.response)) {
                            return;
                        }
                    }
                    if(taskCount > 1){
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            Debug.e(e.toString());
                        }
                    }
                }
            }
            // 走结束回调
            if (null != callBack) {
                // Reached only when no failure return and no false from taskCallback ended the
                // loop early.
                callBack.onComplete();
            }
        } else {
            // An empty params array only logs; no callback other than onFirst is called.
            Debug.e("Http Params error!");
        }
    }

    /**
     * Never throws. On any exception, statusCode stays 0 and the exception is stored; without an
     * entity, response stays "". The caller then sees an empty response and takes the error path.
     */
    private HttpResult executeRequestWithTextResponse(HttpRequestBase httpRequestBase) {
        HttpEntity em = null;
        HttpResult res = new HttpResult();

        try {
            // 执行请求
            HttpResponse response = mClient.execute(httpRequestBase);
            // 获取响应
            res.statusCode = (response.getStatusLine() == null ? 0 : response.getStatusLine().getStatusCode());
            em = response.getEntity();
        } catch (ClientProtocolException e) {
        	res.exception = e;
            Debug.e(e.toString());
        } catch (UnknownHostException e) {
        	res.exception = e;
            Debug.e(e.toString());
        } catch (ConnectTimeoutException e) {
        	res.exception = e;
            Debug.e(e.toString());
        } catch (IOException e) {
        	res.exception = e;
            Debug.e(e.toString());
        } catch (Exception e) {
        	res.exception = e;
            Debug.e(e.toString());
        }
        if (em == null)
            return res;
        try {
            res.response = EntityUtils.toString(em, HTTP.UTF_8);
            Debug.i("executeRequestWithTextResponse response str=" + res.response);
            // Consuming the entity releases the pooled connection for reuse by other requests.
            em.consumeContent();
        } catch (IOException e) {
        	 res.exception = e;
        	 // A 200 whose body could not be read is turned into status 0. With its empty
        	 // response, request then reports it through onError and does not deliver an empty
        	 // success.
        	 if (res.statusCode == HttpStatus.SC_OK && TextUtils.isEmpty(res.response)) {
        	     res.statusCode = 0;
        	 }
        	 Debug.e(e.toString());
        }
        return res;
    }

    /**
     * Plain result holder. response starts as "" and not null, so the TextUtils.isEmpty checks in
     * request cover both "no entity" and "empty body".
     */
    private  class HttpResult {
         public int statusCode;
         public String response = "";
         public Exception exception;
    }

    /**
     * With at least one File value, the parts go into the progress-reporting multipart entity that
     * was passed in. Otherwise that entity is replaced by a URL-encoded UTF-8 form built from all
     * values.
     */
    private HttpRequestBase setPostRequest(final HttpRequestParams requestParams, final HttpHandlerCallBack<?> callBack,HttpEntity entity){
        HttpPost httpPost = new HttpPost(requestParams.url);

        if (requestParams.params != null) {
            if (hasFile(requestParams.params)) {
                Set<String> key = requestParams.params.keySet();
                for (Iterator<String> it = key.iterator(); it.hasNext();) {
                    // Keys come from an IdentityHashMap, so two equal names held as different
                    // String instances are both sent as separate parts.
                    String name = (String) it.next();
                    Object value = requestParams.params.get(name);
                    // In the multipart path, null values and values that are neither File nor
                    // String are left out.
                    if (value != null) {
                        if (value instanceof File) {
                            FileBody fileBody = new FileBody((File)value);
                            Debug.i("file lenth:"+fileBody.getContentLength());
                            ((MultipartEntity) entity).addPart(name, fileBody);
                        }else if(value instanceof String){
                            NameValuePair pair = new BasicNameValuePair(name,(String)value);
                            try {
                                StringBody stringBody = new StringBody(pair.getValue(),Charset.forName("UTF-8"));
                                ((MultipartEntity) entity).addPart(pair.getName(), stringBody);
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                ((HttpMultipartEntityWithProgress)entity).addTotalSize(entity.getContentLength());
            } else {
                // If encoding fails, entity is left as the passed-in multipart entity with no
                // parts.
                try {
                    entity= new UrlEncodedFormEntity(getValuePairArr(requestParams.params),"UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }

        httpPost.setEntity(entity);
        return httpPost;
    }

    private  class SSLSocketFactoryEx extends SSLSocketFactory {
        /**
         * Initialized with null key and trust managers, which makes the TLS context use the
         * platform's default managers. The overrides below create every socket from this context
         * and not from the superclass's.
         */
        SSLContext sslContext = SSLContext.getInstance("TLS");

        public SSLSocketFactoryEx(KeyStore truststore) throws NoSuchAlgorithmException,
                KeyManagementException, KeyStoreException, UnrecoverableKeyException {
            super(truststore);

            // 使用系统默认的信任管理器
            sslContext.init(null, null, null);
        }

        @Override
        public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException, UnknownHostException {
            return sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
        }

        @Override
        public Socket createSocket() throws IOException {
            return sslContext.getSocketFactory().createSocket();
        }
    }

    private ArrayList<NameValuePair> getValuePairArr(final IdentityHashMap<String, Object> paramsMap)
    {
        // Always returns a list, which is empty for a null map. Each value is turned into text by
        // string concatenation, so a null value is sent as "null" and a number such as 5 as "5".
        ArrayList<NameValuePair> nameValuePairArr = new ArrayList<NameValuePair>();
        if (paramsMap != null)
        {
            Set<String> key = paramsMap.keySet();
            for (Iterator<String> it = key.iterator(); it.hasNext();)
            {
                String name = (String) it.next();
                nameValuePairArr.add(new BasicNameValuePair(name, ""+paramsMap.get(name)));
            }
            return nameValuePairArr;
        }
        else
        {
            return nameValuePairArr;
        }
    }

    /**
     * Returns true as soon as any value is a File; a map with no entries gives false. The caller
     * uses it to choose between a multipart body and a URL-encoded form body.
     */
    private boolean hasFile(final IdentityHashMap<String, Object> paramsMap) {
        Set<String> key = paramsMap.keySet();
        for (Iterator<String> it = key.iterator(); it.hasNext();)
        {
            String name = (String) it.next();
            Object value = paramsMap.get(name);
            if (value instanceof File)
            {
                return true;
            }
        }
        return false;
    }

}
