/*
 * Updates the user's profile, first uploading a new portrait to Qiniu when the entity carries a
 * File. request fetches an upload token asynchronously, and on success the image is cropped to a
 * 180x180 thumbnail. UploadImageToQiNiu then sends it under a random portrait/ key, and on status
 * 200 sets the resulting URL as the icon on the UserInfoUpdateApi before calling the
 * three-argument request overload. Responses are unwrapped to the user bean and written through
 * DBHelper, and cached users are loaded by the stored serial. Failures post to the UI handler with
 * the request id in arg1 and 1002 in arg2.
 */
package com.zenvenia.mami.netimpl;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.android.support.httptool.i.HttpHandlerCallBack;
import com.android.support.httptool.impl.HttpTool;
import com.android.support.httptool.model.HttpRequestParams;
import com.zenvenia.mami.MamiApplication;
import com.zenvenia.mami.dataimpl.beans.GetUpTokenBean;
import com.zenvenia.mami.dataimpl.beans.ImageBean;
import com.zenvenia.mami.dataimpl.beans.UserBean;
import com.zenvenia.mami.db.DBHelper;
import com.zenvenia.mami.db.LocalDataPersistence;
import com.zenvenia.mami.netimpl.api.GetQiNiuUploadTokenApi;
import com.zenvenia.mami.netimpl.api.UserInfoUpdateApi;
import com.zenvenia.mami.netimpl.beans.HttpRequestQiNiuUpTokenBean;
import com.zenvenia.mami.netimpl.beans.HttpRequestUserBean;
import com.zenvenia.mami.utils.BitmapUtil;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.UUID;

import org.json.JSONObject;

public class HttpRequestUserInfoUpdate extends
        BaseHttpRequest<HttpRequestUserBean> {
    private boolean isUploadImageSuccess = false;
    private ImageBean imageData = null;
    private GetUpTokenBean upTokenBean = new GetUpTokenBean();
    /**
     * The upload manager is created with the instance and reused for every portrait upload it
     * makes.
     */
    private UploadManager uploadManager = new UploadManager();

    @Override
    public String getApiUrl() {
        return "http://api.shopapp.example:8888/user/upd_user_info";
    }

    @Override
    public Object returnObjectByResponse(HttpRequestUserBean httpRequestUserBean) {
        // Returns the nested user from a non-null response, and null otherwise.
        if(httpRequestUserBean != null){
            return httpRequestUserBean.data.user;
        }
        return httpRequestUserBean;
    }

    @Override
    public Object loadLocalObjectList() {
        // Cached user rows are looked up by the serial stored for the current user, the same
        // serial the token request sends.
        String serial = LocalDataPersistence.getUserToken(MamiApplication.getApplication());
        ArrayList<UserBean> userBean = DBHelper.loadUserInfoBySerial(serial);
        return userBean;
    }

    @Override
    public void insertObjectListToDb(HttpRequestUserBean requestUserBean) {
        // Only a response whose user is non-null is written to the database.
        if(requestUserBean != null) {
            UserBean userBean = requestUserBean.data.user;
            if(userBean != null) {
                DBHelper.insertUser(requestUserBean.data.user);
            }
        }
    }

    @Override
    public boolean request(final RequestEntity requestEntity, final WeakReference<Handler> wfUiHandler) {

        // A non-null object means a portrait must be uploaded before the profile update is sent.
        if(requestEntity.object != null) {
            GetQiNiuUploadTokenApi tokenApi = new GetQiNiuUploadTokenApi();
            tokenApi.serial = LocalDataPersistence.getUserToken(MamiApplication.getApplication());
            HttpRequestParams httpRequestParams;
            httpRequestParams = new HttpRequestParams("http://interface.shopapp.example/qiniu/uptoken?debug=true&serial="+tokenApi.serial);
            HttpHandlerCallBack<HttpRequestQiNiuUpTokenBean> handlerToken = new HttpHandlerCallBack<HttpRequestQiNiuUpTokenBean>() {

                        @Override
                        public boolean onResponse(String apiUrl, long sessionId, HttpRequestQiNiuUpTokenBean qiNiuUpTokenBean) {
                            boolean returnValue = true;
                            if (qiNiuUpTokenBean != null && qiNiuUpTokenBean.success) {
                                // Only a File proceeds; any other object, or an empty thumbnail
                                // path, ends with no upload and no message to the handler while
                                // onResponse still returns true.
                                if (requestEntity.object instanceof File) {
                                    File imageFile = (File) requestEntity.object;
                                    String imageFilePath = imageFile.getAbsolutePath();
                                    // Replaces the path with that of a cropped 180x180 thumbnail,
                                    // which is what gets uploaded instead of the original file.
                                    imageFilePath = BitmapUtil.extractCroppedThumbNail(imageFilePath, 180, 180, true);
                                    if (!TextUtils.isEmpty(imageFilePath)) {
                                        File imageFileThumb = new File(imageFilePath);
                                        isUploadImageSuccess = true;
                                        // The token bean is stored before the upload starts,
                                        // because UploadImageToQiNiu reads its token and the
                                        // completion callback reads its domain.
                                        upTokenBean = qiNiuUpTokenBean.data;
                                        UploadImageToQiNiu(imageFileThumb, requestEntity,wfUiHandler);
                                    }
                                }
                            } else {//获取token失败，成功不走这里
                                Handler handler = HttpRequestTool.getHandler(wfUiHandler);
                                if(handler != null) {
                                    Message msg = handler.obtainMessage();
                                    msg.arg1 = requestEntity.request;
                                    msg.arg2 = 1002;
                                    msg.obj = "get qiniu token error!";
                                    msg.sendToTarget();
                                }
                            }
                            return returnValue;
                        }

                        @Override
                        public void onError(String apiUrl, long sessionId, int errorCode, Exception exception) {
                            // Network errors post to the handler with no text in obj, unlike the
                            // token-failure path.
                            Handler handler = HttpRequestTool.getHandler(wfUiHandler);

                            if(handler != null) {
                                Message msg = handler.obtainMessage();
                                msg.arg1 = requestEntity.request;
                                msg.arg2 = 1002;
                                msg.sendToTarget();
                            }
                        }
                    };
                    HttpTool.getInstance().asyncRequest(handlerToken,httpRequestParams);

            // This check runs right after the token request is queued, not in its callback, so it
            // reads the token bean the instance holds at this point.
            if (upTokenBean.getDomain() != null) {
                Log.i("qiniu", upTokenBean.getDomain().toString());
                imageData = new ImageBean();
            }
        }
        else{
            // Without an image the profile update is sent directly and true is returned.
            request(requestEntity, wfUiHandler, false);
        }
        return true;
    }

    private void UploadImageToQiNiu(File imageFile, final RequestEntity requestEntity,final WeakReference<Handler> wfUiHandler) {
        final UUID uuid = UUID.randomUUID();
        // A fresh UUID key under portrait/ means every upload produces a new URL.
        String key = "portrait/" + uuid.toString() + ".jpg";
        String token = upTokenBean.getUptoken();

        uploadManager.put(imageFile, key, token,
                new UpCompletionHandler(){
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject response) {
                        Log.i("qiniu", info.toString());
                        // Only status 200 counts as success: domain d and key portrait/<uuid>.jpg
                        // give the icon URL d/portrait/<uuid>.jpg before the update is sent, and
                        // any other status posts the failure message and skips the update.
                        if (info.statusCode == 200) {
                            ImageBean image = new ImageBean();
                            image.setUrl(upTokenBean.getDomain() + "/" + key);
                            ((UserInfoUpdateApi)requestEntity.requestParams).setIcon(image.getUrl());
                            request(requestEntity, wfUiHandler, false);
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
                }, null);
    }
}
