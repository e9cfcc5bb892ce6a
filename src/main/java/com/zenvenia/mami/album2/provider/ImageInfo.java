/*
 * Pairs an image's MediaStore content Uri with its file path; ImageProvider fills both from each
 * row's _ID and DATA columns.
 */
package com.zenvenia.mami.album2.provider;

import android.net.Uri;

public class ImageInfo{
    private Uri mImageUri;

    private String mImagePath;

    public Uri getImageUri() {
        return mImageUri;
    }

    public void setImageUri(Uri mImageUri) {
        this.mImageUri = mImageUri;
    }

    public String getImagePath() {
        return mImagePath;
    }

    public void setImagePath(String mImagePath) {
        this.mImagePath = mImagePath;
    }
}
