/*
 * Passes the radius straight to the image loader's RoundedBitmapDisplayer and adds no behaviour of
 * its own.
 */
package com.zenvenia.mami.utils;

import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * The image loader's rounded-corner displayer; the value is the corner radius in pixels.
 */
public class MMRoundedBitmapDisplayer extends RoundedBitmapDisplayer {

    public MMRoundedBitmapDisplayer(int cornerRadiusPixels) {
        super(cornerRadiusPixels);
    }
}
