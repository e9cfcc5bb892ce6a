/*
 * Second registration screen: collects a user name and password, checks them locally, then posts a
 * registration request that also carries the phone number and check code handed over from the
 * previous step. newInstance stores those two values as arguments and onCreate reads them back. A
 * commit click starts an AsyncTask that fills a RegisterApi in the background, including region
 * ids matched from a bundled city list against the saved location, and then calls request() on the
 * main thread. The reply comes back through onResponse under request id 100, which ends in
 * loginSuccess() or an error toast.
 */
package com.zenvenia.mami.login.fragment;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenvenia.mami.MamiApplication;
import com.zenvenia.mami.R;
import android.os.AsyncTask;
import com.zenvenia.mami.db.LocalDataPersistence;
import com.zenvenia.mami.location.GeoBean;
import com.zenvenia.mami.netimpl.RequestEntity;
import com.zenvenia.mami.netimpl.api.RegisterApi;
import com.zenvenia.mami.trade.address.PlaceBean;
import com.zenvenia.mami.utils.DataFormatUtil;
import com.zenvenia.mami.utils.JsonUtils;

import java.util.List;

public class RegisterStep2Fragment extends LoginBaseFragment implements View.OnClickListener{

    public static final String TAG = "RegisterStep2Fragment";

    private static final String EXTRA_PHONE_NUM = "EXTRA_PHONE_NUM";
    private static final String EXTRA_CHECK_CODE = "EXTRA_CHECK_CODE";

    private EditText register_user_name_et;

    private EditText register_user_pwd_et;
    /*私有变量*/
    private String phoneNum;

    private String checkCode;

    public RegisterStep2Fragment() {
    }

    /**
     * Factory that packs the phone number and check code into the argument bundle, so they are
     * kept when the framework re-creates the fragment.
     */
    public static RegisterStep2Fragment newInstance(String phoneNum, String checkCode) {
        RegisterStep2Fragment fragment = new RegisterStep2Fragment();
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_PHONE_NUM, phoneNum);
        bundle.putString(EXTRA_CHECK_CODE, checkCode);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent only when the bare constructor was used; phoneNum and checkCode
        // then stay null and are sent as null.
        if(getArguments() != null){
            phoneNum = getArguments().getString(EXTRA_PHONE_NUM);
            checkCode = getArguments().getString(EXTRA_CHECK_CODE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_register_step2,null);

        register_user_name_et = (EditText) view.findViewById(R.id.register_user_name_et);
        register_user_pwd_et = (EditText) view.findViewById(R.id.register_user_pwd_et);
        view.findViewById(R.id.register_commit).setOnClickListener(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.register_commit:
                final String userName = register_user_name_et.getText().toString();
                final String userPwd = register_user_pwd_et.getText().toString();
                // Each failed check shows its toast and breaks out of the switch, so no dialog is
                // opened and no request is sent.
                if (!DataFormatUtil.isUserNameValid(userName)) {
                    showToast(R.string.register_toast_error_user_name);
                    break;
                }
                if (!DataFormatUtil.isUserPwdValid(userPwd)) {
                    showToast(R.string.register_toast_error_user_pwd);
                    break;
                }
                showProcessingDialog();
                // The asset read, JSON parse and stored-location lookup run off the main thread;
                // the request is only sent from onPostExecute. userName and userPwd are final so
                // this anonymous class can capture them.
                new AsyncTask<Void,Void,Void>(){
                    RegisterApi registerApi = new RegisterApi();
                    @Override
                    protected Void doInBackground(Void... params) {
                        //登陆城市信息
                        String placeInfoPath = "CityCode_CN";
                        String json = JsonUtils.getJsonFromAssets(getActivity(), placeInfoPath);
                        List<PlaceBean> placeBeanList = new Gson().fromJson(json, new TypeToken<List<PlaceBean>>() {}.getType());
                        GeoBean geoBean = LocalDataPersistence.getGeoBean(getActivity());
                        if(geoBean != null) {
                            // only the first matching province is considered
                            A:for(PlaceBean province:placeBeanList){
                                if(province.getName().equals(geoBean.getProvince())){
                                    registerApi.province = province.getId();
                                    for(PlaceBean city:province.getChild()){
                                        if(city.getName().equals(geoBean.getCity())){
                                            registerApi.city = city.getId();
                                            for(PlaceBean area:city.getChild()){
                                                if(area.getName().equals(geoBean.getArea())) {
                                                    registerApi.area = area.getId();
                                                    break A;
                                                }
                                            }
                                            break A;
                                        }
                                    }
                                    break A;
                                }
                            }
                            // Coordinates are set whenever a stored location exists, even when no
                            // region matched, and are converted to strings by string
                            // concatenation.
                            registerApi.longitude = geoBean.getLongitude()+"";
                            registerApi.latitude = geoBean.getLatitude()+"";
                        }
                        registerApi.cid = LocalDataPersistence.getUserCID(MamiApplication.getApplication());
                        registerApi.name = userName;
                        // The password is not sent as typed but as the result of
                        // DataFormatUtil.getMd5Code.
                        registerApi.pwd = DataFormatUtil.getMd5Code(userPwd);
                        registerApi.phone = phoneNum;
                        registerApi.code = checkCode;
                        registerApi.device_id = Build.SERIAL;
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        // Runs on the main thread once every field is filled; request id 100 is
                        // what onResponse checks to recognise this reply.
                        request(RequestEntity.post(100, false, registerApi));
                        super.onPostExecute(aVoid);
                    }
                }.execute();
                break;
        }
    }

    @Override
    protected void onResponse(int what, int status, Object object) {
        // The processing dialog opened in onClick is closed for any reply, before the id is
        // checked.
        closeProcessingDialog();
        if(what == 100) {
            // Status 1001 is the success branch; otherwise a String payload is shown as the
            // message and anything else falls back to the generic error text.
            if (status == 1001) {
                showToast(R.string.register_toast_success);
                loginSuccess();
            } else {
                if(object != null && object instanceof  String) {
                    showToast((String)object);
                }else{
                    showToast(R.string.register_toast_error);
                }
            }
        }
    }

    protected int getTitleResId() {
        return R.string.register_step_2;
    }
}
