/*
 * Form screen for applying for a recycling bag. A picker activity supplies the region codes and
 * the address label, and the user types the name, phone and detailed address. On submit, commit
 * validates the fields in order, fills an ApplayRcycleApi and posts request 12912. onResponse
 * opens the success screen on status 1001 and otherwise shows the returned message.
 */
package com.zenvenia.mami.fragment.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvenia.mami.R;
import com.zenvenia.mami.base.BaseActivity;
import com.zenvenia.mami.db.LocalDataPersistence;
import com.zenvenia.mami.location.GeoBean;
import com.zenvenia.mami.netimpl.RequestEntity;
import com.zenvenia.mami.netimpl.api.ApplayRcycleApi;
import com.zenvenia.mami.trade.address.PlaceChooseActivity;
import com.zenvenia.mami.utils.AccountUtils;

public class ApplyBagActivity extends BaseActivity implements View.OnClickListener {

    EditText edName;
    EditText edPhone;
    TextView tvAddress;
    EditText edAddressDetail;

    /**
     * The codes start empty so commit refuses to send until onActivityResult has stored a chosen
     * region.
     */
    String provinceCode = "";
    String cityCode = "";
    String areaCode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_bag);

        edName = (EditText) findViewById(R.id.ed_name);
        edPhone = (EditText) findViewById(R.id.ed_phone);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        edAddressDetail = (EditText) findViewById(R.id.edit_detail_address);

        tvAddress.setOnClickListener(this);
        findViewById(R.id.tv_agree_btn).setOnClickListener(this);
        findViewById(R.id.view_top_return).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_top_return:
                finish();
                break;
            case R.id.tv_address:
                Intent intent = new Intent();
                intent.setClass(this, PlaceChooseActivity.class);
                // Request code 0 is the value that onActivityResult checks before reading the
                // picker's extras.
                this.startActivityForResult(intent, 0);
                break;
            case R.id.tv_agree_btn:
                commit();
                break;
        }
    }

    void commit() {
        ApplayRcycleApi api = new ApplayRcycleApi();
        // Coordinates are optional: with no saved GeoBean, the api's latitude and longitude stay
        // at whatever defaults it has.
        GeoBean geoBean = LocalDataPersistence.getGeoBean(this);
        if (geoBean != null) {
            api.latitude = "" + geoBean.getLatitude();
            api.longitude = "" + geoBean.getLongitude();
        }

        String name = edName.getText().toString();
        String phone = edPhone.getText().toString();
        String addressDetail = edAddressDetail.getText().toString();

        // The checks run as name, phone presence, phone format, region, then detail address; the
        // first failure shows its toast and returns, so no request is sent.
        if (name == null || name.isEmpty()) {
            showToast("请输入姓名");
            return;
        }
        if (phone == null || phone.isEmpty()) {
            showToast("请输入电话号码");
            return;
        }
        if (AccountUtils.isMoblie(phone) == false) {
            showToast("输入的电话号码不正确");
            return;
        }
        // Only the province code is validated, and the city and area codes are passed on exactly
        // as the picker returned them.
        if (provinceCode == null || provinceCode.isEmpty()) {
            showToast("请选择省市区");
            return;
        }
        if (addressDetail == null || addressDetail.isEmpty()) {
            showToast("请输入详细地址");
            return;
        }
        api.realName = name;
        api.phone = phone;
        api.provinceCode = provinceCode;
        api.cityCode = cityCode;
        api.areaCode = areaCode;
        api.address = addressDetail;
        api.source = "androidapp";

        // The stored user token is sent as the serial field.
        api.serial = LocalDataPersistence.getUserToken(this);

        // Request id 12912 (apply for recovery) must match the case handled in onResponse.
        request(RequestEntity.post(12912, false, api));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker, or any other request code, leaves the earlier codes and the address
        // label untouched.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            provinceCode = data.getStringExtra("provinceCode");
            cityCode = data.getStringExtra("cityCode");
            areaCode = data.getStringExtra("areaCode");
            String address = data.getStringExtra("address");
            tvAddress.setText(address);
        }
    }

    @Override
    protected void onResponse(int what, int status, Object object) {
        // The processing dialog is closed for every response, before the request id is checked.
        closeProcessingDialog();

        switch (what) {
            case 12912:
                // 1001 is treated as success; any other status shows the response object as the
                // toast text.
                if (status == 1001) {
                    showToast("申请成功");
                    startActivity(new Intent(ApplyBagActivity.this, RecoverySuccessActivity.class));
                    this.finish();
                } else {
                    String info = (String) object;
                    showToast(info);
                }
                break;
            default:
                break;
        }
    }

}
