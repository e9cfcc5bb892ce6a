/*
 * Carries one evaluation record as plain serializable text fields: trade, product, seller and
 * operator identifiers, display names, date, grade, comment text and an order number, each with
 * its own getter and setter.
 */
package com.zenvenia.mami.dataimpl.beans;

import java.io.Serializable;

/**
 * 查看评价请求bean
 */
@SuppressWarnings("ALL")
public class CheckEvaluationBean implements Serializable {

    /**商品交易码*/
    private String br_Code;
    /**商品码*/
    private String productCode;
    /**卖家昵称地址*/
    private String sellerNickName;
    /**评价人昵称*/
    private String evaluateNickName;
    /**评价日期*/
    private String opDate;
    /**评价商品*/
    private String productTitle;
    /**操作码*/
    private String opUserCode;
    /**卖家码*/
    private String sellerUserCode;
    /**评分*/
    private String evaluationGrades;
    /**评价内容*/
    private String comment;
    /**订单号*/
    private String thirdSerialNo;



    /**
     * With no constructor declared, a new instance starts with every field null until these
     * setters run.
     */
    public String getBr_Code() {
        return br_Code;
    }

    public void setBr_Code(String br_Code) {
        this.br_Code = br_Code;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getSellerNickName() {
        return sellerNickName;
    }

    public void setSellerNickName(String sellerNickName) {
        this.sellerNickName = sellerNickName;
    }

    public String getEvaluateNickName() {
        return evaluateNickName;
    }

    public void setEvaluateNickName(String evaluateNickName) {
        this.evaluateNickName = evaluateNickName;
    }

    public String getOpDate() {
        return opDate;
    }

    /**
     * The date is free text, and its format is whatever the caller supplies.
     */
    public void setOpDate(String opDate) {
        this.opDate = opDate;
    }

    public String getProductTitle() {
        return productTitle;
    }

    public void setProductTitle(String productTitle) {
        this.productTitle = productTitle;
    }

    public String getOpUserCode() {
        return opUserCode;
    }

    public void setOpUserCode(String opUserCode) {
        this.opUserCode = opUserCode;
    }

    public String getSellerUserCode() {
        return sellerUserCode;
    }

    public void setSellerUserCode(String sellerUserCode) {
        this.sellerUserCode = sellerUserCode;
    }

    public String getEvaluationGrades() {
        return evaluationGrades;
    }

    /**
     * The grade is kept as text; nothing here parses it or limits its range.
     */
    public void setEvaluationGrades(String evaluationGrades) {
        this.evaluationGrades = evaluationGrades;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getThirdSerialNo() {
        return thirdSerialNo;
    }

    public void setThirdSerialNo(String thirdSerialNo) {
        this.thirdSerialNo = thirdSerialNo;
    }

}
