/*
 * Holds three distinct int request codes, valued 0, 1 and 2.
 */
package com.zenvenia.mami.album.utils;

public class CameraUtil {
    public static final int INTENT_TAKE_PHOTO = 0x00;
    public static final int INTENT_CROP_PHOTO = 0x01;
    public static final int INTENT_SELECT_PHOTOS_FROM_GALLERY = 0x02;
}
