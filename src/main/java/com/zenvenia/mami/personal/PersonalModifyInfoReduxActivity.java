/*
 * Shows and edits the user's profile: avatar, nickname, baby name, sex and birthday, home city,
 * labels, and Alipay and WeChat binding state. It opens with a UserModel from the intent, then
 * fetches fresh data as request 12941, and setUserInfo fills the views from the reply. Edits
 * collect in the views themselves, through child screens, photo pick and crop, the date dialog,
 * the sex toggle and EventBus city events. saveUserInfo reads them back into an UpdateUserInfoApi
 * posted as request 12942. WeChat binding also posts 12942, and the shared wxBindPending flag lets
 * onResponse report that reply as a binding result.
 */
package com.zenvenia.mami.personal;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvenia.mami.ChangeCityActivity;
import com.zenvenia.mami.MamiApplication;
import com.zenvenia.mami.R;
import com.zenvenia.mami.album.utils.PhotoPickerIntent;
import com.zenvenia.mami.base.BaseActivity;
import com.zenvenia.mami.dataModel.AddressModel;
import com.zenvenia.mami.dataModel.ImageInfoModel;
import com.zenvenia.mami.dataModel.UserModel;
import com.zenvenia.mami.dataimpl.beans.CityInfoBean;
import com.zenvenia.mami.db.LocalDataPersistence;
import com.zenvenia.mami.events.CityChooseEvent;
import com.zenvenia.mami.events.UserInfoUpdateEvent;
import com.zenvenia.mami.fragment.user.Place;
import com.zenvenia.mami.imageprocess.stickercamera.ui.CropPhotoActivity;
import com.zenvenia.mami.netimpl.RequestEntity;
import com.zenvenia.mami.netimpl.api.GetUserInfoApi;
import com.zenvenia.mami.netimpl.api.UpdateUserInfoApi;
import com.zenvenia.mami.netimpl.beans.HttpRequestWXAccessTokenBean;
import com.zenvenia.mami.share.WeixinManager;
import com.zenvenia.mami.trade.address.ManagerAddressActivity;
import com.zenvenia.mami.utils.AccountUtils;
import com.zenvenia.mami.widget.CommonWidgetsConfig;
import com.zenvenia.mami.widget.CustomSwipeToRefresh;
import com.zenvenia.mami.widget.DatePickerDialog;
import com.zenvenia.mami.widget.LabelText;
import com.zenvenia.mami.widget.MTToast;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Acts as the click listener for every tappable row, so onClick dispatches on view id; it stays
 * registered with EventBus from onCreate until onDestroy.
 */
public class PersonalModifyInfoReduxActivity extends BaseActivity implements View.OnClickListener {
    
    /**
     * Intent extra key under which the caller passes a Serializable UserModel, read once in
     * onCreate.
     */
    public static String EXTRA_PERSONAL_INFO = "EXTRA_PERSONAL_INFO";
    /**
     * Replaced wholesale by each successful 12941 reply; the views, not this object, hold the
     * user's unsaved edits.
     */
    private UserModel userModel;
    
    private ImageView userIcon;
    private TextView nickName;
    private TextView personalResident;
    private TextView babyName;
    private TextView babySex;
    private TextView babyBirthday;
    private TextView bindAlipay;
    private TextView bindWechat;
    /**
     * Set just before the WeChat binding post so the next 12942 reply is reported as a binding
     * result; onResponse clears it on that reply.
     */
    private boolean wxBindPending;
    /**
     * Set only by a CityChooseEvent; saveUserInfo sends an address only when this and its city are
     * non-null.
     */
    private Place place;
    
    /**
     * Searched to fill place.province from a chosen city's parent id; while it is null the
     * province stays unset.
     */
    private List<Place.Province> provinces;
    private CustomSwipeToRefresh swipe_refresh_widget;
    /**
     * Local image location from the crop result or an ImageInfoModel event; it is sent as
     * imageIcon on save only when non-empty.
     */
    private String avatarPath;
   
    private TagFlowLayout flowLayout;
    /**
     * Holds the WeChat auth and access-token callbacks that bindWechat registers.
     */
    private WeixinManager weixinManager = new WeixinManager();
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_modify_info_redux);
        //注册,,消息总线
        EventBus.getDefault().register(this);
        userModel = (UserModel) getIntent().getSerializableExtra(EXTRA_PERSONAL_INFO);
        
        if (userModel == null) {
            finish();
        }
        // The views are not filled from the intent model here; they stay empty until the 12941
        // reply reaches setUserInfo.
        initView();
        refresh();
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super stops EventBus from delivering city, update or image events
        // to a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
    
    /**
     * Rows, back and save share this activity as their listener; pulling the swipe widget reruns
     * refresh, and onResponse stops its spinner.
     */
    private void initView() {
        findViewById(R.id.view_top_return).setOnClickListener(this);
        findViewById(R.id.layout_modify_address).setOnClickListener(this);
        findViewById(R.id.layout_city_choose).setOnClickListener(this);
        findViewById(R.id.layout_baby_birthday).setOnClickListener(this);
        findViewById(R.id.layout_baby_sex).setOnClickListener(this);
        findViewById(R.id.layout_tab).setOnClickListener(this);
        
        findViewById(R.id.btn_save).setOnClickListener(this);
        userIcon = (ImageView) findViewById(R.id.modify_user_icon);
        findViewById(R.id.layout_user_icon).setOnClickListener(this);
        nickName = (TextView) findViewById(R.id.modify_nick_name);
        findViewById(R.id.layout_modify_nick_name).setOnClickListener(this);
        personalResident = (TextView) findViewById(R.id.modify_city);
        babyName = (TextView) findViewById(R.id.modify_baby_name);
        findViewById(R.id.layout_modify_baby_name).setOnClickListener(this);
        babySex = (TextView) findViewById(R.id.modify_baby_sex);
        babyBirthday = (TextView) findViewById(R.id.modify_baby_birthday);
        flowLayout = (TagFlowLayout) findViewById(R.id.modify_tag_flowlayout);
        bindAlipay = (TextView) findViewById(R.id.bind_alipay);
        bindAlipay.setOnClickListener(this);
        bindWechat = (TextView) findViewById(R.id.bind_wechat);
        bindWechat.setOnClickListener(this);
      
        swipe_refresh_widget = (CustomSwipeToRefresh) findViewById(R.id.swipe_refresh_widget);
        CommonWidgetsConfig.setSwipeRefreshWidgetAppTheme(swipe_refresh_widget);
        swipe_refresh_widget.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
    }
    
    /**
     * Copies userModel into the views; it runs only after a successful 12941 reply.
     */
    private void setUserInfo() {
        loadCircleImageView(userModel.getImageIcon(), userIcon);
        nickName.setText(userModel.getNickName());
        babyName.setText(userModel.getBabyName());
        babySex.setText(userModel.getBabySex());
        // Strips a midnight time suffix, so "2015-03-09 00:00:00" becomes "2015-03-09", the shape
        // showDatePickDailog later slices by character position.
        if (userModel.getBabyBirthday() != null && !"".equals(userModel.getBabyBirthday())) {
            babyBirthday.setText(userModel.getBabyBirthday().replaceAll(" 00:00:00", ""));
        } else {
            babyBirthday.setText("");
        }
        // With no address object the last stored location text is shown; with an address whose
        // city name is null the field keeps what it showed before.
        if (userModel.getAddress() == null) {
            personalResident.setText(LocalDataPersistence.getLastLocation(this));
        } else {
            if (userModel.getAddress().getCityName() != null) {
                personalResident.setText(userModel.getAddress().getCityName());
            }
        }
        //标签
        if (userModel.getUserLabels() != null ) {
            flowLayout.setVisibility(View.VISIBLE);
            addLabel();
        } else {
            flowLayout.setVisibility(View.GONE);
        }
        // A null Alipay or WeChat value shows the red go-bind state; any other value shows the
        // white already-bound state.
        if(userModel.getAlipay() == null) {
            bindAlipay.setText(R.string.go_bind);
            bindAlipay.setBackgroundResource(R.mipmap.bind_red);
        } else {
            bindAlipay.setText(R.string.already_bind);
            bindAlipay.setBackgroundResource(R.mipmap.bind_white);
        }
        if(userModel.getWeChat() == null) {
            bindWechat.setText(R.string.go_bind);
            bindWechat.setBackgroundResource(R.mipmap.bind_red);
        } else {
            bindWechat.setText(R.string.already_bind);
            bindWechat.setBackgroundResource(R.mipmap.bind_white);
        }
    }
    
    /**
     * getView reads the label text from userModel by position, so the adapter and the model must
     * hold the same list; each tag gets a 16px right and an 8px top margin.
     */
    private void addLabel() {
        flowLayout.setAdapter(new TagAdapter(userModel.getUserLabels()) {
            @Override
            public View getView(FlowLayout parent, int position, Object o) {
                LabelText textView = new LabelText(PersonalModifyInfoReduxActivity.this);
                textView.setTextSize(14);
                textView.setText(userModel.getUserLabels().get(position).getLabelText());
                ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.rightMargin = 16;
                params.topMargin = 8;
                textView.setLayoutParams(params);
                textView.setSelect(true);
                textView.setGravity(Gravity.CENTER);
                return textView;
            }
        });
    }
    
    /**
     * Sends what the views show now rather than userModel, so every pending edit is included; the
     * reply comes back to onResponse under id 12942.
     */
    private void saveUserInfo() {
        showProcessingDialog();
        UpdateUserInfoApi api = new UpdateUserInfoApi();
        AddressModel address=new AddressModel();
        api.serial = LocalDataPersistence.getUserToken(MamiApplication.getApplication());
        api.nickName = nickName.getText().toString();
        api.babyName = babyName.getText().toString();
        api.babySex = babySex.getText().toString();
        api.babyBirthday = babyBirthday.getText().toString();
        // The address is attached only after a city was picked while this screen was open.
        if (place != null && place.city != null) {
            address.setCityCode(String.valueOf(place.city.id));
            address.setCityName(place.city.name);
            api.addressModel = address;
        }
        // Without a new avatar the imageIcon field is left unset.
        if (!TextUtils.isEmpty(avatarPath)) {
            api.imageIcon = avatarPath;
        }
        requestActions = request(RequestEntity.post(12942, false, api));
    }
  
    /**
     * Fetches the profile under id 12941; pull-to-refresh and every UserInfoUpdateEvent call it
     * too.
     */
    private void refresh(){
        GetUserInfoApi api = new GetUserInfoApi();
        api.serial = LocalDataPersistence.getUserToken(MamiApplication.getApplication());
        requestActions = request(RequestEntity.get(12941, false, api));
    }
    
    @Override
    protected void onResponse(int what, int status, Object object) {
        // Any status except 1003 ORs the request id into the requestActionsDone mask inherited
        // from the base activity.
        if (status != 1003) {
            requestActionsDone |= what;
        }
        switch (what) {
            case 12941:
                switch (status) {
                    // The reply object is cast to UserModel, and setUserInfo repaints the screen
                    // from it.
                    case 1001:
                        if (object != null) {
                            userModel = (UserModel) object;
                            setUserInfo();
                        }
                    // Case 1001 has no break and continues here, where the String check is false
                    // for a UserModel, so it reaches the break without a toast.
                    case 1002:
                        if (object != null && object instanceof String) {
                            showToast((String) object);
                        }
                        break;
                   // Other statuses stop the spinner and return early, skipping the final
                   // setRefreshing call.
                   default:
                       swipe_refresh_widget.setRefreshing(false);
                       return;
                }
                break;
            case 12942:
                switch (status) {
                    case 1001:
                        MTToast.show(R.string.userinfo_modify_ok);
                        closeProcessingDialog();
                        EventBus.getDefault().post(new UserInfoUpdateEvent());
                        break;
                    case 1002:
                        if (object != null && object instanceof String) {
                            showToast((String) object);
                        }
                        break;
                }
                // Checked after the status switch, so a binding reply gets this toast on top of
                // the ones above; any status other than 1001 counts as a failed binding.
                if (wxBindPending) {
                    wxBindPending = false;
                    if (status == 1001) {
                        showToast("微信绑定成功！");
                        bindWechat.setText(getString(R.string.already_bind));
                        bindWechat.setBackgroundResource(R.mipmap.bind_white);
                    } else {
                        showToast("微信绑定失败！");
                    }
                }
                // The dialog is closed for every status, including those the switch ignores.
                closeProcessingDialog();
                break;
            
        }
        // Reached for both ids, so a save reply also stops any pull-to-refresh spinner.
        swipe_refresh_widget.setRefreshing(false);
    }
    
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_top_return:
                finish();
                break;
            case R.id.layout_tab:
                Intent labels=new Intent(this, PersonalLabelsActivity.class);
                // The label list is cast to Serializable for the extra, so its runtime type must
                // implement that interface.
                labels.putExtra(PersonalLabelsActivity.USER_LABELS,(Serializable)userModel.getUserLabels());
                startActivity(labels);
                break;
            case R.id.btn_save:
                saveUserInfo();
                break;
            case R.id.layout_user_icon:
                //选择头像
                PhotoPickerIntent intent = new PhotoPickerIntent(mActivity);
                // Asks for one picture, with the camera allowed and no GIFs; the result returns
                // with request code 2 and goes on to cropping in onActivityResult.
                intent.setPhotoCount(1);
                intent.setShowCamera(true);
                intent.setShowGif(false);
                intent.setMultiChoose(false);
                startActivityForResult(intent, 2);
                break;
            //修改用户昵称
            case R.id.layout_modify_nick_name:
                // The new nickname is read in onActivityResult from result code 11 under
                // NEW_NICKNAME.
                Intent modifyNickname = new Intent(this, personalModifyNicknameActivity.class);
                modifyNickname.putExtra(personalModifyNicknameActivity.EDIT_TYPE,1);
                modifyNickname.putExtra(personalModifyNicknameActivity.EXTRA_NICKNAME,nickName.
                        getText().toString());
                startActivityForResult(modifyNickname,0);
                break;
            //修改宝宝昵称
            case R.id.layout_modify_baby_name:
                // The new baby name is read in onActivityResult from result code 22 under
                // NEW_BABYNAME.
                Intent modifyBabyName = new Intent(this, personalModifyNicknameActivity.class);
                modifyBabyName.putExtra(personalModifyNicknameActivity.EDIT_TYPE,2);
                modifyBabyName.putExtra(personalModifyNicknameActivity.EXTRA_BABYNAME,babyName.getText().toString());
                startActivityForResult(modifyBabyName,0);
                break;
            case R.id.layout_baby_sex:
                // Flips between the two values; anything else, an empty field included, is set to
                // 男.
                String sex = babySex.getText().toString();
                if("男".equals(sex)) {
                    babySex.setText("女");
                }else if("女".equals(sex)){
                    babySex.setText("男");
                }else{
                    babySex.setText("男");
                }
                break;
            case R.id.layout_baby_birthday:
                // Passing false for checkDate means any date is accepted, future ones included.
                showDatePickDailog(babyBirthday,false);
                break;
            case R.id.layout_city_choose:
                // The chosen city comes back as a CityChooseEvent handled by onEvent, not as an
                // activity result.
                Intent changeCityIntent =new Intent(MamiApplication.getApplication(),ChangeCityActivity.class);
                changeCityIntent.putExtra("EXTRA_FROM",2);
                startActivity(changeCityIntent);
                break;
            case R.id.layout_modify_address:

                Intent intent1=new Intent(this,ManagerAddressActivity.class);
                startActivity(intent1);
                break;
            case R.id.bind_alipay:

                // The whole UserModel goes to the binding screen under the key bind_alipay; the
                // button here changes only after a later refresh runs setUserInfo.
                Intent bindApipayIntent = new Intent(this,AccountBindActivity.class);
                bindApipayIntent.putExtra("bind_alipay",userModel);
                startActivity(bindApipayIntent);
                break;
            case R.id.bind_wechat:
                bindWechat();
                break;
            
        }
    }
    /**
     * Opens the picker at the date already shown in tv, or at today when tv is empty, and writes
     * the submitted date back into tv.
     */
    private void showDatePickDailog(final TextView tv, final boolean checkDate) {
        if (tv == null) {
            return;
        }
        tv.getTag();
        int year;
        int month;
        int day;
        String lastDate = tv.getText().toString();
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DATE);
        // Parses by position, so "2015-03-09" gives year 2015, month 3 - 1 = 2 for Calendar's
        // zero-based months, and day 9.
        if (lastDate != null && !lastDate.equalsIgnoreCase("")) {
            try {
                year = Integer.parseInt(lastDate.substring(0, 4));
                month = Integer.parseInt(lastDate.substring(5, 7)) - 1;
                day = Integer.parseInt(lastDate.substring(8));
            }catch (Exception e){
                // On a malformed string, year and month fall back to today's values.
                year = calendar.get(Calendar.YEAR);
                month = calendar.get(Calendar.MONTH);
            }
        }
        DatePickerDialog dioDatePicker = new DatePickerDialog();
        dioDatePicker.showDialog(this,year,month,day,checkDate,new DatePickerDialog.OnSelectDateSubmitListener() {
            @Override
            public void onSubmit(int year, int month, int day) {
                String data = year+"-"+ AccountUtils.fillZero(month,day,"-");
                if (checkDate) {
                    String nowdate = calendar.get(Calendar.YEAR) + "-" + AccountUtils.fillZero(calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH),"-");
                    // The future check compares the two strings lexically, which follows date
                    // order only when both have the same fixed-width layout.
                    if (data.compareTo(nowdate) > 0) {
                        Toast.makeText(MamiApplication.getApplication(), getString(R.string.please_set_legal_date), Toast.LENGTH_SHORT);
                    } else {
                        tv.setText(data);
                        ArrayList<String> childNames = new ArrayList<>();
                        childNames.add(data);
                    }
                } else {
                    tv.setText(data);
                    ArrayList<String> childNames = new ArrayList<>();
                    childNames.add(data);
                }
            }
        });
    }
    
    
    
    /**
     * Only the label changes here; onEvent is what stores place for saving.
     */
    public void updateCity(Place place) {
        if (place.city != null) {
            personalResident.setText(place.city.name);
        }
    }
    
    /**
     * The callbacks are registered with weixinManager before sendReq, so the auth reply has a
     * handler; the processing dialog stays open until a callback or onResponse closes it.
     */
    public void bindWechat() {
        showProcessingDialog();
        IWXAPI authApi = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER");
        SendAuth.Req req=new SendAuth.Req();
        // snsapi_userinfo is the WeChat OAuth scope that allows the user's profile to be fetched;
        // state is returned with the auth reply.
        req.scope="snsapi_userinfo";
        req.state="wechat_mami_sdk";
        weixinManager.registerWXReceiverActivity(this, new WeixinManager.WechatPayCallback() {
            @Override
            public void onSuccess() {
                // A successful auth step then waits for the access-token data, whose openid and
                // profile fields become the binding request.
                weixinManager.registerWXAccessActivity(PersonalModifyInfoReduxActivity.this, new WeixinManager.WechatAccessCallBack() {
                    @Override
                    public void onReceiveSuccess(HttpRequestWXAccessTokenBean data) {
                        UpdateUserInfoApi api = new UpdateUserInfoApi();
                        api.serial = LocalDataPersistence.getUserToken(MamiApplication.getApplication());
                        api.weChat = data.openid;
                        api.weixinNickName = data.nickname;
                        api.weixinIcon = data.headimgurl;
                        api.weixinCountryName = data.country;
                        api.weixinProvinceName = data.province;
                        api.weixinCityName = data.city;
                        // This posts with the same request id as saveUserInfo, so its reply goes
                        // through the 12942 branch of onResponse. That branch shows the modify-ok
                        // toast, closes the dialog and posts UserInfoUpdateEvent, which in turn
                        // reloads the profile.
                        // The result is shown in onResponse once the server has replied.
                        wxBindPending = true;
                        request(RequestEntity.post(12942, false, api));
                    }
                    
                    @Override
                    public void onReceiveFail() {
                        closeProcessingDialog();
                    }
                });
            }
            
            @Override
            public void onFail() {
                // An auth failure ends the flow here, before any request is posted.
                closeProcessingDialog();
                showToast("微信绑定失败！");
            }
            
            @Override
            public void onCancel() {
                closeProcessingDialog();
            }
        });
        // Sent last, after both handlers are in place, to hand the auth request to WeChat.
        authApi.sendReq(req);
    }
    
    
    /**
     * A plain onEvent runs on the posting thread under EventBus; both ids go through
     * Integer.parseInt, so they must be numeric strings.
     */
    public void onEvent(CityChooseEvent event) {
        if (event != null && event.getCityInfo() != null) {
            CityInfoBean infoBean = event.getCityInfo();
            Place.City city = new Place.City();
            city.name = infoBean.getName();
            city.id = Integer.parseInt(infoBean.getId());
            place = new Place(null, city, null);
            
            // The chosen city's parent id is matched against the province list; with no match, or
            // no list, place.province stays null.
            int provinceCode = Integer.parseInt(infoBean.getParent());
            if (provinces != null) {
                for (int i = 0; i < provinces.size(); i++) {
                    Place.Province province = provinces.get(i);
                    if (province.id == provinceCode) {
                        place.province = province;
                        break;
                    }
                }
            }
            if (place != null) {
                updateCity(place);
            }
        }
    }
    /**
     * Fires after any successful 12942 reply, including those this activity posted itself, and
     * reloads the profile.
     */
    public void onEvent(UserInfoUpdateEvent event) {
        if (event != null) {
            refresh();
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result codes 11 and 22 are checked before RESULT_OK, whatever the request code; both
        // branches read from data, so the edit screen must return an intent.
        if (resultCode == 11) {
            String newNickName = data.getStringExtra(personalModifyNicknameActivity.NEW_NICKNAME);
            nickName.setText(newNickName);
            findViewById(R.id.view_top_content).setFocusable(true);
            findViewById(R.id.view_top_content).setFocusableInTouchMode(true);
            findViewById(R.id.view_top_content).requestFocus();
        }else if (resultCode ==22) {
            String newBabyName = data.getStringExtra(personalModifyNicknameActivity.NEW_BABYNAME);
            babyName.setText(newBabyName);
            findViewById(R.id.view_top_content).setFocusable(true);
            findViewById(R.id.view_top_content).setFocusableInTouchMode(true);
            findViewById(R.id.view_top_content).requestFocus();
        }else if (resultCode == RESULT_OK) {
            if (requestCode == 2 && data != null) {
                ArrayList<String> paths = data.getStringArrayListExtra("SELECTED_PHOTOS");
                if (paths != null && !paths.isEmpty()) {
                    String photoUrl = paths.get(0);
                    Uri uri;
                    if (photoUrl.startsWith("file:")) {
                        uri = Uri.parse(photoUrl);
                    } else {
                        uri = Uri.parse("file://" + photoUrl);
                    }
					Intent i = new Intent(mActivity,CropPhotoActivity.class);
					i.setData(uri);
					// Request code 6709 brings the cropped result back to the branch below.
					startActivityForResult(i, 6709);
                }
            }
			
			 // The cropper returns the image URI as its data; its string form is kept for saving
			 // and shown through the image loader's file scheme.
			 if(requestCode == 6709) {
				 Uri avatarUri = data.getData();
				 avatarPath =avatarUri.toString();
				 loadCircleImageView(ImageDownloader.Scheme.FILE.wrap(avatarPath),userIcon);
				 findViewById(R.id.view_top_content).setFocusable(true);
				 findViewById(R.id.view_top_content).setFocusableInTouchMode(true);
				 findViewById(R.id.view_top_content).requestFocus();
			 }
			
		}
        super.onActivityResult(requestCode, resultCode, data);
    }
    // 收到图片后更新头像
    public void onEventMainThread(ImageInfoModel feedItem) {
        // onEventMainThread is delivered on the UI thread, so these view calls work whichever
        // thread posted the ImageInfoModel.
        avatarPath = feedItem.getImageUrl();
        loadCircleImageView(ImageDownloader.Scheme.FILE.wrap(avatarPath), userIcon);
        findViewById(R.id.view_top_content).setFocusable(true);
        findViewById(R.id.view_top_content).setFocusableInTouchMode(true);
        findViewById(R.id.view_top_content).requestFocus();
    }
   
}
