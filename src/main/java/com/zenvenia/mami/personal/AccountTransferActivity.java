/*
 * Shows a withdrawal screen where the user picks Alipay or WeChat as the target channel, sees the
 * bound account and available balance, and submits an amount. initUI wires the clicks and requests
 * the user info. The 12941 response stores userModel and reapplies the current channel through
 * selectAliPay or selectWeChat, which both end in fillUserInfo to refresh the account text, the
 * amount field and the binding prompt. transferCommit checks the amount against userModel's
 * balance and posts a 12955 request. Its response shows a result dialog and fetches the user info
 * again.
 */
package com.zenvenia.mami.personal;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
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
import com.zenvenia.mami.dialog.CustomDialog;
import com.zenvenia.mami.netimpl.RequestEntity;
import com.zenvenia.mami.netimpl.api.AddWithdrawDepositApi;
import com.zenvenia.mami.netimpl.api.GetUserInfoApi;
import com.zenvenia.mami.utils.Debug;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 账户转账
 */
public class AccountTransferActivity extends BaseActivity implements View.OnClickListener {

    /**
     * UI Holder
     */
    private View layoutAccountType;
    private TextView userAccountInfo, accountType, btnCommit;
    private EditText etTransferAmount;
    private TextView userAvailableAmount;
    private ImageView ivTopReturn;
    private LinearLayout loMindInfo;
    /**
     * Latest user info from a 12941 response. It stays null until the first one arrives, and the
     * select methods only update the icon and label while it is null.
     */
    private UserModel userModel = null;
    /**
     * Holds the account-type picker while it is shown; the dismiss listener sets it back to null.
     */
    private Dialog mDialog;

    /**
     * Current payout channel, either "alipay" or "weixin". It picks which binding fillUserInfo
     * checks and is sent as awdPayChannel on submit.
     */
    String channel = "alipay";        //默认支付宝


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_transfer);
        initUI();
    }

    /**
     * Finds the views, registers this activity as their click listener, and starts the user info
     * request whose reply fills the screen.
     */
    private void initUI() {
        layoutAccountType = findViewById(R.id.layout_account_type);
        accountType = (TextView) findViewById(R.id.tv_account_type);
        ivTopReturn = (ImageView) findViewById(R.id.view_top_return);
        userAccountInfo = (TextView) findViewById(R.id.tv_transfer_account);
        userAvailableAmount = (TextView) findViewById(R.id.tv_available_amount);
        btnCommit = (TextView) findViewById(R.id.tv_action_commit);
        etTransferAmount = (EditText) findViewById(R.id.et_transfer_amount);
        loMindInfo = (LinearLayout) findViewById(R.id.layout_mind_info);

        layoutAccountType.setOnClickListener(this);
        ivTopReturn.setOnClickListener(this);
        btnCommit.setOnClickListener(this);
        loMindInfo.setOnClickListener(this);

        getUserInfo();

    }

    /**
     * Handles both request codes: 12941 for user info and 12955 for the withdrawal post. Statuses
     * 1001 and 1003 both take the success path.
     */
    @Override
    protected void onResponse(int what, int status, Object object) {
        // Status 1003 does not mark the request as done, so the bookkeeping reset below waits for
        // another reply.
        if (status != 1003) {
            requestActionsDone |= what;
        }
        switch (what) {
            case 12941:
                switch (status) {
                    case 1001:
                    case 1003: {
                        if (object != null) {
                            UserModel userInfo = (UserModel) object;
                            if (userInfo != null) {
                                fillUserInfo(userInfo);
                                userModel = userInfo;
                                // Reapplies the selected channel so the icon, account text and
                                // prompt match the fresh user data.
                                if ("alipay".equals(channel)) {
                                    selectAliPay();
                                } else if ("weixin".equals(channel)) {
                                    selectWeChat();
                                }

                            }
                        }
                        break;
                    }
                    default:
                        break;
                }
                break;
            case 12955:
                // Closes the processing dialog that transferCommit opened before posting.
                closeProcessingDialog();
                switch (status) {
                    case 1001:
                    case 1003: {

                        getTheDayData();

                        CustomDialog.Builder builder = new CustomDialog.Builder(this);
                        builder.setMessage(this.getString(R.string.tip_transfer_success));
                        builder.setTitle("温馨提示");
                        // Confirming closes this screen, while cancelling only closes the dialog
                        // and keeps the screen open.
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                AccountTransferActivity.this.finish();
                            }
                        });
                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.create().show();

                        // 拉一下用户信息
                        String token = LocalDataPersistence.getUserToken(MamiApplication.getApplication());
                        GetUserInfoApi userInfoApi = new GetUserInfoApi();
                        userInfoApi.serial = token;
                        // Refreshes the balance after the withdrawal. Until that reply arrives,
                        // the line below redraws from the older userModel.
                        request(RequestEntity.get(12941, false, userInfoApi));

                        fillUserInfo(userModel);
                        break;
                    }
                    case 1002: {

                        // A failed withdrawal shows its message only when the reply object is a
                        // String.
                        if (object instanceof String) {
                            showToast((String) object);
                        }
                        break;
                    }
                    default:
                        break;
                }
                break;
            default:
                break;
        }

        // Once every flagged request has answered, both masks go back to zero.
        if (requestActionsDone == requestActions) {
            Debug.d("gwtest", "requestActionsDone");
            requestActionsDone = 0;
            requestActions = 0;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_top_return: {
                onBackPressed();
                break;
            }
            case R.id.layout_account_type: {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                final String[] items = {this.getString(R.string.alipay_account), this.getString(R.string.wechat_account)};
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (items != null && which < items.length) {
                            // The channel is cleared briefly; selectAliPay or selectWeChat sets it
                            // again for rows 0 and 1.
                            channel = "";
                            if (which == 0) {
                                selectAliPay();
                            }
                            if (which == 1) {
                                selectWeChat();
                            }
                        }
                    }
                });
                // Creating or showing the dialog may throw; such a failure is logged and the
                // screen stays as it is.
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
                break;
            }
            case R.id.tv_action_commit: {
                transferCommit();
                break;
            }

        }
    }

    /**
     * 选择支付宝
     */
    void selectAliPay() {
        channel = "alipay";
        accountType.setText(R.string.alipay_account);
        Drawable drawable = getResources().getDrawable(R.mipmap.alipay_bind);
        // setCompoundDrawables draws using the drawable's own bounds, so they are set to its
        // minimum size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        accountType.setCompoundDrawables(drawable, null, null, null);
        // With no user data yet, only the label and icon change.
        if (userModel == null) {
            return;
        }
        if (userModel.getAlipay() == null) {
            showToast("您还没有绑定支付宝账户，请至个人信息页绑定支付宝");
            userAccountInfo.setText(R.string.unbind);
        } else {
            userAccountInfo.setText(userModel.getAlipay());
        }
        // fillUserInfo may replace the account text and toggle the binding prompt set just above.
        fillUserInfo(userModel);
    }

    /**
     * 选择微信
     */
    void selectWeChat() {
        channel = "weixin";
        accountType.setText(R.string.wechat_account);
        Drawable drawable = getResources().getDrawable(R.mipmap.weixin_bind);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        accountType.setCompoundDrawables(drawable, null, null, null);
        if (userModel == null) {
            return;
        }
        // The WeChat binding is checked here, but the displayed text is the nickname.
        if (userModel.getWeChat() == null) {
            showToast("您还没有绑定微信账户，请至个人信息页绑定微信");
            userAccountInfo.setText(R.string.unbind);
        } else {
            userAccountInfo.setText(userModel.getWeixinNickName());
        }
        fillUserInfo(userModel);
    }

    /**
     * 获取用户信息
     */
    void getUserInfo() {
        // The token is sent as the serial, and the reply arrives in onResponse under 12941.
        GetUserInfoApi userInfoApi = new GetUserInfoApi();
        userInfoApi.serial = LocalDataPersistence.getUserToken(MamiApplication.getApplication());
        request(RequestEntity.get(12941, false, userInfoApi));
    }

    /**
     * 加载用户信息
     */
    void fillUserInfo(UserModel userInfo) {
        if (userInfo != null) {
            // The flag stays true unless the selected channel has no bound account. When false,
            // the prompt layout is shown and the account and amount fields are left unchanged.
            boolean flag = true;
            if ("alipay".equals(channel)) {
                if (userInfo == null || userInfo.getAlipay() == null || userInfo.getAlipay().isEmpty()) {
                    showToast("请先至完善个人信息页，绑定支付宝");
                    loMindInfo.setVisibility(View.VISIBLE);
                    flag = false;
                }
            } else if ("weixin".equals(channel)) {
                if (userInfo == null || userInfo.getWeChat() == null || userInfo.getWeChat().isEmpty()) {
                    showToast("请先至完善个人信息页，绑定微信钱包");
                    loMindInfo.setVisibility(View.VISIBLE);
                    flag = false;
                }
            }
            if (flag) {
                loMindInfo.setVisibility(View.INVISIBLE);
                if ("alipay".equals(channel)) {
                    userAccountInfo.setText(userInfo.getAlipay());
                } else {
                    userAccountInfo.setText(userInfo.getWeixinNickName());
                }
                // Locale.US keeps '.' as the decimal separator so transferCommit can parse the
                // prefilled value; a balance of 12.5 becomes "12.50".
                etTransferAmount.setText(String.format(Locale.US, "%.2f", userInfo.getAvailableBalance()));
            }
            // The balance label is updated even when the channel is unbound.
            userAvailableAmount.setText(String.format("￥ %.2f", userInfo.getAvailableBalance()));
        }
    }

    /**
     * 提现操作
     */
    private void transferCommit() {
        // An empty account text opens the profile editor with the current userModel instead of
        // submitting.
        String userAccount = userAccountInfo.getText().toString().trim();
        if ("".equals(userAccount)) {
            Intent editIntent = new Intent(MamiApplication.getApplication(), PersonalModifyInfoReduxActivity.class);
            editIntent.putExtra(PersonalModifyInfoReduxActivity.EXTRA_PERSONAL_INFO, userModel);
            this.startActivityForResult(editIntent, 0);
        } else {
            String token = LocalDataPersistence.getUserToken(MamiApplication.getApplication());
            AddWithdrawDepositApi api = new AddWithdrawDepositApi();
            api.serial = token;

            String transferAmount = etTransferAmount.getText().toString().trim();
            if ("".equals(transferAmount)) {
                showToast("请输入提现金额");
            } else {
                // Unparsable input such as "abc" gets the same toast as empty input.
                Double dAmount;
                try {
                    dAmount = Double.parseDouble(transferAmount);
                } catch (NumberFormatException e) {
                    showToast("请输入提现金额");
                    return;
                }

                // The balance is turned into a string and parsed back to get a Double to compare
                // against.
                String avaibleAmount = String.valueOf(userModel.getAvailableBalance());
                Double dAvaibleAmount = Double.parseDouble(avaibleAmount);

                // Checks run in order: non-positive, then over balance. With a balance of 50.00,
                // an input of 0 or 60 is rejected and 50 is sent.
                if (dAmount <= 0) {
                    showToast("提现金额需要大于零元哦");
                } else if ("".equals(transferAmount)) {
                    showToast("请输入提现金额");
                } else if (dAvaibleAmount < dAmount) {
                    showToast("提现金额大于了可用金额，请重新输入");
                } else {
                    // The amount is sent as a float parsed from the trimmed text, together with
                    // the channel selected now.
                    api.awdApplyAmount = Float.parseFloat(transferAmount);
                    api.awdPayChannel = channel;
                    request(RequestEntity.post(12955, false, api));
                    // The dialog stays up until the 12955 reply arrives and closes it.
                    showProcessingDialog();
                }
            }
        }
    }

    /**
     * 获取提现到账时间
     */
    private String getTheDayData() {
        // Builds a display string for a day roughly two days after today. It takes year, month and
        // day from fixed positions in the formatted date and uses the two month lists to handle
        // month ends.
        String[] months_big = {"1", "3", "5", "7", "8", "10", "12"};
        String[] months_little = {"4", "6", "9", "11"};
        final List list_big = Arrays.asList(months_big);
        final List list_little = Arrays.asList(months_little);

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
        String date = formatter.format(curDate);
        int year = Integer.parseInt(date.substring(0, 4));
        int month = Integer.parseInt(date.substring(5, 7));
        int day = Integer.parseInt(date.substring(8, 10));
        String time = date.substring(12, 19);

        // On day 30, a month in months_little moves to day 2 of the next month; for example, June
        // 30 gives July 2.
        if (day == 30) {
            if (list_big.contains(String.valueOf(month))) {
                day = 1;
                if (month == 12) {
                    year += 1;
                    month = 1;
                } else {
                    month += 1;
                }
            }
            if (list_little.contains(String.valueOf(month))) {
                day = 2;
                if (month == 12) {
                    year += 1;
                    month = 1;
                } else {
                    month += 1;
                }
            }

        } else if (day == 31) {
            day = 2;
            if (month == 12) {
                year += 1;
                month = 1;
            } else {
                month += 1;
            }
        } else {
            // Any other day just adds two; for example, day 15 gives day 17.
            day += 2;
        }

        String data = year + "年" + month + "月" + day + "日" + time;
        return data;
    }


}
