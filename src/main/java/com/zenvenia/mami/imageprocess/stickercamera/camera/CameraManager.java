/*
 * Turns a photo path into a Uri and starts the crop screen for a result on the given activity. The
 * single instance keeps no state, so calls may come in any order.
 */
package com.zenvenia.mami.imageprocess.stickercamera.camera;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.zenvenia.mami.imageprocess.stickercamera.ui.CropPhotoActivity;
import com.zenvenia.mami.imageprocess.stickercamera.ui.PhotoProcessActivity;

import java.io.File;

/**
 * Starts the processing of a photo: first CropPhotoActivity, whose result comes back to the
 * activity for request CropPhotoActivity.REQUEST_CROP (6709); the activity then opens
 * PhotoProcessActivity with the cropped photo.
 */
public class CameraManager {

    private static CameraManager mInstance;

    /**
     * Created on the first call; synchronized so that two threads can't each build their own
     * instance.
     */
    public static synchronized CameraManager getInst() {
        if (mInstance == null) {
            mInstance = new CameraManager();
        }
        return mInstance;
    }

    public void processPhotoItem(Activity activity, String path) {
        processPhotoItem(activity, path, false);
    }

    /**
     * @param hideFilter whether the photo's processing goes without filters; the crop screen hands
     *                   it back with its result under PhotoProcessActivity.HIDE_FILTER
     */
    public void processPhotoItem(Activity activity, String path, boolean hideFilter) {
        Uri uri = path.startsWith("file:") ? Uri.parse(path) : Uri.fromFile(new File(path));
        Intent intent = new Intent(activity, CropPhotoActivity.class);
        intent.setData(uri);
        intent.putExtra(PhotoProcessActivity.HIDE_FILTER, hideFilter);
        activity.startActivityForResult(intent, CropPhotoActivity.REQUEST_CROP);
    }
}
