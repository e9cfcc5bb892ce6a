/*
 * Releases picture memory in two ways, the image loader's whole memory cache or the bitmap of one
 * ImageView; the two are independent and need no order.
 */
package com.zenvenia.mami.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Frees image memory when a screen with large pictures goes away.
 */
public class DrawableUtils {

    /**
     * Empties the image loader's memory cache (nothing when the loader was never set up).
     */
    public static void clearCache() {
        ImageLoader loader = ImageLoader.getInstance();
        if (loader.isInited()) {
            loader.clearMemoryCache();
        }
    }

    /**
     * Takes the picture off the view and recycles its bitmap. A null view is ignored.
     */
    public static void recycleBitmap(ImageView imageView) {
        if (imageView == null) {
            return;
        }
        Drawable drawable = imageView.getDrawable();
        // The view lets go of the drawable before the bitmap is recycled, so the view never draws
        // a recycled bitmap.
        imageView.setImageDrawable(null);
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            // The isRecycled check lets the method run twice on the same bitmap; a drawable that
            // is not a BitmapDrawable is only removed from the view.
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }
}
