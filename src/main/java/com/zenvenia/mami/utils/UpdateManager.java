/*
 * Offers and performs an app update. setVersionMap turns the server's VersionModel into a string
 * map. checkUpdate compares that map's versionCode with the installed one and, when it is higher
 * and a URL is present, shows a dialog whose positive button starts download. download runs save
 * on a background thread, which streams the APK into the cache and posts progress and the result
 * to the main thread; the result then goes to install or to a failure toast. The volatile
 * mCancelled flag, set by any dismissal of the progress dialog, links the two threads.
 */
package com.zenvenia.mami.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import com.zenvenia.mami.R;
import com.zenvenia.mami.dataModel.VersionModel;
import com.zenvenia.mami.network.ApiHost;
import com.zenvenia.mami.widget.CleanProgressDialog;
import com.zenvenia.mami.widget.MTToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

/**
 * App update: when the server names a newer version than the installed one, asks the user, then
 * downloads the APK with a progress dialog and hands it to the package installer.
 */
public class UpdateManager {

    private static final String TAG = "UpdateManager";
    public static final String KEY_VERSION_CODE = "versionCode";
    public static final String KEY_VERSION_NAME = "versionName";
    public static final String KEY_URL = "url";
    public static final String KEY_DESC = "desc";

    private final Context mContext;
    /**
     * Bound to the main looper so the download thread can post dialog updates and the result to
     * the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Written on the main thread by the dismiss listener and read by the download loop; volatile
     * makes the write visible to the loop between reads.
     */
    private volatile boolean mCancelled;

    public UpdateManager(Context context) {
        mContext = context;
    }

    /**
     * The version answer as the map checkUpdate reads.
     */
    public HashMap<String, String> setVersionMap(VersionModel version) {
        // The keys match those that isNewer and checkUpdate read. The int versionCode becomes its
        // decimal string and is parsed back in isNewer.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put(KEY_VERSION_CODE, String.valueOf(version.getVersionCode()));
        map.put(KEY_VERSION_NAME, version.getVersionName());
        map.put(KEY_URL, version.getVersionUrl());
        map.put(KEY_DESC, version.getVersionDesc());
        return map;
    }

    /**
     * Asks to update when the map names a newer versionCode than the installed one and a URL;
     * otherwise does nothing.
     */
    public void checkUpdate(HashMap<String, String> versionMap) {
        // The finishing check keeps the dialog off a screen that is closing. isNewer catches its
        // own exceptions, so a null map or context makes it return false and the method stops
        // here.
        if (!isNewer(versionMap) || mContext == null
                || (mContext instanceof Activity && ((Activity) mContext).isFinishing())) {
            return;
        }
        // Captured once, so the button downloads this map's URL even if the map changes later.
        final String url = versionMap.get(KEY_URL);
        new AlertDialog.Builder(mContext)
                .setTitle(mContext.getString(R.string.update_title, AccountUtils.fillText(versionMap.get(KEY_VERSION_NAME))))
                .setMessage(AccountUtils.fillText(versionMap.get(KEY_DESC)))
                .setPositiveButton(R.string.update_now, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Runs on the main thread when the positive button is tapped; the negative
                        // button only closes the dialog.
                        download(url);
                    }
                })
                .setNegativeButton(R.string.update_later, null)
                .show();
    }

    private boolean isNewer(HashMap<String, String> versionMap) {
        // An empty or missing URL counts as no update, whatever the version says.
        if (versionMap == null || android.text.TextUtils.isEmpty(versionMap.get(KEY_URL))) {
            return false;
        }
        try {
            // A missing or non-numeric versionCode throws NumberFormatException, which the catch
            // below turns into "not newer".
            int serverCode = Integer.parseInt(versionMap.get(KEY_VERSION_CODE));
            int installed = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
            // The server code must be strictly greater: 42 against an installed 41 offers the
            // update, while 41 against 41 does not.
            return serverCode > installed;
        } catch (Exception e) {
            Debug.w(TAG, e);
            return false;
        }
    }

    private void download(final String url) {
        final CleanProgressDialog dialog = new CleanProgressDialog(mContext);
        dialog.setTitle(mContext.getString(R.string.update_now));
        dialog.setContent(mContext.getString(R.string.update_downloading));
        dialog.setMaxProgress(100);
        dialog.setButtonText(mContext.getString(R.string.cancel));
        // Any dismissal sets the flag, including the two dismiss calls in the result handler. That
        // is why the handler tests mCancelled before it dismisses.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                mCancelled = true;
            }
        });
        dialog.show();
        // Resets the flag left true by an earlier download's dismissal; this must happen before
        // the worker thread starts reading it.
        mCancelled = false;
        // The file name is fixed, so each download overwrites the previous APK.
        // FileProvider.getUriForFile in install throws IllegalArgumentException unless the
        // provider's paths cover this folder.
        final File apk = new File(new File(mContext.getCacheDir(), "update"), "mami.apk");
        // The network transfer runs off the main thread, which Android forbids for network calls.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean done = save(url, apk, dialog);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A cancelled download ends silently because its dialog is already gone. A
                        // successful one is installed, and a failed one shows a toast.
                        if (done && !mCancelled) {
                            dialog.dismiss();
                            install(apk);
                        } else if (!mCancelled) {
                            dialog.dismiss();
                            MTToast.show(R.string.update_failed);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Downloads url into file, moving the dialog's bar. False when it fails or is cancelled.
     */
    private boolean save(String url, File file, final CleanProgressDialog dialog) {
        file.getParentFile().mkdirs();
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(ApiHost.rewrite(url)).openConnection();
            // This is -1 when the server sends no length; the bar then never moves.
            int total = conn.getContentLength();
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            long read = 0;
            int n;
            // The flag is checked before each read, so a cancel stops the transfer within one 8
            // KiB buffer.
            while (!mCancelled && (n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                read += n;
                if (total > 0) {
                    // read is a long, so read * 100 cannot overflow: 5,000,000 bytes read of
                    // 10,000,000 gives 50.
                    final int progress = (int) (read * 100 / total);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            dialog.setProgress(progress);
                        }
                    });
                }
            }
            out.close();
            in.close();
            // A cancelled download returns false and leaves the partial file for the next download
            // to overwrite.
            return !mCancelled;
        } catch (IOException e) {
            Debug.w(TAG, e);
            return false;
        } finally {
            if (conn != null) {
                // Runs on every path, including after an IOException.
                conn.disconnect();
            }
        }
    }

    private void install(File apk) {
        Uri uri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", apk);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // The read grant lets the installer open the content URI, and NEW_TASK is required when
        // mContext is not an Activity.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }
}
