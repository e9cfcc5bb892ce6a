/*
 * Sends an API call and turns the reply into a Message for a UI Handler held through a
 * WeakReference. A subclass supplies the endpoint and the bean type T, chooses what to hand the UI
 * from a parsed reply, and may store that reply or return cached data. request first asks
 * onPreRequest, stamps the URL on the RequestEntity, then flattens the entity's requestParams
 * object by reflection into query parameters for GET or form fields for POST. The callbacks parse
 * the text with Gson and post arg1 = request id, arg2 = result code, obj = payload.
 */
package com.zenvenia.mami.netimpl;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.zenvenia.mami.MamiApplication;
import com.zenvenia.mami.R;
import com.zenvenia.mami.netimpl.api.BaseAPI;
import com.zenvenia.mami.netimpl.beans.BaseBean;
import com.zenvenia.mami.network.MamiAsyncHttpClient;
import com.zenvenia.mami.utils.Debug;
import com.zenvenia.mami.utils.URLUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.LinkedList;

import org.apache.http.Header;

public abstract class BaseHttpRequest<T extends BaseBean> {

    private static final String TAG = "BaseHttpRequest";
	/**
	 * Result codes placed in Message.arg2: SUCCESS when the parsed bean has code 200, FAIL for any
	 * other or unparsable reply, LOCAL for cached data sent at start, ERROR for a transport
	 * failure.
	 */
	public static final int RESPONSE_SUCCESS = 1001;
	public static final int RESPONSE_FAIL = 1002;
	public static final int RESPONSE_LOCAL = 1003;
	public static final int RESPONSE_ERROR = 1004;
	/**
	 * Unlike the others, this equals the server's own code value and is forwarded unchanged;
	 * BaseFragment's handler turns it into RESPONSE_FAIL after logging out.
	 */
	public static final int RESPONSE_TOKEN_EXPIRED = 203;


    /** Parses a reply; one that is no JSON of that type is logged and answers null. */
    static <B> B parseJson(String response, Class<B> type) {
        try {
            return new Gson().fromJson(response, type);
        } catch (JsonParseException e) {
            Debug.w(TAG, "parse response error:" + e);
            return null;
        }
    }

    @SuppressWarnings("unchecked")
	public Class<T> getModelClassType() {
        // Reads T from the direct generic superclass, so it works only for a class that itself
        // extends BaseHttpRequest<SomeBean>; a subclass of such a class gets a plain Class here
        // and the cast throws ClassCastException.
        ParameterizedType type = (ParameterizedType) getClass()
                .getGenericSuperclass();
        Class<T> clzz = (Class<T>) type.getActualTypeArguments()[0];
        return clzz;
    }

	/**
	 * Hook run before anything else; returning false sends nothing, and request then returns
	 * false.
	 */
	public boolean onPreRequest(RequestEntity requestEntity) {
		return true;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public boolean request(final RequestEntity requestEntity,
			final WeakReference<Handler> wfUiHandler) {
		return request(requestEntity, wfUiHandler, false);
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public boolean request(final RequestEntity requestEntity,
			final WeakReference<Handler> wfUiHandler, boolean isSync) {
		boolean isNeedRequest = onPreRequest(requestEntity);
		AsyncHttpClient client = null;
		if (!isNeedRequest) {
			return false;
		} else {
			String url = getApiUrl();
			// The resolved URL is stored on the entity before sending, so callers can read it back
			// from requestEntity.url.
			requestEntity.url = url;
			client = MamiAsyncHttpClient.getInstance();

			TextHttpResponseHandler jsonHttpResponseHandler = new TextHttpResponseHandler() {
                @Override
                public void onStart() {
                    super.onStart();
                    // Cached data is posted before the network reply, so one request id may reach
                    // the UI twice: first as RESPONSE_LOCAL, then with the final code; a null from
                    // loadLocalObjectList sends nothing.
                    if (requestEntity.isNeedLocalData) {
                        Debug.d("gwtest", "requestTopActivities requestLocalData");
                        Handler handler = HttpRequestTool.getHandler(wfUiHandler);
                        if(handler!=null) {
                            Object object = loadLocalObjectList();
                            if (object!=null) {
                                Message msg = handler.obtainMessage();
                                msg.arg1 = requestEntity.request;
                                msg.arg2 = RESPONSE_LOCAL;
                                msg.obj = object;
                                msg.sendToTarget();
                            }
                        }
                    }
                }

                @Override
                public void onFinish() {
                }
                @Override
                public void onSuccess(int arg0, Header[] arg1, String response) {
					// A null body posts nothing, so the UI hears nothing for that request.
					if(response!=null) {
						Log.d("http->response", response);
						T result = parseJson(response.toString(),getModelClassType());
						// With no handler left, the reply is dropped after parsing, before any
						// database write.
						Handler handler = HttpRequestTool.getHandler(wfUiHandler);
						if (handler == null) {
							return;
						}
						Message msg = handler.obtainMessage();
						msg.arg1 = requestEntity.request;
						// Example: a reply whose code is 200 gives SUCCESS with
						// returnObjectByResponse's value, and it is stored by insertObjectListToDb
						// before the message is sent. Code 203 gives RESPONSE_TOKEN_EXPIRED with
						// the reply's msg. Any other code, or text Gson cannot parse, gives FAIL
						// with msg or null.
						if (result != null
								&& result.code == 200) {

							msg.arg2 = RESPONSE_SUCCESS;
							msg.obj = returnObjectByResponse(result);
							insertObjectListToDb(result);

						} else if (result != null
								&& result.code == RESPONSE_TOKEN_EXPIRED){
							msg.arg2 = RESPONSE_TOKEN_EXPIRED;
							if (result != null) {
								msg.obj = result.msg;
							}
						}else {
							msg.arg2 = RESPONSE_FAIL;
							if (result != null) {
								msg.obj = result.msg;
							}
						}
						msg.sendToTarget();
					}
                }

				@Override
				public void onFailure(int arg0, Header[] arg1, String arg2,Throwable arg3) {
					Debug.e("fail request");
					Debug.d("gwtest", "requestProducts onError");
					Handler handler = HttpRequestTool.getHandler(wfUiHandler);
					if (handler == null) {
						return;
					}
					Message msg = handler.obtainMessage();
					msg.arg1 = requestEntity.request;
					// Transport failures never carry a bean; the payload is always the localized
					// network-error string.
					msg.arg2 = RESPONSE_ERROR;
					
					msg.obj = MamiApplication.getApplication().getString(R.string.error_network);
					msg.sendToTarget();
				}
			};

			// Only an entity with non-null requestParams is sent; GET puts its fields into the
			// URL, and anything else posts them as form fields.
			if (requestEntity.requestParams != null) {
				if(requestEntity.isGet) {
					url = packageGetUrl(url, requestEntity.requestParams);
					Debug.d(TAG, "packageGetUrl:" + url);
					client.get(url, jsonHttpResponseHandler);
				} else {
					RequestParams params = packagePostHashMapParams((Object) requestEntity.requestParams);
					Debug.d(TAG, "packageGetUrl:" + url);
					Debug.d(TAG, "post params:" + params.toString());
					client.post(url, params,
							jsonHttpResponseHandler);
				}
			}

		}

		return true;
	}

    /**
     * A class's fields in name order, the order Android lists them in (the dex file sorts them by
     * name), so that a name packed twice (a request's own field and its nested model's) packs the same
     * everywhere.
     */
    private static Field[] fieldsByName(Class clzz) {
        // getDeclaredFields returns only the class's own fields, so inherited fields are never
        // packed.
        Field[] fs = clzz.getDeclaredFields();
        Arrays.sort(fs, new Comparator<Field>() {
            @Override
            public int compare(Field a, Field b) {
                return a.getName().compareTo(b.getName());
            }
        });
        return fs;
    }

	/**
	 * A null object gives empty params. Null and File values are skipped; String, Integer, Float,
	 * Double and Boolean go in as is; ArrayList and LinkedList become a JSON string. Any other
	 * value is flattened by the static overload at level 1 with an empty prefix, so its fields
	 * appear under their bare names.
	 */
	public RequestParams packagePostHashMapParams(Object obj) {
        if (obj == null) {
            return new RequestParams();
        }
		RequestParams requestParams = new RequestParams();
		Class clzz = obj.getClass();
		Field[] fs = fieldsByName(clzz);

        try {
            for (int i = 0; i < fs.length; i++) {
                Field f = fs[i];
                // Lets private fields of the request object be read.
                f.setAccessible(true);
                try {
                    Class type = f.getType();
                    if (type == null) {
                        continue;
                    }
                    Object val = f.get(obj);
                    if (val == null) {
                        continue;
                    }
                    String saveKey = f.getName();
                    if (TextUtils.isEmpty(saveKey) || val instanceof File)
                        continue;

                    if (val instanceof String || val instanceof Integer
                            || val instanceof Float || val instanceof Double || val instanceof Boolean) {
                        requestParams.put(saveKey, val);
                    } else if(val instanceof ArrayList || val instanceof LinkedList){
                        String sFieldObject = new Gson().toJson(val);
                        requestParams.put(saveKey, sFieldObject);

                    } else {
                        packagePostHashMapParams(requestParams, "", val, 1);
                    }
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }catch (Exception e){
            Debug.w(TAG, "packagePostHashMapParams error:"+e);
        }

        return requestParams;
    }

    /**
     * The same packing for httptool (GetuiReceiver): the Api's own fields by name, lists as JSON.
     */
    public static IdentityHashMap<String, Object> packagePostHashMapParams(BaseAPI api) {
        IdentityHashMap<String, Object> map = new IdentityHashMap<String, Object>();
        for (Field f : fieldsByName(api.getClass())) {
            f.setAccessible(true);
            try {
                Object val = f.get(api);
                if (val == null || val instanceof File) {
                    continue;
                }
                if (val instanceof ArrayList || val instanceof LinkedList) {
                    val = new Gson().toJson(val);
                }
                // An IdentityHashMap compares keys by reference, so a fresh String per field makes
                // each entry distinct, and a lookup with an equal literal will not find it.
                map.put(new String(f.getName()), val);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return map;
    }

    /**
     * Flattens obj's fields into requestParams, each name prefixed with pName, using the same type
     * rules as the instance method.
     */
    public static void packagePostHashMapParams(RequestParams requestParams, String pName, Object obj, int level) {
        if (obj == null) {
            return;
        }
        Class clzz = obj.getClass();
        Field[] fs = fieldsByName(clzz);

        try {
            for (int i = 0; i < fs.length; i++) {
                Field f = fs[i];
                f.setAccessible(true);
                try {
                    Class type = f.getType();
                    if (type == null) {
                        continue;
                    }
                    Object val = f.get(obj);
                    if(val==null){
                        continue;
                    }
                    String saveKey = f.getName();
                    if (TextUtils.isEmpty(saveKey) || val instanceof File)
                        continue;

                    if (val instanceof String || val instanceof Integer
                            || val instanceof Float || val instanceof Double || val instanceof Boolean) {
                        requestParams.put(pName+saveKey, val);
                    } else if(val instanceof ArrayList || val instanceof LinkedList){
                        String sFieldObject = new Gson().toJson(val);
                        requestParams.put(pName+saveKey, sFieldObject);

                    } else {
                        // The prefix is only the current field's name, not the accumulated path.
                        // Called from the top at level 1, a field addr inside user yields keys
                        // such as addr.city, and a field geo one level deeper yields geo.lat, not
                        // addr.geo.lat.
                        if(level==0){
                            level += 1;
                            packagePostHashMapParams(requestParams, "", val, level);
                        }else {
                            level += 1;
                            packagePostHashMapParams(requestParams, saveKey+".", val, level);
                        }
                    }
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }catch (Exception e){
            Debug.w(TAG, "packagePostHashMapParams error:"+e);
        }
        // Logs the whole params object after every nested call, so deep objects log once per
        // level.
        String paramsString = new Gson().toJson(requestParams);
        Debug.d("gwtest", "post params:" + paramsString);
    }

    /**
     * An empty URL is returned as is; obj must be non-null past that check, because its class is
     * read. Every other non-null, non-File field becomes String.valueOf with all spaces removed,
     * appended through URLUtils.addParam. Example: keyword "red shoes" becomes keyword=redshoes.
     */
    public static String packageGetUrl(String url,Object obj) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        Class clzz = obj.getClass();
        Field[] fs = fieldsByName(clzz);

        try {
            for (int i = 0; i < fs.length; i++) {
                Field f = fs[i];
                f.setAccessible(true);
                try {
                    Class type = f.getType();
                    if (type == null) {
                        continue;
                    }
                    Object val = f.get(obj);
                    if(val==null){
                        continue;
                    }
                    String saveKey = f.getName();
                    if (TextUtils.isEmpty(saveKey) || val instanceof File)
                        continue;
                    String valueStr = String.valueOf(val);
                    if(valueStr!=null){
                        valueStr = valueStr.replace(" ","");
                    }
                    url = URLUtils.addParam(url, saveKey, valueStr);

                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }catch (Exception e){
            Debug.w(TAG, "packagePostHashMapParams error:"+e);
        }

        return url;
    }

	/**
	 * Called only for code-200 replies, after returnObjectByResponse, on the thread that runs the
	 * callbacks.
	 */
	public abstract void insertObjectListToDb(T bean);

	/**
	 * Its result becomes msg.obj for RESPONSE_SUCCESS; null is allowed and reaches the UI as null.
	 */
	public abstract Object returnObjectByResponse(T dataBean) ;
	

    /**
     * Called at start only when requestEntity.isNeedLocalData is set; returning null means no
     * RESPONSE_LOCAL message is sent.
     */
    public abstract Object loadLocalObjectList() ;

	/**
	 * Called once per request; the value is also written to requestEntity.url.
	 */
	public abstract String getApiUrl();
    
}
