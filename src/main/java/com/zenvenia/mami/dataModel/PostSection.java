/*
 * Holds one section's fields as a plain Serializable object with getters and setters and no logic
 * of its own. Most numeric fields are primitive ints that default to 0, but the user count is a
 * boxed Integer and can be null.
 */
package com.zenvenia.mami.dataModel;

import java.io.Serializable;

public class PostSection implements Serializable{

    private String sectionCode;
    private String sectionName;
    private String sectionImage;
    /**
     * The misspelled name is part of the getter and setter names, so changing it changes the
     * public accessors as well.
     */
    private int sectoionSort;
    private String sectionAdder;
    private String sectionAddTime;
    private int sectionStatus;
    private String sectionComments;
    /**
     * Unlike the int fields, this is an Integer, so it can hold null to mean no value. Unboxing it
     * into an int while it is null throws NullPointerException.
     */
    private Integer sectionUserCount;

    /**
     * Leaves all object fields null and both int fields 0.
     */
    public PostSection()
    {}
    /**
     * Sets only the code; every other field keeps its default.
     */
    public PostSection(String sectionCode)
    {
        this.sectionCode = sectionCode;
    }

    /**
     * Positional parameters of the same type, such as the five Strings, can be swapped by a caller
     * without any compile error, so callers must follow this exact order.
     */
    public PostSection(String sectionCode, String sectionName, String sectionImage, int sectoionSort, String sectionAdder, String sectionAddTime, int sectionStatus, String sectionComments, Integer sectionUserCount)
    {
        this.sectionCode = sectionCode;
        this.sectionName = sectionName;
        this.sectionImage = sectionImage;
        this.sectoionSort = sectoionSort;
        this.sectionAdder = sectionAdder;
        this.sectionAddTime = sectionAddTime;
        this.sectionStatus = sectionStatus;
        this.sectionComments = sectionComments;
        this.sectionUserCount = sectionUserCount;
    }

    public String getSectionCode() {
        return sectionCode;
    }

    public void setSectionCode(String sectionCode) {
        this.sectionCode = sectionCode;
    }

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public String getSectionImage() {
        return sectionImage;
    }

    public void setSectionImage(String sectionImage) {
        this.sectionImage = sectionImage;
    }

    public int getSectoionSort() {
        return sectoionSort;
    }

    public void setSectoionSort(int sectoionSort) {
        this.sectoionSort = sectoionSort;
    }

    public String getSectionAdder() {
        return sectionAdder;
    }

    public void setSectionAdder(String sectionAdder) {
        this.sectionAdder = sectionAdder;
    }

    public String getSectionAddTime() {
        return sectionAddTime;
    }

    public void setSectionAddTime(String sectionAddTime) {
        this.sectionAddTime = sectionAddTime;
    }

    public int getSectionStatus() {
        return sectionStatus;
    }

    public void setSectionStatus(int sectionStatus) {
        this.sectionStatus = sectionStatus;
    }

    public String getSectionComments() {
        return sectionComments;
    }

    public void setSectionComments(String sectionComments) {
        this.sectionComments = sectionComments;
    }

    /**
     * May return null, so a caller that assigns the result to an int must check for null first.
     */
    public Integer getSectionUserCount() {
        return sectionUserCount;
    }

    public void setSectionUserCount(Integer sectionUserCount) {
        this.sectionUserCount = sectionUserCount;
    }
}
