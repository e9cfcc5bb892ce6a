/*
 * Describes one request for the request layer: an id, whether local data is wanted, the API
 * parameter object, the HTTP method and an optional caller object. The static factories build it.
 * post delegates to the five-argument get and then sets isGet to false, while every get factory
 * yields GET.
 */
package com.zenvenia.mami.netimpl;

import com.zenvenia.mami.netimpl.api.BaseAPI;

public class RequestEntity {

    /**
     * Caller payload carried with the request; only the post factories and the five-argument get
     * assign it.
     */
    public Object object; 

    /**
     * Subclasses cast this to their own API type, as HttpRequestUpdateUserInfo does with
     * UpdateUserInfoApi.
     */
    BaseAPI requestParams;

    //get
    boolean isGet = true;

    String url;
    /**
     * Request id that the handler messages echo back in Message.arg1.
     */
    int request;
    boolean isNeedLocalData;
    /**
     * Only the get overload taking isQueueRequest sets this; all other factories leave it false.
     */
    public boolean queueRequest = false;

    public static RequestEntity post(int request, boolean isNeedLocalData, BaseAPI requestParams) {
        return post(request, isNeedLocalData, requestParams, null);
    }

    public static RequestEntity post(int request, boolean isNeedLocalData, BaseAPI requestParams, Object object) {
        RequestEntity requestEntity = get(request, isNeedLocalData, requestParams, object, false);
        requestEntity.isGet = false;
        return requestEntity;
    }

    public static RequestEntity get(int request, boolean isNeedLocalData) {
        return get(request, isNeedLocalData, null, true);
    }

    public static RequestEntity get(int request, boolean isNeedLocalData, BaseAPI requestParams) {
        return get(request, isNeedLocalData, requestParams, true);
    }

    /**
     * Leaves object null and isGet at its default of true.
     */
    public static RequestEntity get(int request, boolean isNeedLocalData, boolean isQueueRequest,BaseAPI requestParams) {
        RequestEntity requestEntity = new RequestEntity();
        requestEntity.request = request;
        requestEntity.isNeedLocalData = isNeedLocalData;
        requestEntity.requestParams = requestParams;
        requestEntity.queueRequest = isQueueRequest;
        return requestEntity;
    }

    public static RequestEntity get(int request, boolean isNeedLocalData, BaseAPI requestParams, boolean isGet) {
        return get(request, isNeedLocalData, requestParams, null, isGet);
    }

    public static RequestEntity get(int request, boolean isNeedLocalData, BaseAPI requestParams, Object object, boolean isGet) {
        RequestEntity requestEntity = new RequestEntity();
        requestEntity.request = request;
        requestEntity.isNeedLocalData = isNeedLocalData;
        requestEntity.requestParams = requestParams;
        requestEntity.object = object;
        requestEntity.isGet = isGet;
        return requestEntity;
    }

}
