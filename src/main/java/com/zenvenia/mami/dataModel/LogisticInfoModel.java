/*
 * Serializable data holder for one logistics record, with nine String fields and one int status.
 * Instances are built empty, with only the code, or with all ten values, and are changed through
 * plain setters. Nothing checks any value: every String may be null, and the status is 0 until it
 * is set.
 */
package com.zenvenia.mami.dataModel;

import java.io.Serializable;

/**
 * 物流信息表
 */
public class LogisticInfoModel implements Serializable {

    // 物流流水号
    private String logisticCode;

    // 物流名称
    private String logisticName;

    // 物流图标信息url
    private String logisticIconUrl;

    // 物流详情url
    private String logisticMiniUrl;

    //物流详情网页url
    private String logisticMiniWebUrl;

    // 物流简介
    private String logisticDesc;

    // 物流名称的拼音码
    private String logisticPyCode;

    // 物流状态
    private int logisticStatus;

    // 物流添加时间
    private String logisticAddTime;

    // 物流添加人的用户Code
    private String logisticAddUserCode;

    /**
     * Every field starts null except logisticStatus, which starts at 0.
     */
    public LogisticInfoModel() {
    }

    /**
     * Only the code is set; all other Strings stay null and the status 0.
     */
    public LogisticInfoModel(String logisticCode) {
        this.logisticCode = logisticCode;
    }

    /**
     * The first seven parameters are all Strings, so swapping two of them, such as the three URLs,
     * still compiles and silently stores values in the wrong fields. The int status is eighth, and
     * two more Strings follow it.
     */
    public LogisticInfoModel(String logisticCode, String logisticName,
            String logisticIconUrl, String logisticMiniUrl,String logisticMiniWebUrl, String logisticDesc,
            String logisticPyCode, int logisticStatus, String logisticAddTime,
            String logisticAddUserCode) {
        this.logisticCode = logisticCode;
        this.logisticName = logisticName;
        this.logisticIconUrl = logisticIconUrl;
        this.logisticMiniUrl = logisticMiniUrl;
        // logisticMiniWebUrl is the fifth argument, between logisticMiniUrl and logisticDesc, so
        // callers must keep that position.
        this.logisticMiniWebUrl=logisticMiniWebUrl;
        this.logisticDesc = logisticDesc;
        this.logisticPyCode = logisticPyCode;
        this.logisticStatus = logisticStatus;
        this.logisticAddTime = logisticAddTime;
        this.logisticAddUserCode = logisticAddUserCode;
    }

    public String getLogisticCode() {
        return logisticCode;
    }

    public void setLogisticCode(String logisticCode) {
        this.logisticCode = logisticCode;
    }

    public String getLogisticName() {
        return logisticName;
    }

    public void setLogisticName(String logisticName) {
        this.logisticName = logisticName;
    }

    public String getLogisticIconUrl() {
        return logisticIconUrl;
    }

    public void setLogisticIconUrl(String logisticIconUrl) {
        this.logisticIconUrl = logisticIconUrl;
    }

    public String getLogisticMiniUrl() {
        return logisticMiniUrl;
    }

    public void setLogisticMiniUrl(String logisticMiniUrl) {
        this.logisticMiniUrl = logisticMiniUrl;
    }

    public String getLogisticMiniWebUrl() {
        return logisticMiniWebUrl;
    }

    public void setLogisticMiniWebUrl(String logisticMiniWebUrl) {
        this.logisticMiniWebUrl = logisticMiniWebUrl;
    }

    public String getLogisticDesc() {
        return logisticDesc;
    }

    public void setLogisticDesc(String logisticDesc) {
        this.logisticDesc = logisticDesc;
    }

    public String getLogisticPyCode() {
        return logisticPyCode;
    }

    public void setLogisticPyCode(String logisticPyCode) {
        this.logisticPyCode = logisticPyCode;
    }

    /**
     * Returns 0 for an instance whose status was never set.
     */
    public int getLogisticStatus() {
        return logisticStatus;
    }

    public void setLogisticStatus(int logisticStatus) {
        this.logisticStatus = logisticStatus;
    }

    /**
     * The time is kept as a String exactly as given; no parsing or format check is done.
     */
    public String getLogisticAddTime() {
        return logisticAddTime;
    }

    public void setLogisticAddTime(String logisticAddTime) {
        this.logisticAddTime = logisticAddTime;
    }

    /**
     * Returns the stored adder code as is, which is null unless a constructor or the setter filled
     * it.
     */
    public String getLogisticAddUserCode() {
        return logisticAddUserCode;
    }

    public void setLogisticAddUserCode(String logisticAddUserCode) {
        this.logisticAddUserCode = logisticAddUserCode;
    }

}
