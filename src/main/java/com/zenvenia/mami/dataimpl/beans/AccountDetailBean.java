/*
 * Holds one account ledger entry as a set of serializable text values: whose entry it is,
 * direction, funding channel, wallet, amount, serial numbers, status flags, operator, time and
 * balance. Values go in either through the full constructor or through the no-argument constructor
 * plus setters, and come out through the matching getters. Nothing is parsed, converted or
 * validated, so amounts and codes stay exactly as supplied.
 */
package com.zenvenia.mami.dataimpl.beans;

import java.io.Serializable;

/**
 * 账户明细
 */
@SuppressWarnings("ALL")
public class AccountDetailBean implements Serializable{

    /*查询我的账户明细*/

    /**用户名*/
    private String user_name;

    /**主键*/
    private String id;
    /**代码*/
    private String user_code;

    /**收入/支出(1:收入;0:支出)*/
    private String in_or_out;

    /** 充值方式
     * 0：微信；1：支付宝(app)；2：现金支付；3:支付宝(wap)；4:苹果app内购;
     *-1： 余额支付；12：三角返现；13：赠送代理；14：赠送返现；15：返现转入；16：小额取现；17：代理转出；
     *18：代理转入；19：后台操作; 20：返现转出；21：支付过期;22:第三方返利转入;23:第三方返利转出;20 余利划给代理;21 余利自己提现*/

    private String recharge_type;

    /**操作类型 1:充值钱包   3:提现钱包   5:余利钱包   7:黄金钱包*/
    private String op_type;

    /**发生金额(大于0即可)*/
    private String occ_monney;

    /**系统流水号(程序生成)*/
    private String serial_no;

    /** 第三方流水号*/
    private String  third_party_serial_no;

    /**0:正常状态 1:已经取消*/
    private String cancel;

    /**0:没有操作成功 1:操作成功*/
    private String  state;

    /**操作人code*/
    private String op_usercode;
    /**
     * 操作时间
     */
    private String op_dt;
    /**
     * 剩余金额
     */
    private String remain_monney;

    /**
     * Assigns the fourteen arguments one-to-one to the fields of the same name, so callers must
     * pass them in exactly this order. Every parameter is a String, so a swapped pair such as
     * occ_monney and remain_monney still compiles without warning.
     */
    public AccountDetailBean(String user_name, String id, String user_code, String in_or_out, String recharge_type, String op_type, String occ_monney, String serial_no, String third_party_serial_no, String cancel, String state, String op_usercode, String op_dt, String remain_monney) {
        this.user_name = user_name;
        this.id = id;
        this.user_code = user_code;
        this.in_or_out = in_or_out;
        this.recharge_type = recharge_type;
        this.op_type = op_type;
        this.occ_monney = occ_monney;
        this.serial_no = serial_no;
        this.third_party_serial_no = third_party_serial_no;
        this.cancel = cancel;
        this.state = state;
        this.op_usercode = op_usercode;
        this.op_dt = op_dt;
        this.remain_monney = remain_monney;
    }

    /**
     * Leaves every field null; use this form when filling the entry field by field through the
     * setters.
     */
    public AccountDetailBean(){
        super();
    }


    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUser_code() {
        return user_code;
    }

    public void setUser_code(String user_code) {
        this.user_code = user_code;
    }

    /**
     * Returns the stored text unchanged. Any comparison with the codes in the field comment must
     * therefore be a string comparison such as "1".equals(value), not a numeric one.
     */
    public String getIn_or_out() {
        return in_or_out;
    }

    public void setIn_or_out(String in_or_out) {
        this.in_or_out = in_or_out;
    }

    public String getRecharge_type() {
        return recharge_type;
    }

    public void setRecharge_type(String recharge_type) {
        this.recharge_type = recharge_type;
    }

    public String getOp_type() {
        return op_type;
    }

    public void setOp_type(String op_type) {
        this.op_type = op_type;
    }

    public String getOcc_monney() {
        return occ_monney;
    }

    /**
     * Stores the amount text exactly as given; nothing here checks that it parses as a number or
     * is above zero, so any arithmetic on it needs parsing first.
     */
    public void setOcc_monney(String occ_monney) {
        this.occ_monney = occ_monney;
    }

    public String getSerial_no() {
        return serial_no;
    }

    public void setSerial_no(String serial_no) {
        this.serial_no = serial_no;
    }

    public String getThird_party_serial_no() {
        return third_party_serial_no;
    }

    public void setThird_party_serial_no(String third_party_serial_no) {
        this.third_party_serial_no = third_party_serial_no;
    }

    public String getCancel() {
        return cancel;
    }

    public void setCancel(String cancel) {
        this.cancel = cancel;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getOp_usercode() {
        return op_usercode;
    }

    public void setOp_usercode(String op_usercode) {
        this.op_usercode = op_usercode;
    }

    public String getOp_dt() {
        return op_dt;
    }

    public void setOp_dt(String op_dt) {
        this.op_dt = op_dt;
    }

    /**
     * Like the other money field, this is text, and a null or empty value passes through
     * unchanged.
     */
    public String getRemain_monney() {
        return remain_monney;
    }

    public void setRemain_monney(String remain_monney) {
        this.remain_monney = remain_monney;
    }
}
