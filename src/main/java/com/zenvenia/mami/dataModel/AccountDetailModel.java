/*
 * A mutable, serializable bean that carries one account detail record between other parts of the
 * program. Each of its fourteen fields has a plain getter and setter. Nothing here checks,
 * converts or derives a value, so whatever a caller sets is returned unchanged.
 */
package com.zenvenia.mami.dataModel;

import java.io.Serializable;

/**
 * Every field type is String, Float or int, and all of these serialize by default, so a whole
 * instance can go through Java serialization without custom writeObject code.
 */
public class AccountDetailModel implements Serializable {

    private String detailCode;
    private String detailUserCode;
    private String detailType;
    private String detailRechargeType;
    private String detailInOrOut;
    private String detailOpType;
    /**
     * Both amounts are boxed Float rather than float, so they can hold null until a caller sets
     * them, and unboxing a null getter result into a float throws NullPointerException.
     */
    private Float detailOccMonney;
    private Float detailRemainMonney;
    private String detailThirdPartySerialNo;
    private String detailSerialNo;
    /**
     * The status is a primitive int, so a fresh instance reports 0 here rather than null.
     */
    private int detailStatus;
    private String detailOpUserCode;
    private String detailTime;
    private String detailComment;

    public String getDetailCode() {
        return detailCode;
    }

    public void setDetailCode(String detailCode) {
        this.detailCode = detailCode;
    }

    public String getDetailUserCode() {
        return detailUserCode;
    }

    public void setDetailUserCode(String detailUserCode) {
        this.detailUserCode = detailUserCode;
    }

    public String getDetailType() {
        return detailType;
    }

    public void setDetailType(String detailType) {
        this.detailType = detailType;
    }

    public String getDetailRechargeType() {
        return detailRechargeType;
    }

    public void setDetailRechargeType(String detailRechargeType) {
        this.detailRechargeType = detailRechargeType;
    }

    public String getDetailInOrOut() {
        return detailInOrOut;
    }

    public void setDetailInOrOut(String detailInOrOut) {
        this.detailInOrOut = detailInOrOut;
    }

    public String getDetailOpType() {
        return detailOpType;
    }

    public void setDetailOpType(String detailOpType) {
        this.detailOpType = detailOpType;
    }

    public Float getDetailOccMonney() {
        return detailOccMonney;
    }

    public void setDetailOccMonney(Float detailOccMonney) {
        this.detailOccMonney = detailOccMonney;
    }

    public Float getDetailRemainMonney() {
        return detailRemainMonney;
    }

    public void setDetailRemainMonney(Float detailRemainMonney) {
        this.detailRemainMonney = detailRemainMonney;
    }

    public String getDetailThirdPartySerialNo() {
        return detailThirdPartySerialNo;
    }

    public void setDetailThirdPartySerialNo(String detailThirdPartySerialNo) {
        this.detailThirdPartySerialNo = detailThirdPartySerialNo;
    }

    public String getDetailSerialNo() {
        return detailSerialNo;
    }

    public void setDetailSerialNo(String detailSerialNo) {
        this.detailSerialNo = detailSerialNo;
    }

    /**
     * Returns the primitive directly, so callers cannot tell whether the value was never set or
     * was set to 0.
     */
    public int getDetailStatus() {
        return detailStatus;
    }

    public void setDetailStatus(int detailStatus) {
        this.detailStatus = detailStatus;
    }

    public String getDetailOpUserCode() {
        return detailOpUserCode;
    }

    public void setDetailOpUserCode(String detailOpUserCode) {
        this.detailOpUserCode = detailOpUserCode;
    }

    public String getDetailTime() {
        return detailTime;
    }

    public void setDetailTime(String detailTime) {
        this.detailTime = detailTime;
    }

    public String getDetailComment() {
        return detailComment;
    }

    public void setDetailComment(String detailComment) {
        this.detailComment = detailComment;
    }
}
