/*
 * Lets the user enter a receiver, phone, region and detail line for a delivery address, then sends
 * it either as a new address or as an update to an existing one. When the intent carries a
 * UserAddressModel under EXTRA_UPDATE_ADDRESS, onCreate parses the bundled place tree off the main
 * thread, getPlaceCode maps the stored province, city and area names back to codes, and fillData
 * prefills the form. Otherwise the region codes come only from PlaceChooseActivity's result in
 * onActivityResult. Saving validates the form and posts request 12948 (add) or 12949 (update).
 * onResponse then closes the screen and posts AddNewAddressEvent when the status is 1001.
 */
package com.zenvenia.mami.trade.address;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenvenia.mami.MamiApplication;
import com.zenvenia.mami.R;
import com.zenvenia.mami.base.BaseActivity;
import com.zenvenia.mami.dataModel.AddressModel;
import com.zenvenia.mami.dataModel.UserAddressModel;
import com.zenvenia.mami.db.LocalDataPersistence;
import com.zenvenia.mami.events.AddNewAddressEvent;
import com.zenvenia.mami.netimpl.RequestEntity;
import com.zenvenia.mami.netimpl.api.AddAddressApi;
import com.zenvenia.mami.netimpl.api.UpdateAddressApi;
import com.zenvenia.mami.utils.AccountUtils;
import com.zenvenia.mami.utils.JsonUtils;

import de.greenrobot.event.EventBus;

import java.util.LinkedList;
import java.util.List;

public class NewReceiveAddress extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra key; its presence switches the screen from create mode to edit mode.
     */
    public static String EXTRA_UPDATE_ADDRESS = "EXTRA_UPDATE_ADDRESS";

    EditText edit_tel, edit_receiver, edit_line1;
    TextView tv_address;
    Spinner address_is_defualt;
    /**
     * Province list parsed from the bundled asset; each province nests its cities and each city
     * nests its areas through getChild.
     */
    List<PlaceBean> placeBeanList = new LinkedList<>();
    String placeInfoPath = "CityCode_CN";
    /**
     * The three codes stay empty until they are picked or resolved from names; an empty areaCode
     * blocks saving in CreateUserReceiveAddress.
     */
    String provinceCode = "";
    String cityCode = "";
    String areaCode = "";
    /**
     * Address being edited, or null when creating; this null test decides both whether the form is
     * prefilled and which request is sent.
     */
    UserAddressModel addressModel = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_address_info);
        addressModel = (UserAddressModel) this.getIntent().getSerializableExtra(EXTRA_UPDATE_ADDRESS);
        findView();
        if(addressModel != null) {
            // Codes for an edited address must be resolved from its names before it can be saved,
            // so the tree is parsed in the background while the dialog covers the wait.
            showProcessingDialog();
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... arg0) {
                    String tempeString = JsonUtils.getJsonFromAssets(getApplicationContext(), placeInfoPath);
                    Gson gson = new Gson();
                    placeBeanList = gson.fromJson(tempeString, new TypeToken<List<PlaceBean>>() {}.getType());
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    super.onPostExecute(aVoid);
                    closeProcessingDialog();
                    // getPlaceCode runs before fillData so the codes match the names shown; both
                    // run in onPostExecute because fillData touches views.
                    getPlaceCode();
                    fillData();
                }
            }.execute();
        }
    }

    void findView() {
        findViewById(R.id.action_save).setOnClickListener(this);
        findViewById(R.id.btn_go_back).setOnClickListener(this);
        edit_tel= (EditText) findViewById(R.id.edit_tel);
        edit_receiver = (EditText) findViewById(R.id.edit_receiver);
        edit_line1 = (EditText) findViewById(R.id.edit_line1);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_address.setOnClickListener(this);
        address_is_defualt = (Spinner) findViewById(R.id.address_is_defualt);
    }

    void fillData() {
        if (addressModel == null) {
            return;
        }
        edit_receiver.setText(AccountUtils.fillText(addressModel.getReceiver()));
        edit_tel.setText(AccountUtils.fillText(addressModel.getReceiverPhone()));
        // The region label is the three names joined by single spaces, the same shape
        // PlaceChooseActivity returns in its "address" extra.
        tv_address.setText(AccountUtils.fillText(addressModel.getAddress().getProvinceName()) + " " + AccountUtils.fillText(addressModel.getAddress().getCityName()) +
                " "+AccountUtils.fillText(addressModel.getAddress().getAreaName()));
        edit_line1.setText(addressModel.getAddress().getDetailAddress());
        // Spinner index 1 means default and index 0 means not default; any isDefault other than 1
        // maps to index 0.
        if (addressModel.getIsDefault() != 1) {
            address_is_defualt.setSelection(0);
        }else{
            address_is_defualt.setSelection(1);
        }
    }

    /**
     * Walks the tree by name: a matching province sets provinceCode, then its cities are searched,
     * then that city's areas. A level with no children returns early and leaves the lower codes as
     * they were. A name that is not found leaves its code unchanged, so an unmatched area keeps
     * areaCode empty and saving stops at the region check. The loops keep going after a match, so
     * a later entry with the same name overwrites the code.
     */
    void getPlaceCode() {
        for (PlaceBean province: placeBeanList) {
            if (province.getName().equals(addressModel.getAddress().getProvinceName())) {
                provinceCode = province.getId();
                if (province.getChild() == null) {
                    return;
                }
                for (PlaceBean city: province.getChild()) {
                    if (city.getName().equals(addressModel.getAddress().getCityName())) {
                        cityCode = city.getId();
                        if (city.getChild() == null) {
                            return;
                        }
                        for (PlaceBean area: city.getChild()) {
                            if (area.getName().equals(addressModel.getAddress().getAreaName())) {
                                areaCode = area.getId();
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_go_back:
                this.onBackPressed();
                break;
            case R.id.tv_address:
                Intent intent = new Intent();
                intent.setClass(this, PlaceChooseActivity.class);
                this.startActivityForResult(intent, 0);
                break;
            case R.id.action_save:
                CreateUserReceiveAddress();
                break;
        }
    }

    /**
     * Builds the add request from the current fields and validates it, and builds a separate
     * update request only when editing. The checks run in order: area code, receiver, phone
     * present, phone format, detail line. The first one that fails shows a toast and nothing is
     * sent.
     */
    void CreateUserReceiveAddress() {
        AddAddressApi addAddressApi = new AddAddressApi();
        AddressModel addressModel1 = new AddressModel();
        addressModel1.setProvinceCode(provinceCode);
        addressModel1.setCityCode(cityCode);
        addressModel1.setAreaCode(areaCode);
        addressModel1.setDetailAddress(edit_line1.getText().toString());
        addAddressApi.serial = LocalDataPersistence.getUserToken(MamiApplication.getApplication());
        addAddressApi.addressModel.setAddress(addressModel1);
        addAddressApi.receiverPhone = edit_tel.getText().toString();
        addAddressApi.receiver = edit_receiver.getText().toString();
        // The default flag comes from the spinner's selected text compared with a fixed literal,
        // so the spinner entries must match that literal exactly.
        if (address_is_defualt.getSelectedItem().toString().equals("是")) {
            addAddressApi.isDefault = 1;
        }else{
            addAddressApi.isDefault = 0;
        }
        // The add request is the validation target even in edit mode; the update request reads the
        // same fields, so passing here covers it too.
        if (addAddressApi.addressModel.getAddress().getAreaCode().isEmpty()) {
            showToast("请输入地区");
        }else if(addAddressApi.receiver.isEmpty()){
            showToast("请输入收件人");
        }else if(addAddressApi.receiverPhone.isEmpty()){
            showToast("请输入联系电话");
        }else if(!AccountUtils.isMoblie(addAddressApi.receiverPhone)){
            showToast("请输入正确手机号");
        }else if(addAddressApi.addressModel.getAddress().getDetailAddress().isEmpty()){
            showToast("请输入详细地址");
        }else{
            RequestEntity entity;
            if (addressModel == null) {
                entity = RequestEntity.post(12948, false, addAddressApi);
            }else {
                UpdateAddressApi updateAddressApi = new UpdateAddressApi();
                AddressModel addressModel2 = new AddressModel();
                addressModel2.setProvinceCode(provinceCode);
                addressModel2.setCityCode(cityCode);
                addressModel2.setAreaCode(areaCode);
                addressModel2.setDetailAddress(edit_line1.getText().toString());
                updateAddressApi.serial = LocalDataPersistence.getUserToken(MamiApplication.getApplication());
                updateAddressApi.addressCode = addressModel.getAddressCode();
                updateAddressApi.addressModel.setAddress(addressModel2);
                // Edits always send addressStatus 1.
                updateAddressApi.addressModel.setAddressStatus(1);
                updateAddressApi.receiverPhone = edit_tel.getText().toString();
                updateAddressApi.receiver = edit_receiver.getText().toString();
                if (address_is_defualt.getSelectedItem().toString().equals("是")) {
                    updateAddressApi.isDefault = 1;
                }else{
                    updateAddressApi.isDefault = 0;
                }
                entity = RequestEntity.post(12949, false, updateAddressApi);
            }
            // The returned value is kept in requestActions and requestActionsDone is zeroed before
            // the dialog opens; onResponse closes the dialog.
            requestActions = request(entity);
            requestActionsDone = 0;
            showProcessingDialog();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 matches the PlaceChooseActivity launch in onClick; a cancelled pick
        // leaves the earlier codes and label untouched.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            provinceCode = data.getStringExtra("provinceCode");
            cityCode = data.getStringExtra("cityCode");
            areaCode = data.getStringExtra("areaCode");
            String address = data.getStringExtra("address");
            this.tv_address.setText(address);
        }
    }

    @Override
    protected void onResponse(int what, int status, Object object) {
        closeProcessingDialog();
        switch (what) {
            case 12948:
                if (status == 1001) {
                    EventBus.getDefault().post(new AddNewAddressEvent());
                    this.onBackPressed();
                }else{
                    showToast((String) object);
                }
                break;
            case 12949:
                if (status == 1001) {
                    EventBus.getDefault().post(new AddNewAddressEvent());
                    this.onBackPressed();
                }else{
                    showToast((String) object);
                }
                break;
        }
    }
}
