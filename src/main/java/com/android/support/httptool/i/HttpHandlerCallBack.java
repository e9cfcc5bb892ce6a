package com.android.support.httptool.i;

import com.android.support.httptool.Debug;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.ParameterizedType;

/**
 * Turns a raw response string into T before handing it to onResponse.
 */
public abstract class HttpHandlerCallBack<T> {

    /**
     * Callback method when connected
     *
     * @param sessionID current task session id
     */
    public void onConnected(String url, long sessionID) {
    }

    public Class<T> getGenClassType() {
        return null;
    }

    /**
     * call back method when response content return, to handle the response
     * content
     *
     * @param sessionID the current task session id
     * @param result    the result of the current request
     * @return true(success) false(failed)
     */
    public abstract boolean onResponse(String url, long sessionID, T result);

    /**
     * call back method when an exception occurs during the request
     */
    public void onError(String url, long sessionID, int errorType, Exception exception) {
    }

    /**
     * call back method to report the loading progress of the request
     *
     * @param progress      Current loading progress
     * @param totalProgress Total progress
     */
    public void onProgress(String url, long sessionID, int progress, int totalProgress) {
    }

    /**
     * Handling response data
     *
     * @param result    response string
     * @return true(success) false(failed)
     */
    public boolean taskCallback(String url, long sessionID, String result) {
        // A null body skips the type lookup and parsing, and onResponse receives null.
        if (result == null) {
            return onResponse(url, sessionID, null);
        }

        // Overriding getGenClassType names the target type and avoids the reflection below.
        Class<T> entityType = getGenClassType();
        if (entityType == null) {
            // This only works when the direct superclass is HttpHandlerCallBack with a concrete
            // type argument, as in new HttpHandlerCallBack<User>() {}. A raw or still-generic
            // superclass fails one of the casts with ClassCastException.
            java.lang.reflect.Type type = getClass().getGenericSuperclass();
            entityType = ((Class<T>) ((ParameterizedType) type).getActualTypeArguments()[0]);
        }

        // With String as the target, the raw text is passed through unparsed.
        if (entityType.equals(String.class)) {
            return onResponse(url, sessionID, (T) result);
        } else {
            try {
                Gson gson = new Gson();
                T obj = gson.fromJson(result, entityType);
                return onResponse(url, sessionID, obj);
            } catch (JsonSyntaxException e) {
                Debug.e(e.toString());
                return onResponse(url, sessionID, null);
            }
        }
    }

    public void onComplete() {}

    public boolean onFirst() {
        return true;
    }
}
