/*
 * Lets a logged-in user view and edit their profile (avatar, sex, birthday, resident city,
 * signature and nickname) and bind Alipay or WeChat. On create it registers with EventBus,
 * requests user info as request 1061440, and loads the province list on a background thread; the
 * reply fills the views through setUserInfo. A chosen city arrives as a CityChooseEvent and is
 * kept in place, and a picked photo's file path is kept in avatarPath; saveUserInfo sends both
 * with the form as request 12886. The WeChat bind flow reuses 12886, so onResponse uses
 * wxBindPending to tell the two apart. A successful 12886 reply posts UserInfoUpdateEvent, which
 * this activity also receives, so the profile is fetched again.
 */
package com.zenvenia.mami.personal;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvenia.mami.ChangeCityActivity;
import com.zenvenia.mami.MamiApplication;
import com.zenvenia.mami.R;
import com.zenvenia.mami.album2.util.ContentResolverUtil;
import com.zenvenia.mami.base.BaseActivity;
import com.zenvenia.mami.dataimpl.beans.CityInfoBean;
import com.zenvenia.mami.dataimpl.beans.UserBean;
import com.zenvenia.mami.db.LocalDataPersistence;
import com.zenvenia.mami.events.CityChooseEvent;
import com.zenvenia.mami.events.UserInfoUpdateEvent;
import com.zenvenia.mami.fragment.user.CityUtil;
import com.zenvenia.mami.fragment.user.Place;
import com.zenvenia.mami.netimpl.RequestEntity;
import com.zenvenia.mami.netimpl.api.UserInfoApi;
import com.zenvenia.mami.netimpl.api.UserInfoUpdateApi;
import com.zenvenia.mami.netimpl.beans.HttpRequestWXAccessTokenBean;
import com.zenvenia.mami.share.WeixinManager;
import com.zenvenia.mami.trade.address.ManagerAddressActivity;
import com.zenvenia.mami.utils.AccountUtils;
import com.zenvenia.mami.utils.CameraUtil;
import com.zenvenia.mami.utils.Debug;
import com.zenvenia.mami.widget.DatePickerDialog;
import com.zenvenia.mami.widget.MTToast;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class PersonalModifyInfo extends BaseActivity implements OnClickListener {
    private static final String TAG = PersonalModifyInfo.class.getSimpleName();
    private View mGoBack;
    private ImageView mUserIcon;
    private Spinner mUserSex;
    private TextView mUserBirthday;
    private TextView mPersonalResident;
    private EditText mPersonalSign;
    private EditText mUserNickName;
    private View mEdit;
    /**
     * Null until the background thread started in onCreate has finished loading; onEvent looks up
     * a chosen city's province here.
     */
    private List<Place.Province> provinces;
    /**
     * Set only when a city is chosen in this session; saveUserInfo sends region ids only from
     * this, so the server's stored region is left unchanged when it is null.
     */
    private Place place;

    /**
     * Last user-info reply; null until one arrives, and passed as-is to the Alipay bind screen.
     */
    private UserBean userBean;
    private WeixinManager weixinManager;
    /**
     * File path of the photo picked in onActivityResult; when it is non-empty, saveUserInfo
     * uploads it with the update.
     */
    private String avatarPath;
    private Handler mHandler = new Handler();
    private TextView alipay_btn, wx_btn;
    /**
     * Set just before the WeChat bind request is sent and cleared by its reply, so that a 12886
     * reply can be told apart from a plain profile save.
     */
    private boolean wxBindPending;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_personal_modify_info);
        weixinManager = new WeixinManager();
        // Needed for the onEvent handlers below; it is balanced by the unregister call in
        // onDestroy.
        EventBus.getDefault().register(this);
        mGoBack = findViewById(R.id.btn_go_back);
        mUserIcon = (ImageView) findViewById(R.id.user_icon);
        findViewById(R.id.rlayout_modify_userinfo).setOnClickListener(this);
        mEdit = findViewById(R.id.edit);
        mUserSex = (Spinner) findViewById(R.id.user_sex);
        mUserBirthday = (TextView) findViewById(R.id.user_birthday);
        mPersonalResident = (TextView) findViewById(R.id.personal_resident);
        mPersonalSign = (EditText) findViewById(R.id.personal_sign);
        mUserNickName = (EditText) findViewById(R.id.et_nickname);
        alipay_btn = (TextView) this.findViewById(R.id.bind_alipay);
        wx_btn = (TextView) this.findViewById(R.id.bind_wx);
        findViewById(R.id.tv_receive_address).setOnClickListener(this);

        alipay_btn.setOnClickListener(this);
        wx_btn.setOnClickListener(this);

        mGoBack.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mUserBirthday.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                showDatePickDailog(mUserBirthday, false);
            }
        });
        mPersonalResident.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent changeCityIntent = new Intent(MamiApplication.getApplication(), ChangeCityActivity.class);
                changeCityIntent.putExtra("EXTRA_FROM", 2);
                startActivity(changeCityIntent);
            }
        });
        mEdit.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                saveUserInfo();
            }
        });
        // Starts the user-info request before the province thread runs, so the first reply does
        // not depend on provinces.
        refresh();
        // load the province list off the main thread; used to resolve the chosen city's province
        new Thread() {
            @Override
            public void run() {
                provinces = CityUtil.loadPlace(MamiApplication.getApplication());
            }
        }.start();
    }

    private void setLocationUserInfo() {
    }


    private void showDatePickDailog(final TextView tv, final boolean checkDate) {
        if (tv == null) {
            return;
        }
        // The field is expected to hold yyyy-MM-dd; for example, "1990-05-17" gives year 1990,
        // month 4 (Calendar months start at 0) and day 17.
        String lastDate = tv.getText().toString();
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DATE);
        if (lastDate != null && !lastDate.equalsIgnoreCase("")) {
            try {
                year = Integer.parseInt(lastDate.substring(0, 4));
                month = Integer.parseInt(lastDate.substring(5, 7)) - 1;
                day = Integer.parseInt(lastDate.substring(8));
            } catch (Exception e) {
                year = calendar.get(Calendar.YEAR);
                month = calendar.get(Calendar.MONTH);
            }
        }
        DatePickerDialog datePickerDialog = new DatePickerDialog();
        datePickerDialog.showDialog(this, year, month, day, checkDate, new DatePickerDialog.OnSelectDateSubmitListener() {

            @Override
            public void onSubmit(int year, int month, int day) {
                // Builds the date string with AccountUtils.fillZero, which formats month and day
                // around a "-" separator.
                String data = year + "-" + AccountUtils.fillZero(month, day, "-");
                if (checkDate) {
                    // Today's date is built with the same fillZero layout, so it can be compared
                    // with the chosen date as plain strings.
                    String nowdate = calendar.get(Calendar.YEAR) + "-" + AccountUtils.fillZero(calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DATE), "-");
                    if (data.compareTo(nowdate) > 0) {
                        // A duration of 0 is Toast.LENGTH_SHORT; a date later than today is
                        // rejected and the text view is left unchanged.
                        Toast.makeText(MamiApplication.getApplication(), PersonalModifyInfo.this.getString(R.string.please_set_legal_date), 0).show();
                    } else {
                        tv.setText(data);
                        ArrayList<String> childNames = new ArrayList<String>();
                        childNames.add(data);

                    }
                } else {
                    tv.setText(data);
                    ArrayList<String> childNames = new ArrayList<String>();
                    childNames.add(data);
                }
            }
        });
    }


    /**
     * Sends the request only when a user is logged in, using the stored token as query_msg; either
     * way, the completion counter is reset.
     */
    private void refresh() {
        Debug.d(TAG, "refresh REQUEST_USER_INFO ");
        if (LocalDataPersistence.hasUserLogin(MamiApplication.getApplication())) {
            String token = LocalDataPersistence.getUserToken(MamiApplication.getApplication());
            UserInfoApi userInfoApi = new UserInfoApi();
            userInfoApi.query_msg = token;
            // request() returns the value that onResponse compares with the OR of the ids of the
            // replies it has received.
            requestActions = request(RequestEntity.get(1061440, false,
                    userInfoApi));
        }
        requestActionsDone = 0;
    }
    /**
     * Builds a Place that holds only the chosen city, then fills in its province by matching the
     * event's parent id against the loaded provinces.
     */
    public void onEvent(CityChooseEvent event) {
        if (event != null) {
            CityInfoBean infoBean = event.getCityInfo();
            if (infoBean != null) {
                Place.City city = new Place.City();
                city.name = infoBean.getName();
                // Integer.parseInt throws NumberFormatException if the id or parent is not
                // numeric.
                city.id = Integer.parseInt(infoBean.getId());
                place = new Place(null, city, null);
                int provinceCode = Integer.parseInt(infoBean.getParent());
                // If the province list has not finished loading, place.province stays null, and
                // updateCity then writes an empty string.
                if (provinces != null) {
                    for (int i = 0; i < provinces.size(); i++) {
                        Place.Province province = provinces.get(i);
                        if (province.id != provinceCode) {
                            continue;
                        } else {
                            place.province = province;
                            break;
                        }
                    }
                }
                if(place != null) {
                    updateCity(place);
                }
            }
        }
    }
    /**
     * Refetches the profile whenever an update is announced, including the one this activity posts
     * after a successful save.
     */
    public void onEvent(UserInfoUpdateEvent event) {
        if (event != null) {
            refresh();
        }
    }

    public void updateCity(Place place) { // 更新地区
        // Nesting means the city is shown only with a province, and the area only with a city; for
        // example, province A and city B give " A B", with a leading space.
        StringBuilder sb = new StringBuilder();// sb加城市
        if (place.province != null) {
            sb.append(" " + place.province.name);
            if (place.city != null) {
                sb.append(" " + place.city.name);
                if (place.area != null) {
                    sb.append(" " + place.area.name);
                }

            }
        }
        mPersonalResident.setText(sb.toString());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlayout_modify_userinfo:
                // The picker offers a single item, so only which == 0 does anything; the picked
                // image comes back through onActivityResult.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                String[] items = {"从相册中选择"};
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (PersonalModifyInfo.this == null || PersonalModifyInfo.this.isFinishing()) {
                            return;
                        }
                        switch (which) {
                            case 0:
                                CameraUtil.selectPhotoHeadPic(PersonalModifyInfo.this);
                                break;
                            default:
                                break;
                        }
                    }
                });
                // Any exception from creating or showing the dialog is logged and otherwise
                // ignored.
                try {
                    Dialog dialog = builder.create();
                    dialog.show();
                } catch (Exception e) {
                    Debug.w(e);
                }

                break;
            case R.id.tv_receive_address:
                Intent intent = new Intent(this, ManagerAddressActivity.class);
                startActivity(intent);
                break;
            case R.id.bind_alipay:

                Intent bind = new Intent(this, AccountBindActivity.class);
                // userBean is null if no user-info reply has arrived yet.
                bind.putExtra("bind_alipay", userBean);
                startActivity(bind);
                break;
            case R.id.bind_wx:
                bindWX();
                break;
        }
    }

    private void bindWX() {
        IWXAPI api;
        // Creates the WeChat API handle; the SendAuth request below asks for the snsapi_userinfo
        // scope.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_mami_sdk";
        // The receiver callback is registered before sendReq, so it is in place when WeChat
        // replies.
        weixinManager.registerWXReceiverActivity(this, new WeixinManager.WechatPayCallback() {
            @Override
            public void onSuccess() {
                // After authorization succeeds, a second callback waits for the access-token data,
                // which carries the openid and the WeChat profile fields.
                weixinManager.registerWXAccessActivity(PersonalModifyInfo.this, new WeixinManager.WechatAccessCallBack() {
                    @Override
                    public void onReceiveSuccess(HttpRequestWXAccessTokenBean data) {
                        UserInfoUpdateApi api = new UserInfoUpdateApi();

                        String token = LocalDataPersistence.getUserToken(MamiApplication.getApplication());
                        api.setSerial(token);
                        api.setWebchat(data.openid);
                        api.setWeixinNickName(data.nickname);
                        api.setWeixinCountry(data.country);
                        api.setWeixinProvince(data.province);
                        api.setWeixinCity(data.city);
                        // This uses the same request id as saveUserInfo, so a 1001 reply also
                        // shows the modify toast and posts UserInfoUpdateEvent. The return value
                        // is not stored in requestActions.
                        // The result is shown in onResponse once the server has replied.
                        wxBindPending = true;
                        request(RequestEntity.post(12886, false,
                                api));
                    }

                    @Override
                    public void onReceiveFail() {

                    }
                });
            }

            @Override
            public void onFail() {
                showToast("微信绑定失败！");
            }

            @Override
            public void onCancel() {

            }
        });

        // Sent last, after both callbacks are wired up.
        api.sendReq(req);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResponse(int what, int status, Object object) {
        // A 1003 reply still updates the views below but does not mark its id as done, so a later
        // reply for the same id is still waited for.
        if (status != 1003) {
            requestActionsDone = requestActionsDone | what;
        }
        switch (what) {
            case 1061440://userinfo
                Debug.d("gwtest", "FragmentPersonal REQUEST_USER_INFO status:" + status + ",object:" + object);
                switch (status) {
                    // Both 1001 and 1003 carry a UserBean that refreshes the views.
                    case 1001:
                    case 1003:
                        if (object != null) {
                            userBean = (UserBean) object;
                            if (userBean != null) {
                                setUserInfo(userBean);
                            }
                        }
                        break;
                    default:
                        break;
                }
                break;
            case 12886:
                switch (status) {
                    case 1001:
                        // The modify toast appears for both a profile save and a WeChat bind; only
                        // the bind adds the second toast and updates the button label.
                        MTToast.show(R.string.userinfo_modify_ok);
                        closeProcessingDialog();
                        if (wxBindPending) {
                            wxBindPending = false;
                            showToast("微信绑定成功！");
                            wx_btn.setText(getString(R.string.already_bind));
                        }
                        // This event brings this activity back into refresh, so the views show the
                        // server's values after the save.
                        EventBus.getDefault().post(new UserInfoUpdateEvent());
                        break;
                    default:
                        // Any other status closes the dialog that saveUserInfo opened; a plain
                        // save failure shows no message.
                        closeProcessingDialog();
                        if (wxBindPending) {
                            wxBindPending = false;
                            showToast("微信绑定失败！");
                        }
                        break;
                }
                break;
            default:
                break;
        }
        // Once every request id in requestActions has replied, both counters are reset for the
        // next batch.
        if (requestActionsDone == requestActions) {
            Debug.d("gwtest", "requestActionsDone");
            requestActionsDone = 0;
            requestActions = 0;
        }
    }

    public void setUserInfo(UserBean data) {
        loadCircleImageView(data.getIcon(), mUserIcon);

        // Only the exact value "男" selects position 0; any other value, including null, selects 1.
        if ("男".equals(data.getSex())) {
            mUserSex.setSelection(0);
        } else {
            mUserSex.setSelection(1);
        }
        StringBuffer locationBuffer = new StringBuffer();
        SimpleDateFormat myFmt = new SimpleDateFormat("yyyy-MM-dd");

        try {
            // Parsing and then formatting drops any time part (for example, "1990-05-17 00:00:00"
            // becomes "1990-05-17"); if parsing fails, the field keeps its previous text.
            Date date = myFmt.parse(data.getBirthday());
            mUserBirthday.setText(myFmt.format(date));

        } catch (Exception e) {
            e.printStackTrace();
        }


        // Each part is added only when it is non-empty, with a trailing space after province and
        // city; if all three are empty, the last stored location is shown instead.
        if(!TextUtils.isEmpty(data.getProvince())) {
            locationBuffer.append(data.getProvince() + " ");
        }

        if(!TextUtils.isEmpty(data.getCity())) {
            locationBuffer.append(data.getCity() + " ");
        }

        if(!TextUtils.isEmpty(data.getArea())) {
            locationBuffer.append(data.getArea());
        }

        if(locationBuffer.length() == 0) {
            mPersonalResident.setText(LocalDataPersistence.getLastLocation(this));
        }else{
            mPersonalResident.setText(locationBuffer.toString());
        }


        mPersonalSign.setText(data.getSign());
        mUserNickName.setText(data.getNick_name());


        // A null account counts as unbound; any non-null value counts as bound.
        if (data.getAlipay() == null) {
            alipay_btn.setText(getString(R.string.go_bind));
        } else {
            alipay_btn.setText(getString(R.string.already_bind));
        }

        if (data.getWebchat() == null) {
            wx_btn.setText(getString(R.string.go_bind));
        } else {
            wx_btn.setText(getString(R.string.already_bind));
        }
    }

    /**
     * Shows the processing dialog; any reply to this request closes it in onResponse.
     */
    private void saveUserInfo() {
        showProcessingDialog();
        String token = LocalDataPersistence.getUserToken(MamiApplication.getApplication());
        UserInfoUpdateApi userInfoUpdateApi = new UserInfoUpdateApi();
        userInfoUpdateApi.setSerial(token);
        // Sends the spinner's visible label as the sex.
        userInfoUpdateApi.setSex(mUserSex.getSelectedItem().toString());
        userInfoUpdateApi.setBirthday(mUserBirthday.getText().toString());
        if (place != null) {
            if (place.province != null) {
                // Region ids are sent as strings and only for the levels that are set.
                userInfoUpdateApi.setProvince("" + place.province.id);
            }
            if (place.city != null) {
                userInfoUpdateApi.setCity("" + place.city.id);
            }
            if (place.area != null) {
                userInfoUpdateApi.setArea("" + place.area.id);
            }
        }
        File file = null;
        if (!TextUtils.isEmpty(avatarPath)) {
            file = new File(avatarPath);
        }
        userInfoUpdateApi.setSign(mPersonalSign.getText().toString());
        userInfoUpdateApi.setNick_name(mUserNickName.getText().toString());
        if (!TextUtils.isEmpty(mUserBirthday.getText().toString())) {
            // Replaces the birthday set above with a time appended, for example "1990-05-17"
            // becomes "1990-05-17 00:00:00"; an empty birthday is sent as the empty string set
            // earlier.
            userInfoUpdateApi.setBirthday(mUserBirthday.getText().toString() + " 00:00:00");
        }
        // The avatar file, or null, goes with the multipart post; onResponse closes the processing
        // dialog for any status.
        requestActions = request(RequestEntity.post(12886, false,
                userInfoUpdateApi, file));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK; only request code 2 with a data Intent is handled, and
        // anything else is ignored.
        if (resultCode == -1) {
            if (requestCode == 2 && data != null) {
                Uri uri = data.getData();
                if (uri != null) {
                    // Resolves the content Uri to a file path for the upload, and shows the picked
                    // image right away from that file.
                    avatarPath = ContentResolverUtil.getRealPathFromUri(this, uri);
                    loadCircleImageView(ImageDownloader.Scheme.FILE.wrap(avatarPath), mUserIcon);
                }

            }
        }
    }

}
