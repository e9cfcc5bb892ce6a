/*
 * Shows the available and block balances from the stored user's UserModel, and opens the screens
 * for balance details, block records, transfers and transfer records. onCreate binds the views,
 * sets the click listeners and calls getUserInfo. getUserInfo sends a GetUserInfoApi request
 * tagged 12941 with the stored token. The base class delivers the reply to onResponse, which
 * passes the UserModel to fillUserInfo and keeps it in userInfo. Coming back from the transfer
 * screen, started with request code 0, calls getUserInfo again so the balances follow any
 * transfer.
 */
package com.zenvenia.mami.personal;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvenia.mami.MamiApplication;
import com.zenvenia.mami.R;
import com.zenvenia.mami.base.BaseActivity;
import com.zenvenia.mami.dataModel.UserModel;
import com.zenvenia.mami.db.LocalDataPersistence;
import com.zenvenia.mami.netimpl.RequestEntity;
import com.zenvenia.mami.netimpl.api.GetUserInfoApi;
import com.zenvenia.mami.utils.Debug;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * 个人账户
 */
public class PersonalAccountActivity extends BaseActivity {

    private static final String TAG = "PersonalAccountActivity";

    //用户信息
    UserModel userInfo = null;

    //TopView
    ImageView ivTopReturn;

    //用户可用余额
    TextView userBalance;
    //可用余额解冻记录
    TextView blockBalance;

    //可用余额
    LinearLayout loAvailableAmount;
    //转账
    LinearLayout loAccountTransfer;
    //转账记录
    LinearLayout loTransferDetail;
    //余额
    LinearLayout loAccountBalance;
    //解冻记录
    LinearLayout loAccountBlock;

    //个人账户
    TextView userAccountInfo;
    //可提现金额
    TextView userAvailableAmount;

    //提现类型
    TextView accountType;
    //转账目标的账户信息
    View layoutAccountType;
    //提现输入框
    EditText etTransferAmount;
    //确认提现
    TextView btnCommit;

    //提现类型
    String channel = "alipay";

    //Mind
    LinearLayout loMindInfo;

    //dialog
    private Dialog mDialog;

    /**
     * Views are looked up only after setContentView, because findViewById finds nothing before the
     * layout is set. The three detail rows all open AccountDetailActivity and differ only in the
     * EXTRA_UD_TYPE string resource they pass.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_user_account);
        ivTopReturn = (ImageView)findViewById(R.id.view_top_return);
        userBalance = (TextView)findViewById(R.id.tv_account_balance);
        blockBalance = (TextView)findViewById(R.id.tv_block_record);

        loAvailableAmount = (LinearLayout)findViewById(R.id.layout_account_balance);
        loAccountTransfer = (LinearLayout)findViewById(R.id.layout_account_balance_transfer);
        loTransferDetail = (LinearLayout)findViewById(R.id.layout_account_transfer_record);

        // This looks up the same id as loAvailableAmount, so both fields hold one view; the click
        // listener is attached through this field.
        loAccountBalance = (LinearLayout)findViewById(R.id.layout_account_balance);
        loAccountBalance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent accountDetailIntent = new Intent(MamiApplication.getApplication(), AccountDetailActivity.class);
                accountDetailIntent.putExtra("EXTRA_UD_TYPE", getString(R.string.account_detail_type_available));
                startActivity(accountDetailIntent);
            }
        });
        loAccountBlock = (LinearLayout)findViewById(R.id.layout_account_block_record);
        loAccountBlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent blockDetailIntent = new Intent(MamiApplication.getApplication(), AccountDetailActivity.class);
                blockDetailIntent.putExtra("EXTRA_UD_TYPE",getString(R.string.account_detail_type_block));
                startActivity(blockDetailIntent);
            }
        });

        ivTopReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going through onBackPressed keeps the activity's normal back handling instead of
                // finishing directly.
                PersonalAccountActivity.this.onBackPressed();
            }
        });

        // The reply arrives later in onResponse, and the balance TextViews are already bound by
        // then, so fillUserInfo can write to them.
        getUserInfo();

        loAccountTransfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MamiApplication.getApplication(), AccountTransferActivity.class);
                // Request code 0 is the value onActivityResult checks before reloading the
                // balances.
                startActivityForResult(intent, 0);
            }
        });
        loTransferDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MamiApplication.getApplication(), AccountDetailActivity.class);
                intent.putExtra("EXTRA_UD_TYPE", getString(R.string.account_detail_type_cash));
                startActivity(intent);
            }
        });
    }

    /**
     * The token goes in serial, and the request is tagged 12941, the same code onResponse switches
     * on to recognise the reply.
     */
    void getUserInfo(){
        GetUserInfoApi userInfoApi = new GetUserInfoApi();
        userInfoApi.serial = LocalDataPersistence.getUserToken(MamiApplication.getApplication());
        request(RequestEntity.get(12941, false, userInfoApi));
    }

    /**
     * Both amounts are formatted with two decimals in the default locale, so 12.5 shows as 12.50
     * and 3 as 3.00. A null model leaves the current text unchanged.
     */
    void fillUserInfo(UserModel userInfo){
        if (userInfo!=null){
            userBalance.setText(String.format("%.2f", userInfo.getAvailableBalance()));
            blockBalance.setText(String.format("%.2f", userInfo.getBlockBalance()));
        }
    }

    @Override
    protected void onResponse(int what, int status, Object object) {
        // The request code is ORed into requestActionsDone only when status is not 1003. A 1003
        // reply still fills the screen below, but the request does not count as finished.
        if (status!= 1003){
            requestActionsDone |= what;
        }
        switch (what){
            case 12941:
                Debug.d("gwtest", "FragmentPersonal REQUEST_USER_INFO status:" + status + ",object:" + object);
                switch (status){
                    case 1003:
                    case 1001:
                        if (object!=null){
                            UserModel userModel = (UserModel) object;
                            if (userModel!=null){
                                fillUserInfo(userModel);
                                userInfo = userModel;
                            }
                        }
                        break;
                    default:
                        break;
                }
                break;
        }// end of switch

        // Once every tagged request has reported, both counters go back to zero so the next round
        // starts clean.
        if (requestActionsDone == requestActions){
            Debug.d("gwtest", "requestActionsDone");
            requestActionsDone = 0;
            requestActions = 0;
        }
    }

    /**
     * Builds a text timestamp for two days from now using simple month rules, with the current
     * clock time appended.
     */
    private String getTheDayData(){
        String[] months_big = {"1","3","5","7","8","10","12"};
        String[] months_little = {"4","6","9","11"};

        final List years_big = Arrays.asList(months_big);
        List years_little = Arrays.asList(months_little);

        //获取当前时间
        SimpleDateFormat formatter   =   new   SimpleDateFormat   ("yyyy-MM-dd hh:mm:ss");
        Date curDate =new Date(System.currentTimeMillis());
        String date = formatter.format(curDate);

        // The fixed substring offsets depend on the "yyyy-MM-dd hh:mm:ss" pattern above:
        // characters 0-4 are the year, 5-7 the month, 8-10 the day and 11-19 the time.
        int year =Integer.parseInt(date.substring(0,4));
        int month =Integer.parseInt(date.substring(5,7));
        int day =Integer.parseInt(date.substring(8,10));
        String time = date.substring(11,19);

        // Day 30 of a month in months_big becomes day 1 of the next month, and day 30 of a month
        // in months_little becomes day 2. Day 31 becomes day 2 of the next month. Any other day
        // just adds 2, so day 15 becomes 17. Month 12 rolls over to month 1 and adds one to the
        // year.
        if(day == 30){
            if(years_big.contains(String.valueOf(month))){
                day = 1;
                if(month==12){
                    year++;
                    month=1;
                }else{
                    month++;
                }
            } else if(years_little.contains(String.valueOf(month))){
                day = 2;
                if(month==12){
                    year++;
                    month=1;
                }else{
                    month++;
                }
            }
        }else if(day == 31){
            day = 2;
            if(month==12){
                year++;
                month=1;
            }else{
                month++;
            }
        }else{
            day += 2;
        }
        // Year, month and day are joined with the characters for year, month and day, and the time
        // follows directly.
        String data = year+"年"+month+"月"+day+"日"+time;

        return data;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        // The reload depends only on request code 0 and ignores resultCode, so the balances are
        // fetched again however the transfer screen closed.
        if(requestCode==0){
            getUserInfo();
        }
    }
}
