package com.zenvenia.mami.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import com.zenvenia.mami.album.utils.PhotoPickerIntent;

import java.io.File;

/**
 * Defines constants that are used by camera, and starts the camera and the photo pickers
 */

public abstract class CameraUtil {

  // Registered intent request codes
  public static final int INTENT_TAKE_PHOTO = 0x0;
  /**
   * Request codes must stay distinct within one onActivityResult.
   */
  public static final int INTENT_CROP_PHOTO = 0x1;
  public static final int INTENT_SELECT_PHOTOS_FROM_GALLERY = 0x2;

  /**
   * Starts the camera (request INTENT_TAKE_PHOTO) writing to a new file in the app's pictures
   * folder; returns that file's URI, whose path the caller reads when the result comes back.
   */
  public static Uri takePhoto(Activity activity) {
    Uri uri = newPhotoUri(activity);
    activity.startActivityForResult(takePhotoIntent(uri), INTENT_TAKE_PHOTO);
    return uri;
  }

  public static Uri takePhoto(Fragment fragment) {
    Uri uri = newPhotoUri(fragment.getActivity());
    fragment.startActivityForResult(takePhotoIntent(uri), INTENT_TAKE_PHOTO);
    return uri;
  }

  /**
   * Opens the album picker for several photos (request INTENT_SELECT_PHOTOS_FROM_GALLERY); their
   * paths come back in the "album_pick_image_data_path" extra.
   */
  public static void selectPhotosFromGallery(Activity activity) {
    activity.startActivityForResult(selectPhotosIntent(activity), INTENT_SELECT_PHOTOS_FROM_GALLERY);
  }

  public static void selectPhotosFromGallery(Fragment fragment) {
    fragment.startActivityForResult(selectPhotosIntent(fragment.getActivity()), INTENT_SELECT_PHOTOS_FROM_GALLERY);
  }

  /**
   * Picks one image for the head picture from the gallery (request
   * INTENT_SELECT_PHOTOS_FROM_GALLERY); its content URI comes back as the result's data.
   */
  public static void selectPhotoHeadPic(Activity activity) {
    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
    intent.setType("image/*");
    activity.startActivityForResult(intent, INTENT_SELECT_PHOTOS_FROM_GALLERY);
  }

  private static Uri newPhotoUri(Activity activity) {
    File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
    if (dir == null) {
      dir = activity.getFilesDir();
    }
    dir.mkdirs();
    return Uri.fromFile(new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg"));
  }

  private static Intent takePhotoIntent(Uri uri) {
    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
    return intent;
  }

  private static Intent selectPhotosIntent(Activity activity) {
    PhotoPickerIntent intent = new PhotoPickerIntent(activity);
    intent.setMultiChoose(true);
    return intent;
  }
}
