/*
 * Shows a modal progress overlay with an optional message line, built in onCreateDialog from
 * arguments set by the newInstance factories plus two fields set through setters. show adds the
 * fragment with commitAllowingStateLoss after removing it in the same transaction. dismiss,
 * dismissAllowingStateLoss and onDestroyView each remove whatever fragment is registered under
 * FRAGMENT_TAG. Exceptions from these transactions are caught and logged rather than thrown, and
 * an optional DialogListener is told when the dialog is dismissed.
 */
package com.zenvenia.mami.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.zenvenia.mami.R;
import com.zenvenia.mami.utils.Debug;

/**
 * 显示正在处理蒙层 存在上下文中
 * 
 */
public class CommonProgressDialogFragment extends DialogFragment {
    /**
     * {@link DialogFragment}'s Tag
     */
    public static final String FRAGMENT_TAG = "CommonProgressDialogFragment";
    private final static String TITLE_TEXT = "dialog_title_text";
    private final static String MESSAGE_TEXT = "message_text";
    private final static String CANCELABLE = "cancelable";
    /**
     * Read only in onCreateDialog, so setDim and setCanceledOnTouchOutside must be called before
     * the dialog is created. Both live in fields, not in the arguments.
     */
    private boolean hasDim = true;//是否强制屏幕调暗
    private boolean canceledOnTouchOutside = false;//是否点击屏幕关闭dialog

    private DialogListener mListener;
    /**
     * A null message becomes "", so the message view stays visible but blank, unlike newInstance()
     * which hides it.
     */
    public static CommonProgressDialogFragment newInstance(String title, String message) {
        CommonProgressDialogFragment frag = new CommonProgressDialogFragment();
        Bundle args = new Bundle();
        if (message == null) {
            message = "";
        }
        if (title == null) {
            title = "";
        }
        args.putString(TITLE_TEXT, title);
        args.putString(MESSAGE_TEXT, message);
        frag.setArguments(args);
        return frag;
    }

    public static CommonProgressDialogFragment newInstance(String message) {
        CommonProgressDialogFragment frag = new CommonProgressDialogFragment();
        Bundle args = new Bundle();
        args.putString(MESSAGE_TEXT, message);
        frag.setArguments(args);
        return frag;
    }

    /**
     * No message goes into the arguments, so onCreateDialog hides the text view.
     */
    public static CommonProgressDialogFragment newInstance() {
        CommonProgressDialogFragment frag = new CommonProgressDialogFragment();
        Bundle args = new Bundle();
        frag.setArguments(args);
        return frag;
    }

    public static CommonProgressDialogFragment newInstance(boolean cancelable) {
        CommonProgressDialogFragment frag = new CommonProgressDialogFragment();
        Bundle args = new Bundle();
        args.putBoolean(CANCELABLE, cancelable);
        frag.setArguments(args);
        return frag;
    }

    public static CommonProgressDialogFragment newInstance(String message, boolean cancelable) {
        CommonProgressDialogFragment frag = new CommonProgressDialogFragment();
        Bundle args = new Bundle();
        args.putString(MESSAGE_TEXT, message);
        args.putBoolean(CANCELABLE, cancelable);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        View loadView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_progress_view, null);
        Dialog dialog = new Dialog(getActivity(), R.style.progress_dialog);
        //点击dialog外侧是否关闭
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.setContentView(loadView);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        if(hasDim){
            // FLAG_DIM_BEHIND, added below, makes dimAmount take effect, and 0.7 gives heavy
            // dimming.
            lp.dimAmount = 0.7f;
        }else{//解决虚拟键盘显示时，键盘下方遗留阴影的问题
            lp.dimAmount = 0.1f;
        }

        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        tvContent = (TextView) loadView.findViewById(R.id.tv_dialog_content);

        String message = null;
        if (args != null) {
            // Cancelable is applied only when a factory stored it; otherwise the Dialog keeps its
            // default.
            if (args.containsKey(CANCELABLE)) {
                boolean cancelable = args.getBoolean(CANCELABLE);
                dialog.setCancelable(cancelable);
            }

            message = args.getString(MESSAGE_TEXT);
        }
        // A null message hides the text view, while an empty string keeps it visible but blank.
        if (message != null) {
            tvContent.setVisibility(View.VISIBLE);
            tvContent.setText(message);
        } else {
            tvContent.setVisibility(View.GONE);
        }
        return dialog;
    }

    TextView tvContent;

    /**
     * 设置是否强制屏幕调暗
     * @param hasDim
     */
    public void setDim(boolean hasDim) {
        this.hasDim = hasDim;
    }
    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
    }

    public void setMessage(String message) {
        // tvContent is assigned in onCreateDialog, so a call before the dialog exists changes
        // nothing.
        if (tvContent != null) {
            tvContent.setText(message);
        }
    }

    public void setDialogListener(DialogListener onDismissListener) {
        this.mListener = onDismissListener;
    }

    public interface DialogListener {
        void onDismiss(DialogInterface dialogInterface);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mListener != null) {
            mListener.onDismiss(dialog);
        }
    }

    /**
     * 从堆栈中移除自己
     */
    private void removeSelfFromStack() {
        try {
            FragmentManager fragmentManager = getFragmentManager();
            if (fragmentManager != null) {
                FragmentTransaction tr = fragmentManager.beginTransaction();
                if (tr != null) {
                    Fragment fragment = fragmentManager.findFragmentByTag(FRAGMENT_TAG);
                    if (fragment != null) {
                        tr.remove(fragment).commitAllowingStateLoss();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Debug.w(e);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the fragment so it does not stay registered after its view is destroyed.
        removeSelfFromStack();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            if (manager != null) {
                FragmentTransaction transaction = manager.beginTransaction();
                // Goes through the transaction overload so the remove-then-add step applies to
                // this path as well.
                show(transaction, tag);
            } else {
                super.show(manager, tag);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        if (transaction != null)
            try {
                // Removing this before adding it in the same transaction keeps a repeated show
                // from adding the fragment twice, and the commit id is returned.
                return transaction.remove(this).add(this, tag).commitAllowingStateLoss();
            } catch (Exception e) {
                e.printStackTrace();
                Debug.w("MPdialogFragment", e);
            }

        Debug.i("MPdialogFragment", CommonProgressDialogFragment.class.getSimpleName() + " isAdded??" + isAdded());
        // Reached when the transaction is null or the commit threw. Returns -1 if already added
        // instead of adding again.
        return isAdded() ? -1 : super.show(transaction, tag);
    }

    @Override
    public void dismiss() {
        // The state-loss variant keeps a dismiss after onSaveInstanceState from throwing
        // IllegalStateException.
        dismissAllowingStateLoss();
    }

    @Override
    public void dismissAllowingStateLoss() {
        removeSelfFromStack();
        // A detached fragment is only removed from the manager, and super.dismissAllowingStateLoss
        // is skipped.
        if (isDetached()) {
        } else {// 正常调用
            try {
                super.dismissAllowingStateLoss();
            } catch (Exception e) {
                e.printStackTrace();
                Debug.w(e);
            }
        }

    }
}
