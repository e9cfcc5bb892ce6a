/*
 * Settings screen that, on creation, asks for the user record with the stored token, wires
 * navigation to the image and message settings screens, and lets the user share the app, clear
 * cached files or log out. Network work goes through the inherited request() call, and every reply
 * comes back to onResponse, which branches on the same numeric id the request was built with
 * (1061440, 12980 or 12933). Clearing the cache runs in CleanLocalCacheDataAsyncTask, which shares
 * one progress dialog and the current task reference with the activity. The activity is registered
 * on the default EventBus from onCreate until onDestroy, so a LogoutEvent closes it with a
 * "log_out" result.
 */
package com.zenvenia.mami.personal;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zenvenia.mami.MamiApplication;
import com.zenvenia.mami.R;
import com.zenvenia.mami.base.BaseActivity;
import com.zenvenia.mami.dataModel.ShareInfoModel;
import com.zenvenia.mami.dataimpl.beans.UserBean;
import com.zenvenia.mami.db.LocalDataPersistence;
import com.zenvenia.mami.events.LogoutEvent;
import com.zenvenia.mami.netimpl.RequestEntity;
import com.zenvenia.mami.netimpl.api.QueryShareInfoApi;
import com.zenvenia.mami.netimpl.api.UserInfoApi;
import com.zenvenia.mami.netimpl.api.UserLogoutApi;
import com.zenvenia.mami.share.ShareReduxPopupWindow;
import com.zenvenia.mami.utils.Debug;
import com.zenvenia.mami.utils.FileUtil;
import com.zenvenia.mami.utils.PathUtils;
import com.zenvenia.mami.widget.CleanProgressDialog;

import de.greenrobot.event.EventBus;

import java.io.File;

public class PersonalSetting extends BaseActivity {

    private static final String TAG = PersonalSetting.class.getSimpleName();

    private TextView btnLogout = null;
    /**
     * Holds the most recent cache-clean task; the click handler and the dialog's dismiss listener
     * both read it to cancel that task.
     */
    private CleanLocalCacheDataAsyncTask cleanLocalCacheDataAsyncTask;
    /**
     * Created by the first task and reused by later ones, so repeated clean runs show the same
     * dialog instance.
     */
    private CleanProgressDialog mtProgressDialog;

    private TextView mImageSetting;
    private TextView mMessageSetting;
    private TextView mShare;
    /**
     * Built on the first successful share reply and kept so later taps reuse it; onDestroy only
     * touches it if it was built.
     */
    private ShareReduxPopupWindow mSharePopupWindow;
    /**
     * Filled from the 1061440 reply when the returned object is non-null.
     */
    private UserBean mUserBean;
    private View mLayoutView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_personal_setting);
        // Registration comes before any LogoutEvent can be delivered; it is undone in onDestroy so
        // the finished activity stops receiving events.
        EventBus.getDefault().register(this);
        String token = LocalDataPersistence.getUserToken(MamiApplication.getApplication());
        UserInfoApi ui = new UserInfoApi();
        ui.query_msg = token;
        // The reply arrives in onResponse under case 1061440.
        request(RequestEntity.get(1061440, false, ui));

        findViewById(R.id.btn_go_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                onBackPressed();
            }
        });
        mLayoutView = findViewById(R.id.layout_view);
        mImageSetting = (TextView)findViewById(R.id.image_setting);
        mMessageSetting = (TextView)findViewById(R.id.message_setting);
        mShare = (TextView)findViewById(R.id.share);

        mImageSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Debug.d("gwtest", "mImageSetting onClick");
                Intent editIntent = new Intent(MamiApplication.getApplication(),
                        PersonalSettingImage.class);

                startActivity(editIntent);
            }
        });
        mMessageSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Debug.d("gwtest", "mMessageSetting onClick");
                Intent editIntent = new Intent(MamiApplication.getApplication(),
                        PersonalSettingMessage.class);

                startActivity(editIntent);
            }
        });
        mShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Debug.d("gwtest", "mShare onClick");
                QueryShareInfoApi queryShareInfoApi = new QueryShareInfoApi();
                queryShareInfoApi.type = "app";
                // The token is sent as serial only for a logged-in user; otherwise the query goes
                // out with just the "app" type.
                if (LocalDataPersistence.hasUserLogin(MamiApplication.getApplication())) {
                    queryShareInfoApi.serial = LocalDataPersistence.getUserToken(MamiApplication
                            .getApplication());
                }
                // Nothing is shown here; the popup opens from onResponse case 12980 once the share
                // info arrives.
                request(RequestEntity.get(12980, false,
                        queryShareInfoApi));
            }
        });

        findViewById(R.id.view_top_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                PersonalSetting.this.finish();
            }
        });
        findViewById(R.id.not_open_alipay).setOnClickListener(cleanCacheListener);
        btnLogout = (TextView) findViewById(R.id.btn_logout);
        btnLogout.setOnClickListener(logOutListener);
        // Visibility reflects login state only at creation; after that it changes only when a
        // LogoutEvent hides it.
        if (!LocalDataPersistence.hasUserLogin(this)) {
            btnLogout.setVisibility(View.GONE);
        } else {
            btnLogout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called through EventBus for each posted LogoutEvent while registered. Puts "log_out"=true on
     * the intent that started this screen and returns it with RESULT_OK, so the caller can tell a
     * logout from a plain back press.
     */
    public void onEvent(LogoutEvent logoutEvent) {
        btnLogout.setVisibility(View.GONE);
        Intent intent = getIntent();
        intent.putExtra("log_out", true);
        setResult(RESULT_OK, intent);
        finish();
    }

    private final View.OnClickListener cleanCacheListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Ignored while isProcessing() reports true.
            if (isProcessing()) {
                return;
            }
            // A run still in progress is cancelled before a new one starts, so the field refers to
            // the only run the user can still see; the new task then clears both the external and
            // internal cache paths.
            if (cleanLocalCacheDataAsyncTask != null && !cleanLocalCacheDataAsyncTask.isCancelled()) {
                cleanLocalCacheDataAsyncTask.cancel(true);
            }
            cleanLocalCacheDataAsyncTask = new CleanLocalCacheDataAsyncTask();
            cleanLocalCacheDataAsyncTask.execute(PathUtils.getCachePath(),
                    PathUtils.getInternalCachePath(PersonalSetting.this));
        }
    };

    private final View.OnClickListener logOutListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // Ignored while isProcessing() reports true, so repeated taps during a request do not
            // send another logout.
            if (isProcessing()) {
                return;
            }
            UserLogoutApi uApi = new UserLogoutApi();
            uApi.serial = LocalDataPersistence.getUserToken(MamiApplication.getApplication());
            // Sent as POST with the stored token; the outcome is handled in onResponse case 12933.
            request(RequestEntity.post(12933, false, uApi));

        }
    };

    @Override
    protected void onResponse(int what, int status, Object object) {
        // Each case takes status 1001 as the success path; for any other status a String payload
        // is shown as a toast and other payloads are ignored.
        switch (what) {
            case 12933:
                if (status == 1001) {
                    // logout() runs only on a 1001 reply, before the toast; on any other status
                    // the button stays visible.
                    logout();
                    showToast("成功登出");
                } else {
                    if (object instanceof String) {
                        showToast((String) object);
                    }
                }
                break;
            case 12980:
                if (status == 1001) {
                    if (object != null && object instanceof ShareInfoModel) {
                        ShareInfoModel shareInfoModel = (ShareInfoModel) object;
                        if (mSharePopupWindow == null) {
                            mSharePopupWindow = new ShareReduxPopupWindow(this);
                        }
                        // Replaces the share parameters on the reused popup each time, so it
                        // always shows the latest reply.
                        mSharePopupWindow.setShareParams(shareInfoModel, 0);
                        mSharePopupWindow.show(this);
                    }
                } else {
                    if (object instanceof String) {
                        showToast((String) object);
                    }
                }
                break;
            case 1061440:
                if (status == 1001) {
                    if (object != null) {
                        mUserBean = (UserBean) object;
                    }
                } else {
                    if (object instanceof String) {
                        showToast((String) object);
                    }
                }
                break;
        }
    }


    /**
     * Runs a two-phase clean: sums the size of every existing path, then deletes them while
     * reporting each file. Progress is published as a (message, percent) pair, where -1 means no
     * percentage yet.
     */
    class CleanLocalCacheDataAsyncTask extends AsyncTask<String, Object, Long> {

        private Long cleanSize;
        private Long totalSize;
        private int deleteFileCount;

        /**
         * Runs on the thread that creates the task (the click handler), so the dialog is shown
         * before any background work starts.
         */
        public CleanLocalCacheDataAsyncTask() {
            if (mtProgressDialog == null) {
                mtProgressDialog = new CleanProgressDialog(PersonalSetting.this);
                mtProgressDialog.setTitle(getString(R.string.st_clean_cache));
            }
            // The listener reads the activity field at dismiss time, so closing the dialog cancels
            // whichever task is current.
            mtProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (cleanLocalCacheDataAsyncTask != null && !cleanLocalCacheDataAsyncTask.isCancelled()) {
                        cleanLocalCacheDataAsyncTask.cancel(true);
                    }
                }
            });
            mtProgressDialog.setMaxProgress(100);
            mtProgressDialog.show();
        }

        @Override
        protected Long doInBackground(String... params) {
            // Counters are reset here so the totals start at zero for this run.
            cleanSize = 0L;
            totalSize = 0L;
            deleteFileCount = 0;
            if (params.length > 0) {
                publishProgress(getString(R.string.st_clean_cache_scan), -1);
                for (String path : params) {
                    File file = new File(path);
                    if (file != null && file.exists()) {
                        publishProgress(getString(R.string.st_clean_cache_scan) + file.getName(), -1);
                        totalSize += FileUtil.getFolderSize(file);
                    }
                }
                // Nothing to delete when the existing paths sum to zero or none exist; returning 0
                // makes onPostExecute show the empty-result message.
                if (totalSize <= 0) {
                    return 0L;
                }
                for (String path : params) {
                    File file = new File(path);
                    if (file != null && file.exists()) {
                        FileUtil.deleteDirectory(file, new FileUtil.DeleteFileListener() {

                            @Override
                            public void onDeleteFile(String deleteFileName, long deleteFileSize) {
                                cleanSize += deleteFileSize;
                                deleteFileCount++;
                                // Percent is bytes cleaned over bytes scanned; for example 512
                                // bytes cleaned of 2048 gives (int)(0.25 * 100) = 25.
                                publishProgress(getString(R.string.st_clean_cache_delete) + deleteFileName, (int) (cleanSize * 1f / totalSize * 100));
                            }

                            @Override
                            public boolean isCancel() {

                                // Lets FileUtil see this task's cancelled state while deleting.
                                return isCancelled();
                            }
                        });
                    }
                }
            }
            // Returns the bytes reported as deleted, which can be less than totalSize if the task
            // was cancelled part way.
            return cleanSize;
        }

        @Override
        protected void onProgressUpdate(Object... values) {
            if (!isCancelled()) {
                Debug.d("gwtest", "values.length:" + values.length);
                // Only two-value updates are handled, matching the (message, percent) pairs
                // published by doInBackground.
                if (values.length == 2 && mtProgressDialog != null) {
                    String content = (String) values[0];
                    if (!TextUtils.isEmpty(content)) {
                        mtProgressDialog.setContent(content);
                    }
                    int progress = (Integer) values[1];
                    // Zero and the -1 scan marker both hide the bar, so it appears only after at
                    // least 1% has been cleaned.
                    if (progress > 0) {
                        mtProgressDialog.setProgress(progress);
                        mtProgressDialog.setProgressVisibility(View.VISIBLE);
                    } else {
                        mtProgressDialog.setProgressVisibility(View.GONE);
                    }
                }
            }
        }

        @Override
        protected void onPostExecute(Long deleteTotalSize) {
            // A cancelled run leaves the dialog unchanged; otherwise the button text changes and
            // the content reports the freed size formatted by FileUtil.getSmartSize, or the
            // empty-result message when nothing was deleted.
            if (!isCancelled() && mtProgressDialog != null) {
                mtProgressDialog.setButtonText(getResources().getString(R.string.sure));
                if (deleteTotalSize > 0) {
                    mtProgressDialog.setContent(String.format(getString(R.string.st_clean_cache_toast1), FileUtil.getSmartSize(deleteTotalSize)));
                } else {
                    mtProgressDialog.setContent(getString(R.string.st_clean_cache_toast2));
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The popup exists only if a share reply succeeded at least once.
        if (mSharePopupWindow != null) {
            mSharePopupWindow.destoryCallback();
        }
    }
}
