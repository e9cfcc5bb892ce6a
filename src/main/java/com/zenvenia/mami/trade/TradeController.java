/*
 * Drives the per-trade actions in the buy and sell record lists. A trade status and the list mode
 * (matched against the sold, bought and selling code strings) are turned into button labels,
 * status icons and menu entries, and action_deal maps a chosen label back to an action. Actions
 * open other screens, show confirmation dialogs, or send requests through HttpRequestTool with
 * this controller's handler, whose replies reach onResponse keyed by request id. Between a request
 * and its reply, the record being changed is kept in currentChangeBussinessModel and the target
 * status in req_istatus; the reply writes the new status into the record and reports it to the
 * OnTaskComplete listener. Payment picks a channel, fetches pay info from the server, then hands
 * off to the Alipay PayTask on a worker thread or to WeixinManager; on success it marks the record
 * paid and notifies the server.
 */
package com.zenvenia.mami.trade;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.google.gson.internal.LinkedTreeMap;
import com.zenvenia.mami.MamiApplication;
import com.zenvenia.mami.R;
import com.zenvenia.mami.alipay.PayResult;
import com.zenvenia.mami.base.BaseActivity;
import com.zenvenia.mami.chat.MamiHXSDKHelper;
import com.zenvenia.mami.dataModel.BussinessRecordModel;
import com.zenvenia.mami.dataModel.UserModel;
import com.zenvenia.mami.dataimpl.beans.ProductBean;
import com.zenvenia.mami.db.LocalDataPersistence;
import com.zenvenia.mami.dialog.CustomDialog;
import com.zenvenia.mami.location.GeoBean;
import com.zenvenia.mami.login.LoginReduxActivity;
import com.zenvenia.mami.netimpl.HttpRequestTool;
import com.zenvenia.mami.netimpl.HttpRequestUpdateBussinessStatus;
import com.zenvenia.mami.netimpl.RequestEntity;
import com.zenvenia.mami.netimpl.api.BusinessApi;
import com.zenvenia.mami.netimpl.api.BuyProductAPI;
import com.zenvenia.mami.netimpl.api.ProductUpdateApi;
import com.zenvenia.mami.netimpl.api.RePublicProductApi;
import com.zenvenia.mami.netimpl.api.RemindSendApi;
import com.zenvenia.mami.netimpl.api.SendGoodsApi;
import com.zenvenia.mami.netimpl.api.UpdateBussinessStatusApi;
import com.zenvenia.mami.netimpl.beans.HttpRequestBuyNowBean;
import com.zenvenia.mami.netimpl.beans.HttpRequestProductUpdateBean;
import com.zenvenia.mami.product.ProductDetailActivity;
import com.zenvenia.mami.push.UnRead;
import com.zenvenia.mami.share.WeixinManager;
import com.zenvenia.mami.utils.Debug;
import com.zenvenia.mami.utils.GoFunction;
import com.zenvenia.mami.utils.NetUtils;
import com.zenvenia.mami.widget.MTToast;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.lang.ref.WeakReference;
import java.util.Map;

public class TradeController {
    /**
     * Log tag used by the contact and refresh paths.
     */
    protected String TAG = TradeController.class.getSimpleName();
    /**
     * Held weakly so the controller does not keep the activity from being collected; every entry
     * point calls get() again and most stop early when it returns null.
     */
    protected WeakReference<BaseActivity> mContext;
    /**
     * The one list dialog currently shown (more-operations menu, pay channel, contact type or
     * delivery type), reset to null by each dialog's dismiss listener. The menu, contact and
     * delivery paths refuse to open while it is non-null, so at most one of those is up at a time;
     * choosePayChannel assigns it without that check.
     */
    protected Dialog mDialog;
    protected int requestActions;
    /**
     * Bitmask built in onResponse by OR-ing in the request id of every reply whose status is not
     * 1003.
     */
    protected int requestActionsDone;
    /**
     * List mode passed in as trade_code; compared with R.string.sold_code, bought_code and
     * selling_code to pick labels for the seller or buyer side. Any other value falls into the
     * else branches.
     */
    protected String mode;
    /**
     * Set from the bussinessCode of a successful 12944 buy reply.
     */
    protected String brCode;
    /**
     * Read from LocalDataPersistence once, in the constructor.
     */
    protected GeoBean mGeoBean = null;

    /**
     * Receives status changes and payment completion. Several reply paths check it for null, but
     * the 12958 reply and the WeChat success callback call it directly, so it must be set through
     * setOnTaskComplete before those actions are offered.
     */
    protected OnTaskComplete listner;
    /**
     * Second single-instance dialog slot, shared by the phone-call and appeal confirmations and
     * cleared on dismiss, so only one of those two can be shown at a time.
     */
    private AlertDialog mDialogChangeCity;

    // delivers HttpRequestTool results (arg1 = request id, arg2 = status) to onResponse
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.arg1;
            int status = msg.arg2;
            Object object = msg.obj;
            onResponse(what, status, object);
        }
    };

    /**
     * Stores the activity weakly and keeps trade_code as the mode that every later label and menu
     * choice depends on.
     */
    public TradeController(BaseActivity context, String trade_code) {
        mContext = new WeakReference<BaseActivity>(context);
        mode = trade_code;

        mGeoBean = LocalDataPersistence.getGeoBean(context);
    }

    /**
     * Must be called before replies arrive for the listener to see status updates.
     */
    void setOnTaskComplete(OnTaskComplete listner) {
        this.listner = listner;
    }


    /**
     * Sets the label of a single action TextView for one trade status. Alpha is first reset to
     * full so that a dimmed state set for an earlier status does not carry over when the same view
     * is reused. Alpha 0.5 marks states where this side waits on the other party or the trade has
     * ended. The activity is dereferenced without a null check, so it must still be alive when
     * this is called.
     */
    public void setButtonAction(TextView tvAction, int trade_status) {
        BaseActivity activity = mContext.get();
        tvAction.setAlpha(1.0f);
        if (trade_status == TradeStatusEnum.SOLD.status) {
            tvAction.setText(R.string.check_evaluation);
        } else if (trade_status == TradeStatusEnum.REPORTED.status) {
        } else if (trade_status == TradeStatusEnum.FORBIDEN.status) {
        } else if (trade_status == TradeStatusEnum.PAY.status) {
            // In sold mode the seller waits for payment, so the label is dimmed; every other mode,
            // bought included, gets the pay label.
            if (activity.getString(R.string.sold_code).equals(mode)) {
                tvAction.setAlpha(0.5f);
                tvAction.setText("待买家付款");
            } else {
                tvAction.setText(R.string.pay_it);
            }
        } else if (trade_status == TradeStatusEnum.PAID.status) {
            if (activity.getString(R.string.sold_code).equals(mode)) {
                tvAction.setText(R.string.send_goods);
            } else {
                tvAction.setText(R.string.remind_send);
            }
        } else if (trade_status == TradeStatusEnum.CANCEL.status || trade_status == TradeStatusEnum.CLOSE.status) {
            tvAction.setAlpha(0.5f);
            tvAction.setText(TradeStatusEnum.CANCEL.msg);
        } else if (trade_status == TradeStatusEnum.DELIVERY.status) {
            if (activity.getString(R.string.sold_code).equals(mode)) {
                tvAction.setAlpha(0.5f);
                tvAction.setText("待买家收货");
            } else {
                tvAction.setText(R.string.comfirm_receive);
            }
        } else if (trade_status == TradeStatusEnum.RECEIPT.status) {
            if (activity.getString(R.string.sold_code).equals(mode)) {
                tvAction.setAlpha(0.5f);
                tvAction.setText("待买家评价");
            } else {
                tvAction.setText(R.string.trade_evaluation);
            }
        } else if (trade_status == TradeStatusEnum.APPLY_RET.status) {
            // Roles are reversed here: the seller gets the confirm-return action, and the buyer
            // sees a dimmed waiting label.
            if (activity.getString(R.string.sold_code).equals(mode)) {
                tvAction.setText(R.string.comfirm_ret);
            } else {
                tvAction.setAlpha(0.5f);
                tvAction.setText("待卖家确认退货");
            }
        } else if (trade_status == TradeStatusEnum.RETURN.status) {
            tvAction.setAlpha(0.5f);
            tvAction.setText("退货成功");
        } else if (trade_status == TradeStatusEnum.COMLPAIN.status) {
            tvAction.setAlpha(0.5f);
            tvAction.setText("申诉中");
        } else {
            tvAction.setAlpha(0.5f);
            tvAction.setText("");
        }
    }

    /**
     * Fills a record row with a status label (prefixed with two spaces to leave room after the
     * icon) and a left icon, and decides which of the two buttons and the more icon are visible
     * and what the buttons say. It uses the application context, not the weakly held activity, so
     * it still works after the activity reference is cleared.
     */
    public void setStatusIconText(TextView btn_action, TextView btn_action_two, ImageView action_more, TextView productStatus, int trade_status, BussinessRecordModel bussinessRecordModel) {
        Context context = MamiApplication.getApplication();
        Drawable nc = context.getResources().getDrawable(R.mipmap.nullstatus);//默认图标先画上去。
        // setCompoundDrawables draws a drawable at its bounds, so bounds must be set before it is
        // attached; the default icon is sized to its own minimum size.
        nc.setBounds(0, 0, nc.getMinimumWidth(), nc.getMinimumHeight());
        // productStatus is dereferenced here unconditionally, so callers must pass a non-null view
        // even though the branches below check for null.
        productStatus.setCompoundDrawables(nc,null,null,null);
        if (trade_status == TradeStatusEnum.SOLD.status) {
            if (productStatus != null) {
                if (context.getString(R.string.sold_code).equals(mode)) {
                    productStatus.setText("  " + context.getString(R.string.buyer_evaluation));
                } else {
                    productStatus.setText("  " + TradeStatusEnum.SOLD.msg);
                }
                Drawable drawable = context.getResources().getDrawable(TradeStatusEnum.SOLD.icon);
                // Each status icon is given the default icon's minimum width and height rather
                // than its own, so every status shows an icon of the same size.
                drawable.setBounds(0, 0, nc.getMinimumWidth(), nc.getMinimumHeight());
                productStatus.setCompoundDrawables(drawable, null, null, null);
            }
            action_more.setVisibility(View.VISIBLE);
            btn_action.setVisibility(View.VISIBLE);
            btn_action.setText(context.getString(R.string.check_evaluation));
            btn_action_two.setVisibility(View.GONE);

        } else if (trade_status == TradeStatusEnum.REPORTED.status) {
            if (productStatus != null) {
                productStatus.setText("  " + TradeStatusEnum.REPORTED.msg);
            }
            action_more.setVisibility(View.GONE);
            btn_action.setVisibility(View.GONE);
            btn_action_two.setVisibility(View.GONE);
        } else if (trade_status == TradeStatusEnum.FORBIDEN.status) {
            if (productStatus != null) {
                productStatus.setText("  " + TradeStatusEnum.FORBIDEN.msg);
            }
            action_more.setVisibility(View.GONE);
            btn_action.setVisibility(View.GONE);
            btn_action_two.setVisibility(View.GONE);

        } else if (trade_status == TradeStatusEnum.PAY.status) {
            if (productStatus != null) {
                productStatus.setText("  " + TradeStatusEnum.PAY.msg);
                Drawable drawable = context.getResources().getDrawable(TradeStatusEnum.PAY.icon);
                drawable.setBounds(0, 0, nc.getMinimumWidth(), nc.getMinimumHeight());
                productStatus.setCompoundDrawables(drawable,null,null,null);
            }
            action_more.setVisibility(View.VISIBLE);
            btn_action.setVisibility(View.VISIBLE);
            btn_action_two.setVisibility(View.GONE);
            // Sold mode offers a price change; bought mode offers pay plus contact-seller. Any
            // other mode leaves btn_action's earlier text unchanged.
            if (context.getString(R.string.sold_code).equals(mode)) {
                btn_action.setText(context.getString(R.string.change_price));
            } else if (context.getString(R.string.bought_code).equals(mode)) {
                btn_action.setText(context.getString(R.string.pay_it));
                btn_action_two.setVisibility(View.VISIBLE);
                btn_action_two.setText(context.getString(R.string.contract_seller));
            }

        } else if (trade_status == TradeStatusEnum.PAID.status) {
            if (productStatus != null) {
                productStatus.setText("  " + TradeStatusEnum.PAID.msg);
                Drawable drawable = context.getResources().getDrawable(TradeStatusEnum.PAID.icon);
                drawable.setBounds(0, 0, nc.getMinimumWidth(), nc.getMinimumHeight());
                productStatus.setCompoundDrawables(drawable,null,null,null);
            }
            action_more.setVisibility(View.VISIBLE);
            btn_action.setVisibility(View.VISIBLE);
            if (context.getString(R.string.sold_code).equals(mode)) {
                btn_action.setText(context.getString(R.string.send_goods));
                btn_action_two.setVisibility(View.GONE);
            } else if (context.getString(R.string.bought_code).equals(mode)) {
                btn_action.setText(context.getString(R.string.contract_seller));
                btn_action_two.setVisibility(View.VISIBLE);
                btn_action_two.setText(context.getString(R.string.remind_send));
            }

        } else if (trade_status == TradeStatusEnum.CANCEL.status || trade_status == TradeStatusEnum.CLOSE.status) {
            if (productStatus != null) {
                productStatus.setText("  " + TradeStatusEnum.CANCEL.msg);
                Drawable drawable = context.getResources().getDrawable(TradeStatusEnum.CANCEL.icon);
                drawable.setBounds(0, 0, nc.getMinimumWidth(), nc.getMinimumHeight());
                productStatus.setCompoundDrawables(drawable,null,null,null);
            }
            if (context.getString(R.string.sold_code).equals(mode)) {
                btn_action.setVisibility(View.VISIBLE);
                btn_action_two.setVisibility(View.GONE);
                action_more.setVisibility(View.VISIBLE);
                btn_action.setText(context.getString(R.string.republish));
            } else {
                action_more.setVisibility(View.GONE);
                btn_action.setVisibility(View.GONE);
                btn_action_two.setVisibility(View.GONE);
            }

        } else if (trade_status == TradeStatusEnum.DELIVERY.status) {
            if (productStatus != null) {
                productStatus.setText("  " + TradeStatusEnum.DELIVERY.msg);
                Drawable drawable = context.getResources().getDrawable(TradeStatusEnum.DELIVERY.icon);
                drawable.setBounds(0, 0, nc.getMinimumWidth(), nc.getMinimumHeight());
                productStatus.setCompoundDrawables(drawable,null,null,null);
            }
            btn_action.setVisibility(View.VISIBLE);
            btn_action_two.setVisibility(View.GONE);
            action_more.setVisibility(View.VISIBLE);
            // The seller gets only contact-buyer; the buyer gets confirm-receipt plus
            // contact-seller.
            if (context.getString(R.string.sold_code).equals(mode)) {
                btn_action.setText(R.string.contract_buyer);
            } else {
                btn_action.setText(context.getString(R.string.comfirm_receive));
                btn_action_two.setVisibility(View.VISIBLE);
                btn_action_two.setText(R.string.contract_seller);
            }

        } else if (trade_status == TradeStatusEnum.RECEIPT.status) {
            if (productStatus != null) {
                productStatus.setText("  " + TradeStatusEnum.RECEIPT.msg);
                Drawable drawable = context.getResources().getDrawable(TradeStatusEnum.RECEIPT.icon);
                drawable.setBounds(0, 0, nc.getMinimumWidth(), nc.getMinimumHeight());
                productStatus.setCompoundDrawables(drawable,null,null,null);
            }
            action_more.setVisibility(View.VISIBLE);
            btn_action.setVisibility(View.VISIBLE);
            // This branch compares against the literal "sold" instead of the sold_code resource,
            // so the seller layout appears only when mode holds exactly that text.
            if ("sold".equals(mode)) {
                btn_action_two.setVisibility(View.GONE);
                btn_action.setText(context.getString(R.string.trade_detail));
            } else {
                btn_action.setText(R.string.trade_evaluation);
                btn_action_two.setVisibility(View.VISIBLE);
                btn_action_two.setText(context.getString(R.string.trade_detail));
            }

        } else if (trade_status == TradeStatusEnum.APPLY_RET.status) {
            if (productStatus != null) {
                productStatus.setText("  " + TradeStatusEnum.APPLY_RET.msg);
                Drawable drawable = context.getResources().getDrawable(TradeStatusEnum.APPLY_RET.icon);
                drawable.setBounds(0, 0, nc.getMinimumWidth(), nc.getMinimumHeight());
                productStatus.setCompoundDrawables(drawable,null,null,null);
            }
            // While a return is requested, the seller gets confirm-return plus contact-buyer; the
            // buyer can only contact the seller.
            if (context.getString(R.string.sold_code).equals(mode)) {
                action_more.setVisibility(View.VISIBLE);
                btn_action.setVisibility(View.VISIBLE);
                btn_action_two.setVisibility(View.VISIBLE);
                btn_action.setText(context.getString(R.string.comfirm_ret));
                btn_action_two.setText(context.getString(R.string.contract_buyer));
            } else {
                action_more.setVisibility(View.VISIBLE);
                btn_action.setVisibility(View.VISIBLE);
                btn_action.setText(context.getString(R.string.contract_seller));
                btn_action_two.setVisibility(View.GONE);
            }

        } else if (trade_status == TradeStatusEnum.RETURN.status) {
            if (productStatus != null) {
                productStatus.setText("  " + TradeStatusEnum.RETURN.msg);
                Drawable drawable = context.getResources().getDrawable(TradeStatusEnum.RETURN.icon);
                drawable.setBounds(0, 0, nc.getMinimumWidth(), nc.getMinimumHeight());
                productStatus.setCompoundDrawables(drawable,null,null,null);
            }
            action_more.setVisibility(View.VISIBLE);
            btn_action.setVisibility(View.VISIBLE);
            // Both sides show a single contact button after a return; only the counterpart named
            // on it differs.
            if (context.getString(R.string.bought_code).equals(mode)) {
                btn_action_two.setVisibility(View.GONE);
                btn_action.setText(context.getString(R.string.contract_seller));
            } else {
                btn_action_two.setVisibility(View.GONE);
                btn_action.setText(context.getString(R.string.contract_buyer));
            }

        } else if (trade_status == TradeStatusEnum.COMLPAIN.status) {
            if (productStatus != null) {
                productStatus.setText("  " + TradeStatusEnum.COMLPAIN.msg);
                Drawable drawable = context.getResources().getDrawable(TradeStatusEnum.COMLPAIN.icon);
                drawable.setBounds(0, 0, nc.getMinimumWidth(), nc.getMinimumHeight());
                productStatus.setCompoundDrawables(drawable,null,null,null);
            }
            action_more.setVisibility(View.GONE);
            btn_action.setVisibility(View.GONE);
            btn_action_two.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the labels for the more-operations menu. action_deal matches the chosen label against
     * the same string resources, so each label also serves as the command name. With no activity,
     * or when no branch matches (for example selling mode with a PAY status), the result is a
     * single "取消" entry. Some bought statuses return an empty array, which gives a menu with no
     * entries.
     */
    public String[] getMenuItems(int trade_status) {
        BaseActivity activity = mContext.get();

        if (activity == null) {
            return new String[]{"取消"};
        } else {
            // Selling mode offers edit, off-shelf and sold-out only for NEW, CANCEL, CLOSE and
            // RETURN.
            if (activity.getString(R.string.selling_code).equals(mode)) {
                if (trade_status == TradeStatusEnum.NEW.status || trade_status == TradeStatusEnum.CANCEL.status || trade_status == TradeStatusEnum.CLOSE.status ||
                        trade_status == TradeStatusEnum.RETURN.status) {
                    return new String[]{activity.getString(R.string.change_it), activity.getString(R.string.off_shelves), activity.getString(R.string.sold_out)};
                }

            } else if (activity.getString(R.string.sold_code).equals(mode)) {
                if (trade_status == TradeStatusEnum.NEW.status) {
                    return new String[]{activity.getString(R.string.change_it), activity.getString(R.string.off_shelves), activity.getString(R.string.sold_out)};
                } else if (trade_status == TradeStatusEnum.SOLD.status) {
                    return new String[]{activity.getString(R.string.product_detail)};
                } else if (trade_status == TradeStatusEnum.REPORTED.status) {
                    return new String[]{activity.getString(R.string.product_detail)};
                } else if (trade_status == TradeStatusEnum.FORBIDEN.status) {
                    return new String[]{activity.getString(R.string.product_detail)};
                } else if (trade_status == TradeStatusEnum.PAY.status) {
                    // A seller can close a trade that is still waiting for payment; action_deal
                    // sends that as a CLOSE update without asking for confirmation.
                    return new String[]{activity.getString(R.string.close_trade), activity.getString(R.string.product_detail)};
                } else if (trade_status == TradeStatusEnum.PAID.status) {
                    return new String[]{activity.getString(R.string.product_detail)};
                } else if (trade_status == TradeStatusEnum.CANCEL.status) {
                    return new String[]{activity.getString(R.string.change_it), activity.getString(R.string.off_shelves), activity.getString(R.string.sold_out)};
                } else if (trade_status == TradeStatusEnum.DELIVERY.status) {
                    return new String[]{activity.getString(R.string.product_detail)};
                } else if (trade_status == TradeStatusEnum.RECEIPT.status) {
                    return new String[]{activity.getString(R.string.product_detail)};
                } else if (trade_status == TradeStatusEnum.APPLY_RET.status) {
                    // During a return request the seller can appeal; applyAlert then sends a
                    // COMPLAIN update.
                    return new String[]{activity.getString(R.string.product_detail), activity.getString(R.string.apply_appeal)};
                } else if (trade_status == TradeStatusEnum.RETURN.status) {
                    return new String[]{activity.getString(R.string.trade_detail)};
                } else if (trade_status == TradeStatusEnum.COMLPAIN.status) {
                    return new String[]{activity.getString(R.string.product_detail)};
                } else if (trade_status == TradeStatusEnum.CLOSE.status) {
                    return new String[]{activity.getString(R.string.product_detail)};
                }

            } else if (activity.getString(R.string.bought_code).equals(mode)) {
                if (trade_status == TradeStatusEnum.NEW.status) {
                    return new String[]{};
                } else if (trade_status == TradeStatusEnum.SOLD.status) {
                    return new String[]{activity.getString(R.string.product_detail)};
                } else if (trade_status == TradeStatusEnum.REPORTED.status) {
                    return new String[]{};
                } else if (trade_status == TradeStatusEnum.FORBIDEN.status) {
                    return new String[]{};
                } else if (trade_status == TradeStatusEnum.PAY.status) {
                    // A buyer who has not paid yet can back out; action_deal sends that as a
                    // CANCEL update.
                    return new String[]{activity.getString(R.string.not_buy), activity.getString(R.string.product_detail)};
                } else if (trade_status == TradeStatusEnum.PAID.status) {
                    // After payment and during delivery the buyer can open the money-return
                    // screen.
                    return new String[]{activity.getString(R.string.apply_ret_money), activity.getString(R.string.product_detail)};
                } else if (trade_status == TradeStatusEnum.CANCEL.status) {
                    return new String[]{};
                } else if (trade_status == TradeStatusEnum.DELIVERY.status) {
                    return new String[]{activity.getString(R.string.apply_ret_money), activity.getString(R.string.product_detail)};
                } else if (trade_status == TradeStatusEnum.RECEIPT.status) {
                    return new String[]{activity.getString(R.string.product_detail)};
                } else if (trade_status == TradeStatusEnum.APPLY_RET.status) {
                    return new String[]{activity.getString(R.string.product_detail)};
                } else if (trade_status == TradeStatusEnum.RETURN.status) {
                    return new String[]{activity.getString(R.string.trade_detail)};
                } else if (trade_status == TradeStatusEnum.COMLPAIN.status) {
                    return new String[]{};
                } else if (trade_status == TradeStatusEnum.CLOSE.status) {
                    return new String[]{};
                }
            }
            // Reached when the mode matches but the status has no branch, or the mode matches none
            // of the three codes.
            return new String[]{"取消"};
        }
    }

    /**
     * Sends a GET with id 12959 carrying the business code, the stored user token and paySuccess =
     * 1. onResponse has no case for 12959, so its reply only closes the processing dialog and sets
     * bits in requestActionsDone.
     */
    public void paySuccessNotifyServer(String brCode) {
        BusinessApi bussiInfoApi = new BusinessApi();
        bussiInfoApi.code=brCode;
        bussiInfoApi.serial = LocalDataPersistence.getUserToken(MamiApplication.getApplication());
        bussiInfoApi.paySuccess = 1;
        RequestEntity entity = RequestEntity.get(12959, true, bussiInfoApi);
        request(entity);
    }

    /**
     * 根据类型显示不同的对话框
     */
    public void showLoginUserMoreOperationsDialog(int trade_status, BussinessRecordModel bussinessRecordModel) {
        // Opens only when no list dialog is already held and the activity is alive and not
        // finishing. items is captured as final so that the clicked index maps back to the same
        // label array, and the bounds check on which keeps an out-of-range index from reaching
        // action_deal.
        BaseActivity activity = mContext.get();
        if (mDialog == null && activity != null && !activity.isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            final String[] items = getMenuItems(trade_status);
            builder.setItems(items, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    if (items != null && which < items.length) {
                        action_deal(items[which], bussinessRecordModel);
                    }
                }
            });

            // Creating and showing happen inside try so that a failure to show, for example after
            // the activity window has gone, is logged instead of thrown.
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
    }

    /**
     * The record that the pending request or payment refers to. There is only one slot, so
     * starting a second action before the first reply arrives overwrites it and the reply is
     * applied to the newer record. The 12888, 12977 and 12958 replies clear it in finally; the
     * 12944 buy reply does not, so it is still set when the payment callbacks run.
     */
    BussinessRecordModel currentChangeBussinessModel = null;
    /**
     * Target status for the pending 12888 update, chosen in updateTradeStatus. It starts at 1, and
     * an update kind with no branch there leaves whatever value the previous call set.
     */
    int req_istatus = 1;

    /**
     * Dispatches a menu or button label by comparing it with each string resource in turn. The
     * record is stored before the activity check, so it is kept even when the method then returns
     * early. A label that matches nothing does nothing.
     */
    void action_deal(String action, BussinessRecordModel bussinessRecordModel) {
        final BaseActivity activity = mContext.get();
        currentChangeBussinessModel = bussinessRecordModel;
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Payment starts with the channel chooser; the record stays in currentChangeBussinessModel
        // for the payment callbacks.
        if (activity.getString(R.string.pay_it).equals(action)) {
            choosePayChannel(bussinessRecordModel);

        } else if (activity.getString(R.string.republish).equals(action)) {
            // Republishes by product code via request 12977; a 1001 reply resets the record to NEW
            // and reports it.
            RePublicProductApi api = new RePublicProductApi();
            api.productCode = bussinessRecordModel.getProductInfo().getProductCode();
            api.serial = LocalDataPersistence.getUserToken(activity);
            request(RequestEntity.post(12977, false, api));

        } else if (activity.getString(R.string.comfirm_receive).equals(action)) {
            // Receipt is confirmed in a dialog first; only the positive button sends the RECEIPT
            // update.
            CustomDialog.Builder b = new CustomDialog.Builder(activity);

            b.setMessage(R.string.tip_sure_receive);
            b.setTitle(R.string.title_alert);

            b.setPositiveButton(R.string.sure, new android.content.DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    updateTradeStatus(bussinessRecordModel, HttpRequestUpdateBussinessStatus.BUSINESS_UPDATE.RECEIPT);
                    dialog.dismiss();
                }
            });

            b.setNegativeButton(R.string.cancel, new android.content.DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            b.create().show();

        }  else if (activity.getString(R.string.comfirm_ret_money).equals(action)) {
            CustomDialog.Builder b = new CustomDialog.Builder(activity);

            b.setMessage(R.string.tip_sure_return);
            b.setTitle(R.string.title_alert);

            b.setPositiveButton(R.string.sure, new android.content.DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    updateTradeStatus(bussinessRecordModel, HttpRequestUpdateBussinessStatus.BUSINESS_UPDATE.RETURN);
                    dialog.dismiss();
                }
            });

            b.setNegativeButton(R.string.cancel, new android.content.DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            b.create().show();
        }else if (activity.getString(R.string.comfirm_ret).equals(action)) {
            CustomDialog.Builder b = new CustomDialog.Builder(activity);

            b.setMessage(R.string.tip_sure_return);
            b.setTitle(R.string.title_alert);

            b.setPositiveButton(R.string.sure, new android.content.DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    updateTradeStatus(bussinessRecordModel, HttpRequestUpdateBussinessStatus.BUSINESS_UPDATE.RETURN);
                    dialog.dismiss();
                }
            });

            b.setNegativeButton(R.string.cancel, new android.content.DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            b.create().show();
        } else if (activity.getString(R.string.apply_ret_money).equals(action)) {
            // Both return screens use ApplyReturnActivity with the record; the EXTRA_RETURN_TYPE
            // value ("money" here, "goods" for apply_ret) tells them apart.
            Intent intent = new Intent(activity, ApplyReturnActivity.class);
            intent.putExtra(ApplyReturnActivity.EXTRA_BUSSINESS, bussinessRecordModel);
            intent.putExtra(ApplyReturnActivity.EXTRA_RETURN_TYPE, "money");
            activity.startActivity(intent);

        } else if (activity.getString(R.string.remind_send).equals(action)) {
            // Sends request 12891 for the business code, then shows the processing dialog;
            // onResponse closes it when any reply arrives.
            RemindSendApi api = new RemindSendApi();
            api.serial = LocalDataPersistence.getUserToken(activity);
            api.bussinessCode = bussinessRecordModel.getBussinessCode();
            RequestEntity re = RequestEntity.post(12891, false, api);
            request(re);
            activity.showProcessingDialog(R.string.scan_text);

        }  else if (activity.getString(R.string.apply_ret).equals(action)) {
            Intent intent = new Intent(activity, ApplyReturnActivity.class);
            intent.putExtra(ApplyReturnActivity.EXTRA_BUSSINESS, bussinessRecordModel);
            intent.putExtra(ApplyReturnActivity.EXTRA_RETURN_TYPE, "goods");
            activity.startActivity(intent);

        } else if (activity.getString(R.string.close_trade).equals(action)) {
            updateTradeStatus(bussinessRecordModel, HttpRequestUpdateBussinessStatus.BUSINESS_UPDATE.CLOSE);

        } else if (activity.getString(R.string.trade_evaluation).equals(action)) {
            // The evaluation screens receive the record under the plain string keys "evaluation"
            // and "check_evaluation".
            Intent i = new Intent(activity, EvaluationActivity.class);
            i.putExtra("evaluation", bussinessRecordModel);
            activity.startActivity(i);

        } else if (activity.getString(R.string.check_evaluation).equals(action)) {
            Intent i = new Intent(activity, CheckEvaluationActivity.class);
            i.putExtra("check_evaluation", bussinessRecordModel);
            activity.startActivity(i);

        } else if (activity.getString(R.string.product_detail).equals(action)) {
            jumpProductDetailInfoBaseActivity(bussinessRecordModel);
        } else if (activity.getString(R.string.trade_detail).equals(action)) {
            // The intent is built from the application context but started from the activity. The
            // user type extra is set only in sold or bought mode, so any other mode opens the
            // detail screen without it.
            Intent i = new Intent(MamiApplication.getApplication(), BussinessDetailActivity.class);
            i.putExtra("EXTRA_BUSSINESS_BEAN", bussinessRecordModel);
            if (activity.getString(R.string.sold_code).equals(mode)) {
                i.putExtra(BussinessDetailActivity.EXTRA_USER_TYPE, "seller");
            }
            if (activity.getString(R.string.bought_code).equals(mode)) {
                i.putExtra(BussinessDetailActivity.EXTRA_USER_TYPE, "buyer");
            }
            activity.startActivity(i);


        } else if (activity.getString(R.string.contract_seller).equals(action)) {
            // Both contact labels go to ContactSeller, which itself picks buyer or seller from the
            // mode.
            ContactSeller(bussinessRecordModel);
        } else if (activity.getString(R.string.contract_buyer).equals(action)) {
            ContactSeller(bussinessRecordModel);
        } else if (activity.getString(R.string.not_buy).equals(action)) {
            updateTradeStatus(bussinessRecordModel, HttpRequestUpdateBussinessStatus.BUSINESS_UPDATE.CANCEL);
        } else if (activity.getString(R.string.off_shelves).equals(action)) {

        } else if (activity.getString(R.string.sold_out).equals(action)) {

        } else if (activity.getString(R.string.change_it).equals(action)) {

        } else if (activity.getString(R.string.change_price).equals(action)) {
            // A price change opens the product editor with the record's product info.
            GoFunction.editProductActivity(activity, bussinessRecordModel.getProductInfo());
        } else if (activity.getString(R.string.send_goods).equals(action)) {
            // Sending goods first asks whether to use an express courier or hand over in person.
            expressOrOffline(bussinessRecordModel);
        } else if (activity.getString(R.string.refresh).equals(action)) {

        } else if (activity.getString(R.string.apply_appeal).equals(action)) {
            applyAlert(bussinessRecordModel);
        }
    }

    /**
     * Shows a two-entry chooser whose order matters: index 0 maps to "alipay" and index 1 to
     * "weixin", the same strings the 12944 reply handler compares against bussinessChannel to
     * choose the payment SDK. The empty-channel check means no request is sent for any other
     * index.
     */
    private void choosePayChannel( final BussinessRecordModel bussinessRecordModel) {
        final BaseActivity activity = mContext.get();
        if (activity != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            final String[] items = { activity.getString(R.string.ali_pay), activity.getString(R.string.wechat_pay)};
            builder.setItems(items, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    if (items != null && which < items.length) {
                        String channel = "";
                        if ( which == 0){
                            channel = "alipay";
                        }
                        if ( which == 1){
                            channel = "weixin";
                        }
                        if (!channel.isEmpty()){
                            PayForTheProduct(bussinessRecordModel,channel);
                        }
                    }
                }
            });
            // Replaces mDialog without checking whether a list dialog is already held.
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
    }

    /**
     * Requests pay info by product code (not business code) with the chosen channel and source
     * "android" as GET 12944; onResponse routes the reply's bussinessPayInfo to channel_alipay or
     * channel_wechatpay.
     */
    private void PayForTheProduct(BussinessRecordModel bussinessRecordModel, String channel){
        String token = LocalDataPersistence.getUserToken(MamiApplication.getApplication());
        BuyProductAPI buyProductAPI = new BuyProductAPI();
        buyProductAPI.productCode = bussinessRecordModel.getProductInfo().getProductCode();
        buyProductAPI.serial = token;
        buyProductAPI.bussinessChannel = channel;
        buyProductAPI.bussinessSource = "android";
        request(RequestEntity.get(12944, false, buyProductAPI));
    }

    /**
     * Sends a status change as POST 12888 and records locally which TradeStatusEnum value it
     * means, so that a 1001 reply can write req_istatus into the record without a reload. For
     * example, a CLOSE update sets req_istatus to CLOSE.status, and on success the record gets
     * that status and is passed to onTradeUpdate. The update kind is also attached as
     * entity.object. The processing dialog is shown after the request is queued and is closed in
     * onResponse.
     */
    protected void updateTradeStatus(BussinessRecordModel bussinessRecordModel, HttpRequestUpdateBussinessStatus.BUSINESS_UPDATE buiness_update) {
        BaseActivity activity = mContext.get();
        if (activity != null) {
            currentChangeBussinessModel = bussinessRecordModel;

            UpdateBussinessStatusApi api = new UpdateBussinessStatusApi();
            api.bussinessCode = bussinessRecordModel.getBussinessCode();
            api.serial = LocalDataPersistence.getUserToken(activity);
            if (buiness_update == HttpRequestUpdateBussinessStatus.BUSINESS_UPDATE.RECEIPT) {
                req_istatus = TradeStatusEnum.RECEIPT.status;
            } else if (buiness_update == HttpRequestUpdateBussinessStatus.BUSINESS_UPDATE.RETURN) {
                req_istatus = TradeStatusEnum.RETURN.status;
            } else if (buiness_update == HttpRequestUpdateBussinessStatus.BUSINESS_UPDATE.CLOSE) {
                req_istatus = TradeStatusEnum.CLOSE.status;
            } else if (buiness_update == HttpRequestUpdateBussinessStatus.BUSINESS_UPDATE.CANCEL) {
                req_istatus = TradeStatusEnum.CANCEL.status;
            } else if (buiness_update == HttpRequestUpdateBussinessStatus.BUSINESS_UPDATE.COMPLAIN) {
                req_istatus = TradeStatusEnum.COMLPAIN.status;
            }
            RequestEntity entity = RequestEntity.post(12888, false, api);
            entity.object = buiness_update;

            request(entity);
            activity.showProcessingDialog(R.string.scan_text);
        }
    }



    /**
     * Does nothing when the record has no product info or the activity is gone; otherwise opens
     * the product screen with the product bean as EXTRA_PRODUCT_BEAN.
     */
    private void jumpProductDetailInfoBaseActivity(BussinessRecordModel bussinessRecordModel) {
        BaseActivity activity = mContext.get();
        // JUMP TO ProductDetailActivity
        if (bussinessRecordModel.getProductInfo() == null || activity == null) {
            return;
        }
        Intent intent = new Intent(MamiApplication.getApplication(), ProductDetailActivity.class);
        intent.putExtra("EXTRA_PRODUCT_BEAN", bussinessRecordModel.getProductInfo());
        activity.startActivity(intent);
    }

    /**
     * Subtracts the record's unread badge count from the UnRead totals and zeroes it on the bean.
     * Bought mode uses the buy badge; every other mode uses the sell badge.
     */
    private void dealBadage(ProductBean productBean){
        if (MamiApplication.getApplication().getString(R.string.bought_code).equals(mode)) {
            UnRead.load().removeBuy(productBean.getBuyBadge());
            productBean.setBuyBadge(0);
        } else {
            UnRead.load().removeSend(productBean.getSellBadge());
            productBean.setSellBadge(0);
        }
    }

    /**
     * Offers the contact types from array_contact_type. The counterpart is the seller in bought
     * mode and the buyer in every other mode; nothing happens when the record or that user is
     * null. IM requires a logged-in user, otherwise the login screen opens. It reads product info
     * from currentChangeBussinessModel rather than from the parameter, so that field must be set
     * first, which action_deal does.
     */
    private void ContactSeller(final BussinessRecordModel bussinessRecordModel) {
        final BaseActivity activity = mContext.get();
        if (mDialog == null && activity != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            String mArray[] = MamiApplication.getApplication().getResources().getStringArray(R.array.array_contact_type);
            builder.setItems(mArray, new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                    if (bussinessRecordModel != null) {
                        UserModel userBean;
                        if (!activity.getString(R.string.bought_code).equals(mode)) {
                            userBean = bussinessRecordModel.getBuyerUser();
                        } else {
                            userBean = bussinessRecordModel.getSellerUser();
                        }
                        if (userBean != null) {
                            switch (which) {
                                case 0://im
                                    if (!LocalDataPersistence.hasUserLogin(MamiApplication.getApplication())) {
                                        Intent intent = new Intent(MamiApplication.getApplication(),LoginReduxActivity.class);
                                        activity.startActivity(intent);
                                    } else {
                                        if (userBean != null) {
                                            MamiHXSDKHelper.loginHXServer(userBean, activity,currentChangeBussinessModel.getProductInfo());
                                        }
                                    }
                                    break;
                                case 1://call
                                    if (userBean != null) {
                                        String phoneNumber = userBean.getMobilePhone();
                                        Debug.w(TAG, "btn_dial:" + phoneNumber);
                                        callPhone(phoneNumber);
                                    }
                                    break;
                                case 2://sms
                                    // The product name is only logged; it is not put into the
                                    // message.
                                    String title = bussinessRecordModel.getProductInfo().getProductName();
                                    Debug.d(TAG, "btn_sms:" + title);
                                    if (userBean != null) {
                                        String phone = userBean.getMobilePhone();
                                        Debug.d(TAG, "phone:" + phone);
                                        String inviteText = "";
                                        // An smsto: URI opens a messaging app addressed to the
                                        // counterpart's phone, with an empty sms_body extra.
                                        Intent smsIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phone));
                                        smsIntent.putExtra("sms_body", inviteText);
                                        activity.startActivity(smsIntent);
                                    }
                                    break;
                            }
                        }
                    }

                }
            });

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
    }

    /**
     * Asks before dialling, using the mDialogChangeCity slot, so the call is skipped while an
     * appeal or another call confirmation is open. The activity is dereferenced without a null
     * check, so it must still exist. ACTION_CALL dials directly rather than opening the dialer,
     * which on Android needs the CALL_PHONE permission.
     */
    private void callPhone(final String phoneNumber) {
        if (mDialogChangeCity == null) {
            final BaseActivity activity = mContext.get();
            String message = activity.getResources().getString(R.string.call_phone, phoneNumber);
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setNegativeButton(R.string.cancel, null);
            builder.setMessage(message);
            builder.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
                    activity.startActivity(intent);
                }
            });
            try {
                mDialogChangeCity = builder.create();
                mDialogChangeCity.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        mDialogChangeCity = null;
                    }
                });
                mDialogChangeCity.show();
            } catch (Exception e) {
                Debug.w(e);
            }
        }
    }

    /**
     * Guard for the product update requests (id 1298). It is set before sending, and while it is
     * true those requests are refused with a busy toast.
     */
    boolean mIsBusyNow = false;

    /**
     * The checks run in a fixed order: network, then login (which opens the login screen), then
     * the busy flag, and only then the request. The request is 1298 with the product id, tagged
     * DELETE_PRODUCT in entity.object.
     */
    private void deleteProduct(final ProductBean mProductBean) {
        BaseActivity activity = mContext.get();
        if ((mProductBean != null) && (activity != null)) {
            if (!NetUtils.canNetworking(activity)) {
                MTToast.show(R.string.error_network);
            } else if (!LocalDataPersistence.hasUserLogin(MamiApplication.getApplication())) {
                Intent intent;
                intent = new Intent(MamiApplication.getApplication(),LoginReduxActivity.class);
                activity.startActivity(intent);
            } else if (mIsBusyNow) {
                MTToast.show(R.string.http_busy_now);
            } else {
                // delete product
                mIsBusyNow = true;
                activity.showProcessingDialog();
                String token = LocalDataPersistence.getUserToken(MamiApplication.getApplication());
                ProductUpdateApi productUpdateApi = new ProductUpdateApi();
                productUpdateApi.serial = token;
                productUpdateApi.id = mProductBean.getId();
                RequestEntity re = RequestEntity.post(1298, false, productUpdateApi);
                re.object = HttpRequestProductUpdateBean.ActionType.DELETE_PRODUCT;
                request(re);
            }
        }
    }

    /**
     * Same check order as deleteProduct. It sends 1298 with type "buy" and the product id in
     * pro_code, tagged SOLD_PRODUCT.
     */
    private void soldProduct(final ProductBean mProductBean) {
        BaseActivity activity = mContext.get();
        if ((activity != null) && (null != mProductBean)) {
            if (!NetUtils.canNetworking(activity)) {
                MTToast.show(R.string.error_network);
            } else if (!LocalDataPersistence.hasUserLogin(MamiApplication.getApplication())) {
                Intent intent;
                intent = new Intent(MamiApplication.getApplication(),LoginReduxActivity.class);
                activity.startActivity(intent);
            } else if (mIsBusyNow) {
                MTToast.show(R.string.http_busy_now);
            } else {
                mIsBusyNow = true;
                // mark product as sold
                activity.showProcessingDialog();
                String token = LocalDataPersistence.getUserToken(MamiApplication.getApplication());
                ProductUpdateApi productUpdateApi = new ProductUpdateApi();
                productUpdateApi.serial = token;
                productUpdateApi.type = "buy";
                productUpdateApi.pro_code = mProductBean.getId();
                RequestEntity re = RequestEntity.post(1298, false, productUpdateApi);
                re.object = HttpRequestProductUpdateBean.ActionType.SOLD_PRODUCT;
                request(re);
            }
        }
    }

    /**
     * Index 0 opens DeliveryActivity for courier delivery. Index 1 asks for confirmation and then
     * posts 12958 with deliveryType "facetoface"; a 1001 reply sets the record's status to 7 and
     * reports it. The activity is fetched again inside the click handler because the weak
     * reference may have been cleared while the list was open.
     */
    private void expressOrOffline(final BussinessRecordModel bussinessRecordModel) {
        final BaseActivity activity = mContext.get();
        if (mDialog == null && activity != null && bussinessRecordModel != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            String mArray[] = activity.getResources().getStringArray(R.array.express_or_offline);
            builder.setItems(mArray, new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case 0://express
                            Intent intent = new Intent(activity, DeliveryActivity.class);
                            intent.putExtra(DeliveryActivity.EXTRA_BUSSINESS_BEAN, bussinessRecordModel);
                            activity.startActivity(intent);
                            break;
                        case 1://offline
                            final BaseActivity c = mContext.get();
                            if (c != null) {
                                CustomDialog.Builder b = new CustomDialog.Builder(c);
                                b.setMessage(R.string.tip_confirm_offline);
                                b.setTitle(c.getString(R.string.title_alert));
                                b.setPositiveButton(c.getString(R.string.sure), new android.content.DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // mContext.get() is used directly in this handler, so the
                                        // activity must still exist when the user confirms.
                                        mContext.get().showProcessingDialog(R.string.scan_text);
                                        SendGoodsApi api = new SendGoodsApi();
                                        api.deliveryType = "facetoface";
                                        api.bussinessCode = bussinessRecordModel.getBussinessCode();
                                        api.serial = LocalDataPersistence.getUserToken(mContext.get());
                                        RequestEntity entity = RequestEntity.post(12958, false, api);
                                        request(entity);
                                        dialog.dismiss();
                                    }
                                });

                                b.setNegativeButton(c.getString(R.string.cancel), new android.content.DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                b.create().show();
                            }
                            break;
                    }

                }
            });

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
    }

    /**
     * Network-error toast used by refreshCurrentProduct.
     */
    void showNoNetwork() {
        MTToast.show(R.string.error_network);
    }

    /**
     * Same check order as the other product updates, except that a missing bean or activity is
     * only logged. It sends 1298 with type "refresh" and the product id, tagged REFRESH_PRODUCT.
     */
    private void refreshCurrentProduct(final ProductBean mProductBean) {
        BaseActivity activity = mContext.get();
        if (null == mProductBean || null == activity  ) {
            Debug.w(TAG, "refreshCurrentProduct -> mProductBean is null");
        } else if (!NetUtils.canNetworking(activity)) {
            showNoNetwork();
        } else if (!LocalDataPersistence.hasUserLogin(MamiApplication.getApplication())) {
            Intent intent;
            intent = new Intent(MamiApplication.getApplication(),LoginReduxActivity.class);
            activity.startActivity(intent);
        } else if (mIsBusyNow) {
            MTToast.show(R.string.http_busy_now);
        } else {
            mIsBusyNow = true;
            // refresh product time
            activity.showProcessingDialog();
            String token = LocalDataPersistence.getUserToken(MamiApplication.getApplication());
            ProductUpdateApi productUpdateApi = new ProductUpdateApi();
            productUpdateApi.pro_code = mProductBean.getId();
            productUpdateApi.serial = token;
            productUpdateApi.type = "refresh";
            RequestEntity re = RequestEntity.post(1298, false, productUpdateApi);
            re.object = HttpRequestProductUpdateBean.ActionType.REFRESH_PRODUCT;
            request(re);
        }
    }

    /**
     * Confirms an appeal in the mDialogChangeCity slot; the positive button sends a COMPLAIN
     * update, so on success the record becomes COMLPAIN through the 12888 reply.
     */
    private void applyAlert(final BussinessRecordModel bussinessRecordModel) {
        final BaseActivity activity = mContext.get();
        if (mDialogChangeCity == null && activity !=null) {
            String message = activity.getResources().getString(R.string.tip_apply);
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setNegativeButton(R.string.cancel, null);
            builder.setMessage(message);
            builder.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                   updateTradeStatus(bussinessRecordModel, HttpRequestUpdateBussinessStatus.BUSINESS_UPDATE.COMPLAIN);
                }
            });
            try {
                mDialogChangeCity = builder.create();
                mDialogChangeCity.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        mDialogChangeCity = null;
                    }
                });
                mDialogChangeCity.show();
            } catch (Exception e) {
                Debug.w(e);
            }
        }
    }

    /**
     * Passes all entities to HttpRequestTool with this controller's handler, so every reply comes
     * back through onResponse; the tool's return value is passed through unchanged.
     */
    protected int request(RequestEntity... requestEntities) {
        return HttpRequestTool.request(handler, requestEntities);
    }

    /**
     * Handles every reply on the handler's thread. It first closes the processing dialog, so any
     * reply ends the spinner even if it belongs to another request. Status 1001 takes the success
     * branch in each case; otherwise a String payload is shown as a toast. Ids with no case here,
     * such as 12959 and 1298, only close the dialog and update requestActionsDone.
     */
    protected void onResponse(int what, int status, Object object) {
        BaseActivity activity = mContext.get();
        if (activity != null) {
            activity.closeProcessingDialog();
            // Replies with status 1003 are left out of the requestActionsDone bitmask.
            if (status != 1003) {
                requestActionsDone = (requestActionsDone | what);
            }

            switch (what) {
                case 12891:
                    if (1001 == status) {
                        MTToast.show(R.string.tip_remind_send_success);
                    } else if (object instanceof String){
                        activity.showToast((String) object);
                    }
                    break;
                // The finally block clears the stored record even if the update or listener
                // throws, so a later reply cannot act on it. With no listener set, the record's
                // status is not updated locally either.
                case 12888:
                    try {
                        if (1001 == status) {
                            if (listner != null) {
                                currentChangeBussinessModel.setBussinessStatus(req_istatus);
                                listner.onTradeUpdate(req_istatus, currentChangeBussinessModel);
                            }
                        } else {
                            if (object instanceof String){
                                MTToast.show((String)object);
                            }
                        }
                    } finally {
                        currentChangeBussinessModel = null;
                    }
                    break;
                case 12977:
                    try {
                        if (1001 == status) {
                            if (listner != null) {
                                currentChangeBussinessModel.setBussinessStatus(TradeStatusEnum.NEW.status);
                                listner.onTradeUpdate(TradeStatusEnum.NEW.status, currentChangeBussinessModel);
                            }
                        } else if (object instanceof String) {
                            MTToast.show((String) object);
                        }
                    } finally {
                        currentChangeBussinessModel = null;
                    }
                    break;
                // A 1001 reply must carry an HttpRequestBuyNowBean. Its bussinessPayInfo goes to
                // the SDK named by bussinessChannel: channel_alipay uses it via toString, and
                // channel_wechatpay expects a map. A bean with neither channel name is ignored.
                case 12944:
                    if (status == 1001){
                       if (object instanceof HttpRequestBuyNowBean){
                            HttpRequestBuyNowBean buyNowBean = (HttpRequestBuyNowBean)object;
                            brCode = buyNowBean.data.bussinessCode;
                            if ("alipay".equals(buyNowBean.data.bussinessChannel) ){
                                channel_alipay(buyNowBean.data.bussinessPayInfo);
                            }

                           if ("weixin".equals(buyNowBean.data.bussinessChannel) ){
                               channel_wechatpay(buyNowBean.data.bussinessPayInfo);
                           }
                       }
                   }else {
                       if (object instanceof String){
                            MTToast.show((String)object);
                       }
                   }
                    break;
                // Success writes status 7 into the record and calls the listener without a null
                // check, so a listener must be set before offline delivery is confirmed.
                case 12958:
                    try {
                        if (1001 == status) {
                            currentChangeBussinessModel.setBussinessStatus(7);
                            listner.onTradeUpdate(7, currentChangeBussinessModel);
                        } else {
                            if (object instanceof String){
                                MTToast.show((String)object);
                            }
                        }
                    } finally {
                        currentChangeBussinessModel = null;
                    }
                    break;
            }
        }
    }

    /**
     * onTradeUpdate receives the new status together with the same record instance that already
     * holds it; onPayComplete follows onTradeUpdate after a successful payment.
     */
    public interface OnTaskComplete {
        void onTradeUpdate(int requestStatus, BussinessRecordModel bussinessRecordModel);

        void onPayComplete(BussinessRecordModel bussinessRecordModel);
    }

    /**
     * Message codes that mAlipayHandler switches on.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;
    /**
     * PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread, and the result is
     * posted to mAlipayHandler to get back to the handler's thread. The product code of
     * currentChangeBussinessModel is appended before posting: result "X" and product code "P1"
     * give "X;productCode={P1}". The pay info is read through toString, so it must be a
     * String-like value.
     */
    void channel_alipay(Object object) {//alipay
        final BaseActivity activity =  mContext.get();
        if( activity != null){
            final String payInfo = object.toString();
            Runnable payRunnable = new Runnable() {
                @Override
                public void run() {
                    PayTask alipay = new PayTask(activity);
                    String result = alipay.pay(payInfo);
                    Message msg = new Message();
                    msg.what = SDK_PAY_FLAG;
                    msg.obj = result + ";productCode={"+currentChangeBussinessModel.getProductInfo().getProductCode()+"}";
                    mAlipayHandler.sendMessage(msg);
                }
            };
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        }
    }
    /**
     * Parses the result with PayResult and branches on its result status. The success branch runs
     * only when a listener is set: it marks the record PAID, calls onTradeUpdate and then
     * onPayComplete, and then notifies the server through paySuccessNotifyServer. Without a
     * listener, the server is not notified from here either.
     */
    Handler mAlipayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            final BaseActivity activity = mContext.get();
            if (activity != null) {
                switch (msg.what) {
                    case SDK_PAY_FLAG: {
                        PayResult payResult = new PayResult((String) msg.obj);
                        // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                        payResult.getResult();

                        String resultStatus = payResult.getResultStatus();

                        // 判断resultStatus 为9000则代表支付成功
                        if (TextUtils.equals(resultStatus, "9000")) {
                            // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                            if (listner != null) {
                                currentChangeBussinessModel.setBussinessStatus(TradeStatusEnum.PAID.status);
                                listner.onTradeUpdate(TradeStatusEnum.PAID.status, currentChangeBussinessModel);
                                listner.onPayComplete(currentChangeBussinessModel);
                                paySuccessNotifyServer(currentChangeBussinessModel.getBussinessCode());
                            }
                        } else {
                            // 判断resultStatus 为非“9000”则代表可能支付失败
                            // “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                            if (TextUtils.equals(resultStatus, "8000")) {
                                Toast.makeText(activity, R.string.tip_paying, Toast.LENGTH_SHORT).show();
                            } else {
                                // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                                Toast.makeText(activity, R.string.tip_pay_fail, Toast.LENGTH_SHORT).show();
                            }
                        }
                        break;
                    }
                    // Shows msg.obj formatted into the tip_pay_result_msg string.
                    case SDK_CHECK_FLAG: {
                        Toast.makeText(activity, activity.getString(R.string.tip_pay_result_msg,msg.obj), Toast.LENGTH_SHORT).show();
                        break;
                    }
                    default:
                        break;
                }
            }
        }
    };

    /**
     * Handles the pay info only when Gson has parsed it into a LinkedTreeMap, its default map type
     * for untyped JSON objects; any other type is silently ignored. The map's lowercase keys are
     * copied into the WeChat PayReq fields, and the "brCode" entry goes into extData.
     */
    void channel_wechatpay(Object object) {//wechatpay
        final BaseActivity activity = mContext.get();
        if (activity == null){
           return;
        }

        if (object instanceof LinkedTreeMap) {
            @SuppressWarnings("unchecked")
            Map<String, String> data = (Map<String, String>)object;

            PayReq req = new PayReq();
            req.appId			= data.get("appid");
            req.partnerId		= data.get("partnerid");
            req.packageValue	= data.get("package");
            req.nonceStr		= data.get("noncestr");
            req.extData         = data.get("brCode");

            req.timeStamp		= data.get("timestamp");
            req.prepayId		= data.get("prepayid");
            req.sign			= data.get("sign");

            // Success repeats the Alipay success sequence (mark PAID, onTradeUpdate,
            // onPayComplete, notify the server) but calls the listener without a null check.
            // Failure and cancel only show a toast and leave the record unchanged.
            WeixinManager weixinManager = new WeixinManager();
            weixinManager.wechatpayProcess(activity, req, new WeixinManager.WechatPayCallback() {
                @Override
                public void onSuccess() {
                    currentChangeBussinessModel.setBussinessStatus(TradeStatusEnum.PAID.status);
                    listner.onTradeUpdate(TradeStatusEnum.PAID.status, currentChangeBussinessModel);
                    listner.onPayComplete(currentChangeBussinessModel);
                    paySuccessNotifyServer(currentChangeBussinessModel.getBussinessCode());
                }

                @Override
                public void onFail() {
                    Toast.makeText(activity, R.string.tip_pay_fail, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onCancel() {
                    Toast.makeText(activity, R.string.tip_pay_cancel, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
