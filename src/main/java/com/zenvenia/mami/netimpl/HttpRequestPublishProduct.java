/*
 * Publishes a new product or edits an existing one, first uploading any attached local image files
 * to Qiniu storage. request checks whether the entity carries a File array; if it does, it fetches
 * an upload token asynchronously and then afterGetToken uploads every file under a random key. The
 * completion callbacks count finished and successful uploads in shared fields, and only when every
 * upload succeeds are the image URLs appended to the PublishProductApi and the three-argument
 * request overload called. Without files, the publish call goes out directly unless the api holds
 * no images. Every failure is posted to the UI handler with the entity's request id in arg1 and
 * 1002 in arg2.
 */
package com.zenvenia.mami.netimpl;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.android.support.httptool.i.HttpHandlerCallBack;
import com.android.support.httptool.impl.HttpTool;
import com.android.support.httptool.model.HttpRequestParams;
import com.zenvenia.mami.network.ApiHost;
import com.zenvenia.mami.MamiApplication;
import com.zenvenia.mami.dataimpl.beans.GetUpTokenBean;
import com.zenvenia.mami.dataimpl.beans.ImageBean;
import com.zenvenia.mami.db.LocalDataPersistence;
import com.zenvenia.mami.netimpl.api.GetQiNiuUploadTokenApi;
import com.zenvenia.mami.netimpl.api.PublishProductApi;
import com.zenvenia.mami.netimpl.beans.HttpRequestPublishProductBean;
import com.zenvenia.mami.netimpl.beans.HttpRequestQiNiuUpTokenBean;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.UUID;

import org.json.JSONObject;

public class HttpRequestPublishProduct extends
        BaseHttpRequest<HttpRequestPublishProductBean> {
    private UploadManager uploadManager;
    private boolean isUploadImageSuccess = false;
    private String responseMsg = "";
    private ArrayList<ImageBean> imageDatas = null;
    private GetUpTokenBean upTokenBean = new GetUpTokenBean();
    /**
     * Set once by the constructor, this flag picks the modify endpoint (true) or the release
     * endpoint (false) in getApiUrl.
     */
    private boolean mIsEditProductInfo = false;

    public HttpRequestPublishProduct(boolean isEdit){
        mIsEditProductInfo = isEdit;
    }

    @Override
    public String getApiUrl() {
        if(mIsEditProductInfo) {
            return "http://api.shopapp.example:8888/product/modify_product";
        } else {
            return "http://api.shopapp.example:8888/product/release_product";
        }
    }

    @Override
    public Object returnObjectByResponse(HttpRequestPublishProductBean httpRequestPublishProductBean) {
        // Unwraps the data payload from a parsed response, and passes a null response back as
        // null.
        if(httpRequestPublishProductBean != null){
            return httpRequestPublishProductBean.data;
        }
        return httpRequestPublishProductBean;
    }

    @Override
    public Object loadLocalObjectList() {
        // This request keeps no local cache, so there is nothing to load and insertObjectListToDb
        // stores nothing.
        return null;
    }

    @Override
    public void insertObjectListToDb(HttpRequestPublishProductBean requestPublishProductBean) {
    }

    @Override
    public boolean request(final RequestEntity requestEntity, final WeakReference<Handler> wfUiHandler) {
        // The upload manager is fetched from ApiHost on each call, and afterGetToken uses that
        // instance for every file.
        uploadManager = ApiHost.uploadManager();
        PublishProductApi api = (PublishProductApi)requestEntity.requestParams;

        // A non-null object means there are local images to upload before publishing, and
        // afterGetToken casts it to File[].
        if(requestEntity.object != null) {
            IdentityHashMap<String, Object> params = new IdentityHashMap<String,Object>();
            GetQiNiuUploadTokenApi tokenApi = new GetQiNiuUploadTokenApi();
            tokenApi.serial = LocalDataPersistence.getUserToken(MamiApplication.getApplication());
            params.put("serial",tokenApi);
            HttpRequestParams httpRequestParams;
            // The token request carries the user's stored serial in its query string.
            httpRequestParams = new HttpRequestParams("http://interface.shopapp.example/qiniu/uptoken?debug=true&serial="+tokenApi.serial);
                HttpHandlerCallBack<HttpRequestQiNiuUpTokenBean> handlerToken = new HttpHandlerCallBack<HttpRequestQiNiuUpTokenBean>() {

                    @Override
                    public boolean onResponse(String apiUrl, long sessionId, HttpRequestQiNiuUpTokenBean qiNiuUpTokenBean) {
                        boolean returnValue = true;
                        // Only a non-null bean with success set moves on to uploading, and its
                        // data replaces the default token bean before afterGetToken reads the
                        // domain and token from it.
                        if (qiNiuUpTokenBean != null && qiNiuUpTokenBean.success) {
                            upTokenBean = qiNiuUpTokenBean.data;
                            afterGetToken(requestEntity,wfUiHandler);
                        }
                        else {//获取token失败，成功不走这里
                            Handler handler = HttpRequestTool.getHandler(wfUiHandler);

                            if(handler != null)
                            {
                                Message msg = handler.obtainMessage();
                                msg.arg1 = requestEntity.request;
                                msg.arg2 = 1002;
                                // Forwards the server's message when a bean came back, and a fixed
                                // text when it is null.
                                msg.obj = qiNiuUpTokenBean!=null?qiNiuUpTokenBean.msg:"get qiniu token fail";
                                msg.sendToTarget();
                            }
                            // onResponse returns false only on this failure path, and true once
                            // the uploads have been started.
                            returnValue = false;
                        }
                        return returnValue;
                    }

                    @Override
                    public void onError(String apiUrl, long sessionId, int errorCode, Exception exception) {
                        // Network errors reach the handler the same way, with a fixed message in
                        // obj.
                        Handler handler = HttpRequestTool.getHandler(wfUiHandler);

                        if(handler != null)
                        {
                            Message msg = handler.obtainMessage();
                            msg.arg1 = requestEntity.request;
                            msg.arg2 = 1002;
                            msg.obj = "网络出错了";
                            msg.sendToTarget();
                        }
                    }
                };
                HttpTool.getInstance().asyncRequest(handlerToken,httpRequestParams);
        }
        else{
            // With no files to upload and an empty image list nothing is sent and false is
            // returned; every other path returns true at once, because the outcome arrives later
            // through the handler.
            if(api.imgs.size() == 0){//没有图片时不发起请求
                return false;
            }
            request(requestEntity, wfUiHandler, false);
        }
        return true;
    }


    /**
     * Shared by all upload callbacks: hasDone counts finished uploads and successCount counts
     * those with status 200, and comparing both with total decides when to publish and whether to.
     */
    private int hasDone, successCount = 0;
    void afterGetToken(final RequestEntity requestEntity,final WeakReference<Handler> wfUiHandler){
        // imageDatas is only created when the token bean carries a domain.
        if (upTokenBean.getDomain() != null) {
            Log.i("qiniu", upTokenBean.getDomain().toString());
            imageDatas = new ArrayList<ImageBean>();
        }

        final PublishProductApi api = (PublishProductApi)requestEntity.requestParams;
        File[] localFiles =  (File[])(requestEntity.object);

        // total fixes how many callbacks must arrive before anything is decided; for example,
        // three files need hasDone to reach 3.
        final int total = localFiles.length;

        String proCode = ((PublishProductApi) requestEntity.requestParams).id;//为编辑，为商品id
        for (final File imageFile : localFiles) {
            final UUID uuid = UUID.randomUUID();
            // Each file gets a random UUID key under product/, and its public URL is built as
            // domain + "/" + key.
            final String key = "product/" + uuid.toString() + ".jpg";
            String token = upTokenBean.getUptoken();
            final ImageBean imageBean = new ImageBean();
            // The product id is attached only when id is non-null.
            if(proCode != null) imageBean.setProductId(proCode);
            imageBean.setUrl(upTokenBean.getDomain() + "/" + key);
            // URLs are recorded in file order before their uploads finish, and they are used only
            // if all uploads succeed.
            imageDatas.add(imageBean);
            uploadManager.put(imageFile, key, token,
                    new UpCompletionHandler() {
                        @Override
                        public void complete(String key, ResponseInfo info, JSONObject response) {
                            Log.i("qiniu", info.toString());
                            hasDone ++;
                            if (info.statusCode == 200) {
                                successCount ++;
                            }
                            // For example, with three files where the second returns 500, hasDone
                            // reaches 3 but successCount is 2, so the failure message is sent and
                            // nothing is published.
                            if(hasDone == total){//总数和完成数相等时
                                if(successCount == total){//成功上传的图片数和总数相等
                                    if (imageDatas != null) {
                                        // New images are appended after any already on the api and
                                        // img_number becomes the combined count; for example, 2
                                        // existing plus 3 uploaded gives 5.
                                        api.imgs.addAll(imageDatas);
                                        api.img_number = api.imgs.size();
                                        request(requestEntity, wfUiHandler, false);
                                    }
                                } else {
                                    Handler handler = HttpRequestTool.getHandler(wfUiHandler);
                                    if(handler != null)
                                    {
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
