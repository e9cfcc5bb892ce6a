/*
 * Second password-reset screen: shows the target number, takes the SMS check code, lets the user
 * request a new code, and enforces a 60-second wait between code requests with a CountDownTimer
 * subclass. The wait is measured from a timestamp kept in LocalDataPersistence, so it survives
 * leaving and re-entering the screen: onViewCreated and onResume derive the remaining time from
 * it, while onPause and onDestroy stop the timer. Clicks send either a GET with id 50 to request a
 * code or a POST with id 8264 to verify the entered one. onResponse tells the two apart by id and
 * moves to ResetPwdStep3Fragment once a code is verified.
 */
package com.zenvenia.mami.login.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvenia.mami.R;
import com.zenvenia.mami.db.LocalDataPersistence;
import com.zenvenia.mami.dialog.CustomDialog;
import com.zenvenia.mami.netimpl.RequestEntity;
import com.zenvenia.mami.netimpl.api.CheckCodeApi;
import com.zenvenia.mami.netimpl.api.CheckSmsCodeApi;
import com.zenvenia.mami.utils.DataFormatUtil;

public class ResetPwdStep2Fragment extends LoginBaseFragment implements View.OnClickListener {

    private static final String TAG = "ResetPwdStep2Fragment";

    private static final String EXTRA_PHONE_NUM = "EXTRA_PHONE_NUM";

    private Button reset_pwd_send_checkcode;
    private Button reset_pwd_next;

    private EditText reset_pwd_checkcode_et;

    /*私有变量*/
    private String phoneNum;

    public static ResetPwdStep2Fragment newInstance(String phoneNum) {
        ResetPwdStep2Fragment fragment = new ResetPwdStep2Fragment();
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_PHONE_NUM,phoneNum);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments() != null){
            phoneNum = getArguments().getString(EXTRA_PHONE_NUM);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reset_pwd_step2,null);

        reset_pwd_send_checkcode = (Button) view.findViewById(R.id.reset_pwd_send_checkcode);
        reset_pwd_next = (Button) view.findViewById(R.id.reset_pwd_next);

        reset_pwd_checkcode_et = (EditText) view.findViewById(R.id.reset_pwd_checkcode_et);
        // Next is enabled only while isCheckCodeNumber accepts the current text.
        reset_pwd_checkcode_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(DataFormatUtil.isCheckCodeNumber(s.toString())){
                    reset_pwd_next.setEnabled(true);
                }else{
                    reset_pwd_next.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        TextView reset_pwd_phone = (TextView) view.findViewById(R.id.reset_pwd_phone);
        // The number is displayed with a fixed +86 prefix; phoneNum itself is sent without it.
        reset_pwd_phone.setText("+86 "+phoneNum);

        reset_pwd_send_checkcode.setOnClickListener(this);
        reset_pwd_next.setOnClickListener(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Time since the last successful code request. For example, a request 15000 ms ago leaves
        // 60000 - 15000 = 45000 ms, so the button stays disabled and the timer counts down from 45
        // s. A result of zero or less starts no timer; this happens when the stored value predates
        // a reboot, since elapsedRealtime restarts at boot. A result of 60000 or more also starts
        // no timer.
        long cutDownTime = SystemClock.elapsedRealtime()-LocalDataPersistence.getLastRequestCheckCodeTime(getActivity());
        if(cutDownTime > 0 && cutDownTime < 60000){
            reset_pwd_send_checkcode.setEnabled(false);
            timeCount = new TimeCount(60000-cutDownTime,1000);
            timeCount.start();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.reset_pwd_next:
                showProcessingDialog();
                CheckSmsCodeApi checkSmsCodeApi = new CheckSmsCodeApi();
                checkSmsCodeApi.phone = phoneNum;
                checkSmsCodeApi.code = reset_pwd_checkcode_et.getText().toString();
                // Verification sends phoneNum and the typed code; the code is passed to step 3
                // only after this request succeeds.
                request(RequestEntity.post(8264,false,checkSmsCodeApi));
                break;
            case R.id.reset_pwd_send_checkcode:
                showProcessingDialog();
                CheckCodeApi checkCodeApi = new CheckCodeApi();
                checkCodeApi.query_msg= phoneNum;
                checkCodeApi.query_type = "pwd";
                request(RequestEntity.get(50,false,checkCodeApi));
                break;
        }
    }

    @Override
    protected void onResponse(int what, int status, Object object) {
        closeProcessingDialog();
        if(what == 50){
            // A successful resend restarts the full 60-second wait and cancels any timer still
            // running, so two timers never update the button at once.
            if (status == 1001) {
                reset_pwd_send_checkcode.setEnabled(false);
                LocalDataPersistence.setLastRequestCheckCodeTime(getActivity(), SystemClock.elapsedRealtime());
                if(timeCount != null){
                    timeCount.cancel();
                }
                timeCount = new TimeCount(60000, 1000);
                timeCount.start();
            }else{
                if(object != null && object instanceof  String) {
                    showToast((String)object);
                }else{
                    showToast(R.string.register_getcheckcode_error);
                }
            }
        }else if(what == 8264){
            // Step 3 gets the code as it reads in the field when the reply arrives.
            if(status == 1001) {
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                ft.replace(R.id.content_frame,ResetPwdStep3Fragment.newInstance(phoneNum,reset_pwd_checkcode_et.getText().toString()));
                ft.addToBackStack(null);
                ft.commit();
            }else {
                // A failed verification shows a String payload if there is one; with no String
                // payload nothing is shown.
                if(object != null && object instanceof  String) {
                    showToast((String)object);
                }
            }
        }
    }

    @Override
    protected int getTitleResId() {
        return R.string.reset_pwd_step_2;
    }

    /**
     * Stays null until a countdown is first started; onResume re-syncs the countdown only when
     * this is non-null.
     */
    private TimeCount timeCount;

    @Override
    public void onDestroy() {
        // Stopping the timer keeps onFinish from building a dialog and touching the button after
        // the fragment is destroyed.
        if(timeCount != null){
            timeCount.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // The timer is stopped while paused; onResume recomputes the remaining time from the
        // stored timestamp, so time spent paused still counts toward the 60 seconds.
        if(timeCount != null){
            timeCount.cancel();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if(timeCount != null){
            timeCount.cancel();
            long cutDownTime = SystemClock.elapsedRealtime()-LocalDataPersistence.getLastRequestCheckCodeTime(getActivity());
            // Uses the same remaining-time rule as onViewCreated. Once the wait has passed, the
            // button gets the resend label and is re-enabled instead of a timer being restarted.
            if(cutDownTime > 0 && cutDownTime < 60000){
                reset_pwd_send_checkcode.setEnabled(false);
                timeCount = new TimeCount(60000-cutDownTime,1000);
                timeCount.start();
            }else{
                reset_pwd_send_checkcode.setText(R.string.register_resend_checkcode);
                reset_pwd_send_checkcode.setEnabled(true);
            }
        }
    }

    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {//计时完毕时触发
            // When the wait ends, a two-button dialog appears. The negative button only dismisses
            // it. The positive button issues the same id 50 request as the send button, and a
            // success there restarts the countdown through onResponse.
            CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
            builder.setMessage("短信可能略有延迟，您要继续等待还是重新发送？");

            builder.setTitle("温馨提示");

            builder.setNegativeButton("等待", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            builder.setPositiveButton("重新发送", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    showProcessingDialog();
                    CheckCodeApi checkCodeApi = new CheckCodeApi();
                    checkCodeApi.query_msg = phoneNum;
                    checkCodeApi.query_type = "pwd";
                    request(RequestEntity.get(50,false,checkCodeApi));
                    dialog.dismiss();
                }
            });
            builder.create().show();


            // The button is re-enabled whatever the dialog choice, so the user can also resend
            // from it.
            reset_pwd_send_checkcode.setText(R.string.register_resend_checkcode);
            reset_pwd_send_checkcode.setEnabled(true);
        }
        @Override
        public void onTick(long millisUntilFinished) {
            // Shows whole seconds left by integer division; for example, 44999 ms displays 44.
            reset_pwd_send_checkcode.setText(millisUntilFinished / 1000 + "");
        }
    }
}
