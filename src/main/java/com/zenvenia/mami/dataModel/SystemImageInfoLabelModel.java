/*
 * Holds one text label tied to an image as a serializable bean of three strings: the label's own
 * code, the code of the image it belongs to, and the label text, all null until set.
 */
package com.zenvenia.mami.dataModel;

import java.io.Serializable;

/**
 * 图片标签
 */
public class SystemImageInfoLabelModel implements Serializable{

    private String labelCode;
    private String imageCode;
    private String labelText;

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

    public String getLabelText() {
        return labelText;
    }

    public void setLabelText(String labelText) {
        this.labelText = labelText;
    }

}
