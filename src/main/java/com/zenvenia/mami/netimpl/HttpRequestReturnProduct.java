/*
 * Submits a refund request, first uploading to Qiniu any refund images that are still local file
 * paths. request counts those images and, with none, goes straight to the inherited three-argument
 * request; otherwise it fetches an upload token and continues in afterGetToken. afterGetToken
 * uploads each local file, replaces its path with the remote URL, and sends the refund request
 * only once every upload has succeeded. Token, upload manager and counters are instance fields
 * shared by the asynchronous callbacks, and failures become Messages to the weakly held UI
 * handler.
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
import com.zenvenia.mami.netimpl.api.ReturnProductApi;
import com.zenvenia.mami.netimpl.beans.HttpRequestQiNiuUpTokenBean;
import com.zenvenia.mami.netimpl.beans.HttpRequestReturnProductBean;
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

public class HttpRequestReturnProduct extends BaseHttpRequest<HttpRequestReturnProductBean> {

    /**
     * Set in request only on the upload path; afterGetToken uses it to send each file.
     */
    private UploadManager uploadManager;
    /**
     * Holds the token response's data once the fetch succeeds; afterGetToken reads the upload
     * token and domain from it.
     */
    private GetUpTokenBean upTokenBean = new GetUpTokenBean();
    /**
     * Both counters start at zero, are incremented by the upload callbacks and are compared to the
     * batch size, so one instance handles one batch of uploads.
     */
    private int successCount = 0;
    private int hasDone = 0;
    /**
     * Set in request; afterGetToken sizes its arrays from it, so refundImageInfos must keep the
     * same entries between the two steps.
     */
    private int needToUploadCount = 0;

    @Override
    public String getApiUrl() {
        return "http://203.0.113.10/cms/api/appforRefund/addForRefund";
    }

    @Override
    public Object returnObjectByResponse(HttpRequestReturnProductBean httpRequestReturnProductBean) {
        // When the bean is null the ternary returns that null bean, so the result is the data or
        // null.
        return httpRequestReturnProductBean != null ? httpRequestReturnProductBean.data : httpRequestReturnProductBean;
    }

    @Override
    public Object loadLocalObjectList() {
        return null;
    }

    @Override
    public void insertObjectListToDb(HttpRequestReturnProductBean data) {

    }
    //文件管理，上传
    @Override
    public boolean request(final RequestEntity requestEntity, final WeakReference<Handler> wfUiHandler) {
        final ReturnProductApi api = (ReturnProductApi) requestEntity.requestParams;
        for (ImageInfoModel images : api.refundImageInfos){
            if (!images.getImageUrl().contains("http")){
                needToUploadCount++;
            }
        }
        if (needToUploadCount == 0){
            request(requestEntity, wfUiHandler, false);
        }else {

            uploadManager = ApiHost.uploadManager();
            AsyncHttpClient client = MamiAsyncHttpClient.getInstance();
            TextHttpResponseHandler jsonHttpResponseHandler = new TextHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, String response) {
                    if (response != null) {
                        HttpRequestQiNiuUpTokenBean unifyBean = parseJson(response.toString(), HttpRequestQiNiuUpTokenBean.class);
                        Handler handler = HttpRequestTool.getHandler(wfUiHandler);
                        if (unifyBean == null || unifyBean.code != 200) {
                            if (handler == null) return;
                            Message msg = handler.obtainMessage();
                            msg.arg1 = requestEntity.request;
                            msg.arg2 = 1002;
                            msg.obj = unifyBean != null ? unifyBean.msg : "get qiniu token fail";
                            msg.sendToTarget();
                        } else {
                            HttpRequestReturnProduct.this.upTokenBean = unifyBean.data;
                            afterGetToken(requestEntity, wfUiHandler);
                        }
                    }

                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    Debug.e("fail request");
                    Debug.d("gwtest", "requestProducts onError");

                    Handler handler = HttpRequestTool.getHandler(wfUiHandler);
                    if (handler != null) {
                        Message msg = handler.obtainMessage();
                        msg.arg1 = requestEntity.request;
                        msg.arg2 = 1004;
                        msg.obj = MamiApplication.getApplication().getString(R.string.error_network);
                        msg.sendToTarget();
                    }
                }
            };

            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The serial parameter carries the user's stored token.
                    String url = "http://203.0.113.10/cms/api/qiniu/uptoken?serial=" + LocalDataPersistence.getUserToken(MamiApplication.getApplication());

                    client.get(url, jsonHttpResponseHandler);
                }
            }).start();

        }

        return false;
    }

    void afterGetToken(final RequestEntity requestEntity, final WeakReference<Handler> wfUiHandler) {
        if (upTokenBean.getDomain() != null) {
            Log.i("qiniu", upTokenBean.getDomain().toString());
        }
        final ReturnProductApi api = (ReturnProductApi) requestEntity.requestParams;
        // localFiles and pathIndex are filled together: with images at positions 0 and 2 local and
        // 1 remote, pathIndex becomes {0, 2}, letting callback j update the right entry.
        final File[] localFiles = new File[needToUploadCount];
        int loop = 0;


        final int[] pathIndex = new int[needToUploadCount];

        for (int i = 0; i < api.refundImageInfos.size(); i++){
            ImageInfoModel info = api.refundImageInfos.get(i);

            if (!info.getImageUrl().contains("http")){
                localFiles[loop] = new File(info.getImageUrl());
                pathIndex[loop] = i;
                loop++;
            }

        }

        final int total = localFiles.length;
        for (int j = 0; j < total; j++){
            UUID uuid = UUID.randomUUID();
            // Random UUID keys under return/ give every uploaded file its own name.
            final String key = "return/" + uuid.toString() + ".jpg";
            final int index = j;
            String token = upTokenBean.getUptoken();

            uploadManager.put(localFiles[j], key, token, new UpCompletionHandler() {
                @Override
                public void complete(String k, ResponseInfo responseInfo, JSONObject jsonObject) {
                    Log.i("qiniu", responseInfo.toString());
                    hasDone++;
                    if (responseInfo.statusCode == 200){
                        successCount++;
                        api.refundImageInfos.get(pathIndex[index]).setImageUrl(upTokenBean.getDomain() + "/" + k);
                    }
                    if (hasDone == total){
                        if (successCount == total){

                            request(requestEntity, wfUiHandler, false);
                        }else {
                            Handler handler = HttpRequestTool.getHandler(wfUiHandler);
                            if (handler != null) {
                                Message msg = handler.obtainMessage();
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
}
