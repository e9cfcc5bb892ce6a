package com.zenvenia.mami.album2.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.widget.ImageView;

import com.zenvenia.mami.utils.Debug;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images into ImageViews off the main thread: processBitmap (the subclass's decoding) runs
 * on a worker, the result goes into the memory cache and then into the view, unless the view has
 * been given another image meanwhile. Loading can be paused while a list flings and stopped
 * early while the screen is paused.
 */
public abstract class ImageResizer {
    private static final String TAG = "ImageResizer";

    /**
     * Reported on the main thread when a load ends; success is false when no bitmap came out.
     */
    public interface OnImageLoadedListener {
        void onImageLoaded(boolean success);
    }

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2);

    protected int mImageWidth;
    protected int mImageHeight;
    protected final Resources mResources;

    private ImageCache mImageCache;
    private Bitmap mLoadingBitmap;
    private volatile boolean mExitTasksEarly = false;
    private boolean mPauseWork = false;
    private final Object mPauseWorkLock = new Object();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public ImageResizer(Context context, int imageWidth, int imageHeight) {
        mResources = context.getResources();
        mImageWidth = imageWidth;
        mImageHeight = imageHeight;
    }

    public ImageResizer(Context context, int imageSize) {
        this(context, imageSize, imageSize);
    }

    /**
     * Decodes the image for data, on a worker thread.
     */
    protected abstract Bitmap processBitmap(Object data);

    public void addImageCache(FragmentManager fragmentManager, ImageCache.ImageCacheParams cacheParams) {
        mImageCache = new ImageCache(cacheParams);
    }

    public ImageCache getImageCache() {
        return mImageCache;
    }

    public void setLoadingImage(int resId) {
        mLoadingBitmap = BitmapFactory.decodeResource(mResources, resId);
    }

    /**
     * Shows the image for data in imageView: at once from the memory cache, otherwise the loading
     * image until the worker has decoded it.
     */
    public void loadImage(Object data, ImageView imageView, final OnImageLoadedListener listener) {
        if (data == null || imageView == null) {
            return;
        }
        final String key = String.valueOf(data);
        BitmapDrawable value = mImageCache == null ? null : mImageCache.getBitmapFromMemCache(key);
        if (value != null) {
            imageView.setTag(key);
            imageView.setImageDrawable(value);
            if (listener != null) {
                listener.onImageLoaded(true);
            }
            return;
        }
        // The tag names the image this view waits for; a recycled view gets a new one.
        imageView.setTag(key);
        if (mLoadingBitmap != null) {
            imageView.setImageBitmap(mLoadingBitmap);
        } else {
            imageView.setImageDrawable(null);
        }
        final WeakReference<ImageView> viewRef = new WeakReference<ImageView>(imageView);
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (mPauseWorkLock) {
                    while (mPauseWork && !mExitTasksEarly) {
                        try {
                            mPauseWorkLock.wait();
                        } catch (InterruptedException e) {
                            return;
                        }
                    }
                }
                Bitmap bitmap = null;
                ImageView view = viewRef.get();
                if (!mExitTasksEarly && view != null && key.equals(view.getTag())) {
                    try {
                        bitmap = processBitmap(key);
                    } catch (Exception e) {
                        Debug.w(TAG, e);
                    }
                }
                final BitmapDrawable drawable = bitmap == null ? null : new BitmapDrawable(mResources, bitmap);
                if (drawable != null && mImageCache != null) {
                    mImageCache.addBitmapToCache(key, drawable);
                }
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ImageView view = viewRef.get();
                        if (drawable != null && !mExitTasksEarly && view != null && key.equals(view.getTag())) {
                            view.setImageDrawable(drawable);
                        }
                        if (listener != null) {
                            listener.onImageLoaded(drawable != null);
                        }
                    }
                });
            }
        });
    }

    public void setExitTasksEarly(boolean exitTasksEarly) {
        mExitTasksEarly = exitTasksEarly;
        setPauseWork(false);
    }

    public void setPauseWork(boolean pauseWork) {
        synchronized (mPauseWorkLock) {
            mPauseWork = pauseWork;
            if (!mPauseWork) {
                mPauseWorkLock.notifyAll();
            }
        }
    }

    /**
     * The cache is in memory only, so there is nothing to write out.
     */
    public void flushCache() {
    }

    public void closeCache() {
        if (mImageCache != null) {
            mImageCache.clearCache();
        }
    }

    /**
     * Decodes the file at filename, subsampled by a power of two so it stays at least reqWidth by
     * reqHeight.
     */
    public static Bitmap decodeSampledBitmapFromFile(String filename, int reqWidth, int reqHeight, ImageCache cache) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filename, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filename, options);
    }

    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        int height = options.outHeight;
        int width = options.outWidth;
        if (reqWidth > 0 && reqHeight > 0) {
            while ((height / (inSampleSize * 2)) >= reqHeight && (width / (inSampleSize * 2)) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }
}
