/*
 * Handles broadcasts from the push service by switching on the bundle's integer "action". The
 * payload action turns the raw bytes into a string, parses it with Gson as one MessageBean, stores
 * it through DBHelper and, when it has a title, shows a notification. The client-id action saves
 * the new id locally. For a logged-in user with a token, it also posts the id to the server
 * through HttpTool's async request.
 */
package com.zenvenia.mami.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.android.support.httptool.impl.HttpTool;
import com.android.support.httptool.model.HttpRequestParams;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zenvenia.mami.dataimpl.beans.MessageBean;
import com.zenvenia.mami.db.DBHelper;
import com.zenvenia.mami.db.LocalDataPersistence;
import com.zenvenia.mami.netimpl.BaseHttpRequest;
import com.zenvenia.mami.netimpl.api.BindCIDApi;
import com.zenvenia.mami.utils.Debug;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;

public class GetuiReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        Log.d("GetuiSdkDemo", "onReceive() action=" + bundle.getInt("action"));

        // Any action other than these two values is ignored.
        switch (bundle.getInt("action")) {
            case 10001:
                // 获取透传数据
                byte[] payload = bundle.getByteArray("payload");

                // A missing payload is skipped here; an empty one reaches processDatas and returns
                // there.
                if (payload != null) {
                    String data = new String(payload);
                    processDatas(data);
                }
                break;
            case 10002:
                // 获取ClientID
                String cid = bundle.getString("clientid");
                bindCID(context, cid);
                break;
            default:
                break;
        }
    }

    /**
     * The guards mean the server call happens at most once per changed id: an empty id is dropped,
     * and an id equal to the stored one skips everything.
     */
    private void bindCID(Context context, String cid) {
        if (!TextUtils.isEmpty(cid)) {
            String lastCID = LocalDataPersistence.getUserCID(context);
            if (!cid.equals(lastCID)) {
                // Stored before the login check, so a change seen while logged out is remembered,
                // and a later broadcast of the same id will not rebind.
                LocalDataPersistence.setUserCID(context, cid);
                if (LocalDataPersistence.hasUserLogin(context)) {
                    final String serial = LocalDataPersistence.getUserToken(context);
                    if (!TextUtils.isEmpty(serial)) {
                        Debug.d("gwtest", "bindCID:" + cid);
                        BindCIDApi binding = new BindCIDApi();
                        binding.serial = serial;
                        binding.cid = cid;
                        // The fields of the API object become the POST parameters.
                        IdentityHashMap<String, Object> map = BaseHttpRequest.packagePostHashMapParams(binding);
                        HttpRequestParams params = new HttpRequestParams("http://api.app.example:8888/user/binding_cid",
                                map);
                        // The first argument is null and the result is never inspected here.
                        HttpTool.getInstance().asyncRequest(null, params);
                    }
                }
            }

        }
    }


    private void processDatas(final String data) {
        Debug.d("gwtest", "processMessageDatas:" + data);

        if(TextUtils.isEmpty(data)){
            return;
        }

        // Stays null when the JSON is malformed, so bad payloads are logged and dropped without
        // being stored or shown.
        MessageBean bean = null;
        try {
            bean = new Gson().fromJson(data, MessageBean.class);
        }catch (JsonSyntaxException ex){
            Debug.e(ex.toString());
        }
        if (bean != null) {
            List<MessageBean> beans = new ArrayList<>();
            beans.add(bean);
            // Saved before the title check, so messages with no title are still stored, just not
            // shown.
            DBHelper.insertMessages(beans);
            // Always 1, since each broadcast carries a single message.
            int count = 1;
            //显示通知
            String title = bean.getTitle();
            String message = bean.getMessage();
            if (title != null && title.length() > 0) {
                com.zenvenia.mami.push.Notifier.showNotification(title, message, count);
            }
        }
    }
}
