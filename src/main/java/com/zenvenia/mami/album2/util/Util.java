/*
 * Static helpers for local files: a plain existence check, and an image check that reads the
 * dimensions and accepts only sides within a 3:1 ratio of each other. The dimensions come from
 * EXIF tags, and the bitmap bounds are decoded as a fallback.
 */
package com.zenvenia.mami.album2.util;

import android.graphics.BitmapFactory;
import android.media.ExifInterface;

import com.zenvenia.mami.utils.Debug;

import java.io.File;
import java.io.IOException;

public class Util {

	private Util() {}
	
	public static boolean isFileExists(String pAbsoluteFilePath) {
		File f = new File(pAbsoluteFilePath);
		return f.exists();
	}
	
	/**
	 * A missing file returns false before EXIF is opened, and a read or number-parsing failure
	 * also yields false.
	 */
	public static boolean checkImage(String path) {
	    File f = new File(path);
	    if (!f.exists()) {
	        return false;
	    }
	    boolean ret = false;
	    try {
	        ExifInterface exif = new ExifInterface(path);
	        String sWidth = exif.getAttribute(ExifInterface.TAG_IMAGE_WIDTH);
	        String sHeight = exif.getAttribute(ExifInterface.TAG_IMAGE_LENGTH);
	        // If either EXIF tag is absent, the result is false and the bounds decode is never
	        // tried.
	        if (sWidth != null && sHeight != null) {
	            int owidth = Integer.parseInt(sWidth);
	            int oheight = Integer.parseInt(sHeight);
	            if (owidth > 0 && oheight > 0) {
	                // Each side may be at most three times the other: 3000x1000 passes because
	                // 3000 <= 3000, while 3001x1000 fails.
	                ret = owidth <= oheight * 3 && oheight <= owidth * 3;
	            } else {
	                // The fallback applies only when both tags parse but one value is zero or
	                // negative; inJustDecodeBounds reads the size without allocating pixels.
	                BitmapFactory.Options o = new BitmapFactory.Options();
	                o.inJustDecodeBounds = true;
	                BitmapFactory.decodeFile(path, o);
	                ret = !o.mCancel && o.outWidth > 0 && o.outHeight > 0 && o.outWidth <= o.outHeight * 3 && o.outHeight <= o.outWidth * 3;
	            }
	        } else {
	            ret = false;
	        }
	    } catch (IOException e) {
	        e.printStackTrace();
	        ret = false;
	    } catch (NumberFormatException e) {
	        Debug.w(e.getMessage());
	        ret = false;
	    }
	    return ret;
	}

}
