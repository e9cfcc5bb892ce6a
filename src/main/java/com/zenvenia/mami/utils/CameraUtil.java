package com.zenvenia.mami.utils;

/**
 * Defines constants that are used by camera
 */

public abstract class CameraUtil {

  // Registered intent request codes
  public static final int INTENT_TAKE_PHOTO = 0x0;
  /**
   * Request codes must stay distinct within one onActivityResult.
   */
  public static final int INTENT_CROP_PHOTO = 0x1;
  public static final int INTENT_SELECT_PHOTOS_FROM_GALLERY = 0x2;

}
