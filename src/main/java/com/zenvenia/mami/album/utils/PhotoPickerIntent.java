package com.zenvenia.mami.album.utils;

import android.content.Context;
import android.content.Intent;

import com.zenvenia.mami.album2.ui.AlbumActivity;

/**
 * Opens the album picker (album2's AlbumActivity). It answers RESULT_OK with the absolute paths of
 * the chosen photos in the String ArrayList extra KEY_SELECTED_PHOTOS. A photo count above 1, or
 * multi-choose, lets several photos be chosen and confirmed together; otherwise the first tap
 * answers.
 */
public class PhotoPickerIntent extends Intent {

    public static final String KEY_SELECTED_PHOTOS = "SELECTED_PHOTOS";
    public static final String EXTRA_PHOTO_COUNT = "MAX_COUNT";
    public static final String EXTRA_SHOW_CAMERA = "SHOW_CAMERA";
    public static final String EXTRA_SHOW_GIF = "SHOW_GIF";

    public PhotoPickerIntent(Context packageContext) {
        super(packageContext, AlbumActivity.class);
    }

    /**
     * The most photos that can be chosen.
     */
    public void setPhotoCount(int photoCount) {
        putExtra(EXTRA_PHOTO_COUNT, photoCount);
    }

    /**
     * Offers taking a new photo with the camera next to the album.
     */
    public void setShowCamera(boolean showCamera) {
        putExtra(EXTRA_SHOW_CAMERA, showCamera);
    }

    /**
     * Whether GIF images are listed.
     */
    public void setShowGif(boolean showGif) {
        putExtra(EXTRA_SHOW_GIF, showGif);
    }

    /**
     * Chooses several photos even when the photo count is 1.
     */
    public void setMultiChoose(boolean multiChoose) {
        putExtra(AlbumActivity.MULITSELECTED, multiChoose);
    }
}
