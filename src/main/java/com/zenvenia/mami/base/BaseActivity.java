/*
 * Ties each subclass screen to app-wide services: it joins the ScreenManager stack in onCreate,
 * leaves it in onDestroy, and reports app foreground and background changes to the server through
 * requestActive. Replies to request and requestActive go through one handler into the abstract
 * onResponse. When a reply carries the session-expired code, onResponse sees it only after logout
 * and the jump to login have already run. Around that it offers helpers for empty, error and
 * permission layouts, image loading with size suffixes on URLs, toasts, progress and item dialogs,
 * and an image pager that the back key closes with an animation. The layout helpers depend on
 * bindProgressActivity, which runs in onStart.
 */
package com.zenvenia.mami.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.easemob.chat.EMChatManager;
import com.zenvenia.mami.MamiApplication;
import com.zenvenia.mami.R;
import com.zenvenia.mami.db.DataCache;
import com.zenvenia.mami.db.LocalDataPersistence;
import com.zenvenia.mami.dialog.CommonProgressDialogFragment;
import com.zenvenia.mami.events.LogoutEvent;
import com.zenvenia.mami.location.GeoBean;
import com.zenvenia.mami.netimpl.HttpRequestTool;
import com.zenvenia.mami.netimpl.RequestEntity;
import com.zenvenia.mami.netimpl.api.ActiveApi;
import com.zenvenia.mami.push.UnRead;
import com.zenvenia.mami.utils.AsyImageLoader;
import com.zenvenia.mami.utils.BaseUIOption;
import com.zenvenia.mami.utils.Debug;
import com.zenvenia.mami.utils.GoFunction;
import com.zenvenia.mami.utils.RecycleBitmapUtils;
import com.zenvenia.mami.utils.ScreenManager;
import com.zenvenia.mami.viewimagefragment.ImagePagerFragment;
import com.pgyersdk.crash.PgyCrashManager;
import com.pgyersdk.feedback.PgyFeedbackShakeManager;
import com.vlonjatg.progressactivity.ProgressActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 基本的 Activity，实现类都应继承此类。
 *
 * @Description: Activity的继承类
 */
public abstract class BaseActivity extends BaseSwipeBackActivity {
    /**
     * Indexed by the requestType passed to requestActive: onResume sends 0 and onStop sends 1, and
     * 2 to 4 match the USER_EVENT_ constants below, so any other index throws
     * ArrayIndexOutOfBoundsException.
     */
    static String ACTIVE_TYPE[] = new String[]{"active", "unActive", "proDetail", "iWant", "pay"};//进中台--active，进后台 --unActive
    /**
     * Indexes into ACTIVE_TYPE for requestActive; for example USER_EVENT_PAY (4) sends actType
     * "pay" and USER_EVENT_IWANT (3) sends "iWant".
     */
    public static int USER_EVENT_PRODUCT_DETAIL = 2;
    public static int USER_EVENT_IWANT = 3;
    public static int USER_EVENT_PAY = 4;
    protected Activity mActivity;
    protected ActivityHelper mActivityHelper;
    protected ScreenManager mScreenManager;
    /**
     * stopRequest passes this to HttpRequestTool.stopRequest and then zeroes it together with
     * requestActionsDone; no other shown code assigns either counter.
     */
    protected int requestActions;
    protected int requestActionsDone;
    protected LayoutInflater mInflater;
    /**
     * Holds only the fragment from the latest showProcessingDialog call, and that is the one
     * closeProcessingDialog dismisses.
     */
    protected CommonProgressDialogFragment mProgressFragment = null;
    protected volatile boolean mIsBusyNow = false;
    protected ProgressActivity progressActivity;
    /**
     * Key handed to PgyCrashManager.register in onCreate.
     */
    protected String appId = "YOUR_PGYER_APP_ID";
    /**
     * Latest pager created by viewImage; onKeyDown checks whether it is visible to decide if back
     * closes it.
     */
    protected ImagePagerFragment imagePagerFragment;
    /**
     * Non-null while a dialog from showItemDialog is open; its dismiss listener resets it, which
     * lets the next call open a new one.
     */
    private Dialog mBaseDialog = null;
    /**
     * Handed to every empty and error layout call; bindProgressActivity adds R.id.top to it on
     * each onStart.
     */
    protected List<Integer> skipIds = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInflater = getLayoutInflater();
        PgyCrashManager.register(this, appId);
        mActivityHelper = new ActivityHelper(this);
        mScreenManager = ScreenManager.getScreenManager();
        mScreenManager.pushActivity(this);
        mActivity = this;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Binding happens in onStart, after onCreate, so a content view set during a subclass's
        // onCreate is already in place; before the first onStart progressActivity is null.
        bindProgressActivity();
    }

    protected void bindProgressActivity() {
        // findViewById returns null when the layout has no progress_layout view, and every show
        // and hide layout helper then does nothing.
        progressActivity = (ProgressActivity) findViewById(R.id.progress_layout);
        skipIds.add(R.id.top);
    }

    protected void showEmptyLayout() {
        if (progressActivity != null) {
            progressActivity.showEmpty(getResources().getDrawable(R.mipmap.nodata),
                    getString(R.string.tip_empty),
                    "", skipIds);
        }
    }

    /**
     * errorClickListener is handed over together with the reload text, so the caller supplies what
     * a retry does.
     */
    protected void showErrorLayout(View.OnClickListener errorClickListener) {
        if (progressActivity != null) {
            progressActivity.showError(getResources().getDrawable(R.mipmap.blankpage),
                    getString(R.string.tip_network),
                    "", getString(R.string.reload), errorClickListener, skipIds);
        }
    }

    /**
     * Reuses the empty-state call with the blankpage image and the contact permission tip; unlike
     * showErrorLayout it carries no reload action.
     */
    protected void showPermissionLayout() {
        if (progressActivity != null) {
            progressActivity.showEmpty(getResources().getDrawable(R.mipmap.blankpage),
                    getString(R.string.tip_contact_permission),
                    "", skipIds);
        }
    }

    /**
     * Does nothing until bindProgressActivity has found the layout.
     */
    protected void hideErrorLayout() {
        if (progressActivity != null) {
            progressActivity.hideErrorView();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with JPushInterface.onPause in onPause, so every subclass reports each resume and
        // pause.
        JPushInterface.onResume(this);
        // When ScreenManager reports a return from background, the app is marked active and
        // requestActive is sent with type 0, which becomes actType "active".
        if (ScreenManager.getScreenManager().isFromBackground()) {
            // 从后台返回 app 激活
            ScreenManager.getScreenManager().setActive(true);
            requestActive(0, null);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        PgyFeedbackShakeManager.unregister();
        JPushInterface.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // When isAppOnForeground is true at onStop, the app is marked inactive and requestActive
        // is sent with type 1, which becomes actType "unActive".
        if (ScreenManager.getScreenManager().isAppOnForeground()) {
            // app 进入后台
            ScreenManager.getScreenManager().setActive(false);
            requestActive(1, null);
        }
    }

    /**
     * Builds an ActiveApi report and sends it through the shared handler, so its reply reaches the
     * subclass's onResponse like any other request; items becomes sourceCode and is null in the
     * lifecycle calls.
     */
    public void requestActive(int requestType, String items) {//进中台--active，进后台 --unActive
        // No report is sent while no user is logged in.
        if (!LocalDataPersistence.hasUserLogin(getApplicationContext())) return;
        GeoBean geoBean = LocalDataPersistence.getGeoBean(getApplicationContext());
        ActiveApi activeApi = new ActiveApi();
        activeApi.actType = ACTIVE_TYPE[requestType];
        // Location fields stay unset when no GeoBean is stored; latitude and longitude become
        // strings by concatenation, so a double 31.2 is sent as "31.2".
        if (geoBean != null) {
            activeApi.actProvinceCode = geoBean.getProvinceCode();
            activeApi.actCityCode = geoBean.getCityCode();
            activeApi.actAreaCode = geoBean.getAreaCode();
            activeApi.latitude = geoBean.getLatitude() + "";
            activeApi.longitude = geoBean.getLongitude() + "";
        }
        activeApi.serial = LocalDataPersistence.getUserToken(getApplicationContext());
        activeApi.sourceCode = items;
        // A failed version lookup is only printed; the report still goes out, without
        // actCurrentVersion.
        try {
            String pName = getApplicationContext().getPackageName();
            activeApi.actCurrentVersion = getApplicationContext().getPackageManager().getPackageInfo(pName, 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestEntity entity = RequestEntity.post(12892, false, activeApi);
        entity.queueRequest = true;
        HttpRequestTool.request(handler, entity);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pops the entry pushed in onCreate, then hands the whole decor view tree to
        // RecycleBitmapUtils.checkView.
        mScreenManager.popActivity(this);
        RecycleBitmapUtils.checkView(getWindow().getDecorView());
    }

    public void replaceFragment(FragmentActivity activity, Fragment fragment, String tag, int containerViewId, boolean addBackStack, boolean defaultAnimation) {
        BaseUIOption.replaceFragment(activity, fragment, tag, containerViewId, addBackStack, defaultAnimation);
    }

    /**
     * Shorthand for a replace with no back stack entry and no default animation.
     */
    public void replaceFragment(FragmentActivity activity, Fragment fragment, String tag, int containerViewId) {
        replaceFragment(activity, fragment, tag, containerViewId, false, false);
    }

    /**
     * 接收请求结果并转交给 {@link #onResponse(int, int, Object)}；
     * session 失效时先登出并跳转登录页。
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Replies that arrive after finish() are dropped, so subclasses never handle responses
            // on a closing activity.
            if (isFinishing()) {
                Debug.d("handler--->gwtest", "isFinishing()");
                return;
            }
            int msgArg1 = msg.arg1;
            int msgArg2 = msg.arg2;
            Object msgObj = msg.obj;
            // arg2 203 triggers logout and opens login, then arg2 is rewritten to 1002 with the
            // session-failure tip as obj; for example (arg1, 203, x) reaches onResponse as (arg1,
            // 1002, tip).
            if (msgArg2 == 203) {// session失效
                logout();
                GoFunction.getLogin(mActivity);
                msgArg2 = 1002;
                msgObj = BaseActivity.this.getString(R.string.tip_session_fail);
            }
            BaseActivity.this.onResponse(msgArg1, msgArg2, msgObj);
        }
    };

    /**
     * Receives every message sent to the handler, including the requestActive replies; arg1, arg2
     * and obj come straight from the Message, apart from the 203 rewrite.
     */
    protected abstract void onResponse(int msgArg1, int msgArg2, Object msgObj);

    /**
     * db 相关
     */
    protected void logout() {// 出现session失效时清理用户数据
        UnRead.load().clearUnread(); //清除消息
        DataCache.clearCache(MamiApplication.getApplication());
        LocalDataPersistence.cleanUserData(MamiApplication.getApplication());
        EventBus.getDefault().post(new LogoutEvent());// 登出
        LocalDataPersistence.cleanUserData(MamiApplication.getApplication());// 重复调用一次
        LocalDataPersistence.clearSyncContactTime(MamiApplication.getApplication());// 清除同步通讯录时间
        // Any exception from the chat logout is swallowed, and the login flag is set to false only
        // when EMChatManager logout did not throw.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    EMChatManager.getInstance().logout();// 登出环信
                    LocalDataPersistence.setLoginHX(MamiApplication.getApplication(), false);
                } catch (Exception ignored) {
                }
            }
        });
    }
    /**
     * http请求相关
     */

    /**
     * 通过 {@link HttpRequestTool} 发出请求，结果回到 handler。
     *
     * @param requests 请求消息包含的 RequestEntity，详见 {@link RequestEntity}
     * @return 该次请求的"请求ID"
     */
    protected int request(RequestEntity... requests) {
        // Every request made here shares the handler, so its results come back through
        // handleMessage and then onResponse.
        return HttpRequestTool.request(handler, requests);
    }

    /**
     * 停止当前界面有关的所有请求
     */
    protected void stopRequest() {
        // Both counters are zeroed after stopping, so the next batch of requests counts from 0.
        HttpRequestTool.stopRequest(requestActions);
        requestActionsDone = 0;
        requestActions = 0;
    }

    /**
     * 动态加载图片，根据用户要求动态的截取指定的图片大小
     *
     * @param netUrl    配置url
     * @param iconImage 显示出来的imageview
     */
    protected void loadCircleImageView(String netUrl, ImageView iconImage) {
        if (netUrl != null && !netUrl.contains("http://api") && !netUrl.contains("http://apitest") && netUrl.contains("http"))
            netUrl += "?imageView2/1/w/400/h/400";
        AsyImageLoader.getInstance(MamiApplication.getApplication()).loadImage(netUrl, iconImage, true);
    }

    /**
     * 动态加载图片，根据用户要求动态的截取指定的图片大小
     *
     * @param netUrl    配置url
     * @param iconImage 显示出来的ImageView
     */
    protected void loadNormalImageView(String netUrl, ImageView iconImage) {
        // Same URL filter as loadCircleImageView, but it asks for an auto-oriented 800x800
        // thumbnail.
        if (netUrl != null && !netUrl.contains("http://api") && !netUrl.contains("http://apitest") && netUrl.contains("http"))
            netUrl += "?imageMogr2/auto-orient/thumbnail/800x800";
        AsyImageLoader.getInstance(MamiApplication.getApplication()).loadImage(netUrl, iconImage);
    }

    /**
     * 动态加载图片，根据用户要求动态的截取指定的图片大小
     *
     * @param netUrl    配置url
     * @param iconImage 显示出来的ImageView
     */
    protected void loadNormalImageView(String netUrl, ImageView iconImage, Drawable loading) {
        // Same URL handling as the two-argument overload; loading is passed on to
        // AsyImageLoader.loadImage.
        if (netUrl != null && !netUrl.contains("http://api") && !netUrl.contains("http://apitest") && netUrl.contains("http"))
            netUrl += "?imageMogr2/auto-orient/thumbnail/800x800";
        AsyImageLoader.getInstance(MamiApplication.getApplication()).loadImage(netUrl, iconImage, loading);
    }

    /**
     * 动态加载图片，根据用户要求动态的截取指定的图片大小
     *
     * @param netUrl    配置url
     * @param iconImage 显示出来的ImageView
     */
    protected void loadLittleImageView(String netUrl, ImageView iconImage) {
        // Uses the 400x400 suffix like loadCircleImageView, but loads through loadLittleImage.
        if (netUrl != null && !netUrl.contains("http://api") && !netUrl.contains("http://apitest") && netUrl.contains("http"))
            netUrl += "?imageView2/1/w/400/h/400";
        AsyImageLoader.getInstance(MamiApplication.getApplication()).loadLittleImage(netUrl, iconImage);
    }

    /**
     * BannerView加载
     */
    public void loadBannerImageView(String url, ImageView iconImage, int def) {
        // The URL is passed on unchanged, with no size suffix; def is a resource id handed to
        // loadImageRes.
        AsyImageLoader.getInstance(MamiApplication.getApplication()).loadImageRes(url, iconImage, def);
    }

    /**
     * @param resId 背景图片的ID
     * @param view  需要进行背景更改的view
     */
    protected void leadBackground(int resId, View view) {
        view.setBackgroundResource(resId);
    }

    /**
     * 界面相关
     * <p>
     * 参考{@link BaseUIOption}
     */

    protected void showToast(int res) {
        showToast(getString(res));
    }

    public void showToast(final String noticenoteContent) {
        // On the main thread the toast is shown directly; from any other thread it is posted
        // through runOnUiThread, because a Toast needs a thread with a Looper.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            // Uses the application context, so the toast holds no reference to this activity.
            Toast.makeText(MamiApplication.getApplication(), noticenoteContent, Toast.LENGTH_SHORT).show();
        } else {
            runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(MamiApplication.getApplication(), noticenoteContent, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }


    protected void showNoNetwork() {
        showToast(R.string.error_network);
    }

    /**
     * 确定当前是否正在处理
     */
    protected boolean isProcessing() {
        return BaseUIOption.isProcessing();
    }

    /**
     * 此方法用来确定该类型是否正在处理中
     *
     * @param opType
     */
    protected boolean isProcessing(int opType) {
        return BaseUIOption.isProcessing(opType);
    }

    public void showProcessingDialog() {
        showProcessingDialog(R.string.progressing);
    }

    /**
     * 关闭加载中dialog
     */
    public void closeProcessingDialog() {
        // dismissAllowingStateLoss lets this run even after onSaveInstanceState; the field is not
        // cleared, and any exception is printed instead of thrown.
        try {
            if (mProgressFragment != null) {
                mProgressFragment.dismissAllowingStateLoss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showProcessingDialog(int tip) {
        // Nothing is shown once the activity is finishing.
        if (isFinishing()) {
            return;
        }
        try {
            // Each call creates a new fragment and overwrites mProgressFragment, so after two
            // calls closeProcessingDialog dismisses only the second one.
            mProgressFragment = CommonProgressDialogFragment.newInstance(getApplicationContext().getString(tip), false);
            mProgressFragment.setDim(false);
            mProgressFragment.setCanceledOnTouchOutside(false);
            // show can throw once the activity state is saved; the catch keeps that exception from
            // reaching the caller.
            mProgressFragment.show(getSupportFragmentManager(), "CommonProgressDialogFragment");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void alert(final String title, final String msg, final String positive, DialogInterface.OnClickListener onPositiveClickListener, final String negative, DialogInterface.OnClickListener onNeagtiveClickListener) {
        mActivityHelper.alert(title, msg, positive, onPositiveClickListener, negative, onNeagtiveClickListener);
    }

    public void alert(final String title, final String msg, final String positive, DialogInterface.OnClickListener onPositiveClickListener, final String negative, DialogInterface.OnClickListener onNeagtiveClickListener, Boolean isChangeBG) {
        mActivityHelper.alert(title, msg, positive, onPositiveClickListener, negative, onNeagtiveClickListener, isChangeBG);
    }

    public void showItemDialog(String[] items, DialogInterface.OnClickListener l) {
        // Only one item dialog can be open at a time: a second call while one is open, or while
        // the activity is finishing, returns without showing anything.
        if (mBaseDialog != null || isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(items, l);
        try {
            mBaseDialog = builder.create();
            // Clearing the field on dismiss lets the check above pass again.
            mBaseDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    mBaseDialog = null;
                }
            });
            mBaseDialog.show();
        } catch (Exception e) {
            Debug.w(e);
        }
    }

    //viewImagePagerFragment,用来生成图片浏览的查看.

    public void viewImage(View viewImage, int containViewId, List<String> urls, int position, List<android.graphics.drawable.Drawable> drawableList) {

        //得到页面到的图片在页面中的宽高位置;

        int[] viewLoc = new int[2];

        // The view's screen position, width and height go into ImagePagerFragment.newInstance
        // along with the urls, drawables and start position.
        viewImage.getLocationOnScreen(viewLoc);

        int imgWidth = viewImage.getWidth();

        int imgHeight = viewImage.getHeight();

        imagePagerFragment = ImagePagerFragment.newInstance(urls, drawableList, position, viewLoc, imgWidth, imgHeight);


        // The pager replaces containViewId and goes on the back stack, so onKeyDown can pop it
        // later; commitAllowingStateLoss avoids the exception a plain commit throws after
        // onSaveInstanceState.
        getSupportFragmentManager().beginTransaction().replace(containViewId, imagePagerFragment, "imagePagerFragment").addToBackStack(null).commitAllowingStateLoss();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;

        // Back is intercepted only while the latest pager is visible; every other key, and back at
        // any other time, gets the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && imagePagerFragment != null && imagePagerFragment.isVisible()) {

            //imagePagerFragment隐藏指定动画的操作

            imagePagerFragment.runExitAnimation(new Runnable() {

                @Override
                public void run() {

                    // The pop waits for the exit animation's callback and is skipped when the back
                    // stack is empty.
                    if (getSupportFragmentManager().getBackStackEntryCount() > 0)

                        getSupportFragmentManager().popBackStack();

                }

            });

            // Returning true consumes the back press, so the activity does not finish while the
            // pager closes.
            result = true;

        } else {

            result = super.onKeyDown(keyCode, event);

        }

        return result;

    }

}
