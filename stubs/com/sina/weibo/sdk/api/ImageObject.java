/*
 * Stand-in for com.sina.weibo.sdk.api.ImageObject (the Weibo share SDK, not served by the
 * registry): an image to share.
 */
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class ImageObject {

    public Bitmap image;

    public void setImageObject(Bitmap bitmap) {
        // The SDK keeps compressed bytes.
        image = bitmap;
    }
}
