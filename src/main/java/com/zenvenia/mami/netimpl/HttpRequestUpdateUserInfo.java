/*
 * Updates the user's profile, first uploading the avatar through the upload library when imageIcon
 * is a local path rather than an http URL. request counts pending uploads and sends the profile
 * directly when there are none. Otherwise it fetches an upload token on a background thread and
 * keeps it in upTokenBean, then afterGetToken uploads each file under a random key. Each
 * successful upload rewrites imageIcon to the hosted URL, and the profile is sent only after every
 * upload succeeds. A successful response saves the returned UserModel to the database and as the
 * cached login user.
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
import com.zenvenia.mami.dataModel.UserModel;
import com.zenvenia.mami.dataimpl.beans.GetUpTokenBean;
import com.zenvenia.mami.db.DataBaseHelper;
import com.zenvenia.mami.db.DataCache;
import com.zenvenia.mami.db.LocalDataPersistence;
import com.zenvenia.mami.netimpl.api.UpdateUserInfoApi;
import com.zenvenia.mami.netimpl.beans.HttpRequestQiNiuUpTokenBean;
import com.zenvenia.mami.netimpl.beans.HttpRequestUpdateUserInfoBean;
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

public class HttpRequestUpdateUserInfo extends BaseHttpRequest<HttpRequestUpdateUserInfoBean> {

    private  ImageInfoModel imageInfo;
    private  boolean isUploadImageSuccess = false;

    /**
     * Replaced by the token response's data before afterGetToken runs; supplies both the upload
     * token and the domain used to build the hosted image URL.
     */
    private  GetUpTokenBean upTokenBean = new GetUpTokenBean();

    /**
     * A fresh instance is fetched again at the start of each upload path.
     */
    private UploadManager uploadManager = ApiHost.uploadManager();
    /**
     * Counts uploads whose callback reported status 200; compared with the file total once every
     * callback has finished.
     */
    private int successCount = 0;
    /**
     * Counts finished upload callbacks, successful or not, so the outcome can be decided when it
     * reaches the total.
     */
    private int hasDone = 0;
    /**
     * Number of local images to upload; it also sizes the file array in afterGetToken.
     */
    private int needToUploadCount = 0;

    @Override
    public String getApiUrl() {
        return "http://203.0.113.10/cms/api/user/updateUserInfo";
    }

    @Override
    public Object returnObjectByResponse( HttpRequestUpdateUserInfoBean t) {
        return t == null ? t : t.data;
    }

    @Override
    public Object loadLocalObjectList() {
        return null;
    }

    @Override
    public void insertObjectListToDb ( HttpRequestUpdateUserInfoBean t) {
        // A null response or null data leaves storage untouched; otherwise the model goes both to
        // the database and to the login-user cache.
        if (t == null) {
            return;
        }
        UserModel model = t.data;
        if (model != null) {
            DataBaseHelper.insertUserModel(model);
            DataCache.setLoginUserModel(MamiApplication.getApplication(), model);
        }
    }

    @Override
    public boolean request(final RequestEntity requestEntity, final WeakReference<Handler> wfUiHandler) {
        // 构造请求API
        UpdateUserInfoApi api = (UpdateUserInfoApi) requestEntity.requestParams;

        // Only an avatar value that does not start with http counts as a local file; a remote URL
        // or null is sent unchanged.
        if (api.imageIcon != null && !api.imageIcon.startsWith("http")) {
            needToUploadCount ++;
        }


        // With nothing to upload, the profile is sent at once through the base class's
        // three-argument request.
        if (needToUploadCount == 0) {
            request(requestEntity, wfUiHandler, false);
        } else {

            uploadManager = ApiHost.uploadManager();
            final AsyncHttpClient client = MamiAsyncHttpClient.getInstance();
            final TextHttpResponseHandler jsonHttpResponseHandler = new TextHttpResponseHandler(){

                @Override
                public void onSuccess(int statusCode, Header[] headers, String response) {
                    if (response!= null) {
                        // The body is parsed as a token reply; only a parsed bean with code 200
                        // proceeds to the upload step.
                        HttpRequestQiNiuUpTokenBean retBean = parseJson(response.toString(), HttpRequestQiNiuUpTokenBean.class);

                        Handler handler = HttpRequestTool.getHandler(wfUiHandler);

                        if (retBean != null && retBean.code == 200) {
                            upTokenBean = retBean.data;
                            afterGetToken(requestEntity, wfUiHandler);
                        } else {
                            // Without a live UI handler the failure is dropped silently.
                            if (handler == null) return;
                            // A rejected token reply is reported with arg1 set to the request id
                            // and arg2 set to 1002. The obj field holds the server message, or
                            // fixed text when nothing could be parsed.
                            Message msg = handler.obtainMessage();
                            msg.arg1 = requestEntity.request;
                            msg.arg2 = 1002;
                            msg.obj = retBean != null ? retBean.msg : "get qiniu token fail";
                            msg.sendToTarget();
                        }
                    }
                }

                @Override
                public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                    Debug.e("fail request");
                    Debug.d("gwtest", "requestProducts onError");
                    // A network failure is reported with arg2 set to 1004 and the localized
                    // network error string.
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

            // The token fetch runs on a new thread, with the persisted user token appended as the
            // serial query parameter.
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    String url = "http://203.0.113.10/cms/api/qiniu/uptoken?serial=" + LocalDataPersistence.getUserToken(MamiApplication.getApplication());
                    client.get(url, jsonHttpResponseHandler);
                }
            });
            t.start();
        }

        // Always returns false, both when the profile was sent directly and when uploads are still
        // pending. Outcomes reach the caller only through the handler messages.
        return false;
    }


    void afterGetToken(final RequestEntity requestEntity, final WeakReference<Handler> wfUiHandler) {
        if (upTokenBean.getDomain() != null) {
            Log.i("qiniu", upTokenBean.getDomain().toString());
        }
        UpdateUserInfoApi uploadInquiryApi = (UpdateUserInfoApi) requestEntity.requestParams;

        // The array holds needToUploadCount slots and is filled from the avatar path, the only
        // upload source here.
        File[] files = new File[needToUploadCount];
        int k = 0;
        if (uploadInquiryApi.imageIcon != null && !uploadInquiryApi.imageIcon.equals("http")) {
            files[k++] = new File(uploadInquiryApi.imageIcon);
        }

        final File[] finalFiles = files;
        final UpdateUserInfoApi api = uploadInquiryApi;
        final int finalTotal = finalFiles.length;
        for (int u = 0; u < finalTotal; ++u) {
            UUID uuid = UUID.randomUUID();
            // Each file gets a random key such as post/<uuid>.jpg, which later forms part of the
            // hosted image URL.
            String key = "post/" + uuid.toString() + ".jpg";
            String token = upTokenBean.getUptoken();
            uploadManager.put(finalFiles[u], key, token,
                    new UpCompletionHandler() {
                        @Override
                        public void complete(String key, ResponseInfo info, JSONObject res) {
                            //res包含hash、key等信息，具体字段取决于上传策略的设置
                            Log.i("qiniu", info.toString());
                            // Completions are counted before checking status, so a failed upload
                            // still lets hasDone reach the total.
                            hasDone++;
                            if (info.statusCode == 200) {
                                successCount++;
                                // Replaces the local path with domain plus "/" plus key, so the
                                // profile request carries the hosted URL.
                                api.imageIcon = upTokenBean.getDomain() + "/" + key;
                            }

                            // Only the last callback to finish decides the outcome. If every
                            // upload succeeded the profile is sent; otherwise the UI receives arg2
                            // 1002 with an upload-failed message.
                            if (hasDone == finalTotal) {
                                // request up info
                                if (successCount == finalTotal) {
                                    request(requestEntity, wfUiHandler, false);
                                } else {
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
