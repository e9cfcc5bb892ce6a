/*
 * Releases a post, uploading any local images to Qiniu storage before sending it. request counts
 * images whose URL lacks "http" and, if there are any, fetches an upload token on a new thread.
 * afterGetToken then uploads each local file under a random key and rewrites that image's URL to
 * the token domain plus the key. When the last upload completes, it either sends the post through
 * the three-argument request overload or reports failure to the UI handler. The counters and the
 * token bean are instance fields shared by request and the asynchronous callbacks.
 */
package com.zenvenia.mami.netimpl;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;
import com.zenvenia.mami.MamiApplication;
import com.zenvenia.mami.R;
import com.zenvenia.mami.dataModel.ImageInfoModel;
import com.zenvenia.mami.dataimpl.beans.GetUpTokenBean;
import com.zenvenia.mami.db.LocalDataPersistence;
import com.zenvenia.mami.netimpl.api.ReleasePostApi;
import com.zenvenia.mami.netimpl.beans.HttpRequestQiNiuUpTokenBean;
import com.zenvenia.mami.netimpl.beans.HttpRequestReleasePostBean;
import com.zenvenia.mami.network.ApiHost;
import com.zenvenia.mami.network.MamiAsyncHttpClient;
import com.zenvenia.mami.utils.Debug;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.UUID;

import org.apache.http.Header;
import org.json.JSONObject;

public class HttpRequestReleasePost extends BaseHttpRequest<HttpRequestReleasePostBean> {

    /**
     * Replaced by the token response's data in onSuccess. afterGetToken reads its domain and
     * uptoken, so it must be set before that call.
     */
    private GetUpTokenBean upTokenBean = new GetUpTokenBean();
    /**
     * Assigned only when at least one image needs uploading. afterGetToken relies on it being set.
     */
    private UploadManager uploadManager;
    /**
     * Counts uploads that returned status 200. The post is sent only if this equals the number of
     * files.
     */
    private int successCount = 0;
    /**
     * Counts every upload completion, failed or not. The callback that brings it to the total
     * makes the final decision.
     */
    private int hasDone = 0;
    /**
     * Number of images with no "http" in their URL. afterGetToken uses it to size its file and
     * index arrays.
     */
    private int needToUploadCount = 0;

    @Override
    public String getApiUrl() {
        return "http://203.0.113.10/cms/api/post/releasePost";
    }

    @Override
    public boolean request(final RequestEntity requestEntity, WeakReference<Handler> wfUiHandler) {
        // Only ReleasePostApi params get the image-upload step. Any other params go straight to
        // the overload, and its result is returned.
        if (requestEntity.requestParams instanceof ReleasePostApi) {
            ReleasePostApi postApi = (ReleasePostApi) requestEntity.requestParams;
            // With no images there is nothing to upload, so the post is sent at once with the flag
            // set to true.
            if (postApi.postImages.size() == 0) {
                request(requestEntity, wfUiHandler, true);
            } else {
                for (ImageInfoModel imageInfoModel : postApi.postImages) {
                    // An image counts as local when its URL does not contain "http". For example,
                    // a file path is uploaded, while a full http URL is left as is.
                    if (!imageInfoModel.getImageUrl().contains("http")) {
                        needToUploadCount++;
                    }
                }
                // If every image is already remote, no token is fetched and the post is sent
                // directly.
                if (needToUploadCount == 0) {
                    request(requestEntity, wfUiHandler, false);
                } else {
                    uploadManager = ApiHost.uploadManager();
                    AsyncHttpClient client = MamiAsyncHttpClient.getInstance();
                    TextHttpResponseHandler jsonHttpResponseHandler = new TextHttpResponseHandler() {
                        @Override
                        public void onStart() {
                            super.onStart();
                            // Before the token request runs, cached objects are posted to the UI
                            // handler with arg2 1003, but only if the entity asks for local data
                            // and the handler is still alive.
                            if (requestEntity.isNeedLocalData) {
                                Debug.d("gwtest", "requestTopActivities requestLocalData");
                                Handler uiHandler = HttpRequestTool.getHandler(wfUiHandler);
                                if (uiHandler != null) {
                                    Object objectlist = loadLocalObjectList();
                                    if (objectlist != null) {
                                        Message msg = uiHandler.obtainMessage();
                                        msg.arg1 = requestEntity.request;
                                        msg.arg2 = 1003;
                                        msg.obj = objectlist;
                                        msg.sendToTarget();
                                    }
                                }
                            }
                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, String responseString) {
                            // Parses the body as a token bean. A null parse or a code other than
                            // 200 is reported with arg2 1002, carrying the server msg or a fixed
                            // fallback text.
                            if (responseString != null) {
                                HttpRequestQiNiuUpTokenBean response =
                                    parseJson(responseString.toString(),
                                        HttpRequestQiNiuUpTokenBean.class);
                                Handler uiHandler = HttpRequestTool.getHandler(wfUiHandler);
                                if (response == null || response.code != 200) {
                                    if (uiHandler != null) {
                                        Message msg = uiHandler.obtainMessage();
                                        msg.arg1 = requestEntity.request;
                                        msg.arg2 = 1002;
                                        msg.obj = response != null ? response.msg : "get qiniu token fail";
                                        msg.sendToTarget();
                                    }
                                } else {
                                    // The token is stored before afterGetToken runs, because that
                                    // method reads domain and uptoken from the field.
                                    upTokenBean = response.data;
                                    afterGetToken(requestEntity,wfUiHandler);
                                }
                            }

                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                            Debug.e("fail request");
                            Debug.d("gwtest", "requestProducts onError");
                            Handler uiHandler = HttpRequestTool.getHandler(wfUiHandler);
                            if (uiHandler != null) {
                                Message msg = uiHandler.obtainMessage();
                                msg.arg1 = requestEntity.request;
                                msg.arg2 = 1004;
                                msg.obj = MamiApplication.getApplication().getString(R.string.error_network);
                                msg.sendToTarget();
                            }
                        }

                        @Override
                        public void onFinish() {
                        }
                    };
                    // The token GET is issued from a new thread. The current user token from
                    // LocalDataPersistence is appended as the serial query parameter.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            String url = "http://203.0.113.10/cms" +
                                "/api/qiniu/uptoken?serial=" + LocalDataPersistence.getUserToken(
                                MamiApplication.getApplication());
                            client.get(url, jsonHttpResponseHandler);
                        }
                    }).start();
                }
            }
        } else {
            return request(requestEntity, wfUiHandler, false);
        }
        // Both the upload path and the no-image path return false, and the overload's result on
        // the no-image path is discarded. Only non-ReleasePostApi params return a real result.
        return false;
    }

    /**
     * Uploads each local image and collects the results. Only after the final completion does it
     * send the post or report failure, so the release request never goes out while an upload is
     * still pending.
     */
    void afterGetToken(final RequestEntity requestEntity, final WeakReference<Handler> wfUiHandler) {
        if (upTokenBean.getDomain() != null) Log.i("qiniu", upTokenBean.getDomain().toString());
        ReleasePostApi postApi = (ReleasePostApi) requestEntity.requestParams;
        // The arrays are filled in list order, and pathIndex maps each file back to its position
        // in postImages. For example, images [http URL, local, local] give two files and pathIndex
        // {1, 2}. The list must not gain local entries after request counted them, or file[j]
        // would run past its size.
        File[] file = new File[needToUploadCount];
        int[] pathIndex = new int[needToUploadCount];
        int j = 0;
        for (int i = 0; i < postApi.postImages.size(); i++) {
            ImageInfoModel imageInfoModel = postApi.postImages.get(i);
            if (!imageInfoModel.getImageUrl().contains("http")) {
                file[j] = new File(imageInfoModel.getImageUrl());
                pathIndex[j] = i;
                j++;
            }
        }
        final int total = file.length;
        for (int i = 0; i < total; i++) {
            // Each upload uses the key "post/<random UUID>.jpg", so uploads in one batch get
            // distinct object keys.
            UUID uuid = UUID.randomUUID();
            final String key = "post/" + uuid.toString() + ".jpg";
            final int index = i;
            String token = upTokenBean.getUptoken();
            final ReleasePostApi api = postApi;
            uploadManager.put(file[index], key, token, new UpCompletionHandler() {
                @Override
                public void complete(String key, ResponseInfo info, JSONObject response) {
                    Log.i("qiniu", info.toString());
                    // Every completion increments hasDone. Only a 200 replaces the image URL with
                    // domain + "/" + key; for example, domain D and key post/x.jpg give
                    // D/post/x.jpg.
                    hasDone++;
                    if(info.statusCode == 200) {
                        api.postImages.get(pathIndex[index]).setImageUrl(upTokenBean.getDomain() + "/" + key);
                        successCount++;
                    }
                    // Acts only on the last completion. If all uploads succeeded, the post is sent
                    // with the rewritten URLs. If any failed, the post is not sent and arg2 1002
                    // is posted with an upload-failure message.
                    if (hasDone == total) {
                        if (successCount == total) {
                            request(requestEntity, wfUiHandler, false);
                        } else {
                            Handler uiHandler = HttpRequestTool.getHandler(wfUiHandler);
                            if (uiHandler != null) {
                                Message msg = uiHandler.obtainMessage();
                                msg.arg1 = requestEntity.request;
                                msg.arg2 = 1002;
                                msg.obj = "上传图片失败";
                                msg.sendToTarget();
                            }
                        }
                    }
                }
            }, null);
        }
    }

    @Override
    public Object returnObjectByResponse(HttpRequestReleasePostBean response) {
        // Returns the response's data field, or null when the release response is null.
        return response != null ? response.data : response;
    }

    @Override
    public Object loadLocalObjectList() {
        return null;
    }

    @Override
    public void insertObjectListToDb(HttpRequestReleasePostBean data) {}
}
