/*
 * A serializable holder for one banner record's fields. It has no logic beyond storing values. The
 * four constructors fill larger or smaller subsets of the fields, and the getters and setters read
 * and replace single fields. Fields that no constructor or setter has touched stay null for
 * references and 0 for the two int fields. Nothing checks values, so empty or malformed strings
 * are stored exactly as given.
 */
package com.zenvenia.mami.dataModel;

import java.io.Serializable;

/**
 * [Banner  model]
 */
public class BannerModel implements Serializable{
    /**
     * The no-argument constructor leaves this at 0. Only the three constructors that take an id
     * set it.
     */
    private int bannerId;

    private String bannerCode;

    private String bannerTitle;

    private String bannerDesc;

    private String bannerImageUrl;

    private String bannerMessageImageUrl;

    private String bannerDispayType;

    private String bannerType;

    private String bannerSourceUrl;

    private String bannerSourceCode;

    /**
     * This stays 0 unless the full constructor or setItems sets it. The twelve-argument
     * constructor does not take it.
     */
    private int items;

    private String bannerAddTime;

    private String bannerAdder;

    private String bannerStatus;

    private String bannerEventType;

    private String bannerBelog;

    /**
     * This is typed as Object. Java serialization of a banner therefore throws
     * NotSerializableException if the referenced object does not itself implement Serializable.
     */
    private Object bannerSourceObject;

    /**
     * Leaves every field at its default, so callers fill the banner through the setters.
     */
    public BannerModel(){
        super();
    }

    /**
     * Sets only the id. Every other field keeps its default until a setter runs.
     */
    public BannerModel(int bannerId){
        super();
        this.bannerId =bannerId;
    }

    /**
     * Sets twelve fields. It leaves bannerMessageImageUrl, bannerSourceUrl, bannerBelog and
     * bannerSourceObject null, and items at 0. Code that reads those values must set them
     * afterwards.
     */
    public BannerModel(int bannerId, String bannerCode, String bannerTitle, String bannerDesc,
                       String bannerImageUrl, String bannerDispayType, String bannerType,
                       String bannerSourceCode, String bannerAddTime, String bannerAdder,
                       String bannerStatus, String bannerEventType) {
        super();
        this.bannerId = bannerId;
        this.bannerCode = bannerCode;
        this.bannerTitle = bannerTitle;
        this.bannerDesc = bannerDesc;
        this.bannerImageUrl = bannerImageUrl;
        this.bannerDispayType = bannerDispayType;
        this.bannerType = bannerType;
        this.bannerSourceCode = bannerSourceCode;
        this.bannerAddTime = bannerAddTime;
        this.bannerAdder = bannerAdder;
        this.bannerStatus = bannerStatus;
        this.bannerEventType = bannerEventType;
    }

    public String getBannerMessageImageUrl() {
        return bannerMessageImageUrl;
    }

    public void setBannerMessageImageUrl(String bannerMessageImageUrl) {
        this.bannerMessageImageUrl = bannerMessageImageUrl;
    }

    public String getBannerSourceUrl() {
        return bannerSourceUrl;
    }

    public void setBannerSourceUrl(String bannerSourceUrl) {
        this.bannerSourceUrl = bannerSourceUrl;
    }

    public int getItems() {
        return items;
    }

    public void setItems(int items) {
        this.items = items;
    }

    public String getBannerBelog() {
        return bannerBelog;
    }

    public void setBannerBelog(String bannerBelog) {
        this.bannerBelog = bannerBelog;
    }

    public Object getBannerSourceObject() {
        return bannerSourceObject;
    }

    /**
     * Keeps the caller's reference rather than a copy. Later changes to that object are visible
     * through getBannerSourceObject.
     */
    public void setBannerSourceObject(Object bannerSourceObject) {
        this.bannerSourceObject = bannerSourceObject;
    }

    /**
     * Sets all seventeen fields. It has no explicit super() call, but Java inserts the same Object
     * constructor call implicitly.
     */
    public BannerModel(int bannerId, String bannerCode, String bannerTitle, String bannerDesc,
                       String bannerImageUrl, String bannerMessageImageUrl, String bannerDispayType,
                       String bannerType, String bannerSourceUrl, String bannerSourceCode, int items,
                       String bannerAddTime, String bannerAdder, String bannerStatus,
                       String bannerEventType, String bannerBelog, Object bannerSourceObject) {
        this.bannerId = bannerId;
        this.bannerCode = bannerCode;
        this.bannerTitle = bannerTitle;
        this.bannerDesc = bannerDesc;
        this.bannerImageUrl = bannerImageUrl;
        this.bannerMessageImageUrl = bannerMessageImageUrl;
        this.bannerDispayType = bannerDispayType;
        this.bannerType = bannerType;
        this.bannerSourceUrl = bannerSourceUrl;
        this.bannerSourceCode = bannerSourceCode;
        this.items = items;
        this.bannerAddTime = bannerAddTime;
        this.bannerAdder = bannerAdder;
        this.bannerStatus = bannerStatus;
        this.bannerEventType = bannerEventType;
        this.bannerBelog = bannerBelog;
        this.bannerSourceObject = bannerSourceObject;
    }

    public int getBannerId() {
        return bannerId;
    }

    public void setBannerId(int bannerId) {
        this.bannerId = bannerId;
    }

    public String getBannerCode() {
        return bannerCode;
    }

    public void setBannerCode(String bannerCode) {
        this.bannerCode = bannerCode;
    }

    public String getBannerTitle() {
        return bannerTitle;
    }

    public void setBannerTitle(String bannerTitle) {
        this.bannerTitle = bannerTitle;
    }

    public String getBannerDesc() {
        return bannerDesc;
    }

    public void setBannerDesc(String bannerDesc) {
        this.bannerDesc = bannerDesc;
    }

    public String getBannerImageUrl() {
        return bannerImageUrl;
    }

    public void setBannerImageUrl(String bannerImageUrl) {
        this.bannerImageUrl = bannerImageUrl;
    }

    public String getBannerDispayType() {
        return bannerDispayType;
    }

    public void setBannerDispayType(String bannerDispayType) {
        this.bannerDispayType = bannerDispayType;
    }

    public String getBannerType() {
        return bannerType;
    }

    public void setBannerType(String bannerType) {
        this.bannerType = bannerType;
    }

    public String getBannerSourceCode() {
        return bannerSourceCode;
    }

    public void setBannerSourceCode(String bannerSourceCode) {
        this.bannerSourceCode = bannerSourceCode;
    }

    public String getBannerAddTime() {
        return bannerAddTime;
    }

    public void setBannerAddTime(String bannerAddTime) {
        this.bannerAddTime = bannerAddTime;
    }

    public String getBannerAdder() {
        return bannerAdder;
    }

    public void setBannerAdder(String bannerAdder) {
        this.bannerAdder = bannerAdder;
    }

    public String getBannerStatus() {
        return bannerStatus;
    }

    public void setBannerStatus(String bannerStatus) {
        this.bannerStatus = bannerStatus;
    }

    public String getBannerEventType() {
        return bannerEventType;
    }

    public void setBannerEventType(String bannerEventType) {
        this.bannerEventType = bannerEventType;
    }

}
