/*
 * Turns drawables, image URLs and image files into bitmaps sized for one use each: a 150x150 share
 * thumbnail, a picture fitted to the screen, or a center-cropped JPEG in the cache folder. The
 * methods share no state. Where a scaled copy replaces its source, the source is recycled only
 * when it is a different object, because Android may return the same bitmap.
 */
package com.zenvenia.mami.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;

import com.zenvenia.mami.MamiApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Bitmap helpers for sharing, the photo picker and avatar uploads.
 */
public class BitmapUtil {

    private static final String TAG = "BitmapUtil";

    /**
     * The drawable's bitmap, or the drawable drawn into a new bitmap of its intrinsic size.
     */
    public static Bitmap drawable2Bitmap(Drawable drawable) {
        // The drawable's own bitmap is returned, not a copy, so recycling the result also empties
        // the drawable.
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables with no intrinsic size report -1, and createBitmap rejects sizes below 1, so
        // each side is kept at 1 pixel or more.
        int w = Math.max(1, drawable.getIntrinsicWidth());
        int h = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Downloads the image and scales it to the 150x150 share thumbnail, as
     * SharePopupWindow.getShareBitmapByUrl. The download runs on a worker thread, but this waits
     * for it. Null when it fails.
     */
    public static Bitmap getShareBitmapByUrl(final String imageUrl) {
        try {
            // get() blocks the calling thread until doInBackground returns; an interruption or a
            // failure inside the task reaches the outer catch and gives null.
            return new AsyncTask<Void, Void, Bitmap>() {
                @Override
                protected Bitmap doInBackground(Void... params) {
                    try {
                        InputStream in = new URL(imageUrl).openStream();
                        Bitmap bitmap = BitmapFactory.decodeStream(in);
                        in.close();
                        if (bitmap == null) {
                            return null;
                        }
                        // The picture is stretched to exactly 150x150 whatever its proportions;
                        // when it already has that size, createScaledBitmap may return the same
                        // object, which must then stay unrecycled.
                        Bitmap thumb = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
                        if (thumb != bitmap) {
                            bitmap.recycle();
                        }
                        return thumb;
                    } catch (IOException e) {
                        Debug.w(TAG, e);
                        return null;
                    }
                }
            }.execute().get();
        } catch (Exception e) {
            Debug.w(TAG, e);
            return null;
        }
    }

    /**
     * Scales the bitmap down, keeping its proportions, until it fits screenWidth x screenHeight.
     * A smaller bitmap is scaled up to fit only when enlarge is set. With recycleSource, the given
     * bitmap is recycled when a new one replaces it.
     */
    public static Bitmap getFittingScreenBitmap(Bitmap bitmap, int screenWidth, int screenHeight,
                                                boolean enlarge, boolean recycleSource) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // The smaller ratio makes both sides fit: 2000x1000 into 1000x1000 gives min(0.5, 1.0) =
        // 0.5, so the result is 1000x500.
        float scale = Math.min(screenWidth / (float) w, screenHeight / (float) h);
        // A 500x500 bitmap fitted to 1000x1000 has scale 2 and comes back untouched unless enlarge
        // is set; a scale of exactly 1 also returns the same bitmap.
        if (scale == 1f || (scale > 1f && !enlarge)) {
            return bitmap;
        }
        // Rounding can reach 0 for a very thin bitmap (10000x1 into 100x100 gives a height of
        // 0.01), so each side is kept at 1 or more.
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(w * scale)),
                Math.max(1, Math.round(h * scale)), true);
        if (recycleSource && scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }

    /**
     * Center-crops the image file to width x height and saves it as a JPEG in the cache folder.
     * Returns the new file's path, or null when the image can't be read or written. With
     * recycle, the bitmaps are freed at once.
     */
    public static String extractCroppedThumbNail(String path, int width, int height, boolean recycle) {
        Bitmap source = BitmapFactory.decodeFile(path);
        if (source == null) {
            return null;
        }
        // extractThumbnail scales the image to cover width x height and cuts out the centre, so
        // the result has exactly that size.
        Bitmap thumb = ThumbnailUtils.extractThumbnail(source, width, height);
        // The name comes from the current time in milliseconds; no call removes earlier thumbnails
        // from the cache folder.
        File out = new File(MamiApplication.getApplication().getCacheDir(),
                "thumb_" + System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream fos = new FileOutputStream(out);
            thumb.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.close();
        } catch (IOException e) {
            Debug.w(TAG, e);
            return null;
        } finally {
            // The finally block frees the bitmaps whether or not writing worked; the identity
            // check keeps one bitmap from being recycled twice.
            if (recycle) {
                if (thumb != source) {
                    thumb.recycle();
                }
                source.recycle();
            }
        }
        return out.getAbsolutePath();
    }
}
