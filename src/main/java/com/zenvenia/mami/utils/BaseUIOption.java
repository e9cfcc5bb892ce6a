/*
 * Static helpers used by activities: replacing, adding and popping support fragments, and a
 * time-based guard against repeated taps. They also return to MainActivity or another activity by
 * clearing the activities above it, and show a toast from any thread. The fragment helpers do
 * nothing when the activity is null or finishing. The tap guard keeps its last accepted time in
 * one static field shared by every caller.
 */
package com.zenvenia.mami.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.Toast;

import com.zenvenia.mami.MainActivity;
import com.zenvenia.mami.MamiApplication;

/**
 * UI 公共事件类
 */
public class BaseUIOption {

    /**
     * Extra set to true by backToHome and backToActivity on the intent they start.
     */
    public static String EXTRA_GOHOME = "EXTRA_GOHOME";
    public static String EXTRA_GO_TO_REGISTER_ACTIVITY = "goToRegisterActivity";
    public static String EXTRA_OPEN_MESSAGE = "EXTRA_OPEN_MESSAGE";


    public static void onResume(Activity mContext) {
    }

    // 切换Fragment
    public static void replaceFragment(
            FragmentActivity activity, Fragment fragment, String TAG,
            int placeId, boolean mAddBackStack, boolean hasAnimation) {
        // commit() only schedules the transaction on the main thread, and it throws if called
        // after the activity has saved its state.
        if (activity != null && !activity.isFinishing()) {
            FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
            ft.replace(placeId, fragment, TAG);
            if (mAddBackStack) {
                // The back stack entry is named by TAG, so popBackStack with the same TAG removes
                // it.
                ft.addToBackStack(TAG);
            }
            ft.commit();
        }
    }

    public static void addFragment(
            FragmentActivity activity, Fragment fragment, String TAG,
            int placeId, boolean mAddToBackStack, boolean hasAnimation) {
        if (activity != null && !activity.isFinishing()) {
            FragmentManager manager = activity.getSupportFragmentManager();
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(placeId, fragment, TAG);
            if (mAddToBackStack) {
                ft.addToBackStack(TAG);
            }
            ft.commit();

        } else {
            Debug.w(TAG, "on addFragment, the param \"activity\" is null or isFinishing");
        }
    }

    // 返回Fragment
    public static void popBackStack(FragmentActivity activity, String TAG) {
        if (activity != null) {
            // POP_BACK_STACK_INCLUSIVE pops the named entry together with every entry above it; if
            // no entry has that name, nothing is popped.
            activity.getSupportFragmentManager().popBackStack(TAG,
                    FragmentManager.POP_BACK_STACK_INCLUSIVE);
        } else {
            Debug.w(TAG, "on popBackStack, the param \"activity\" is null");
        }
    }


    public static void onPause(Activity mContext) {
    }


    /**
     * 两次点击之间防抖用的上次执行时间
     */
    private static long isProcessing = 0;

    /**
     * 执行的过程是同步的
     */
    public static synchronized boolean isProcessing() {
        return isProcessing(300); // 300ms
    }

    /**
     * 执行的过程是同步的
     */
    public static synchronized boolean isProcessing(long pMinDistance) {
        // Returns true (blocked) when the last accepted call was less than pMinDistance ms ago;
        // otherwise it stamps the current time and returns false. With 300, calls at t=1000, 1200
        // and 1400 give false, true, false, because a blocked call does not move the stamp. A gap
        // of zero or less, such as the same millisecond, counts as accepted.
        boolean isEnable = false;
        long pCurDistance = System.currentTimeMillis() - isProcessing;
        if (pCurDistance < pMinDistance && pCurDistance > 0) {
            isEnable = true;
        } else {
            isProcessing = System.currentTimeMillis();
        }
        return isEnable;
    }

    public static void backToHome(Activity act) {
        if (act != null) {
            Intent intent = new Intent();
            intent.setClass(MamiApplication.getApplication().getApplicationContext(), MainActivity.class);
            intent.putExtra(EXTRA_GOHOME, true);
            // Together with CLEAR_TOP, an existing MainActivity in the task is kept: the
            // activities above it are finished, and it receives the intent through onNewIntent
            // instead of being recreated.
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            act.startActivity(intent);
            act.finish();
        }
    }

    public static void backToActivity(Activity activity, Class clazz) {
        if (activity != null) {
            Intent intent = new Intent();
            intent.setClass(MamiApplication.getApplication().getApplicationContext(), clazz);
            intent.putExtra(EXTRA_GOHOME, true);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
            activity.finish();
        }
    }

    public static void toastOnUIThread(final Activity act, final String content, final int pDuration) {
        // On the main thread the toast is shown directly; from another thread it is posted through
        // act, and with a null act it is dropped.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            Toast.makeText(MamiApplication.getApplication(), content, pDuration).show();
        } else {
            if (act != null) {
                act.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(MamiApplication.getApplication(), content, pDuration).show();
                    }
                });
            }

        }

    }
}
