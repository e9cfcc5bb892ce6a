/*
 * Gives each login-flow step a title that is shown again on every resume, and one shared way to
 * finish the flow.
 */
package com.zenvenia.mami.login.fragment;

import android.app.Activity;

import com.zenvenia.mami.events.LoginEvent;
import com.zenvenia.mami.netimpl.BaseFragment;

import de.greenrobot.event.EventBus;

/**
 * Base of the login, register and reset-password steps: each step names its title, which the
 * hosting activity shows while the step is on screen, and ends the flow through loginSuccess.
 */
public abstract class LoginBaseFragment extends BaseFragment {

    /**
     * The title of this step.
     */
    protected abstract int getTitleResId();

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so going back to a step restores its title; getActivity is null
        // while the fragment is detached.
        if (getActivity() != null) {
            getActivity().setTitle(getTitleResId());
        }
    }

    /**
     * The user is logged in: tells the app and closes the login screen.
     */
    protected void loginSuccess() {
        // The event goes out first, so it is posted even when there is no activity to finish.
        EventBus.getDefault().post(new LoginEvent());
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }
}
