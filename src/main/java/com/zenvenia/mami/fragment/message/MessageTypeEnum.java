/*
 * Holds the message type codes that the server sets on each message, as int constants and matching
 * string constants. MessageActivity switches on the int values from getMessageType() to choose row
 * layouts, bindings and tap targets. Every int has a string twin holding the same digits, for
 * example RECOMMEND_PRODUCT 20 and S_RECOMMEND_PRODUCT "20".
 */
package com.zenvenia.mami.fragment.message;

/**
 * A class of constants rather than a Java enum, so the values can be case labels in switches on a
 * plain int and compared with the server's numbers directly.
 */
public class MessageTypeEnum {
    /**
     * All int values differ from each other; two equal values would not compile as labels in the
     * same switch.
     */
    public static final int PRODUCT_COMMENT_TO_PRODUCT = 1;
    public static final int PRODUCT_COMMENT_TO_COMMENT = 2;
    public static final int REMIND_SEND_GOODS_NOTIFY_TO_SELLER = 5;
    public static final int BUY_PRODUCT_NOTIFY_TO_SELLER = 6;
    public static final int PAY_PRODUCT_NOTIFY_TO_SELLER = 7;
    public static final int SEND_GOODS_NOTIFY_TO_BUYER = 8;
    public static final int RECEIPT_PRODUCT_NOTIFY_TO_SELLER = 9;
    public static final int CONFIRM_RETURN_NOTIFY_TO_BUYER = 10;
    public static final int CANCEL_BUY_NOTIFY_TO_SELLER = 11;
    public static final int APPLY_RETURN_GOODS_NOTIFY_TO_SELLER = 12;//申请退款
    public static final int ALIPAY_RETURN_NOTIFY_TO_BUYER = 41;//打款给买家
    public static final int FACE_TO_FACE_NOTIFY_TO_BUYER = 36;//当面交易支付页通知消息
    public static final int BUYER_JUDGE_NOTIFY_TO_SELLER = 39;//买家评价成功后通知卖家
    /**
     * Both post comment types get the same row handling in MessageActivity: the message title plus
     * the sender's round avatar.
     */
    public static final int POST_COMMENT_TO_POST = 42;
    public static final int POST_COMMENT_TO_COMMENT = 43;
    /**
     * These four types are the ones that system-message lists select row layouts and tap targets
     * for.
     */
    public static final int RECOMMEND_PRODUCT = 20;
    public static final int RECOMMEND_ACTIVITY = 21;
    public static final int SYSTEM_NOTIFICATION = 22;

    public static final int FOLLOW_NOTIFICATION = 24;

    /**
     * String twins for code that handles the type as text; each must keep the same digits as its
     * int constant.
     */
    public static final String S_BUY_PRODUCT_NOTIFY_TO_SELLER = "6";
    public static final String S_REMIND_SEND_GOODS_NOTIFY_TO_SELLER = "5";
    public static final String S_PAY_PRODUCT_NOTIFY_TO_SELLER = "7";
    public static final String S_SEND_GOODS_NOTIFY_TO_BUYER = "8";
    public static final String S_RECEIPT_PRODUCT_NOTIFY_TO_SELLER = "9";
    public static final String S_CONFIRM_RETURN_NOTIFY_TO_BUYER = "10";
    public static final String S_CANCEL_BUY_NOTIFY_TO_SELLER = "11";
    public static final String S_APPLY_RETURN_GOODS_NOTIFY_TO_SELLER = "12";
    public static final String S_ALIPAY_RETURN_NOTIFY_TO_BUYER = "41";//支付宝退款通知买家
    public static final String S_FACE_TO_FACE_NOTIFY_TO_BUYER = "36";
    public static final String S_PRODUCT_COMMENT_TO_PRODUCT = "1";
    public static final String S_PRODUCT_COMMENT_TO_COMMENT = "2";
    public static final String S_BUYER_JUDGE_NOTIFY_TO_SELLER = "39";
    public static final String S_POST_COMMENT_TO_POST = "42";
    public static final String S_POST_COMMENT_TO_COMMENT = "43";

    public static final String S_RECOMMEND_PRODUCT = "20";
    public static final String S_RECOMMEND_ACTIVITY = "21";
    public static final String S_SYSTEM_NOTIFICATION = "22";

    public static final String S_FOLLOW_NOTIFICATION = "24";
}
