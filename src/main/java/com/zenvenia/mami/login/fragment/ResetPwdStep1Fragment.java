/*
 * First password-reset screen: takes a mobile number and asks the server to send a check code to
 * it. The next button is enabled only while DataFormatUtil.isMobileNumber accepts the field text.
 * A click sends a GET with id 50; on a success reply onResponse records the request time with
 * LocalDataPersistence and moves on to ResetPwdStep2Fragment, which reads that time to run its
 * resend countdown.
 */
package com.zenvenia.mami.login.fragment;

import android.os.Bundle;
import android.os.SystemClock;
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
import com.zenvenia.mami.db.LocalDataPersistence;
import com.zenvenia.mami.netimpl.RequestEntity;
import com.zenvenia.mami.netimpl.api.CheckCodeApi;
import com.zenvenia.mami.utils.DataFormatUtil;

public class ResetPwdStep1Fragment extends LoginBaseFragment implements View.OnClickListener {

    public static final String TAG = "LoginFragment";

    private static final String EXTRA_PHONE_NUM = "EXTRA_PHONE_NUM";

    private Button reset_pwd_next;
    private EditText reset_pwd_phone_et;

    /*私有变量*/
    private String phoneNum;

    public ResetPwdStep1Fragment() {
    }

    /**
     * Only a number that passes isMobileNumber is stored as an argument; otherwise the fragment
     * gets no arguments and opens with an empty field.
     */
    public static ResetPwdStep1Fragment newInstance(String phoneNum) {
        ResetPwdStep1Fragment fragment = new ResetPwdStep1Fragment();
        if(DataFormatUtil.isMobileNumber(phoneNum)){
            Bundle bundle = new Bundle();
            bundle.putString(EXTRA_PHONE_NUM,phoneNum);
            fragment.setArguments(bundle);
        }

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments() != null){
            phoneNum = getArguments().getString(EXTRA_PHONE_NUM);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reset_pwd_step1,null);

        reset_pwd_next = (Button) view.findViewById(R.id.reset_pwd_next);
        reset_pwd_phone_et = (EditText) view.findViewById(R.id.reset_pwd_phone_et);
        // The watcher re-checks the whole text on every change, so the button follows validity as
        // the user types or deletes.
        reset_pwd_phone_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(DataFormatUtil.isMobileNumber(s.toString())){
                    reset_pwd_next.setEnabled(true);
                }else{
                    reset_pwd_next.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        reset_pwd_next.setOnClickListener(this);

        // A pre-filled number has already passed isMobileNumber in newInstance, so the button is
        // enabled directly; the setText call also runs the watcher, which reaches the same result.
        if(!TextUtils.isEmpty(phoneNum)){
            reset_pwd_phone_et.setText(phoneNum);
            reset_pwd_next.setEnabled(true);
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.reset_pwd_next:
                showProcessingDialog();
                CheckCodeApi checkCodeApi = new CheckCodeApi();
                checkCodeApi.query_msg = reset_pwd_phone_et.getText().toString();
                // ResetPwdStep2Fragment sends the same query_type value when it requests a code
                // again.
                checkCodeApi.query_type = "pwd";
                request(RequestEntity.get(50,false,checkCodeApi));
                break;
        }
    }

    @Override
    protected void onResponse(int what, int status, Object object) {
        closeProcessingDialog();
        if(what == 50){
            closeProcessingDialog();
            if (status == 1001) {
                // Stores the moment of success in elapsedRealtime terms; ResetPwdStep2Fragment
                // subtracts it from the current elapsedRealtime to find how much of its 60-second
                // wait is left.
                LocalDataPersistence.setLastRequestCheckCodeTime(getActivity(), SystemClock.elapsedRealtime());
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                // The number is re-read from the field rather than taken from phoneNum, so an
                // edited number is the one carried forward; adding to the back stack lets back
                // return to this screen.
                ft.replace(R.id.content_frame,ResetPwdStep2Fragment.newInstance(reset_pwd_phone_et.getText().toString()));
                ft.addToBackStack(null);
                ft.commit();
            }else{
                if(object != null && object instanceof  String) {
                    showToast((String)object);
                }else{
                    showToast(R.string.reset_pwd_getcheckcode_error);
                }

            }
        }
    }

    @Override
    protected int getTitleResId() {
        return R.string.reset_pwd_step_1;
    }
}
