/*
 * Maps each trade status number to an icon, an action key and a display message; TradeActivity
 * compares incoming status ints against the status field of these constants.
 */
package com.zenvenia.mami.trade;

import com.zenvenia.mami.R;

public enum TradeStatusEnum {
    NEW(1, R.mipmap.product_status, "", "在售"),
    SOLD(2, R.mipmap.success_status, "", "已评价"),
    REPORTED(3, R.mipmap.nullstatus, "", "被举报"),
    FORBIDEN(4, R.mipmap.nullstatus, "", "禁用"),
    PAY(5, R.mipmap.status5buynotpay, "pay", "未付款"),
    PAID(6, R.mipmap.status6paid, "paid", "已付款未发货"),
    CANCEL(12, R.mipmap.nullstatus, "cancel", "订单已关闭"),
    DELIVERY(7, R.mipmap.status7deliveried, "delivery", "已发货"),
    RECEIPT(8, R.mipmap.status8_confirm_receive, "receipt", "已确认收货"),
    APPLY_RET(9, R.mipmap.product_status, "apply_ret", "申请退货中"),
    RETURN(10, R.mipmap.product_status, "return", "确认退货"),
    COMLPAIN(11, R.mipmap.product_status, "complain", "提起申述"),
    CLOSE(12, R.mipmap.nullstatus, "close", "关闭订单"),
    ;
    /**
     * A boxed Integer; comparisons such as req_istatus == NEW.status unbox it, so they compare by
     * value.
     */
    public final Integer status;
    public int icon;
    public String desc;
    public String msg;

    TradeStatusEnum(int status, int icon, String des, String msg) {
        this.icon = icon;
        this.status = status;
        this.desc = des;
        this.msg = msg;

    }

}
