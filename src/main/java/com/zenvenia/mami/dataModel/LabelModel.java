/*
 * Serializable data holder for one row of m_label: a string key, a text, an int count, three more
 * Strings and two more ints. It holds no logic. LabelModelDao builds it with the eight-argument
 * constructor in column order 0 to 7. The DAO reads the getters when binding an insert or update.
 */
package com.zenvenia.mami.dataModel;

import java.io.Serializable;

/**
 * 标签信息表
 * Entity mapped to table "m_label".
*/
public class LabelModel implements Serializable{

	//标签流水号
    private String labelCode;
	
    //标签文字
    private String labelText;
	
    //标签使用数量
    private int labelUseNum;
	
	//标签添加时间
    private String labelAddTime;
    
    //标签添加人的用户Code
    private String labelAdder;
	
    //标签类型
    private String labelType;
    
    /**
     * labelStatus and isHotLabel are stored in the NOT NULL INTEGER columns LABEL_STATUS and
     * IS_HOT_LABEL; both stay 0 when never set.
     */
    private int labelStatus;
    
    private int isHotLabel;

    public LabelModel() {
    }

    /**
     * Only the key is set; the three ints stay 0 and the other Strings null.
     */
    public LabelModel(String labelCode) {
        this.labelCode = labelCode;
    }

    /**
     * Parameter order matches the DAO's columns 0 to 7. labelAddTime, labelAdder and labelType are
     * adjacent Strings, so a swap here would compile and silently store them in the wrong columns.
     */
    public LabelModel(String labelCode, String labelText, int labelUseNum,String labelAddTime,String labelAdder,String labelType,int labelStatus,int isHotLabel) {
        this.labelCode = labelCode;
        this.labelText = labelText;
        this.labelUseNum = labelUseNum;
        this.labelAddTime = labelAddTime;
        this.labelAdder = labelAdder;
        this.labelType = labelType;
        this.labelStatus = labelStatus;
        this.isHotLabel = isHotLabel;
    }

    public String getLabelCode() {
        return labelCode;
    }

    public void setLabelCode(String labelCode) {
        this.labelCode = labelCode;
    }

    public String getLabelText() {
        return labelText;
    }

    public void setLabelText(String labelText) {
        this.labelText = labelText;
    }

    /**
     * 标签使用数量
     */
    public int getLabelUseNum() {
        return labelUseNum;
    }

    public void setLabelUseNum(int labelUseNum) {
        this.labelUseNum = labelUseNum;
    }

    /**
     * 标签添加时间
     */
    public String getLabelAddTime() {
        return labelAddTime;
    }

    public void setLabelAddTime(String labelAddTime) {
        this.labelAddTime = labelAddTime;
    }
    
    /**
     * 标签添加人
     */
    public String getLabelAdder() {
        return labelAdder;
    }

    public void setLabelAdder(String labelAdder) {
        this.labelAdder = labelAdder;
    }
    
    public String getLabelType() {
        return labelType;
    }

    public void setLabelType(String labelType) {
        this.labelType = labelType;
    }
    
    public int getLabelStatus(){
    	return labelStatus;
    }
    
    public void setLabelStatus(int labelStatus){
    	this.labelStatus=labelStatus;
    }
    
    public int getIsHotLabel(){
    	return isHotLabel;
    }
    
    public void setIsHotLabel(int isHotLabel){
    	this.isHotLabel=isHotLabel;
    }
}
