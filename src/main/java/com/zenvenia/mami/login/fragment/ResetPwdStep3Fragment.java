/*
 * Last password-reset screen: takes the new password twice and posts it as a ResetPwdApi request
 * with id 598. The request also carries the phone number and verified check code passed in from
 * ResetPwdStep2Fragment. The fragment is its own TextWatcher for both password fields and keeps
 * the commit button enabled only while the two entries are non-empty and equal. On a success reply
 * the back stack is cleared and the login screen replaces the content.
 */
package com.zenvenia.mami.login.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.zenvenia.mami.R;
import com.zenvenia.mami.netimpl.RequestEntity;
import com.zenvenia.mami.netimpl.api.ResetPwdApi;
import com.zenvenia.mami.utils.DataFormatUtil;

public class ResetPwdStep3Fragment extends LoginBaseFragment implements View.OnClickListener, TextWatcher {

    public static final String TAG = "RegisterStep2Fragment";

    private static final String EXTRA_PHONE_NUM = "EXTRA_PHONE_NUM";
    private static final String EXTRA_CHECK_CODE = "EXTRA_CHECK_CODE";

    private EditText reset_pwd_et;
    private EditText reset_pwd_again_et;

    private Button reset_pwd_commit;
    /*私有变量*/
    private String phoneNum;

    private String checkCode;

    public ResetPwdStep3Fragment() {
    }

    /**
     * Factory that puts the phone number and check code into the arguments, which onCreate reads
     * back; without it both stay null.
     */
    public static ResetPwdStep3Fragment newInstance(String phoneNum, String checkCode) {
        ResetPwdStep3Fragment fragment = new ResetPwdStep3Fragment();
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_PHONE_NUM, phoneNum);
        bundle.putString(EXTRA_CHECK_CODE, checkCode);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments() != null){
            phoneNum = getArguments().getString(EXTRA_PHONE_NUM);
            checkCode = getArguments().getString(EXTRA_CHECK_CODE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reset_pwd_step3,null);

        reset_pwd_et = (EditText) view.findViewById(R.id.reset_pwd_et);
        // Both fields share this fragment as listener, so a change in either re-runs the match
        // check in onTextChanged.
        reset_pwd_et.addTextChangedListener(this);
        reset_pwd_again_et = (EditText) view.findViewById(R.id.reset_pwd_repect_et);
        reset_pwd_again_et.addTextChangedListener(this);
        reset_pwd_commit = (Button) view.findViewById(R.id.reset_pwd_commit);
        reset_pwd_commit.setOnClickListener(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.reset_pwd_commit:
                String userPwd = reset_pwd_et.getText().toString();
                // Only the first field is checked against the password rules; the second matches
                // it because the button is enabled only when both texts are equal.
                if (!DataFormatUtil.isUserPwdValid(userPwd)) {
                    showToast(R.string.register_toast_error_user_pwd);
                    break;
                }
                showProcessingDialog();
                ResetPwdApi resetPwdApi = new ResetPwdApi();
                // is_reset is sent as the string "true", and the new password as the getMd5Code
                // result rather than the typed text.
                resetPwdApi.is_reset = "true";
                resetPwdApi.newpwd = DataFormatUtil.getMd5Code(userPwd);
                resetPwdApi.phone = phoneNum;
                resetPwdApi.sms_code = checkCode;
                request(RequestEntity.post(598, false, resetPwdApi));
                break;
        }
    }

    @Override
    protected void onResponse(int what, int status, Object object) {
        closeProcessingDialog();
        if(what == 598) {
            if (status == 1001) {
                showToast(R.string.reset_pwd_toast_success);
                // Popping with a null name and POP_BACK_STACK_INCLUSIVE removes every back stack
                // entry, including the earlier reset steps. The login fragment then replaces the
                // content without being added to the stack, so none of the reset steps can be
                // reached by going back.
                getFragmentManager().popBackStack(null,FragmentManager.POP_BACK_STACK_INCLUSIVE);
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                ft.replace(R.id.content_frame,LoginFragment.newInstance());
                ft.commit();
            } else {
                if(object != null && object instanceof  String) {
                    showToast((String)object);
                }else{
                    showToast(R.string.reset_pwd_toast_error);
                }
            }
        }
    }

    protected int getTitleResId() {
        return R.string.reset_pwd_step_3;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Both fields are read each time, whichever one fired. For example, "abc" and "abc" enable
        // commit, while "abc" and "ab", or two empty fields, disable it.
        String userPwd = reset_pwd_et.getText().toString();
        String userPwdRepect = reset_pwd_again_et.getText().toString();

        if(!TextUtils.isEmpty(userPwd) && !TextUtils.isEmpty(userPwdRepect) && userPwd.equals(userPwdRepect)){
            reset_pwd_commit.setEnabled(true);
        }else{
            reset_pwd_commit.setEnabled(false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
