/*
 * Signs an existing user in with a user name and password, and offers a path to password reset.
 * onClick checks both fields, then sends request code 296 carrying the hashed password, device
 * serial and push registration ID. onResponse handles that code. On status 1001 it derives and
 * stores the HX password, starts the HX login in the background and calls loginSuccess. Any other
 * status shows the server's message or a generic error.
 */
package com.zenvenia.mami.login.fragment;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.zenvenia.mami.R;
import com.zenvenia.mami.chat.MamiHXSDKHelper;
import com.zenvenia.mami.db.LocalDataPersistence;
import com.zenvenia.mami.events.LogoutEvent;
import com.zenvenia.mami.netimpl.RequestEntity;
import com.zenvenia.mami.netimpl.api.LoginApi;
import com.zenvenia.mami.utils.DataFormatUtil;

import de.greenrobot.event.EventBus;

/**
 * Uses the shared request, dialog and toast helpers of LoginBaseFragment. Results come back
 * through onResponse, keyed by the request code passed to RequestEntity.
 */
public class LoginFragment extends LoginBaseFragment implements View.OnClickListener {

    public static final String TAG = "LoginFragment";
    private EditText register_user_name_et;
    private EditText register_user_pwd_et;

    public static LoginFragment newInstance() {
        LoginFragment loginFragment = new LoginFragment();
        return loginFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login, null);

        // Both fields are kept because onClick reads them at send time and onResponse reads the
        // password again when the reply arrives.
        register_user_name_et = (EditText) view.findViewById(R.id.register_user_name_et);
        register_user_pwd_et = (EditText) view.findViewById(R.id.register_user_pwd_et);

        TextView login_has_problem = (TextView) view.findViewById(R.id.login_has_problem);
        login_has_problem.setText(R.string.login_has_problem);
        login_has_problem.setOnClickListener(this);

        view.findViewById(R.id.login_next).setOnClickListener(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_has_problem:
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                // Passes the current user-name text, which may be empty, to the reset step.
                // addToBackStack lets Back return to this screen.
                ft.replace(R.id.content_frame, ResetPwdStep1Fragment.newInstance(register_user_name_et.getText().toString()));
                ft.addToBackStack(null);
                ft.commit();
                break;
            case R.id.login_next:
                String userName = register_user_name_et.getText().toString();
                String userPwd = register_user_pwd_et.getText().toString();
                // The checks run in order, so only the first missing field gets a toast, and no
                // request is sent.
                if (TextUtils.isEmpty(userName)) {
                    showToast(R.string.register_toast_null_user_name);
                    return;
                }
                if (TextUtils.isEmpty(userPwd)) {
                    showToast(R.string.register_toast_null_user_pwd);
                    return;
                }
                // The dialog stays up until onResponse closes it, which it does first for every
                // result.
                showProcessingDialog();
                LoginApi loginApi = new LoginApi();
                loginApi.uid = userName;
                // Only the MD5 of the typed password is sent, never the plain text.
                loginApi.pwd = DataFormatUtil.getMd5Code(userPwd);
                loginApi.device_id = Build.SERIAL;
                loginApi.cid = JPushInterface.getRegistrationID(getActivity().getApplicationContext());
                request(RequestEntity.post(296, false, loginApi));
                break;
        }
    }

    @Override
    protected void onResponse(int what, int status, Object object) {
        closeProcessingDialog();
        // Only responses to the login request are handled here; other request codes fall through
        // silently.
        if (what == 296) {
            if (status == 1001) {
                showToast(R.string.login_toast_success);
                new LogoutEvent();
                // This runs before the new HX credentials are stored and the HX login starts.
                EventBus.getDefault().post(new LogoutEvent());
                //环信密码由用户输入的密码经两次MD5得到
                String userPwd = register_user_pwd_et.getText().toString();
                String hxPwd = DataFormatUtil.getMd5Code(userPwd);
                String hxPassword = DataFormatUtil.getMd5Code(hxPwd);

                LocalDataPersistence.setHXPassword(getActivity(), hxPassword);

                // The user ID comes from local storage, not from the typed user name, so the HX
                // login uses whatever ID is stored there.
                String userId = LocalDataPersistence.getUserID(getActivity());

                MamiHXSDKHelper.loginHXServerBackground(userId, getActivity());//登录环信
                loginSuccess();
            }
            else {
                // A String payload is shown as-is; any other payload falls back to the generic
                // login error.
                if (object != null && object instanceof String) {
                    showToast((String) object);
                } else {
                    showToast(R.string.login_toast_error);
                }
            }
        }
    }

    @Override
    protected int getTitleResId() {
        return R.string.login_account;
    }

}
