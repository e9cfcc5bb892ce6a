/*
 * Shows the recycling success page and lets the user share it. onCreate first fires two requests
 * keyed by the user token, one for the user profile (what 1061440) and one for recycling share
 * data (what 12914), and onResponse stores each result in its own field as it arrives. The share
 * button opens the share popup only once both fields are filled and the share type is "0". A tap
 * before both responses land, or after a failed one, does nothing visible.
 */
package com.zenvenia.mami.fragment.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.zenvenia.mami.MainActivity;
import com.zenvenia.mami.MamiApplication;
import com.zenvenia.mami.R;
import com.zenvenia.mami.base.BaseActivity;
import com.zenvenia.mami.dataimpl.beans.RecoveryInfoBean;
import com.zenvenia.mami.dataimpl.beans.UserBean;
import com.zenvenia.mami.db.LocalDataPersistence;
import com.zenvenia.mami.netimpl.RequestEntity;
import com.zenvenia.mami.netimpl.api.RecoveryInfoApi;
import com.zenvenia.mami.netimpl.api.UserInfoApi;
import com.zenvenia.mami.share.SharePopupWindow;

public class RecoverySuccessActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Root layout used as the anchor view when the share popup is shown.
     */
    private View mLayout;

    /**分享对象*/
    private SharePopupWindow mSharePopupWindow;

    private RecoveryInfoBean mRecoveryInfoBean;

    private UserBean userBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recycle_success);

        initData();

        initUI();
    }

    /**请求数据*/
    private void initData(){
        // The same token is sent under a different field name on each API object.
        String token = LocalDataPersistence.getUserToken(MamiApplication.getApplication());

        UserInfoApi userInfoApi = new UserInfoApi();
        userInfoApi.query_msg = token;
        request(RequestEntity.get(1061440, false, userInfoApi));

        RecoveryInfoApi api = new RecoveryInfoApi();
        api.serial = token;
        request(RequestEntity.get(12914, false, api));
    }

    @Override
    protected void onResponse(int what, int status, Object object) {
        switch (what) {
            case 1061440:
                // For the user request, statuses 1001 and 1003 both store a non-null result as the
                // profile, and 1002 shows a message only when the payload is a String; other
                // statuses are ignored.
                switch (status) {
                    case 1001:
                    case 1003:
                        if (object != null) {
                            userBean = (UserBean) object;
                        }
                        break;
                    case 1002:
                        if (object instanceof String) {
                            showToast((String) object);
                        }
                        break;
                }
                break;

            case 12914:
                // The recycling request stores data only on status 1001; any other status shows
                // the payload as a toast if it is a String.
                if (status == 1001){
                    if (object != null) {
                        mRecoveryInfoBean = (RecoveryInfoBean) object;
                    }
                } else {
                    if (object instanceof String) {
                        showToast((String) object);
                    }
                }
                break;
        }
    }

    /**初始化UI*/
    private void initUI(){

        mLayout =  findViewById(R.id.layout_view);

        TextView textView = (TextView) findViewById(R.id.recovery_success_text);
        findViewById(R.id.view_top_return).setOnClickListener(this);
        findViewById(R.id.back_to_homepage).setOnClickListener(this);
        findViewById(R.id.tv_agree_btn).setOnClickListener(this);
        int color = getResources().getColor(R.color.textSpan);

        ForegroundColorSpan highLightSpan = new ForegroundColorSpan(color);

        SpannableStringBuilder builder1 = new SpannableStringBuilder(textView.getText().toString());
        // Colors characters 10 through 15 of the layout text; the text must be at least 16
        // characters long or setSpan throws IndexOutOfBoundsException.
        builder1.setSpan(highLightSpan, 10, 16, 33);

        textView.setText(builder1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.view_top_return:
                finish();
                break;

            case R.id.back_to_homepage:
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                break;

            case R.id.tv_agree_btn:
                shareRecovery();
                break;
        }
    }

    private void shareRecovery(){
        // The popup is created lazily on the first share tap and reused afterwards.
        if(mSharePopupWindow == null){
            mSharePopupWindow = new SharePopupWindow(this);
        }

        if (userBean != null && mRecoveryInfoBean != null) {
            String userCode = userBean.getId();
            if ("0".equals(mRecoveryInfoBean.getShareType())) {
                mSharePopupWindow.setRecoveryShare(userCode, mRecoveryInfoBean.getShareTitle(), mRecoveryInfoBean.getShareDesc(), mRecoveryInfoBean.getShareUrl(), mRecoveryInfoBean.getShareImage());
                mSharePopupWindow.show(mLayout);
            }
        }
    }
}
