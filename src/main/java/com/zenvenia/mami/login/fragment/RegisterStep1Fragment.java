/*
 * Runs the first registration step: phone number, SMS check code, password and confirmation. Four
 * text watchers apply the same rule to enable Next: valid phone, valid code, both passwords valid
 * and equal. The two password watchers also set the check or cross icons. Sending a code (request
 * 50) starts a 60-second countdown whose start time is saved in elapsed-realtime millis, so a
 * recreated or resumed view continues the same countdown. Next first verifies the SMS code (8264);
 * on success Register fills a RegisterApi off the main thread and posts it (100), and success
 * there calls loginSuccess.
 */
package com.zenvenia.mami.login.fragment;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenvenia.mami.MamiApplication;
import com.zenvenia.mami.R;
import android.os.AsyncTask;
import com.zenvenia.mami.db.LocalDataPersistence;
import com.zenvenia.mami.dialog.CustomDialog;
import com.zenvenia.mami.location.GeoBean;
import com.zenvenia.mami.netimpl.RequestEntity;
import com.zenvenia.mami.netimpl.api.CheckCodeApi;
import com.zenvenia.mami.netimpl.api.CheckSmsCodeApi;
import com.zenvenia.mami.netimpl.api.RegisterApi;
import com.zenvenia.mami.trade.address.PlaceBean;
import com.zenvenia.mami.utils.DataFormatUtil;
import com.zenvenia.mami.utils.JsonUtils;

import java.util.List;

/**
 * Handles its own clicks and, through LoginBaseFragment, the responses to its three request codes.
 */
public class RegisterStep1Fragment extends LoginBaseFragment implements View.OnClickListener {
    public static final String TAG = "LoginFragment";
    private Button register_send_checkcode;
    private Button register_next;
    private EditText register_phone_et;
    private EditText register_checkcode_et;
    private EditText register_pwd_et;
    /**
     * Hidden while the password is empty. Shows a green check when isUserPwdValid passes and the
     * delete icon otherwise.
     */
    private ImageView register_pwd_status;
    private EditText register_confirm_pwd;
    private ImageView register_confirm_pwd_status;

    public static RegisterStep1Fragment newInstance() {
        RegisterStep1Fragment loginFragment = new RegisterStep1Fragment();
        return loginFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Keeps the send-code button disabled while it runs. It is null until the first countdown is
     * created, and onDestroyView sets it back to null.
     */
    private TimeCount timeCount;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_register_step1, null);

        register_send_checkcode = (Button) view.findViewById(R.id.register_send_checkcode);
        register_next = (Button) view.findViewById(R.id.register_next);

        register_phone_et = (EditText) view.findViewById(R.id.register_phone_et);
        register_checkcode_et = (EditText) view.findViewById(R.id.register_checkcode_et);
        register_pwd_et = (EditText) view.findViewById(R.id.register_user_pwd_et);

        register_pwd_status = (ImageView) view.findViewById(R.id.register_pwd_status);
        register_confirm_pwd = (EditText) view.findViewById(R.id.register_user_confirm_pwd);
        register_confirm_pwd_status = (ImageView) view.findViewById(R.id.register_confirm_pwd_status);

        // All four watchers apply the same enable rule, each reading its own field from s;
        // changing the rule means editing all four.
        register_phone_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (DataFormatUtil.isMobileNumber(s.toString()) && DataFormatUtil.isCheckCodeNumber(register_checkcode_et.getText().toString())
                        && DataFormatUtil.isUserPwdValid(register_pwd_et.getText().toString()) && DataFormatUtil.isUserPwdValid(register_confirm_pwd.getText().toString())
                        && register_pwd_et.getText().toString().equals(register_confirm_pwd.getText().toString())) {
                    register_next.setEnabled(true);
                } else {
                    register_next.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        register_checkcode_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (DataFormatUtil.isMobileNumber(register_phone_et.getText().toString()) && DataFormatUtil.isCheckCodeNumber(s.toString())
                        && DataFormatUtil.isUserPwdValid(register_pwd_et.getText().toString()) && DataFormatUtil.isUserPwdValid(register_confirm_pwd.getText().toString())
                        && register_pwd_et.getText().toString().equals(register_confirm_pwd.getText().toString())) {
                    register_next.setEnabled(true);
                } else {
                    register_next.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        register_pwd_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (DataFormatUtil.isMobileNumber(register_phone_et.getText().toString()) && DataFormatUtil.isCheckCodeNumber(register_checkcode_et.getText().toString())
                        && DataFormatUtil.isUserPwdValid(s.toString()) && DataFormatUtil.isUserPwdValid(register_confirm_pwd.getText().toString())
                        && s.toString().equals(register_confirm_pwd.getText().toString())) {
                    register_next.setEnabled(true);
                } else {
                    register_next.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                String pwd = register_pwd_et.getText().toString();

                // A password edit can make the two fields match, so the confirm icon is also set
                // green here, because the confirm watcher only runs on edits to its own field.
                if (DataFormatUtil.isUserPwdValid(register_confirm_pwd.getText().toString()) && register_confirm_pwd.getText().toString().equals(pwd)) {
                    register_confirm_pwd_status.setVisibility(View.VISIBLE);
                    register_confirm_pwd_status.setImageResource(R.mipmap.icon_check_green);
                }
                if (DataFormatUtil.isUserPwdValid(pwd.toString())) {
                    register_pwd_status.setVisibility(View.VISIBLE);
                    register_pwd_status.setImageResource(R.mipmap.icon_check_green);
                } else {
                    // An empty field hides the icon instead of showing the cross.
                    if (pwd.length() == 0) {
                        register_pwd_status.setVisibility(View.GONE);
                    } else {
                        register_pwd_status.setVisibility(View.VISIBLE);
                        register_pwd_status.setImageResource(R.mipmap.ic_delete_photo);
                    }
                }
            }
        });

        register_confirm_pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (DataFormatUtil.isMobileNumber(register_phone_et.getText().toString()) && DataFormatUtil.isCheckCodeNumber(register_checkcode_et.getText().toString())
                        && DataFormatUtil.isUserPwdValid(register_pwd_et.getText().toString()) && DataFormatUtil.isUserPwdValid(s.toString())
                        && register_pwd_et.getText().toString().equals(s.toString())) {
                    register_next.setEnabled(true);
                } else {
                    register_next.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

                String confirm_pwd = register_confirm_pwd.getText().toString();
                // Green only when the confirmation is itself valid and equals the password, e.g.
                // "abc123" in both fields when the validator accepts it.
                if (DataFormatUtil.isUserPwdValid(confirm_pwd.toString()) && confirm_pwd.toString().equals(register_pwd_et.getText().toString())) {
                    register_confirm_pwd_status.setVisibility(View.VISIBLE);
                    register_confirm_pwd_status.setImageResource(R.mipmap.icon_check_green);
                } else {
                    // An empty confirmation hides the icon.
                    if (confirm_pwd.length() == 0)
                        register_confirm_pwd_status.setVisibility(View.GONE);
                    else {
                        register_confirm_pwd_status.setVisibility(View.VISIBLE);
                        register_confirm_pwd_status.setImageResource(R.mipmap.ic_delete_photo);
                    }
                }
            }
        });
        register_send_checkcode.setOnClickListener(this);
        register_next.setOnClickListener(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        long lastRequestCheckCodeTime = LocalDataPersistence.getLastRequestCheckCodeTime(getActivity());
        // elapsedRealtime counts from boot. Requiring passedTime > 0 drops a stored time that is
        // later than now, as after a reboot. Example: a code sent 20 s ago gives passedTime 20000,
        // so the button stays disabled and a 40000 ms countdown starts.
        long passedTime = SystemClock.elapsedRealtime() - lastRequestCheckCodeTime;
        if (passedTime > 0 && passedTime < 60 * 1000) {
            register_send_checkcode.setEnabled(false);
            timeCount = new TimeCount(60 * 1000 - passedTime, 1000);
            timeCount.start();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops ticks and onFinish from touching views of a destroyed layout. Nulling also makes
        // onResume skip its restart.
        if (timeCount != null) {
            timeCount.cancel();
            timeCount = null;
        }
    }

    /**
     * Set once the SMS code check succeeds.
     */
    private boolean isChecked;

    @Override
    protected void onResponse(int what, int status, Object object) {
        closeProcessingDialog();
        switch (what) {
            case 50:
                if (status == 1001) {
                    register_send_checkcode.setEnabled(false);
                    // Stores the send time so onViewCreated and onResume can work out the
                    // remaining wait.
                    LocalDataPersistence.setLastRequestCheckCodeTime(getActivity(), SystemClock.elapsedRealtime());
                    // Cancels any running countdown first, so only one timer updates the button.
                    if (timeCount != null)
                        timeCount.cancel();
                    timeCount = new TimeCount(60 * 1000, 1000);
                    timeCount.start();
                } else {
                    if (object != null && object instanceof String) {
                        showToast((String) object);
                    } else {
                        showToast(R.string.register_getcheckcode_error);
                    }
                }
                break;
            case 8264: {
                if (status == 1001) {
                    // A verified code leads straight into Register, which builds and sends the
                    // actual registration.
                    isChecked = true;
                    Register();
                } else {
                    if (object != null && object instanceof String) {
                        showToast((String) object);
                    } else {
                        showToast(R.string.register_toast_checkcode_error);
                    }
                }
                break;
            }
            case 100:
                closeProcessingDialog();
                Log.e("tagOut", "standby");
                if (status == 1001) {
                    Log.e("tagIn", "regist success");
                    showToast(R.string.register_toast_success);
                    // After a successful registration the same loginSuccess path as the login
                    // screen runs.
                    loginSuccess();
                } else {
                    if (object != null && object instanceof String) {
                        showToast((String) object);
                    } else {
                        showToast(R.string.register_toast_error);
                    }
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_send_checkcode:
                // Sending needs a valid phone number; query_msg carries that number.
                if (DataFormatUtil.isMobileNumber(register_phone_et.getText().toString())) {
                    showProcessingDialog();
                    CheckCodeApi checkCodeApi = new CheckCodeApi();
                    checkCodeApi.query_msg = register_phone_et.getText().toString();//使用用户手机号
                    request(RequestEntity.get(50, false, checkCodeApi));
                } else {
                    showToast(R.string.register_toast_error_phone_num);
                }
                break;

            case R.id.register_next:
                // The fields are not checked again here; the watchers enable this button only when
                // every rule holds.
                showProcessingDialog();

                CheckSmsCodeApi checkSmsCodeApi = new CheckSmsCodeApi();
                checkSmsCodeApi.phone = register_phone_et.getText().toString();
                checkSmsCodeApi.code = register_checkcode_et.getText().toString();
                request(RequestEntity.post(8264, false, checkSmsCodeApi));

                break;
        }
    }

    /**
     * Register is only called after the SMS code check succeeds. The phone number doubles as name
     * and phone. The confirmation field is read as the password, which the Next rule already
     * required to equal the first field.
     */
    private void Register() {
        String userName = register_phone_et.getText().toString();
        String userPwd = register_confirm_pwd.getText().toString();
        if (!DataFormatUtil.isUserNameValid(userName)) {
            showToast(R.string.register_toast_error_user_name);
        } else if (!DataFormatUtil.isUserPwdValid(userPwd)) {
            showToast(R.string.register_toast_error_user_pwd);
        } else {
            showProcessingDialog();
            // Reading and parsing the region asset runs in doInBackground. The request is sent
            // from onPostExecute, on the main thread. registerApi is a field of the task, so both
            // methods share it.
            new AsyncTask<Void, Void, Void>() {
                RegisterApi registerApi = new RegisterApi();

                @Override
                protected Void doInBackground(Void... params) {
                    String info_display_path = "CityCode_CN";
                    // If the fragment is detached, the region and location lookup is skipped, and
                    // the request is built without them.
                    if (getActivity() != null) {
                        String placeInfo = JsonUtils.getJsonFromAssets(getActivity(), info_display_path);
                        List<PlaceBean> placeBeanList = new Gson().fromJson(placeInfo, new TypeToken<List<PlaceBean>>() {
                        }.getType());
                        GeoBean geoBean = LocalDataPersistence.getGeoBean(getActivity());
                        if (geoBean != null) {
                            // 按省、市、区逐级查找定位对应的编码，只取第一个匹配项
                            for (PlaceBean placeBean_prov : placeBeanList) {
                                // Names must match exactly, and each level stops at its first
                                // match. Example: if the province matches but no city does, only
                                // province is set and city and area keep RegisterApi's defaults.
                                if (placeBean_prov.getName().equals(geoBean.getProvince())) {
                                    registerApi.province = placeBean_prov.getId();

                                    for (PlaceBean placeBean_city : placeBean_prov.getChild()) {
                                        if (placeBean_city.getName().equals(geoBean.getCity())) {
                                            registerApi.city = placeBean_city.getId();

                                            for (PlaceBean placeBean_area : placeBean_city.getChild()) {
                                                if (placeBean_area.getName().equals(geoBean.getArea())) {
                                                    registerApi.area = placeBean_area.getId();
                                                    break;
                                                }
                                            }
                                            break;
                                        }
                                    }
                                    break;
                                }
                            }
                            // The coordinates are sent as strings built by concatenating with "".
                            // They are set whenever a GeoBean exists, even if no region matched.
                            registerApi.longitude = "" + geoBean.getLongitude();
                            registerApi.latitude = "" + geoBean.getLatitude();
                        }
                    }
                    // Uses the application context, so the CID is read even when getActivity is
                    // null.
                    registerApi.cid = LocalDataPersistence.getUserCID(MamiApplication.getApplication());
                    registerApi.name = userName;
                    // The password is hashed the same way as on the login screen.
                    registerApi.pwd = DataFormatUtil.getMd5Code(userPwd);
                    registerApi.phone = userName;
                    registerApi.code = register_checkcode_et.getText().toString();
                    registerApi.device_id = Build.SERIAL;
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    request(RequestEntity.post(100, false, registerApi));
                    super.onPostExecute(aVoid);
                }
            }.execute();
        }
    }


    @Override
    protected int getTitleResId() {
        return R.string.register_step_1;
    }

    @Override
    public void onDestroy() {
        // Cancels the countdown before the fragment goes away, even when onDestroyView has not
        // cleared it.
        if (timeCount != null)
            timeCount.cancel();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Stops ticking while paused; onResume rebuilds the countdown from the stored send time
        // instead of resuming this one.
        if (timeCount != null)
            timeCount.cancel();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts only while a timer exists and the button is still disabled. Example: 25 s since
        // the send gives a new 35000 ms countdown. After more than 60 s the length is zero or
        // negative, and CountDownTimer.start then calls onFinish at once.
        if (timeCount != null && !register_send_checkcode.isEnabled()) {
            long passedTime = SystemClock.elapsedRealtime() - LocalDataPersistence.getLastRequestCheckCodeTime(getActivity());
            timeCount.cancel();
            timeCount = new TimeCount(60 * 1000 - passedTime, 1000);
            timeCount.start();
        }
    }

    /**
     * 定义一个倒计时的内部类
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {

            // When the wait ends, a dialog offers to keep waiting or to resend. Resend repeats the
            // send-code path with the same phone check and request 50.
            CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
            builder.setMessage("短信可能略有延迟，您要继续等待还是重新发送？");
            builder.setTitle("温馨提示");
            builder.setNegativeButton("等待", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.setPositiveButton("重新发送", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                    if (DataFormatUtil.isMobileNumber(register_phone_et.getText().toString())) {
                        showProcessingDialog();
                        CheckCodeApi checkCodeApi = new CheckCodeApi();
                        checkCodeApi.query_msg = register_phone_et.getText().toString();//使用用户手机号
                        request(RequestEntity.get(50, false, checkCodeApi));
                    } else {
                        showToast(R.string.register_toast_error_phone_num);
                    }

                    dialog.dismiss();
                }
            });
            builder.create().show();

            // The button is also re-enabled, so resending works from it even after the dialog is
            // closed.
            register_send_checkcode.setText(R.string.register_resend_checkcode);
            register_send_checkcode.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division shows whole seconds remaining, e.g. 59400 ms displays "59".
            register_send_checkcode.setText(millisUntilFinished / 1000 + "");
        }
    }
}
