/*
 * Screen for writing a new inquiry or editing an existing one, chosen by whether an InquiryBean
 * arrives in the intent extra. onCreate reads that bean. initUI binds the views and fills the
 * location label, either from the stored located GeoBean or from the bean, and setInquiryInfo
 * copies the old title, detail and second-hand choice into the form. Tapping the label opens
 * PlaceChooseActivity, whose result fills provinceCode, cityCode and areaCode. publish validates
 * the form, builds a PublishInquiryApi with those codes or with codes derived from the location,
 * and sends it. onResponse closes the dialog, posts events on success and finishes.
 */
package com.zenvenia.mami.fragment.publish;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.zenvenia.mami.MamiApplication;
import com.zenvenia.mami.R;
import com.zenvenia.mami.base.BaseActivity;
import com.zenvenia.mami.dataimpl.beans.InquiryBean;
import com.zenvenia.mami.db.LocalDataPersistence;
import com.zenvenia.mami.events.InquiryReleaseEvent;
import com.zenvenia.mami.events.UpdateInquiryEvent;
import com.zenvenia.mami.fragment.user.CityUtil;
import com.zenvenia.mami.fragment.user.Place;
import com.zenvenia.mami.location.GeoBean;
import com.zenvenia.mami.netimpl.RequestEntity;
import com.zenvenia.mami.netimpl.api.PublishInquiryApi;
import com.zenvenia.mami.trade.address.PlaceChooseActivity;
import com.zenvenia.mami.utils.NetUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 编辑、发布询价界面
 *
 */
public class PublishOrUpdateInquiryActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent key under which a caller passes the InquiryBean to edit; when it is absent the screen
     * creates a new inquiry.
     */
    public static final String EXTRA_MODIFY_INQUIRY_BEAN = "EXTRA_INQUIRY_PRODUCT_BEAN";

    private EditText etTitle;   // 标题
    private EditText etDesc;    // 描述
    private Spinner spinner;
    private TextView tv_position;
    /**
     * Source of the request's latitude and longitude; in edit mode it is rebuilt from the bean,
     * and its province, city and area fields then hold codes rather than names.
     */
    private GeoBean mGeoBean;

    /**
     * Last request built by publish; onResponse reads its title, detail and acceptOld to update
     * the edited bean, so it must stay set until the reply arrives.
     */
    private PublishInquiryApi publishInquiryApi;
    private InquiryBean mToModifyInquiryBean;
    /**
     * Codes returned by the place chooser; they stay null until a place is picked and are used
     * only when all three are non-null.
     */
    private String provinceCode;
    private String cityCode;
    private String areaCode;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_update_inquiry);
        // Must be read before initUI, because initUI branches on isModifyModel.
        mToModifyInquiryBean = (InquiryBean) getIntent().getSerializableExtra(EXTRA_MODIFY_INQUIRY_BEAN);
        initUI();
        if (mToModifyInquiryBean != null) {
            // Runs after initUI so the EditText and Spinner fields are already bound.
            setInquiryInfo();
        }
    }

    // 填充待编辑的询价信息
    private void setInquiryInfo() {
        etTitle.setText(mToModifyInquiryBean.getTitle());
        etDesc.setText(mToModifyInquiryBean.getDetail());
        // Spinner position 0 is taken as no and 1 as yes, so any nonzero acceptOld selects yes.
        if (mToModifyInquiryBean.getAcceptOld() == 0) {
            spinner.setSelection(0);// 否
        } else {
            spinner.setSelection(1);// 是
        }
    }

    private void initUI() {
        // 顶部返回
        findViewById(R.id.btn_go_back).setOnClickListener(this);
        // 立即发布
        findViewById(R.id.btn_release_now).setOnClickListener(this);
        // 标题
        etTitle = (EditText) findViewById(R.id.et_product_title);
        // 描述
        etDesc = (EditText) findViewById(R.id.et_product_desc);
        // 用户定位城市
        tv_position = (TextView) findViewById(R.id.tv_position);
        tv_position.setOnClickListener(this);
        // 是否接受二手
        spinner = (Spinner) findViewById(R.id.second_is_defualt);
        // Defaults a new inquiry to accepting second-hand goods; setInquiryInfo overrides this in
        // edit mode.
        spinner.setSelection(1);// 是

        // Builds the label by joining the non-null province, city and area names, each followed by
        // a space; e.g. province A and city B with a null area give "A B ".
        StringBuilder sb = new StringBuilder();
        mGeoBean = LocalDataPersistence.getGeoBean(MamiApplication.getApplication());
        // A new inquiry shows the stored located address; if no location was stored, the label
        // stays empty.
        if (!isModifyModel()) {
            if (mGeoBean != null) {
                String province = mGeoBean.getProvince();
                String city = mGeoBean.getCity();
                String area = mGeoBean.getArea();
                if (province != null) {
                    sb.append(province + " ");
                }
                if (city != null) {
                    sb.append(city + " ");
                }
                if (area != null) {
                    sb.append(area + " ");
                }
            }
        } else {
            // In edit mode the stored location is replaced, so the request reuses the inquiry's
            // own coordinates and codes.
            mGeoBean = new GeoBean();
            String lat = mToModifyInquiryBean.getLatitude();
            String lng = mToModifyInquiryBean.getLongitude();
            // Coordinates are parsed only when both strings are non-empty; otherwise the new
            // GeoBean keeps whatever latitude and longitude it starts with.
            if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lng)) {
                mGeoBean.setLatitude(Double.valueOf(lat));
                mGeoBean.setLongitude(Double.valueOf(lng));
            }
            mGeoBean.setArea(mToModifyInquiryBean.getAreaCode());
            mGeoBean.setProvince(mToModifyInquiryBean.getProvinceCode());
            mGeoBean.setCity(mToModifyInquiryBean.getCityCode());

            if (mToModifyInquiryBean.getProvinceName() != null) {
                sb.append(mToModifyInquiryBean.getProvinceName() + " ");
            }
            if (mToModifyInquiryBean.getCityName() != null) {
                sb.append(mToModifyInquiryBean.getCityName() + " ");
            }
            if (mToModifyInquiryBean.getAreaName() != null) {
                sb.append(mToModifyInquiryBean.getAreaName() + " ");
            }
        }
        tv_position.setText(sb);
    }

    // 验证标题和商品描述
    boolean verify() {
        // Title must be 2 to 20 characters and the description 1 to 120. Each failure shows its
        // own toast and returns false; e.g. a 25-character title shows the title error without the
        // description being checked.
        boolean result = false;
        int size = etTitle.getText().length();
        if (size >= 2 && size <= 20) {
            size = etDesc.getText().length();
            if (size == 0) {
                showToast("说点儿什么描述你想要的宝贝吧");
            } else if (size > 120) {
                showToast(R.string.error_product_desc_length);
            } else {
                result = true;
            }
        } else {
            showToast(R.string.error_product_title_length);
        }
        return result;
    }

    /**
     * Edit mode is fixed by whether a bean was passed in the intent.
     */
    private final boolean isModifyModel() {
        return mToModifyInquiryBean != null;
    }

    @Override
    protected void onResponse(int what, int status, Object object) {
        // Closes the dialog opened in publish before any status check, so it also closes on
        // failure.
        closeProcessingDialog();
        switch (what) {
            // Handles both request codes chosen in publish. The busy flag is cleared after either
            // outcome so publish can send again, while replies with other codes leave it
            // unchanged.
            case 12906: // 发布询价
            case 33199: // 更新询价
                // Status 1001 is treated as success; any other status shows the returned object
                // only if it is a String.
                if (status == 1001) {
                    showToast(R.string.release_product_succeed);
                    // Publish and update both post InquiryReleaseEvent; an update also posts
                    // UpdateInquiryEvent.
                    EventBus.getDefault().post(new InquiryReleaseEvent());
                    if (what == 33199) {
                        // Copies the values just sent into the edited bean, so UpdateInquiryEvent
                        // subscribers receive the new title, detail and second-hand flag without
                        // reloading.
                        mToModifyInquiryBean.setTitle(publishInquiryApi.title);
                        mToModifyInquiryBean.setDetail(publishInquiryApi.detail);
                        mToModifyInquiryBean.setAcceptOld(publishInquiryApi.acceptOld);
                        UpdateInquiryEvent event = new UpdateInquiryEvent();
                        event.inquiryBean = mToModifyInquiryBean;
                        EventBus.getDefault().post(event);
                    }
                    finish();
                } else if (object != null && object instanceof String) {
                    showToast((String) object);
                }

                // 请求处理完毕
                mIsBusyNow = false;
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_go_back:
                finish();
                break;
            case R.id.btn_release_now:
                publish();
                break;
            case R.id.tv_position:
                // 选择地址
                Intent intent = new Intent(this, PlaceChooseActivity.class);
                // Request code 0 must match the check in onActivityResult.
                startActivityForResult(intent, 0);
                break;
            default:
                break;
        }
    }

    private void publish() {
        // Network is checked before validation, so no validation toast appears while offline.
        if (!NetUtils.canNetworking(MamiApplication.getApplication())) {
            showNoNetwork();
            return;
        }

        if (verify()) {
            // Rejects a second tap while an earlier request is still waiting for onResponse.
            if (mIsBusyNow) {
                showToast(R.string.http_busy_now);
                return;
            }

            // 组装
            publishInquiryApi = new PublishInquiryApi();
            publishInquiryApi.serial = LocalDataPersistence.getUserToken(MamiApplication.getApplication());
            publishInquiryApi.title = etTitle.getText().toString();
            publishInquiryApi.detail = etDesc.getText().toString();
            // acceptOld is 1 only when the selected spinner text is exactly "是", otherwise 0.
            publishInquiryApi.acceptOld = "是".equals(spinner.getSelectedItem().toString()) ? 1 : 0;//是否接受二手

            //城区
            Context context = MamiApplication.getApplication();
            // Region codes come first from a place picked in the chooser, when all three codes are
            // non-null. Otherwise a new inquiry matches the located names against the place list,
            // and an edit reuses the original inquiry's codes.
            if (mGeoBean != null) {
                String province = mGeoBean.getProvince();
                String city = mGeoBean.getCity();
                String area = mGeoBean.getArea();
                if (!isModifyModel()) {
                    if (provinceCode != null && cityCode != null && areaCode != null) {
                        publishInquiryApi.provinceCode = provinceCode;
                        publishInquiryApi.cityCode = cityCode;
                        publishInquiryApi.areaCode = areaCode;
                    } else { // 只有通过定位得到的省市区三级地址
                        // Name matching runs only when the located province and city are both
                        // non-empty.
                        if (!TextUtils.isEmpty(province)
                                && !TextUtils.isEmpty(city)
                                ) {
                            List<Place.Province> provinces = CityUtil.loadPlace(context);
                            if (provinces != null && !provinces.isEmpty()) {
                                // Takes the first province whose name contains the located
                                // province, then the first of its cities containing the located
                                // city, then the first area containing the located area. A
                                // matching area breaks cityEXIT and the plain break below then
                                // leaves the province loop. A city without a matching area breaks
                                // provinceEXIT directly. E.g. when no area name contains the
                                // located area, provinceCode and cityCode are set but areaCode
                                // stays unset.
                                provinceEXIT:
                                for (Place.Province p : provinces) {
                                    if (p.name.contains(province)) {
                                        publishInquiryApi.provinceCode = "" + p.id;
                                        ArrayList<Place.City> cities = p.cityArrayList;
                                        if (cities != null && !cities.isEmpty()) {
                                            cityEXIT:
                                            for (Place.City c : cities) {
                                                if (c.name.contains(city)) {
                                                    publishInquiryApi.cityCode = "" + c.id;
                                                    ArrayList<Place.Area> areas = c.areasArrayList;
                                                    if (areas != null && !areas.isEmpty()) {
                                                        for (Place.Area a : areas) {
                                                            if (a.name.contains(area)) {
                                                                publishInquiryApi.areaCode = "" + a.id;
                                                                break cityEXIT;   // 找到即停止
                                                            }
                                                        }
                                                    }
                                                    break provinceEXIT;
                                                }
                                            }
                                        }
                                        // Stops after the first matching province even when none
                                        // of its cities matched, so later provinces are never
                                        // tried.
                                        break;
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // A new place pick replaces all three codes; otherwise each original code is
                    // copied on its own and only if non-empty, so a missing one stays unset in the
                    // request.
                    if (provinceCode != null && cityCode != null && areaCode != null) {
                        publishInquiryApi.provinceCode = provinceCode;
                        publishInquiryApi.cityCode = cityCode;
                        publishInquiryApi.areaCode = areaCode;
                    } else {
                        // 未重新选择地址时沿用原询价的省市区编码
                        if (!TextUtils.isEmpty(mToModifyInquiryBean.getProvinceCode())) {
                            publishInquiryApi.provinceCode = mToModifyInquiryBean.getProvinceCode();
                        }
                        if (!TextUtils.isEmpty(mToModifyInquiryBean.getCityCode())) {
                            publishInquiryApi.cityCode = mToModifyInquiryBean.getCityCode();
                        }
                        if (!TextUtils.isEmpty(mToModifyInquiryBean.getAreaCode())) {
                            publishInquiryApi.areaCode = mToModifyInquiryBean.getAreaCode();
                        }
                    }
                }
                // Coordinates are sent whenever mGeoBean exists, even if no coordinates were set
                // on it.
                publishInquiryApi.longitude = String.valueOf(mGeoBean.getLongitude());
                publishInquiryApi.latitude = String.valueOf(mGeoBean.getLatitude());
            } else if (provinceCode != null && cityCode != null && areaCode != null) {
                publishInquiryApi.provinceCode = provinceCode;
                publishInquiryApi.cityCode = cityCode;
                publishInquiryApi.areaCode = areaCode;
            }

            // The request code chosen here is the one onResponse switches on.
            int request = 12906;
            if (isModifyModel()) {
                request = 33199;
            }
            showProcessingDialog();
            request(RequestEntity.post(request, false, publishInquiryApi));
            // Set after sending; onResponse clears it.
            mIsBusyNow = true;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 地址选择界面回传的省市区
        if (requestCode == 0 && resultCode == RESULT_OK) {
            // These codes take precedence in publish over located or original codes, and the label
            // shows the chooser's address text in place of the names.
            provinceCode = data.getStringExtra("provinceCode");
            cityCode = data.getStringExtra("cityCode");
            areaCode = data.getStringExtra("areaCode");
            String address = data.getStringExtra("address");

            tv_position.setText(address);

        }
    }
}
