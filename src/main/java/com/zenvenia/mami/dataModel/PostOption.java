/*
 * Holds one option row as plain fields with getters and setters; PostOptionDao builds it from a
 * cursor and reads it back when binding. It implements Serializable, so it can be written out as a
 * byte stream through Java serialization. It has no logic of its own.
 */
package com.zenvenia.mami.dataModel;

import java.io.Serializable;

public class PostOption implements Serializable {

    /**
     * Primary key in PostOptionDao, which rejects an insert where this is null.
     */
    private String postOptionCode;
    private String postCode;
    private String postOptionBriefDesc;
    private String postOptionComment;
    private String postOptionTime;
    private String postOptionStatus;
    /**
     * Stored as a primitive int, so it defaults to 0 and can never be null, matching its NOT NULL
     * column.
     */
    private int postOptionSumCount;
    private String postOptionImageUrl;
    /**
     * Also a primitive int with a NOT NULL column; 0 unless it is set.
     */
    private int isChoose;

    /**
     * Leaves every String field null and both int fields 0.
     */
    public PostOption() {
    }

    /**
     * Sets only the key, so the rest keep their defaults of null or 0.
     */
    public PostOption(String postOptionCode) {
        this.postOptionCode = postOptionCode;
    }

    /**
     * PostOptionDao.readEntity calls this with cursor columns in this exact parameter order.
     * Swapping two String parameters here would compile but fill the wrong fields.
     */
    public PostOption(String postOptionCode, String postCode, String postOptionBriefDesc, String postOptionComment, String postOptionTime, String postOptionStatus, int postOptionSumCount, String postOptionImageUrl, int isChoose) {
        this.postOptionCode = postOptionCode;
        this.postCode = postCode;
        this.postOptionBriefDesc = postOptionBriefDesc;
        this.postOptionComment = postOptionComment;
        this.postOptionTime = postOptionTime;
        this.postOptionStatus = postOptionStatus;
        this.postOptionSumCount = postOptionSumCount;
        this.postOptionImageUrl = postOptionImageUrl;
        this.isChoose = isChoose;
    }

    public String getPostOptionCode() {
        return postOptionCode;
    }

    public void setPostOptionCode(String postOptionCode) {
        this.postOptionCode = postOptionCode;
    }

    public String getPostCode() {
        return postCode;
    }

    public void setPostCode(String postCode) {
        this.postCode = postCode;
    }

    public String getPostOptionBriefDesc() {
        return postOptionBriefDesc;
    }

    public void setPostOptionBriefDesc(String postOptionBriefDesc) {
        this.postOptionBriefDesc = postOptionBriefDesc;
    }

    public String getPostOptionComment() {
        return postOptionComment;
    }

    public void setPostOptionComment(String postOptionComment) {
        this.postOptionComment = postOptionComment;
    }

    public String getPostOptionTime() {
        return postOptionTime;
    }

    public void setPostOptionTime(String postOptionTime) {
        this.postOptionTime = postOptionTime;
    }

    public String getPostOptionStatus() {
        return postOptionStatus;
    }

    public void setPostOptionStatus(String postOptionStatus) {
        this.postOptionStatus = postOptionStatus;
    }

    public int getPostOptionSumCount() {
        return postOptionSumCount;
    }

    public void setPostOptionSumCount(int postOptionSumCount) {
        this.postOptionSumCount = postOptionSumCount;
    }

    public String getPostOptionImageUrl() {
        return postOptionImageUrl;
    }

    public void setPostOptionImageUrl(String postOptionImageUrl) {
        this.postOptionImageUrl = postOptionImageUrl;
    }

    public int getIsChoose() {
        return isChoose;
    }

    public void setIsChoose(int isChoose) {
        this.isChoose = isChoose;
    }

}
