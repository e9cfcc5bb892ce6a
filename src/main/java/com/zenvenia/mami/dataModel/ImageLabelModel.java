/*
 * Serializable data holder for one label placed on an image: a string key, the image it belongs
 * to, a position, a text, two proportions and two int codes. It holds no logic. ImageLabelModelDao
 * fills it from a cursor, through the ten-argument constructor or the setters. It reads the fields
 * back through the getters when it binds a statement. The field order here matches the DAO's
 * column order 0 to 9.
 */
package com.zenvenia.mami.dataModel;

import java.io.Serializable;

/**
 * 图片标签信息表
 * Entity mapped to table "m_imagelabel".
*/
public class ImageLabelModel implements Serializable{

	//标签流水号
    private String labelCode;
	
    //图片编号，和图片相关联
    private String imageCode;
	
    //X坐标
    private float labelX;
	
    //Y坐标
    private float labelY;
	
    //原始图片宽度
    private float originalSize;
    
    //标签文字
    private String labelText;
    
    //标签X轴的比例
    private float proportionX;
    
    //标签Y轴的比例
    private float proportionY;
    
    //标签类型
    private int labelType;
    
    //标签方向
    private int orientation;
    
    /**
     * Used when the fields are filled afterwards through the setters; until then every float and
     * int is 0 and every String is null.
     */
    public ImageLabelModel() {
    }

    /**
     * Only the key is set, so the numeric fields stay 0 even though their columns are NOT NULL and
     * would be stored as 0 if inserted as is.
     */
    public ImageLabelModel(String labelCode) {
        this.labelCode = labelCode;
    }

    /**
     * Parameter order matches the DAO's column indexes 0 to 9, and readEntity passes cursor values
     * by position. labelX, labelY and originalSize are all float, so swapping them here without
     * changing the DAO would still compile and silently mix up the values.
     */
    public ImageLabelModel(String labelCode, String imageCode, float labelX, float labelY, float originalSize,String labelText, float proportionX, float proportionY, int labelType, int orientation) {
        this.labelCode = labelCode;
        this.imageCode = imageCode;
        this.labelX = labelX;
        this.labelY = labelY;
        this.originalSize = originalSize;
        this.labelText = labelText;
        this.proportionX = proportionX;
        this.proportionY = proportionY;
        this.labelType = labelType;
        this.orientation = orientation;
    }

    public String getLabelCode() {
        return labelCode;
    }

    public void setLabelCode(String labelCode) {
        this.labelCode = labelCode;
    }

    public String getImageCode() {
        return imageCode;
    }

    public void setImageCode(String imageCode) {
        this.imageCode = imageCode;
    }

    public float getLabelX() {
        return labelX;
    }

    public void setLabelX(float labelX) {
        this.labelX = labelX;
    }

    public float getLabelY() {
        return labelY;
    }

    public void setLabelY(float labelY) {
        this.labelY = labelY;
    }
    
    public float getOriginalSize() {
        return originalSize;
    }

    public void setOriginalSize(float originalSize) {
        this.originalSize = originalSize;
    }
    
    public String getLabelText() {
        return labelText;
    }

    public void setLabelText(String labelText) {
        this.labelText = labelText;
    }
    
    public float getProportionX() {
        return proportionX;
    }

    public void setProportionX(float proportionX) {
        this.proportionX = proportionX;
    }
    
    public float getProportionY() {
        return proportionY;
    }

    public void setProportionY(float proportionY) {
        this.proportionY = proportionY;
    }
    
    public int getLabelType() {
        return labelType;
    }

    public void setLabelType(int labelType) {
        this.labelType = labelType;
    }
    
    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }
    
}
