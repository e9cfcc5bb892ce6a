package com.zenvenia.mami.chat;

import android.app.Activity;
import android.content.Context;

import com.zenvenia.mami.MamiApplication;
import com.zenvenia.mami.R;
import com.zenvenia.mami.dataModel.ProductModel;
import com.zenvenia.mami.dataModel.UserModel;
import com.zenvenia.mami.db.LocalDataPersistence;
import com.zenvenia.mami.utils.Debug;
import com.zenvenia.mami.widget.MTToast;

/**
 * The app's side of the Easemob chat (HX). The chat SDK here is a stand-in without a chat server
 * and the app has no chat screen: logging in to chat only records the login flag
 * (LocalDataPersistence.setLoginHX), and opening a chat says that chat is not available.
 */
public class MamiHXSDKHelper {

    private static final String TAG = "MamiHXSDKHelper";

    /**
     * Starts the chat SDK with the app; the stand-in SDK needs nothing started.
     */
    public void onInit(Context context) {
        Debug.d(TAG, "chat SDK ready");
    }

    /**
     * Logs the logged-in user in to chat, without a dialog.
     */
    public static void loginHXServerBackground(Activity activity) {
        loginHXServerBackground(LocalDataPersistence.getUserID(MamiApplication.getApplication()), activity);
    }

    /**
     * Logs the user with this id in to chat (with the HX password saved at login), once per app
     * login: nothing happens without a logged-in user or when chat is already logged in.
     */
    public static void loginHXServerBackground(String userId, Activity activity) {
        Context context = MamiApplication.getApplication();
        if (userId == null || !LocalDataPersistence.hasUserLogin(context)
                || LocalDataPersistence.whetherLoginHX(context)) {
            return;
        }
        Debug.d(TAG, "chat login " + userId);
        LocalDataPersistence.setLoginHX(context, true);
    }

    /**
     * Opens a chat with the user (about the product, when one is given).
     */
    public static void loginHXServer(UserModel user, Activity activity, ProductModel product) {
        loginHXServer(user.getUserCode(), activity, product);
    }

    public static void loginHXServer(String userId, Activity activity, ProductModel product) {
        loginHXServerBackground(activity);
        Debug.d(TAG, "chat with " + userId);
        MTToast.show(R.string.hx_chat_unavailable);
    }
}
