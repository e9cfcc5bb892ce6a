/*
 * Holds one sponsor record as a plain serializable bean of fifteen string fields. It does nothing
 * beyond storing and returning values. Callers either fill it through the all-fields constructor
 * or start from an empty or code-only instance and call the setters. Nothing is validated,
 * converted or defaulted, so any field never set stays null. Because every field is a String, the
 * whole record, time fields included, can be serialized as is.
 */
package com.zenvenia.mami.dataModel;

import java.io.Serializable;

/**
 * 赞助商
 */
public class SponsorModel implements Serializable{

    /**
     * Leaves every field null, so the record has to be filled through the setters afterwards.
     */
    public SponsorModel() {
    }

    /**
     * Sets only the code; the other fourteen fields stay null until their setters are called.
     */
    public SponsorModel(String sponsorCode) {
        this.sponsorCode = sponsorCode;
    }

    /**
     * Takes the values by position in the same order as the fields. All fifteen parameters are
     * Strings, so the compiler cannot catch two swapped arguments, and a caller must keep this
     * exact order, for example phone second and address third.
     */
    public SponsorModel(String sponsorCode, String sponsorPhone, String sponsorAddress, String sponsorShortName, String sponsorName, String sponsorPassword, String sponsorLoginName, String sponsorPyCode, String sponsorType, String sponsorAddTime, String sponsorAdder, String sponsorModifyTime, String sponsorModifier, String sponsorUrl, String sponsorImageUrl) {
        this.sponsorCode = sponsorCode;
        this.sponsorPhone = sponsorPhone;
        this.sponsorAddress = sponsorAddress;
        this.sponsorShortName = sponsorShortName;
        this.sponsorName = sponsorName;
        this.sponsorPassword = sponsorPassword;
        this.sponsorLoginName = sponsorLoginName;
        this.sponsorPyCode = sponsorPyCode;
        this.sponsorType = sponsorType;
        this.sponsorAddTime = sponsorAddTime;
        this.sponsorAdder = sponsorAdder;
        this.sponsorModifyTime = sponsorModifyTime;
        this.sponsorModifier = sponsorModifier;
        this.sponsorUrl = sponsorUrl;
        this.sponsorImageUrl = sponsorImageUrl;
    }

    /**
     * Same value the one-argument constructor takes; nothing here checks it for null, emptiness or
     * uniqueness.
     */
    private String sponsorCode;
    private String sponsorPhone;
    private String sponsorAddress;
    private String sponsorShortName;
    private String sponsorName;
    /**
     * Stored exactly as given, and the getter returns the same string that was set.
     */
    private String sponsorPassword;
    private String sponsorLoginName;
    private String sponsorPyCode;
    private String sponsorType;
    /**
     * The add and modify times are held as strings in whatever format the caller supplies. Nothing
     * here parses or compares them, so any ordering by time is left to the code that reads them.
     */
    private String sponsorAddTime;
    private String sponsorAdder;
    private String sponsorModifyTime;
    private String sponsorModifier;

    /**
     * The two URL fields are plain strings and are not checked for form.
     */
    private String sponsorUrl;

    private String sponsorImageUrl;

    /**
     * Each getter returns its field unchanged and each setter overwrites it. Null is accepted
     * throughout, so a reader must expect null for any field that was never set.
     */
    public String getSponsorCode() {
        return sponsorCode;
    }

    public void setSponsorCode(String sponsorCode) {
        this.sponsorCode = sponsorCode;
    }

    public String getSponsorPhone() {
        return sponsorPhone;
    }

    public void setSponsorPhone(String sponsorPhone) {
        this.sponsorPhone = sponsorPhone;
    }

    public String getSponsorAddress() {
        return sponsorAddress;
    }

    public void setSponsorAddress(String sponsorAddress) {
        this.sponsorAddress = sponsorAddress;
    }

    public String getSponsorShortName() {
        return sponsorShortName;
    }

    public void setSponsorShortName(String sponsorShortName) {
        this.sponsorShortName = sponsorShortName;
    }

    public String getSponsorName() {
        return sponsorName;
    }

    public void setSponsorName(String sponsorName) {
        this.sponsorName = sponsorName;
    }

    public String getSponsorPassword() {
        return sponsorPassword;
    }

    public void setSponsorPassword(String sponsorPassword) {
        this.sponsorPassword = sponsorPassword;
    }

    public String getSponsorLoginName() {
        return sponsorLoginName;
    }

    public void setSponsorLoginName(String sponsorLoginName) {
        this.sponsorLoginName = sponsorLoginName;
    }

    public String getSponsorPyCode() {
        return sponsorPyCode;
    }

    public void setSponsorPyCode(String sponsorPyCode) {
        this.sponsorPyCode = sponsorPyCode;
    }

    public String getSponsorType() {
        return sponsorType;
    }

    public void setSponsorType(String sponsorType) {
        this.sponsorType = sponsorType;
    }

    public String getSponsorAddTime() {
        return sponsorAddTime;
    }

    public void setSponsorAddTime(String sponsorAddTime) {
        this.sponsorAddTime = sponsorAddTime;
    }

    public String getSponsorAdder() {
        return sponsorAdder;
    }

    public void setSponsorAdder(String sponsorAdder) {
        this.sponsorAdder = sponsorAdder;
    }

    public String getSponsorModifyTime() {
        return sponsorModifyTime;
    }

    public void setSponsorModifyTime(String sponsorModifyTime) {
        this.sponsorModifyTime = sponsorModifyTime;
    }

    public String getSponsorModifier() {
        return sponsorModifier;
    }

    public void setSponsorModifier(String sponsorModifier) {
        this.sponsorModifier = sponsorModifier;
    }

    public String getSponsorUrl() {
        return sponsorUrl;
    }

    public void setSponsorUrl(String sponsorUrl) {
        this.sponsorUrl = sponsorUrl;
    }

    public String getSponsorImageUrl() {
        return sponsorImageUrl;
    }

    public void setSponsorImageUrl(String sponsorImageUrl) {
        this.sponsorImageUrl = sponsorImageUrl;
    }
}
