/*
 * Shows remote or local images in ImageView objects through the shared Universal Image Loader,
 * with preset display options. The presets are a default set, a small RGB_565 set, placeholder and
 * banner sets built per call, and rounded-corner sets cached by corner percent. Construction
 * through getInstance or forListView configures the loader (memory cache sized from the heap, LIFO
 * queue) and then builds the default and small options. Each loadImage variant passes a URL, a
 * view and one of these options to displayImage. Some first ask hasLoadImage, which records each
 * view's last URL and skips the request when the view still shows that URL's cached bitmap.
 * mCornerPercent is shared state: the boolean overload sets it, and the colour overloads without a
 * corner argument read it.
 */
package com.zenvenia.mami.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.zenvenia.mami.MamiApplication;
import com.zenvenia.mami.R;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public final class AsyImageLoader {

    /**
     * Radius handed to MMRoundedBitmapDisplayer for 100 percent; getCircleOptions scales it
     * linearly by the percent.
     */
    private static final int FULL_CORNER_RADIUS = 120;
    /**
     * 显示图片动画持续时间
     */
    private final static int SHOW_IMAGE_ANIM_DURATION = 8000;
    final static String TAG = "memorry";
    final static List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());
    /**
     * Shared instance; forListView overwrites it, so later getInstance and stop calls get the most
     * recently created list-bound instance.
     */
    private static AsyImageLoader instance = null;

    private ImageLoader imageLoader; // Imageloader对象
    private static final boolean pauseOnScroll = true;// 滑动的时候停止加载
    private static final boolean pauseOnFling = true;// 滑动的时候停止加载
    /**
     * Keyed by ImageView.hashCode(), holding the last URL passed through hasLoadImage for that
     * view; the shown code only adds or overwrites entries.
     */
    private ArrayMap<Integer, String> viewImageCache = new ArrayMap<Integer, String>(); // 缓存view里面的图片地址

    private DisplayImageOptions mDefaultOptions = null;
    private DisplayImageOptions mLoadingImageOptions = null;
    private DisplayImageOptions mLittleOptions = null;
    /**
     * One options object per corner percent from 1 to 100, created lazily by getCircleOptions,
     * which also locks on this map.
     */
    private final Map<Integer, DisplayImageOptions> mCornerOptionsMap = Collections.synchronizedMap(new HashMap<Integer, DisplayImageOptions>());
    private final ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    /**
     * Set to 100 or 0 by loadImage(String, ImageView, boolean); starts at 0, so the colour
     * overloads use the default options until that method has run.
     */
    private int mCornerPercent = 0;

    /**
     * With a null listView nothing is initialised and imageLoader stays null. Otherwise the loader
     * is set up from the list's context, and a PauseOnScrollListener replaces any scroll listener
     * the list had, so loading pauses during scroll and fling.
     */
    private AsyImageLoader(AbsListView listView, int userCorner) {
        if (listView != null) {
            Context mContext = listView.getContext();
            // 获取ImageLoader对象
            initImageLoader(mContext, getCircleOptions(userCorner));
            listView.setOnScrollListener(new PauseOnScrollListener(imageLoader, pauseOnScroll, pauseOnFling));
        }

    }

    private AsyImageLoader(Context mContext) {
        initImageLoader(mContext, getCircleOptions(0));
    }

    /**
     * 初始化 ImageLoader
     *
     * @param mContext
     */
    private void initImageLoader(Context mContext, DisplayImageOptions mCircleOptions) {
        // ImageLoader.getInstance() is a process-wide singleton, so every AsyImageLoader works on
        // the same loader and caches.
        imageLoader = ImageLoader.getInstance();
        // The result is one sixteenth of 60 percent of the heap limit: with a maxMemory of 256 MB
        // this gives 0.6 × 256 MB / 16 ≈ 9.6 MB.
        int MAX_MEMORRY_CACHE_SIZE = setMemCacheSizePercent(0.6f); // 获取使用60%内存
        // Loader threads run two steps below normal priority. LIFO serves the newest request
        // first, such as rows just scrolled into view. Only one decoded size per URI is kept in
        // the memory cache.
        ImageLoaderConfiguration mImageConfiguration = new ImageLoaderConfiguration.Builder(mContext)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .memoryCacheSize(MAX_MEMORRY_CACHE_SIZE)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        imageLoader.init(mImageConfiguration);
        // Used by loadImage(String, ImageView), and by getCircleOptions for any percent of 0 or
        // less. Empty, loading and failed states all show ic_empty_photo, and EXACTLY decodes to
        // the target size.
        mDefaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .resetViewBeforeLoading(true)
                .cacheOnDisk(true)
                .considerExifParams(true)// 加载文件图片的缩略图
                .showImageForEmptyUri(R.mipmap.ic_empty_photo)
                .showImageOnLoading(R.mipmap.ic_empty_photo)
                .showImageOnFail(R.mipmap.ic_empty_photo)
                .imageScaleType(ImageScaleType.EXACTLY)
                .displayer(new MMRoundedBitmapDisplayer(0))
                .build();

        // Same as the default options but decoded as RGB_565, which takes 2 bytes per pixel
        // instead of 4; used only by loadLittleImage.
        mLittleOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true).resetViewBeforeLoading(true)
                .bitmapConfig(Bitmap.Config.RGB_565).cacheOnDisk(true)
                .considerExifParams(true)// 加载文件图片的缩略图
                .showImageForEmptyUri(R.mipmap.ic_empty_photo)
                .showImageOnLoading(R.mipmap.ic_empty_photo)
                .showImageOnFail(R.mipmap.ic_empty_photo)
                .imageScaleType(ImageScaleType.EXACTLY)
                .displayer(new MMRoundedBitmapDisplayer(0))
                .build();
    }

    /**
     * Synchronized so that concurrent first calls build a single instance; the Context matters
     * only on that first call.
     */
    public static synchronized final AsyImageLoader getInstance(Context mContext) {
        if (instance == null) {
            instance = new AsyImageLoader(mContext);
        }
        return instance;
    }

    /**
     * 每一个listview应该有一个单独的实例化
     *
     * @param listView
     * @param cornerPercent
     * @return
     */
    public static final AsyImageLoader forListView(AbsListView listView, int cornerPercent) {
        // Every call builds a fresh instance bound to this list and makes it the shared one; each
        // instance still drives the same ImageLoader singleton.
        instance = null;
        synchronized (AsyImageLoader.class) {
            instance = new AsyImageLoader(listView, cornerPercent);
        }
        return instance;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    /**
     * 展示图片
     */
    private final DisplayImageOptions getBannerOptions(int mDefaultResId) {
        // Builds a new options object on each call; the given resource is used for empty, loading
        // and failed states, and the rest matches the default options.
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true).resetViewBeforeLoading(true)
                .cacheOnDisk(true).considerExifParams(true)// 加载文件图片的缩略图
                .showImageForEmptyUri(mDefaultResId).showImageOnLoading(mDefaultResId).showImageOnFail(mDefaultResId)
                .imageScaleType(ImageScaleType.EXACTLY).displayer(new MMRoundedBitmapDisplayer(0)).build();
    }

    /**
     * 展示头像 倒角
     */
    private final DisplayImageOptions getCircleOptions(int cornerPercent) {
        // Values above 100 become 100, and 0 or less yields mDefaultOptions as it stands at call
        // time. Any other percent gets user-icon placeholders, RGB_565 decoding and a rounded
        // displayer, and that set is reused on later calls with the same percent.
        synchronized (mCornerOptionsMap) {
            if (cornerPercent > 100) {
                cornerPercent = 100;
            }
            DisplayImageOptions newOptions;
            if (cornerPercent <= 0) { // default
                newOptions = mDefaultOptions;

            } else {
                if (mCornerOptionsMap.containsKey(cornerPercent)) {
                    newOptions = mCornerOptionsMap.get(cornerPercent);
                } else {
                    // The percent is scaled to a pixel radius and truncated: for example, 33 gives
                    // 33 × 120 / 100 = 39.6 → 39, and 100 gives 120.
                    int cornerImageOptions = (int) (cornerPercent * FULL_CORNER_RADIUS / 100f);
                    newOptions = new DisplayImageOptions.Builder()
                            .showImageOnLoading(R.mipmap.homepage_content_user_icon)
                            .showImageForEmptyUri(R.mipmap.homepage_content_user_icon)
                            .showImageOnFail(R.mipmap.homepage_content_user_icon)
                            .cacheInMemory(true)
                            .cacheOnDisk(true)
                            .bitmapConfig(Bitmap.Config.RGB_565)
                            .considerExifParams(true)
                            .displayer(new MMRoundedBitmapDisplayer(cornerImageOptions))
                            .build();
                    mCornerOptionsMap.put(cornerPercent, newOptions);
                }
            }
            return newOptions;
        }
    }

    /**
     * 展示图片
     */
    private final DisplayImageOptions getLoadingImageOptions(int mLoadingResId, int cornerImageOptions) {
        // The second showImageForEmptyUri overrides the first, so an empty URL shows
        // ic_empty_photo while loading and failure show mLoadingResId. IN_SAMPLE_INT subsamples by
        // an integer factor.
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.showImageOnLoading(mLoadingResId)
                .showImageForEmptyUri(mLoadingResId)
                .showImageOnFail(mLoadingResId)
                .showImageForEmptyUri(R.mipmap.ic_empty_photo)
                .cacheInMemory(true).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .considerExifParams(true);         // 加载文件图片的缩略图
        // The value becomes the displayer argument as given, without the percent-to-radius scaling
        // used in getCircleOptions; a negative value leaves the library's default displayer.
        if (cornerImageOptions >= 0) {
            builder.displayer(new MMRoundedBitmapDisplayer(cornerImageOptions)); // 设置成圆角图片
        }
        // Every call overwrites this field; callers use the returned object.
        mLoadingImageOptions = builder.build();
        return mLoadingImageOptions;
    }


    /**
     * 根据百分比取得图片缓存内存大小(0.05 - 0.8)
     *
     * @param percent 百分比 大小是当前进程可用内存的
     * @return 缓存大小, 为最大内存乘以百分比后的1/16
     */
    final int setMemCacheSizePercent(float percent) {
        // Accepts 0.05 to 0.8 inclusive and throws IllegalArgumentException for anything else.
        if (percent < 0.05f || percent > 0.8f) {
            throw new IllegalArgumentException("setMemCacheSizePercent - percent must be "
                    + "between 0.05 and 0.8 (inclusive)");
        }
        // maxMemory is the heap limit in bytes; percent × limit / 16 is rounded to the nearest
        // int.
        return Math.round(percent * Runtime.getRuntime().maxMemory() / 16);
    }

    /**
     * 加载图片
     *
     * @param imgUrl
     * @param imageView
     */
    public void loadImage(String imgUrl, ImageView imageView) {
        // A null view does nothing. hasLoadImage records imgUrl for the view, and displayImage is
        // skipped only when the view already shows that URL's cached bitmap.
        if (imageView != null) {
            if (!hasLoadImage(imgUrl, imageView)) {
                imageLoader.displayImage(imgUrl, imageView, mDefaultOptions);
            }
        }
    }

    /**
     * Fresh options on every call, using the given drawable for empty, loading and failed states,
     * with RGB_565 decoding and integer subsampling.
     */
    public DisplayImageOptions getLoadingImageOptions(Drawable mLoadingResId) {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .resetViewBeforeLoading(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .showImageForEmptyUri(mLoadingResId)
                .showImageOnLoading(mLoadingResId)
                .showImageOnFail(mLoadingResId)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .displayer(new MMRoundedBitmapDisplayer(0))
                .build();
    }

    /**
     * 加载图片
     *
     * @param imgUrl
     * @param imageView
     * @param mLoadingResId
     */
    public void loadImage(String imgUrl, ImageView imageView, Drawable mLoadingResId) {
        if (imageView != null) {
            if (!hasLoadImage(imgUrl, imageView)) {
                imageLoader.displayImage(imgUrl, imageView, getLoadingImageOptions(mLoadingResId));
            }
        }
    }


    /**
     * 加载 图片
     *
     * @param imgUrl
     * @param imageView
     * @param mLoadingResId
     */
    public void loadImageRes(String imgUrl, ImageView imageView, int mLoadingResId) {
        // Does not consult hasLoadImage, so a request always reaches displayImage, with new banner
        // options each time.
        if (imageView != null) {
            imageLoader.displayImage(imgUrl, imageView, getBannerOptions(mLoadingResId));
        }
    }

    public void loadImage(int mLoadingResId, ImageView imageView) {

    }

    /**
     * 小图片
     */
    public void loadLittleImage(String imgUrl, ImageView imageView) {
        if (imageView != null) {

            if (!hasLoadImage(imgUrl, imageView)) {
                // 100 dp converted to pixels at the device density.
                int littleSize = DeviceUtils.dip2px(MamiApplication.getApplication(), 100);
                // A view already measured at 100 dp or taller is capped at its measured size. An
                // unmeasured view (height 0) or a smaller one is capped at 100 dp in both
                // directions.
                if (imageView.getMeasuredHeight() != 0 && imageView.getMeasuredHeight() >= littleSize) {
                    imageView.setMaxHeight(imageView.getMeasuredHeight());
                    imageView.setMaxWidth(imageView.getMeasuredWidth());
                } else {
                    imageView.setMaxHeight(littleSize);
                    imageView.setMaxWidth(littleSize);
                }
                imageLoader.displayImage(imgUrl, imageView, mLittleOptions);
            }
        }
    }

    /**
     * Loads without a view, delivering the bitmap to the listener; a null URL is ignored and the
     * listener is never called.
     */
    public void loadImage(String imgUrl, ImageLoadingListener listener) {
        if (imgUrl != null) {
            imageLoader.loadImage(imgUrl, listener);
        }
    }

    /**
     * 是否需要重新加载图片
     *
     * @param imgUrl
     * @param imageView
     * @return
     */
    public boolean hasLoadImage(String imgUrl, ImageView imageView) {
        // imageView must be non-null. Returns true only when this view's last recorded URL equals
        // imgUrl and it still shows a non-recycled BitmapDrawable whose bitmap is cached in memory
        // for that URL. Otherwise it may set a
        // memory-cached bitmap at once but still returns false.
        boolean hasCache = false;
        String olderImageUrl = viewImageCache.get(imageView.hashCode());
        // The instanceof checks also rule out null for either URL, so a null imgUrl always takes
        // the else branch.
        if (olderImageUrl instanceof String
                && imgUrl instanceof String
                && imgUrl.equals(olderImageUrl)) {// 图片地址相同
            if (imageView.getDrawable() instanceof BitmapDrawable) {
                BitmapDrawable drawableBitmap = (BitmapDrawable) imageView.getDrawable();
                // Both conditions must hold: the bitmap is not recycled, and it is one of the
                // memory-cache entries for this URI at any size. Otherwise hasCache stays false
                // and the caller reloads.
                if (!drawableBitmap.getBitmap().isRecycled()
                        && MemoryCacheUtils.findCachedBitmapsForImageUri(imgUrl, imageLoader.getMemoryCache())
                        .contains(drawableBitmap.getBitmap())) { // 图片没有被清除掉
                    hasCache = true;
                } else {
                    long timeMillis2 = System.currentTimeMillis();

                }
            }
        } else {
            /* 再从内存缓存中加载   **/
            if (imgUrl != null) {
                Bitmap localBitmap = imageLoader.getMemoryCache().get(imgUrl);
                // A cache hit is shown immediately, but hasCache stays false, so callers still
                // issue displayImage.
                if (localBitmap != null && !localBitmap.isRecycled()) {
                    viewImageCache.put(imageView.hashCode(), imgUrl);
                    imageView.setImageBitmap(localBitmap);
                }
            }
        }
        // Recorded on every call, whatever the outcome, so the next call compares against this
        // URL.
        viewImageCache.put(imageView.hashCode(), imgUrl);
        return hasCache;
    }

    /**
     * Writes the shared mCornerPercent: true gives a full 120-pixel radius, false gives the
     * default options. Later colour overloads inherit this choice.
     */
    public void loadImage(String imgUrl, ImageView imageView, boolean isCircle) {
        mCornerPercent = isCircle ? 100 : 0;
        loadImage(imgUrl, imageView, mCornerPercent);
    }

    public void loadImage(String imgUrl, ImageView imageView, int cornerPercent) {
        if (imageView != null) {
            // No hasLoadImage check; placeholders and decoding follow getCircleOptions for this
            // percent.
            imageLoader.displayImage(imgUrl, imageView, getCircleOptions(cornerPercent), animateFirstListener);
        }
    }

    public void loadImage(String imgUrl, ImageView imageView, String bgColor) {
        if (imageView != null) {
            // Colour is applied only for a non-empty string; Color.parseColor throws
            // IllegalArgumentException for text it cannot parse.
            if (!TextUtils.isEmpty(bgColor))
                imageView.setBackgroundColor(Color.parseColor(bgColor));
            // The corner comes from the last boolean loadImage call, or 0 if there has been none.
            imageLoader.displayImage(imgUrl, imageView, getCircleOptions(mCornerPercent), animateFirstListener);
        }
    }

    public void loadImage(String imgUrl, ImageView imageView, String bgColor, int cornerPercent) {
        if (imageView != null) {
            if (!TextUtils.isEmpty(bgColor))
                imageView.setBackgroundColor(Color.parseColor(bgColor));
            imageLoader.displayImage(imgUrl, imageView, getCircleOptions(cornerPercent), animateFirstListener);
        }
    }

    public void loadImage(String imgUrl, ImageView imageView, int alpha, int red, int green, int blue) {
        if (imageView != null) {
            // Color.argb packs the four 0–255 components into one colour int; the corner again
            // comes from mCornerPercent.
            imageView.setBackgroundColor(Color.argb(alpha, red, green, blue));
            imageLoader.displayImage(imgUrl, imageView, getCircleOptions(mCornerPercent), animateFirstListener);
        }

    }

    public void loadImage(String imgUrl, ImageView imageView, int alpha, int red, int green, int blue, int cornerPercent) {
        if (imageView != null) {
            imageView.setBackgroundColor(Color.argb(alpha, red, green, blue));
            imageLoader.displayImage(imgUrl, imageView, getCircleOptions(cornerPercent), animateFirstListener);
        }
    }

    public void loadImage(String imgUrl, ImageView imageView, int mLoadingResId, int cornerPercent) {
        // Nothing is loaded unless the view is non-null and the resource id is positive.
        if (imageView != null && mLoadingResId > 0) {
            // cornerPercent reaches MMRoundedBitmapDisplayer as given, without being scaled to the
            // 120 radius.
            DisplayImageOptions mLoadingImageOptions = getLoadingImageOptions(mLoadingResId, cornerPercent);
            imageLoader.displayImage(imgUrl, imageView, mLoadingImageOptions, animateFirstListener);
        }
    }

    public void loadImage(String imgUrl, ImageView imageView, int mLoadingResId, int cornerPercent, SimpleImageLoadingListener loadingListener) {
        if (imageView != null && mLoadingResId > 0) {
            DisplayImageOptions mLoadingImageOptions = getLoadingImageOptions(mLoadingResId, cornerPercent);
            imageLoader.displayImage(imgUrl, imageView, mLoadingImageOptions, loadingListener);
        }
    }

    //加载首页banner的通用接口
    public void loadImage(String imgUrl, ImageView imageView, SimpleImageLoadingListener loadingListener) {
        if (imageView != null) {
            // Uses banner options with ic_empty_homepage for empty, loading and failed states; the
            // caller's listener receives the callbacks.
            imageLoader.displayImage(imgUrl, imageView, getBannerOptions(R.mipmap.ic_empty_homepage), loadingListener);
        }
    }

    public void loadImage(String imgUrl, ImageView imageView, int mLoadingResId, SimpleImageLoadingListener loadingListener) {
        if (imageView != null && mLoadingResId > 0) {
            // 0 passes the non-negative check, so a zero-radius displayer is set.
            int cornerPercent = 0;
            DisplayImageOptions mLoadingImageOptions = getLoadingImageOptions(mLoadingResId, cornerPercent);
            imageLoader.displayImage(imgUrl, imageView, mLoadingImageOptions, loadingListener);
        }
    }

    public void loadImage(String imgUrl, ImageView imageView, int mLoadingResId, SimpleImageLoadingListener loadingListener,
                          ImageLoadingProgressListener loadingProgressListener) {

        if (imageView != null && mLoadingResId > 0) {
            int cornerPercent = 0;
            DisplayImageOptions mLoadingImageOptions = getLoadingImageOptions(mLoadingResId, cornerPercent);
            // The progress listener additionally receives download progress updates.
            imageLoader.displayImage(imgUrl, imageView, mLoadingImageOptions, loadingListener, loadingProgressListener);
        }
    }

    public void loadImage(String imgUrl, ImageView mImageView, boolean cacheInMemory, boolean cacheOnDisk, int cornerPercent) {
        // The percent is clamped to 0–100 and then used directly as the displayer radius. These
        // options are rebuilt on every call and carry no placeholders.
        if (cornerPercent < 0) {
            cornerPercent = 0;
        }
        if (cornerPercent > 100) {
            cornerPercent = 100;
        }
        DisplayImageOptions displayImgageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(cacheInMemory).resetViewBeforeLoading(true)
                .cacheOnDisc(cacheOnDisk).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new MMRoundedBitmapDisplayer(cornerPercent)).build();
        if (mImageView != null) {
            imageLoader.displayImage(imgUrl, mImageView, displayImgageOptions, animateFirstListener);
        }
    }

    public Bitmap loadSyncBitmap(int width, int height, String url) {
        ImageSize imageSize = new ImageSize(width, height);
        // Blocks the calling thread until the image is fetched and decoded to about width ×
        // height, so it must not run on the main thread; it can return null when loading fails.
        return imageLoader.loadImageSync(url, imageSize);
    }

    // 图片首次显示的监听
    private class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedImages.contains(imageUri);
            }
        }
    }

    public void stop() {
        // Stops the loader of the shared instance, which is the same ImageLoader singleton; if no
        // instance exists yet, one is first created from the application context.
        getInstance(MamiApplication.getApplication()).imageLoader.stop();


    }

}
