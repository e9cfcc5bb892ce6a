/*
 * Lets a seller mark a trade as shipped by express. The screen picks a carrier from a list fetched
 * on first use, and takes a waybill number that is typed in or scanned by the capture activity. It
 * then posts both with the trade's code. Requests go out through the base class's request() and
 * come back in onResponse, keyed by the ids 12945 (carrier list) and 12958 (shipment). The
 * inherited mIsBusyNow flag is set when a request is sent and cleared on any response, so neither
 * request is started while it is set. On a successful shipment the trade model is updated and
 * broadcast on EventBus, and the detail screen replaces this one.
 */
package com.zenvenia.mami.trade;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvenia.mami.MamiApplication;
import com.zenvenia.mami.R;
import com.zenvenia.mami.base.BaseActivity;
import com.zenvenia.mami.dataModel.BussinessRecordModel;
import com.zenvenia.mami.dataModel.LogisticInfoModel;
import com.zenvenia.mami.db.LocalDataPersistence;
import com.zenvenia.mami.events.UpdateTradeEvent;
import com.zenvenia.mami.netimpl.RequestEntity;
import com.zenvenia.mami.netimpl.api.ExpressApi;
import com.zenvenia.mami.netimpl.api.SendGoodsApi;
import com.zenvenia.mami.utils.Debug;
import com.zenvenia.mami.zxing.MipcaActivityCapture;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class DeliveryActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Shows the name of the carrier chosen in the picker.
     */
    TextView tv_express;
    /**
     * Code of the chosen carrier; it stays empty until the user picks one, and commit() refuses to
     * send while it is empty.
     */
    String express_code = "";
    EditText edit_express_bill_code;

    /**
     * Matches the scanner's result to this screen in onActivityResult.
     */
    private static final int SCANNIN_GREQUEST_CODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_delivery);

        tv_express = (TextView) findViewById(R.id.tv_express);
        edit_express_bill_code = (EditText) findViewById(R.id.edit_express_code);
        findViewById(R.id.layout_select_express).setOnClickListener(this);
        findViewById(R.id.zxing).setOnClickListener(this);
        findViewById(R.id.tv_action_commit).setOnClickListener(this);

        findViewById(R.id.view_top_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The trade being shipped; commit() reads its code and onResponse updates it, so callers
        // must pass it under EXTRA_BUSSINESS_BEAN.
        bussinessRecordModel = (BussinessRecordModel) getIntent().getSerializableExtra(EXTRA_BUSSINESS_BEAN);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_select_express:
                selectExpress();
                break;
            case R.id.tv_action_commit:
                commit();
                break;
            case R.id.zxing:
                Intent intent = new Intent();
                intent.setClass(this, MipcaActivityCapture.class);
                // The scanned text comes back through onActivityResult with this request code.
                startActivityForResult(intent, SCANNIN_GREQUEST_CODE);
                break;
        }
    }


    /**
     * Carriers loaded from the server; the list starts empty, so the first selectExpress() fetches
     * it and later calls reuse it.
     */
    ArrayList<LogisticInfoModel> logisticInfos = new ArrayList<>();

    /**
     * When no carriers are cached it sends a fetch, and onResponse opens the picker once the fetch
     * returns; otherwise it opens the picker at once.
     */
    void selectExpress() {
        if (logisticInfos == null || logisticInfos.size() == 0) {
            // A request is already pending, so the user is told to wait instead of a second fetch
            // being sent.
            if (mIsBusyNow) {
                showToast(R.string.tip_getting_express);
                return;
            }

            ExpressApi request = new ExpressApi();
            request.serial = LocalDataPersistence.getUserToken(MamiApplication.getApplication());
            RequestEntity entity = RequestEntity.get(12945, false,
                    request);
            request(entity);
            // Cleared again in onResponse whatever the outcome.
            mIsBusyNow = true;
        } else {
            showDialog();
        }
    }

    /**
     * The picker currently on screen; the dismiss listener resets it to null.
     */
    private Dialog mDialog;

    void showDialog() {
        if (logisticInfos == null) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        // Names are listed in the same order as logisticInfos, so the tapped index maps straight
        // back to its model.
        final String[] items = new String[logisticInfos.size()];
        for (int i = 0; i < logisticInfos.size(); i++) {
            items[i] = logisticInfos.get(i).getLogisticName();
        }

        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which != logisticInfos.size()) {
                    LogisticInfoModel logistic = logisticInfos.get(which);
                    // Keeps the code for commit() and shows the name on screen.
                    express_code = logistic.getLogisticCode();
                    tv_express.setText(logistic.getLogisticName());
                }
            }
        });

        // Any exception while creating or showing the dialog is only logged, and no picker
        // appears.
        try {
            mDialog = builder.create();
            mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    mDialog = null;
                }
            });
            mDialog.show();
        } catch (Exception e) {
            Debug.w(e);
        }
    }

    /**
     * Does nothing while any request is pending, so repeated taps do not send the shipment twice.
     */
    void commit() {
        if (!mIsBusyNow) {
            // For example, if no carrier was picked, express_code is still empty, so a toast is
            // shown and nothing is sent.
            if (express_code == null || express_code.isEmpty()) {
                showToast(getString(R.string.tip_select_express));
                return;
            }

            String express_bill_code = edit_express_bill_code.getText().toString();
            if (express_bill_code.isEmpty()) {
                showToast(getString(R.string.tip_input_express));
                return;
            }

            SendGoodsApi request = new SendGoodsApi();
            request.deliveryType = "express";
            request.liBillNo = express_bill_code;
            request.bussinessCode = bussinessRecordModel.getBussinessCode();
            request.logisticCode = express_code;
            request.serial = LocalDataPersistence.getUserToken(getApplicationContext());
            RequestEntity entity = RequestEntity.post(12958, false,
                    request);
            request(entity);
            // Closed again in the 12958 branch of onResponse.
            showProcessingDialog(R.string.scan_text);
            mIsBusyNow = true;
        }
    }

    BussinessRecordModel bussinessRecordModel;
    public static String EXTRA_BUSSINESS_BEAN = "EXTRA_BUSSINESS_BEAN";

    /**
     * Puts the text the scanner returns under the "result" extra into the waybill field; any other
     * result code leaves the field as it is.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case SCANNIN_GREQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    //显示扫描到的内容
                    edit_express_bill_code.setText(bundle.getString("result"));
                }
                break;
        }
    }

    @Override
    protected void onResponse(int what, int status, Object object) {
        // Cleared before the switch for every response, so a failed request lets the user try
        // again.
        mIsBusyNow = false;

        switch (what) {
            case 12945:
                if (status == 1001) {
                    // Only a list payload replaces the cache; otherwise the picker shows the list
                    // that was already held.
                    if (object instanceof ArrayList) {
                        logisticInfos = (ArrayList<LogisticInfoModel>) object;
                    }

                    showDialog();
                }
                break;

            case 12958: {
                closeProcessingDialog();
                if (status == 1001) {
                    // The model is changed locally before the event is posted, so listeners
                    // receive the new status 7.
                    bussinessRecordModel.setBussinessStatus(7);

                    UpdateTradeEvent updateTradeEvent = new UpdateTradeEvent();
                    updateTradeEvent.bussinessRecordModel = bussinessRecordModel;
                    EventBus.getDefault().post(updateTradeEvent);

                    showToast(getString(R.string.tip_commit_success));

                    findViewById(R.id.tv_action_commit).setVisibility(View.GONE);

                    Intent intent = new Intent(MamiApplication.getApplication(), BussinessDetailActivity.class);
                    // This literal is the same string as EXTRA_BUSSINESS_BEAN.
                    intent.putExtra("EXTRA_BUSSINESS_BEAN", bussinessRecordModel);
                    intent.putExtra(BussinessDetailActivity.EXTRA_USER_TYPE, "seller");
                    startActivity(intent);
                    // Closes this screen so that going back from the detail screen skips it.
                    finish();

                }
            }
            break;
        }
    }
}
