/*
 * Shows a modal form for a buyer's name, phone and address detail, and posts it as a new address.
 * Tapping the add button runs submit(). submit() builds a BuyerAddressApi, clears the default flag
 * on stored addresses, shows a progress dialog and hands the request to HttpRequestTool with the
 * handler field. The handler passes the reply to onResponse(), which closes the progress dialog.
 * On success it toasts, posts AddNewAddressEvent on EventBus and dismisses itself; otherwise it
 * toasts a String error and stays open.
 */
package com.zenvenia.mami.product;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.zenvenia.mami.MamiApplication;
import com.zenvenia.mami.R;
import com.zenvenia.mami.dataimpl.beans.BuyerAddressBean;
import com.zenvenia.mami.db.DBHelper;
import com.zenvenia.mami.db.LocalDataPersistence;
import com.zenvenia.mami.dialog.CommonProgressDialogFragment;
import com.zenvenia.mami.events.AddNewAddressEvent;
import com.zenvenia.mami.netimpl.HttpRequestTool;
import com.zenvenia.mami.netimpl.RequestEntity;
import com.zenvenia.mami.netimpl.api.BuyerAddressApi;
import com.zenvenia.mami.utils.BaseUIOption;

import de.greenrobot.event.EventBus;

import java.util.List;

public final class AddNewAddressDialogFragment extends DialogFragment implements View.OnClickListener
{
    public static final String TAG = AddNewAddressDialogFragment.class.getSimpleName();
    
    // 默认地址
    private CheckBox mCheckBox;
    
    /**
     * Set on each showProcessingDialog() call and read by dimissProcessingDialog(); it is not
     * reset after dismissal.
     */
    private CommonProgressDialogFragment mProgressFragment;
    
    private Dialog mDialog = null;
    
    private EditText mEditName, mEditTelNo, mEditDetail;
    
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        View root = LayoutInflater.from(getActivity())
                .inflate(R.layout.dialog_add_new_address, null);
        
        mEditName = (EditText) root.findViewById(R.id.et_name);
        mEditTelNo = (EditText) root.findViewById(R.id.et_telno);
        mEditDetail = (EditText) root.findViewById(R.id.et_detail);
        mCheckBox = (CheckBox) root.findViewById(R.id.cb_is_default);
        root.findViewById(R.id.btn_add_new_address).setOnClickListener(this);
        
        mDialog = new Dialog(getActivity());
        mDialog.setContentView(root);
        mDialog.setCancelable(true);
        // Back cancels the dialog, but a tap outside it does not.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setTitle("");
        
        WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
        // Together with FLAG_DIM_BEHIND added below, this darkens the activity behind the dialog
        // to 70%.
        lp.dimAmount = 0.7f;
        mDialog.getWindow().setAttributes(lp);
        mDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        
        return mDialog;
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState)
    {
    }
    
    @Override
    public void onClick(View v)
    {
        // Clicks are dropped while BaseUIOption.isProcessing() is true.
        if (BaseUIOption.isProcessing()) return;
        switch (v.getId()) {
            case R.id.btn_add_new_address:
                submit();
                break;
        }
    }
    
    private void submit() {
        // Returns without sending if the host activity is gone or finishing, or if the views from
        // onCreateDialog() are not bound yet.
        if (getActivity() == null || getActivity().isFinishing()) return;
        if (mEditName == null || mEditTelNo == null || mEditDetail == null) return;
        
        String name = mEditName.getText().toString();
        String telNo = mEditTelNo.getText().toString();
        String detail = mEditDetail.getText().toString();
        
        BuyerAddressApi api = new BuyerAddressApi();
        api.serial = LocalDataPersistence.getUserToken(MamiApplication
                .getApplication());
        
        // line1 first joins name and phone with a comma and skips empty parts: name "A" and phone
        // "123" give "A,123", and a phone of "123" alone gives "123".
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(name)) builder.append(name);
        if (!TextUtils.isEmpty(telNo)) {
            if (builder.length() > 0) builder.append(",");
            builder.append(telNo);
        }
        api.line1 = builder.toString();
        api.receiver = name;
        api.tel = telNo;
        
        // A non-empty detail replaces that joined text, so the comma form is sent only when detail
        // is blank.
        if (!TextUtils.isEmpty(detail)) api.line1 = detail;
        
        if (mCheckBox != null && mCheckBox.isChecked()) {
            api.is_default = true;
        } else {
            api.is_default = false;
        }
        
        // With no stored addresses, the new one becomes the default whatever the checkbox says.
        // Otherwise every stored address has its flag cleared and is written back before sending,
        // even when the checkbox is unchecked.
        List<BuyerAddressBean> list = DBHelper.loadBuyerAddresses();
        if (list == null || list.size() == 0) {
            api.is_default = true;
        } else {
            for (BuyerAddressBean bean : list) {
                bean.setIs_default(false);
            } ;
            DBHelper.insertBuyerAddress(list);
        }
        
        // The request code 265360 comes back as msg.arg1; onResponse() here branches only on the
        // status.
        RequestEntity requestEntity = RequestEntity.post(265360, false, api);
        showProcessingDialog();
        HttpRequestTool.request(handler, requestEntity);
    }
    
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg)
        {
            // The reply is read as arg1 = request code, arg2 = status and obj = payload.
            int what = msg.arg1;
            int status = msg.arg2;
            Object object = msg.obj;
            
            onResponse(what, status, object);
        }
    };
    
    private void onResponse(int what, int status, Object object) {
        // This runs before either branch, so the progress dialog also closes on failure.
        dimissProcessingDialog();
        
        // 1001 is the success status. On any other status the form stays open, and only a String
        // payload is shown.
        if (status == 1001) {
            Context cxt = MamiApplication.getApplication();
            Toast toast = Toast.makeText(cxt, R.string.add_new_address_succeed,
                    Toast.LENGTH_SHORT);
            toast.show();
            
            // ChooseBuyerAddressListActivity's onEvent(AddNewAddressEvent) receives this while it
            // is registered.
            EventBus.getDefault().post(new AddNewAddressEvent());
            // The state-loss variant lets the dismissal go through even if the reply arrives after
            // the host saved its state.
            dismissAllowingStateLoss();
        } else {
            if (object != null && object instanceof String) {
                String msg = (String) object;
                
                Context cxt = MamiApplication.getApplication();
                Toast toast = Toast.makeText(cxt, msg, Toast.LENGTH_SHORT);
                toast.show();
            }
        }
    }
    
    /**
     * 显示进度提醒对话框
     **/
    private void showProcessingDialog() {
        // Any exception from building or showing the progress fragment is printed and swallowed,
        // so submit() still sends its request.
        try {
            Context cxt = MamiApplication.getApplication();
            mProgressFragment = CommonProgressDialogFragment.newInstance(cxt
                    .getString(R.string.progressing), false);
            mProgressFragment.setDim(false);
            mProgressFragment.setCanceledOnTouchOutside(false);
            mProgressFragment.show(getFragmentManager(),
                    "CommonProgressDialogFragment");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 关闭进度提醒对话框
     **/
    private void dimissProcessingDialog() {
        if (mProgressFragment != null) {
            // Dismisses the fragment, then removes it in a separate transaction. Both steps allow
            // state loss, and a failing transaction is only printed.
            mProgressFragment.dismissAllowingStateLoss();
            try {
                getFragmentManager().beginTransaction()
                        .remove(mProgressFragment).commitAllowingStateLoss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
