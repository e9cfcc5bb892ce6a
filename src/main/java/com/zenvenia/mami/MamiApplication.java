/*
 * Sets up process-wide services when the application starts: crash reporting, device values,
 * toasts, the database, the chat SDK helper, push and the Weibo share API. Other code reaches them
 * through the static application context, hxSDKHelper and weiboShareAPI, which are only ready
 * after onCreate has run. A helper finds the current process's name by matching its pid against
 * the running processes and compares it with the package name.
 */
package com.zenvenia.mami;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import cn.jpush.android.api.JPushInterface;

import com.zenvenia.mami.chat.MamiHXSDKHelper;
import com.zenvenia.mami.db.DBHelper;
import com.zenvenia.mami.utils.DeviceUtils;
import com.zenvenia.mami.widget.MTToast;
import com.pgyersdk.crash.PgyCrashManager;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;

import java.util.List;

public class MamiApplication extends MultiDexApplication {

    /**
     * Assigned in onCreate, so getApplication throws if called before that.
     */
    private static Application baseApplcation = null;
    public static MamiHXSDKHelper hxSDKHelper = new MamiHXSDKHelper();

    @Override
    public void onCreate() {
        super.onCreate();

        String appId = "YOUR_PGYER_APP_ID";
        PgyCrashManager.register(this, appId);

        baseApplcation = this;
        DeviceUtils.initDeviceValue(this);

        MTToast.init(getApplicationContext());
        DBHelper.initial();
        // Runs after baseApplcation is assigned, because the chat helper is started with it.
        initEaseMob();
        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);

        MamiApplication.weiboShareAPI = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
        MamiApplication.weiboShareAPI.registerApp();
        MultiDex.install(this);
    }

    void initEaseMob() {
        hxSDKHelper.onInit(baseApplcation);
    }

    public static Context getApplication() {
        return baseApplcation.getApplicationContext();
    }

    /**
     * check if the context is in the main process
     *
     * @return true if in the main process
     */
    private boolean isInMainProcess() {
        String processName = getProcessName(this, android.os.Process.myPid());
        // A name that cannot be found counts as not the main process.
        return processName != null ? processName.equals("com.zenvenia.mami") : false;
    }

    private static String getProcessName(Context cxt, int pid) {
        ActivityManager am = (ActivityManager) cxt.getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
        // With no process list the name is unknown, and null is returned as it is when no pid
        // matches.
        if (runningApps == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
            if (procInfo.pid == pid) {
                return procInfo.processName;
            }
        }
        return null;
    }

    /**
     * Stays null until onCreate creates and registers it.
     */
    public static IWeiboShareAPI weiboShareAPI = null;

}
