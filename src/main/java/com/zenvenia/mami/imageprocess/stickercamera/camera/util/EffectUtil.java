/*
 * Maps stored label spots onto the shown photo and places label views so that each dot sits on its
 * spot.
 */
package com.zenvenia.mami.imageprocess.stickercamera.camera.util;

import android.widget.RelativeLayout;

import com.zenvenia.mami.MamiApplication;
import com.zenvenia.mami.dataModel.ImageLabelModel;
import com.zenvenia.mami.imageprocess.customview.LabelView;
import com.zenvenia.mami.utils.DeviceUtils;

/**
 * Places image labels. A label stores its spot both in pixels of the square area it was set on
 * (labelX, labelY, with that area's width as originalSize) and as shares of that area
 * (proportionX, proportionY); photos are shown square at the screen's width.
 */
public class EffectUtil {

    /**
     * Moves the label's spot (labelX, labelY) onto a photo shown at the screen's width and returns
     * the same label.
     */
    public static ImageLabelModel reCalculate(ImageLabelModel label) {
        int width = DeviceUtils.getScreenWidth(MamiApplication.getApplication());
        // Shares win over pixels: with proportionX 0.5 and a screen 1080 wide, labelX becomes 540.
        // Both axes use the width because the shown photo is square.
        if (label.getProportionX() > 0 || label.getProportionY() > 0) {
            label.setLabelX(label.getProportionX() * width);
            label.setLabelY(label.getProportionY() * width);
        } else if (label.getOriginalSize() > 0) {
            label.setLabelX(label.getLabelX() * width / label.getOriginalSize());
            label.setLabelY(label.getLabelY() * width / label.getOriginalSize());
            // Storing the new size stops a second call from scaling again: labelX 300 set on a 720
            // area becomes 450 on 1080. A label with neither shares nor a size comes back
            // unchanged.
            label.setOriginalSize(width);
        }
        return label;
    }

    /**
     * Adds label to parent with the centre of its dot on (x, y).
     */
    public static void addLabel(RelativeLayout parent, LabelView label, int x, int y) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Clamped at 0, so a tap near the left or top edge keeps the label inside the area, with
        // its dot off the tap.
        params.leftMargin = Math.max(0, x - label.getDotCenterX());
        params.topMargin = Math.max(0, y - label.getMeasuredHeight() / 2);
        parent.addView(label, params);
    }
}
