/*
 * Holds one points event as a mutable bean of nine private fields, each read and written only
 * through its own getter and setter, with no validation or derived values.
 */
package com.zenvenia.mami.dataModel;

import java.io.Serializable;

/**
 * Marked Serializable, so every field type must stay serializable; String, Float and int already
 * are.
 */
public class PointEventModel implements Serializable {

    private String ptEventCode;
    private String ptEventType;
    private String ptEventComments;
    /**
     * A boxed Float, so points stays null until set and getPoints can return null; unboxing it
     * without a check would throw.
     */
    private Float points;
    private String productCode;
    /**
     * A primitive, unlike points: it reads as 0 when never set, so "unset" and zero cannot be told
     * apart.
     */
    private int signDays;
    private String bussinessCode;
    private String ptEventUserCode;
    private String ptEventAddTime;

    public String getPtEventCode() {
        return ptEventCode;
    }

    public void setPtEventCode(String ptEventCode) {
        this.ptEventCode = ptEventCode;
    }

    public String getPtEventType() {
        return ptEventType;
    }

    public void setPtEventType(String ptEventType) {
        this.ptEventType = ptEventType;
    }

    public String getPtEventComments() {
        return ptEventComments;
    }

    public void setPtEventComments(String ptEventComments) {
        this.ptEventComments = ptEventComments;
    }

    public Float getPoints() {
        return points;
    }

    public void setPoints(Float points) {
        this.points = points;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public int getSignDays() {
        return signDays;
    }

    public void setSignDays(int signDays) {
        this.signDays = signDays;
    }

    public String getBussinessCode() {
        return bussinessCode;
    }

    public void setBussinessCode(String bussinessCode) {
        this.bussinessCode = bussinessCode;
    }

    public String getPtEventUserCode() {
        return ptEventUserCode;
    }

    public void setPtEventUserCode(String ptEventUserCode) {
        this.ptEventUserCode = ptEventUserCode;
    }

    public String getPtEventAddTime() {
        return ptEventAddTime;
    }

    public void setPtEventAddTime(String ptEventAddTime) {
        this.ptEventAddTime = ptEventAddTime;
    }
}
