package com.zenvenia.mami.album2.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

/**
 * Memory cache of the album's decoded thumbnails, keyed by file path and sized in kilobytes.
 * Thumbnails of local files are cheap to decode again, so nothing is kept on disk.
 */
public class ImageCache {

    private final LruCache<String, BitmapDrawable> mMemoryCache;

    public ImageCache(ImageCacheParams params) {
        mMemoryCache = new LruCache<String, BitmapDrawable>(params.memCacheSize) {
            @Override
            protected int sizeOf(String key, BitmapDrawable value) {
                Bitmap bitmap = value.getBitmap();
                int size = bitmap == null ? 0 : bitmap.getByteCount() / 1024;
                return size == 0 ? 1 : size;
            }
        };
    }

    public void addBitmapToCache(String data, BitmapDrawable value) {
        if (data != null && value != null) {
            mMemoryCache.put(data, value);
        }
    }

    public BitmapDrawable getBitmapFromMemCache(String data) {
        return data == null ? null : mMemoryCache.get(data);
    }

    /**
     * No disk cache is kept: always null, and the caller decodes the file.
     */
    public Bitmap getBitmapFromDiskCache(String data) {
        return null;
    }

    public void clearCache() {
        mMemoryCache.evictAll();
    }

    /**
     * Cache settings: the memory share given to the thumbnails.
     */
    public static class ImageCacheParams {
        /**
         * Kilobytes.
         */
        public int memCacheSize = 5 * 1024;
        public final String uniqueName;

        public ImageCacheParams(Context context, String uniqueName) {
            this.uniqueName = uniqueName;
        }

        /**
         * Gives the cache percent (0.01 to 0.8) of the memory the app may use.
         */
        public void setMemCacheSizePercent(float percent) {
            if (percent < 0.01f || percent > 0.8f) {
                throw new IllegalArgumentException("setMemCacheSizePercent - percent must be between 0.01 and 0.8 (inclusive)");
            }
            memCacheSize = Math.round(percent * Runtime.getRuntime().maxMemory() / 1024);
        }
    }
}
