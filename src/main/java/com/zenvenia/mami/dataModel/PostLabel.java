/*
 * Plain serializable holder for a post label's eight fields, with constructors for an empty, a
 * code-only and a fully filled instance and a getter and setter for each field. It has no
 * persistence or relation logic of its own, so values change only through the setters or
 * constructors.
 */
package com.zenvenia.mami.dataModel;

import java.io.Serializable;

public class PostLabel implements Serializable {

    private String postLabelCode;
    private String postLabelText;
    private int postUseNum;
    private String postLabelAddTime;
    private String postLabelAdder;
    private String postLabelType;
    private int postLabelStatus;
    private int isHotPostLabel;

    public PostLabel() {
    }

    /**
     * Sets only the code, leaving the other string fields null and the int fields zero.
     */
    public PostLabel(String postLabelCode) {
        this.postLabelCode = postLabelCode;
    }

    /**
     * Arguments are assigned in declaration order, so callers must pass the three ints at
     * positions three, seven and eight.
     */
    public PostLabel(String postLabelCode, String postLabelText, int postUseNum, String postLabelAddTime, String postLabelAdder, String postLabelType, int postLabelStatus, int isHotPostLabel) {
        this.postLabelCode = postLabelCode;
        this.postLabelText = postLabelText;
        this.postUseNum = postUseNum;
        this.postLabelAddTime = postLabelAddTime;
        this.postLabelAdder = postLabelAdder;
        this.postLabelType = postLabelType;
        this.postLabelStatus = postLabelStatus;
        this.isHotPostLabel = isHotPostLabel;
    }

    public String getPostLabelCode() {
        return postLabelCode;
    }

    public void setPostLabelCode(String postLabelCode) {
        this.postLabelCode = postLabelCode;
    }

    public String getPostLabelText() {
        return postLabelText;
    }

    public void setPostLabelText(String postLabelText) {
        this.postLabelText = postLabelText;
    }

    public int getPostUseNum() {
        return postUseNum;
    }

    public void setPostUseNum(int postUseNum) {
        this.postUseNum = postUseNum;
    }

    public String getPostLabelAddTime() {
        return postLabelAddTime;
    }

    public void setPostLabelAddTime(String postLabelAddTime) {
        this.postLabelAddTime = postLabelAddTime;
    }

    public String getPostLabelAdder() {
        return postLabelAdder;
    }

    public void setPostLabelAdder(String postLabelAdder) {
        this.postLabelAdder = postLabelAdder;
    }

    public String getPostLabelType() {
        return postLabelType;
    }

    public void setPostLabelType(String postLabelType) {
        this.postLabelType = postLabelType;
    }

    public int getPostLabelStatus() {
        return postLabelStatus;
    }

    public void setPostLabelStatus(int postLabelStatus) {
        this.postLabelStatus = postLabelStatus;
    }

    public int getIsHotPostLabel() {
        return isHotPostLabel;
    }

    public void setIsHotPostLabel(int isHotPostLabel) {
        this.isHotPostLabel = isHotPostLabel;
    }

}
