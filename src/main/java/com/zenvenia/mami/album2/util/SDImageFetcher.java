/*
 * Decodes image files from local paths at the fetcher's target width and height, and checks
 * whether an image is already held by the attached ImageCache. The framework-facing
 * processBitmap(Object) turns its key into a string and hands it, with the target size and the
 * cache, to the inherited decodeSampledBitmapFromFile. isBitmapReadyInCache only looks at the
 * memory cache and then the disk cache. getBitmapFromCache decodes the file and then fits the
 * result to the screen.
 */
package com.zenvenia.mami.album2.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.zenvenia.mami.MamiApplication;
import com.zenvenia.mami.utils.BitmapUtil;
import com.zenvenia.mami.utils.DeviceUtils;

public class SDImageFetcher extends ImageResizer {
    private static final String TAG = "SDImageFetcher";

    public SDImageFetcher(Context context, int imageWidth, int imageHeight) {
        super(context, imageWidth, imageHeight);
    }

    /**
     * Initialize providing a single target image size
     */
    public SDImageFetcher(Context context, int imageSize) {
        super(context, imageSize);
    }

    /**
     * The main process method
     */
    private Bitmap processBitmap(String data) {
        // The target size fields and the current cache come from ImageResizer, so callers only
        // supply the path.
        return decodeSampledBitmapFromFile(data, mImageWidth, mImageHeight, getImageCache());
    }

    /**
     * String.valueOf turns any key into a path string, so a null key becomes the text "null"
     * rather than an exception.
     */
    @Override
    protected Bitmap processBitmap(Object data) {
        return processBitmap(String.valueOf(data));
    }

    /**
     * Checks the memory cache first and reads the disk cache only on a miss; with no cache
     * attached the answer is false.
     */
    public boolean isBitmapReadyInCache(String data) {
        final ImageCache cache = getImageCache();
        if (cache != null) {
            BitmapDrawable value = cache.getBitmapFromMemCache(data);
            if (value != null) {
                return true;
            } else {
                Bitmap b = cache.getBitmapFromDiskCache(data);
                if (b != null) {
                    if (b.isRecycled()) {
                        b.recycle();
                    }
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Decodes the file at the sampled target size through the cache, then scales it to the
     * application's screen width and height; a failed decode returns null before any scaling.
     */
    public Bitmap getBitmapFromCache(String data) {
        Bitmap b = decodeSampledBitmapFromFile(data, mImageWidth, mImageHeight, getImageCache());
        if (b == null) return null;
        b = BitmapUtil.getFittingScreenBitmap(b, DeviceUtils.getScreenWidth(MamiApplication.getApplication()), DeviceUtils.getScreenHeight(MamiApplication.getApplication()), false, true);
        return b; 
    }
}
