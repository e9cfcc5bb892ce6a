/*
 * Stand-in for com.sina.weibo.sdk.api.BaseMediaObject (the Weibo share SDK, not served by the
 * registry): the fields shared by the web page, music and video share objects, and their thumbnail.
 */
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public abstract class BaseMediaObject {

    public String identify;
    public String title;
    public String description;
    public String actionUrl;
    public Bitmap thumbImage;

    public void setThumbImage(Bitmap bitmap) {
        // Keeps the Bitmap; the SDK stores compressed bytes.
        thumbImage = bitmap;
    }
}
