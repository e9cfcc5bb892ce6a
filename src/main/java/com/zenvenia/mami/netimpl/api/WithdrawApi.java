/*
 * Keeps six private strings (serial, apply_status, id, pay_channel, apply_amount and
 * apply_comment) that are reachable only through getter and setter pairs, unlike the public-field
 * holders beside it. Each setter stores its argument unchanged, and each getter returns the stored
 * value, which is null until set. The setters can be called in any order.
 */
package com.zenvenia.mami.netimpl.api;

public class WithdrawApi extends BaseAPI{
    private String serial ,apply_status,id,pay_channel;
    public String getSerial() {
        return serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public String getId() {
        return id;
    }

    public void setId(String Id) {
        this.id = Id;
    }

    public String getApplyStatus() {
        return apply_status;
    }

    public void setApplyStatus(String apply_status) {
        this.apply_status = apply_status;
    }

    public String getPayChannel() {
        return pay_channel;
    }

    public void setPayChannel(String pay_channel) {
        this.pay_channel = pay_channel;
    }

    public String getApplyAmount() {
        return apply_amount;
    }

    public void setApplyAmount(String apply_amount) {
        this.apply_amount = apply_amount;
    }

    /**
     * Reads apply_comment, the value written by setApplyComment.
     */
    public String getAapplyComment() {
        return apply_comment;
    }

    public void setApplyComment(String apply_comment) {
        this.apply_comment = apply_comment;
    }

    /**
     * Declared after the accessors that use them, which is fine because a Java field's scope
     * covers the whole class body.
     */
    private String apply_amount,apply_comment;

}
