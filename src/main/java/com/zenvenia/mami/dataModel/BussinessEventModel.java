/*
 * A serializable record of one business event. Each field's doc comment names its column in the
 * m_bussinessevent table. BussinessEventModelDao builds instances with the seven-argument
 * constructor, or fills an existing one through the setters, and treats bsEventCode as the primary
 * key. The class holds no logic or validation.
 */
package com.zenvenia.mami.dataModel;

import java.io.Serializable;

/**
 * bussiness event model
 */
public class  BussinessEventModel implements Serializable {

    /**
     * Leaves the strings null and the status 0. The DAO's readEntity(cursor, entity, offset) can
     * then fill the instance through the setters.
     */
    public BussinessEventModel() {
    }

    /**
     * Sets only the key. All other fields stay null, and the status stays 0.
     */
    public BussinessEventModel(String bsEventCode) {
        this.bsEventCode = bsEventCode;
    }

    /**
     * The parameter order matches the column order 0 to 6 that the DAO's readEntity passes
     * positionally. A reordering here must be mirrored there.
     */
    public BussinessEventModel(String bsEventCode, String bussinessCode,
                               String bsEventType, int bsEventStatus, String bsEventComments,
                               String bsEventUserCode, String bsEventTime) {
        this.bsEventCode = bsEventCode;
        this.bussinessCode = bussinessCode;
        this.bsEventType = bsEventType;
        this.bsEventStatus = bsEventStatus;
        this.bsEventComments = bsEventComments;
        this.bsEventUserCode = bsEventUserCode;
        this.bsEventTime = bsEventTime;
    }

    /**
     * BS_EVENT_CODE
     */
    private String bsEventCode;

    /**
     * BUSSINESS_CODE
     */
    private String bussinessCode;
    /**
     * BS_EVENT_TYPE
     */
    private String bsEventType;
    /**
     * BS_EVENT_STATUS
     */
    private int bsEventStatus;
    /**
     * BS_EVENT_COMMENTS
     */
    private String bsEventComments;
    /**
     * BS_EVENT_USER_CODE
     */
    private String bsEventUserCode;
    /**
     * BS_EVENT_TIME
     */
    private String bsEventTime;

    public String getBsEventCode() {
        return bsEventCode;
    }

    public void setBsEventCode(String bsEventCode) {
        this.bsEventCode = bsEventCode;
    }

    public String getBussinessCode() {
        return bussinessCode;
    }

    public void setBussinessCode(String bussinessCode) {
        this.bussinessCode = bussinessCode;
    }

    public String getBsEventType() {
        return bsEventType;
    }

    public void setBsEventType(String bsEventType) {
        this.bsEventType = bsEventType;
    }

    /**
     * The status is a primitive int, so it is never null. It lines up with the NOT NULL
     * BS_EVENT_STATUS column.
     */
    public int getBsEventStatus() {
        return bsEventStatus;
    }

    public void setBsEventStatus(int bsEventStatus) {
        this.bsEventStatus = bsEventStatus;
    }

    public String getBsEventComments() {
        return bsEventComments;
    }

    public void setBsEventComments(String bsEventComments) {
        this.bsEventComments = bsEventComments;
    }

    public String getBsEventUserCode() {
        return bsEventUserCode;
    }

    public void setBsEventUserCode(String bsEventUserCode) {
        this.bsEventUserCode = bsEventUserCode;
    }

    public String getBsEventTime() {
        return bsEventTime;
    }

    public void setBsEventTime(String bsEventTime) {
        this.bsEventTime = bsEventTime;
    }

}
