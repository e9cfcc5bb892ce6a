/*
 * Lets the user pick images from the device's albums and returns them to the caller as the
 * activity result. onCreate reads the mode from Intent extras, seeds AlbumData with the initially
 * chosen URIs and posts INIT_DATA. The handler then empties the shared bucket list and scans it on
 * a worker thread, which posts INIT_DATA_COMPLETE so the UI thread can show the first bucket in an
 * ImageFragment. The bucket, image and selector fragments call back into this activity to load
 * thumbnails through one SDImageFetcher, switch folders and report clicks. A single pick, a camera
 * shot or the confirm action in multi-select mode sets the result and finishes.
 */
package com.zenvenia.mami.album2.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.zenvenia.mami.MamiApplication;
import com.zenvenia.mami.R;
import com.zenvenia.mami.album.utils.PhotoPickerIntent;
import com.zenvenia.mami.album2.provider.BucketInfo;
import com.zenvenia.mami.album2.provider.ImageInfo;
import com.zenvenia.mami.album2.provider.ImageProvider;
import com.zenvenia.mami.album2.util.ImageCache;
import com.zenvenia.mami.album2.util.SDImageFetcher;
import com.zenvenia.mami.album2.util.Util;
import com.zenvenia.mami.base.BaseCacheActivity;
import com.zenvenia.mami.utils.AsyImageLoader;
import com.zenvenia.mami.utils.Debug;
import com.zenvenia.mami.widget.MTToast;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义的系统相册Activity
 */
public class AlbumActivity extends BaseCacheActivity implements BucketFragment.OnBucketItemClickListener,
        ImageFragment.OnImageItemClickListener, SelectorFragment.OnSelectorClickListener {

    private static final String TAG = "AlbumActivity";

    /**
     * Intent extra key: when true, a plain single pick must pass Util.checkImage or it is refused
     * with a toast.
     */
    public static final String PICTURE_LIMITE = "PICTURE_LIMITE";
    /**
     * Result code set when the back key closes the picker with nothing left on the fragment back
     * stack.
     */
    public static int RESULT_FINISH_AND_BACK = 48;
    public static final String MULITSELECTED = "isMulitSelected";
    public static final String REPLACE = "isReplace";
    /**
     * In replace mode this is the index of the URI to take out of the initial list, and it is sent
     * back in the result under the same key.
     */
    public static final String REPLACE_ID = "isReplaceId";
    /**
     * When false, onKeyDown neither sets the back result nor finishes the page.
     */
    public static final String BACK_ENABLE = "back_enable";
    public static final String EXTRA_ENABLE_CANCEL = "enable_cancel_button";

    // Intent - Extras
    public static final String EXTRA_INITIALIZE_DATA = "initialize_album_data";
    // Intent - Extras (result data)
    public static final String ALBUM_PICK_IMAGES_DATA_URI = "album_pick_image_data_uri";
    /**
     * Result extras from the confirm action: the selected URIs and their file paths. Paths that do
     * not resolve are left out, so the two lists may differ in length.
     */
    public static final String ALBUM_PICK_IMAGES_DATA_PATH = "album_pick_image_data_path";

    // save instance
    private static final String ALBUM_STATE = "album_state";

    /**
     * Name of the thumbnail cache folder handed to ImageCacheParams.
     */
    private static final String IMAGE_CACHE_DIR = "thumbs";
    /**
     * Thumbnail edge in pixels, read from resources and passed to the SDImageFetcher.
     */
    protected int mImageThumbSize;

    private ImageCache.ImageCacheParams cacheParams;
    /**
     * Loads and caches the thumbnails requested through loadImage, pauses on request and is closed
     * in onDestroy.
     */
    private SDImageFetcher mImageFetcher;

    // Message
    private static final int LOAD_BUCKET = 0;

    /**
     * Sent from onCreate; the handler empties mData and starts the scan thread.
     */
    private static final int INIT_DATA = 1;

    /**
     * Sent by the scan thread once mData is replaced, so the UI thread can close the dialog and
     * add the first fragment.
     */
    private static final int INIT_DATA_COMPLETE = 2;

    private static final int CANCEL_DIALOG = 0;

    /**
     * Written to the saved state under ALBUM_STATE.
     */
    private int STATE = 0;

    // selection modes
    private boolean isMulitSelectedMode = false;
    /**
     * Chosen in onCreate from extras: multi-select is checked first, then replace, and otherwise a
     * plain single pick is made.
     */
    private boolean isReplaceMode = false;
    private boolean isPictureSizeLimitMode = false;
    private boolean isBackEnable = true;

    // Self Fragment
    private BucketFragment mBucketFragment = null;
    /**
     * Refers to the ImageFragment added at start-up, and selector clicks invalidate this one.
     */
    private ImageFragment mImageFragment = null;
    private SelectorFragment mSelectorFragment = null;

    /**
     * Selected URIs for this picker, filled from EXTRA_INITIALIZE_DATA in multi-select and replace
     * modes.
     */
    private AlbumData mAlbumData = new AlbumData();

    /**
     * Reused for the start-up transactions, while clearFragmentsIfNeed uses its own local
     * transaction.
     */
    private FragmentTransaction ft;

    // prohibit rapid repeated clicks
    private boolean isEnableClick = true;

    /**
     * Set in onDestroy so a scan result that arrives late adds no fragment.
     */
    private boolean mDestroyed = false;

    /**
     * Returns no loader, because thumbnails go through mImageFetcher instead.
     */
    @Override
    public ImageLoader initImageLoader() {
        return null;
    }

    @Override
    public boolean needDestory() {
        return false;
    }

    @Override
    protected void onResponse(int responseCode, int statusCode, Object parseData) {

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(ALBUM_STATE, STATE);
    }

    /**
     * Guards mData between the UI thread, which clears it, and the scan thread, which replaces it.
     */
    private final Object mDataLock = new Object();

    /**
     * Buckets found by the scan. initData swaps the reference, so it becomes null if the provider
     * returns null.
     */
    private List<BucketInfo> mData = new ArrayList<BucketInfo>();

    /**
     * Built with the activity on the main thread, so messages are handled there and may touch
     * views and fragments.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case INIT_DATA:
                    // Clearing first makes the isEmpty check in initData pass, so the scan really
                    // runs.
                    synchronized (mDataLock) {
                        if (mData != null) {
                            mData.clear();
                            new Thread(InitDataThread).start();
                        }
                    }
                    break;
                case INIT_DATA_COMPLETE:
                    closeProcessingDialog();
                    if (mData != null) {
                        // The first bucket is shown only if the scan found one, the activity is
                        // still alive and the content area holds no fragment yet, which is the
                        // case after recreation restores one.
                        if (mData.size() != 0 && !mDestroyed
                                && getSupportFragmentManager().findFragmentById(R.id.album_content) == null) {
                            mImageFragment = ImageFragment.newInstance(mData.get(0));
                            ft = getSupportFragmentManager().beginTransaction();
                            ft.add(R.id.album_content, mImageFragment, "AlbumActivity");
                            // Allows state loss because this message can arrive after
                            // onSaveInstanceState.
                            ft.commitAllowingStateLoss();
                        }
                    }
                    break;
                // Sent when the scan returns null, and nothing is done for it here. The dialog
                // still closes through INIT_DATA_COMPLETE.
                case LOAD_BUCKET:
                    break;
                default:
                    break;
            }
        }
    };

    private Runnable InitDataThread = new Runnable() {

        @Override
        public void run() {
            initData();
        }

    };

    /**
     * Runs on the worker thread under mDataLock, and only an empty list is rescanned. The
     * provider's result replaces the whole list, and GIFs are stripped when EXTRA_SHOW_GIF is
     * false (the default is true). INIT_DATA_COMPLETE is sent after each scan, even one that
     * returns null.
     */
    private void initData() {
        synchronized (mDataLock) {
            if (mData.isEmpty()) {
                mData = ImageProvider.getAllBucketInfo(MamiApplication.getApplication());
                if (mData != null && !getIntent().getBooleanExtra(PhotoPickerIntent.EXTRA_SHOW_GIF, true)) {
                    removeGifs(mData);
                }
                if (mData == null) {
                    handler.sendEmptyMessage(LOAD_BUCKET);
                }
                handler.sendEmptyMessage(INIT_DATA_COMPLETE);
                // Wakes any threads waiting on mDataLock for the scan.
                mDataLock.notifyAll();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.album_main);
        // get isMultiMode: a PhotoPickerIntent for more than one photo picks several and confirms them
        if (getIntent().hasExtra(PhotoPickerIntent.EXTRA_PHOTO_COUNT)) {
            // Writes a static shared by every AlbumData, so this limit outlives the activity.
            AlbumData.MAX_PUZZLE_IMAGE_COUNT = getIntent().getIntExtra(PhotoPickerIntent.EXTRA_PHOTO_COUNT,
                    AlbumData.MAX_PUZZLE_IMAGE_COUNT);
        }
        // Example: EXTRA_PHOTO_COUNT 3 turns on multi-select even without MULITSELECTED, while a
        // count of 1 or no extra leaves a single pick.
        isMulitSelectedMode = getIntent().getBooleanExtra(MULITSELECTED, false)
                || getIntent().getIntExtra(PhotoPickerIntent.EXTRA_PHOTO_COUNT, 1) > 1;
        View camera = findViewById(R.id.album_camera);
        camera.setVisibility(getIntent().getBooleanExtra(PhotoPickerIntent.EXTRA_SHOW_CAMERA, false)
                ? View.VISIBLE : View.GONE);
        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePhoto();
            }
        });
        isReplaceMode = getIntent().getBooleanExtra(REPLACE, false);
        isBackEnable = getIntent().getBooleanExtra(BACK_ENABLE, true);
        isPictureSizeLimitMode = getIntent().getBooleanExtra(PICTURE_LIMITE, false);

        // The album's fragments stop and resume the app's shared image loader, which is set up
        // on its first use.
        AsyImageLoader.getInstance(MamiApplication.getApplication());
        cacheParams = new ImageCache.ImageCacheParams(this, IMAGE_CACHE_DIR);
        cacheParams.setMemCacheSizePercent(0.3f);
        mImageThumbSize = getResources().getDimensionPixelSize(R.dimen.image_thumbnail_size);

        mImageFetcher = new SDImageFetcher(MamiApplication.getApplication(), mImageThumbSize);
        mImageFetcher.setLoadingImage(R.mipmap.ic_empty_photo);
        mImageFetcher.addImageCache(getSupportFragmentManager(), cacheParams);

        // A missing extra becomes an empty list so initData can loop over it.
        ArrayList<Uri> lUris = getIntent().getParcelableArrayListExtra(EXTRA_INITIALIZE_DATA);
        if (null == lUris) {
            lUris = new ArrayList<Uri>();
        }
        if (isMulitSelectedMode) {
            mAlbumData.initData(lUris);
            // Only a fresh start adds the SelectorFragment. After recreation the fragment manager
            // has restored it, so it is looked up instead.
            if (savedInstanceState == null) {
                mSelectorFragment = new SelectorFragment();
                ft = getSupportFragmentManager().beginTransaction();
                ft.add(R.id.album_selector, mSelectorFragment, "AlbumActivity");
                ft.commit();
            } else {
                mSelectorFragment = (SelectorFragment) getSupportFragmentManager().findFragmentById(R.id.album_selector);
            }
        } else if (isReplaceMode) {
            mAlbumData.initData(lUris);
            // Example: with four initial URIs and REPLACE_ID 2, the third URI is removed so the
            // pick can fill its slot. A value of -1 means no slot was given, and the picker
            // closes.
            int index = getIntent().getIntExtra(REPLACE_ID, -1);
            if (index != -1) {
                mAlbumData.remove(index);
            } else {
                MTToast.show(R.string.choosen_pic_null);
                clearFragmentsIfNeed();
                this.finish();
                return;
            }
        }
        // Scanning starts only once the modes are set, and the dialog stays up until
        // INIT_DATA_COMPLETE.
        handler.sendEmptyMessage(INIT_DATA);
        showProcessingDialog(R.string.scan_text);
    }


    /**
     * Returns the live object, not a copy.
     */
    public AlbumData getAlbumData() {
        return mAlbumData;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Asks the fetcher to end its tasks early and flushes its cache while the page is hidden.
        // onResume lets the tasks run again.
        mImageFetcher.setExitTasksEarly(true);
        mImageFetcher.flushCache();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-arms the confirm action, which onActionPuzzle disarms after one use.
        isEnableClick = true;
        mImageFetcher.setExitTasksEarly(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mDestroyed = true;
        // Selections are dropped only when the activity really ends, not when it is destroyed for
        // recreation.
        if (isFinishing()) {
            mAlbumData.clear();
        }
        mBucketFragment = null;
        mImageFragment = null;
        mImageFetcher.closeCache();
    }

    /**
     * 按键按下时调用，返回栈为空时结束页面
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // super runs first so a pushed fragment is popped. Only the back key, when nothing is left
        // on the back stack, finishes the page, with result code 48.
        boolean lRes = super.onKeyDown(keyCode, event);
        if (keyCode == KeyEvent.KEYCODE_BACK && isBackEnable
                && getSupportFragmentManager().getBackStackEntryCount() == 0) {
            this.setResult(RESULT_FINISH_AND_BACK, null);
            this.finish();
        }
        // Any key press marks the image list as current again, so the next changeFragment call can
        // push a bucket list.
        currentImageFragment = true;
        return lRes;
    }

    // BucketFragment Item Callback
    @Override
    public void onBucketItemClick(BucketInfo pBucketInfo) {
        try {
            currentImageFragment = true;
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // This local shadows the field, so mImageFragment still points at the start-up
            // fragment.
            ImageFragment mImageFragment = ImageFragment.newInstance(pBucketInfo);
            transaction.add(R.id.album_content, mImageFragment, "ImageFragment");
            // Goes on the back stack, so back returns to the list underneath.
            transaction.addToBackStack(null);
            transaction.commit();
        } catch (Exception e) {
            Debug.e(e);
        }
    }

    // ImageFragment Item Callback
    @Override
    public void loadImage(Object pData, ImageView pImageView) {
        // pData is turned into a string, and a null becomes "null".
        mImageFetcher.loadImage(pData + "", pImageView, null);
    }

    @Override
    public void pauseWork() {
        mImageFetcher.setPauseWork(true);
    }

    @Override
    public void resumeWork() {
        mImageFetcher.setPauseWork(false);
    }

    /**
     * Returns true only in multi-select mode, where the click toggles the image in the selector.
     * In replace and single modes an accepted click ends the activity through setOnResult, and a
     * refused one shows a toast.
     */
    @Override
    public boolean onImageItemClick(ImageInfo pImageInfo) {
        boolean lRes = false;
        if (isMulitSelectedMode) {
            lRes = true;
            mSelectorFragment.toAddOrRemoveView(pImageInfo);
        } else if (isReplaceMode) {
            if (Util.checkImage(pImageInfo.getImagePath())) {
                setOnResult(pImageInfo);
            } else {
                MTToast.show(R.string.unsurport_pic_ratio);
            }
        } else {
            // Example: a plain single pick with PICTURE_LIMITE false skips checkImage and only
            // needs the file to still exist.
            if (isPictureSizeLimitMode && !Util.checkImage(pImageInfo.getImagePath())) {
                MTToast.show(R.string.unsurport_pic_ratio);
            } else {
                if (Util.isFileExists(pImageInfo.getImagePath())) {
                    setOnResult(pImageInfo);
                } else {
                    MTToast.show(R.string.choosen_pic_del_retry);
                }
            }
        }
        return lRes;
    }

    /**
     * Returns one image, with its URI as the Intent data and its path as a one-item
     * KEY_SELECTED_PHOTOS list. A REPLACE_ID from the launching intent is passed back with it, and
     * fragments are removed before finishing.
     */
    private void setOnResult(ImageInfo pImageInfo) {
        Intent lIntent = new Intent();
        lIntent.setData(pImageInfo.getImageUri());
        ArrayList<String> paths = new ArrayList<String>();
        paths.add(pImageInfo.getImagePath());
        lIntent.putStringArrayListExtra(PhotoPickerIntent.KEY_SELECTED_PHOTOS, paths);
        int index = getIntent().getIntExtra(REPLACE_ID, -1);
        if (index != -1) {
            // This literal equals REPLACE_ID.
            lIntent.putExtra("isReplaceId", index);
        }
        this.setResult(Activity.RESULT_OK, lIntent);
        clearFragmentsIfNeed();
        this.finish();
    }

    // Selector Item Click Callback
    @Override
    public void onSelectorItemClick(Uri pUri) {
        if (mImageFragment != null && pUri != null) {
            // Keeps the image grid in step when a thumbnail is taken out in the selector.
            mImageFragment.invalidate(pUri);
        }
    }

    /**
     * Does its work on the UI thread. With a minimum of one, any selection is enough.
     * isEnableClick and isProcessing stop a second tap from setting the result again before finish
     * takes effect.
     */
    @Override
    public synchronized void onActionPuzzle() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAlbumData.getImageCount() >= mAlbumData.getMinImageCount()) {
                    if (isEnableClick && !isProcessing()) {
                        isEnableClick = false;
                        Intent lIntent = new Intent();
                        lIntent.putParcelableArrayListExtra(ALBUM_PICK_IMAGES_DATA_URI, mAlbumData.getAllDataUri());
                        lIntent.putStringArrayListExtra(ALBUM_PICK_IMAGES_DATA_PATH, mAlbumData.getAllDataPath());
                        lIntent.putStringArrayListExtra(PhotoPickerIntent.KEY_SELECTED_PHOTOS, mAlbumData.getAllDataPath());
                        setResult(Activity.RESULT_OK, lIntent);
                        finish();
                        System.gc();
                    }
                } else if (mAlbumData.getImageCount() == 0) {
                    MTToast.show(getString(R.string.puzzle_none_pics));
                } else {
                    MTToast.show(getString(R.string.puzzle_min_pics, mAlbumData.getMinImageCount()));
                }
            }
        });
    }

    /**
     * Removes whichever of the two fragment fields is set in one transaction, and commits nothing
     * when both are null.
     */
    void clearFragmentsIfNeed() {
        if (mBucketFragment != null || mImageFragment != null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            if (mBucketFragment != null) {
                ft.remove(mBucketFragment);
            }
            if (mImageFragment != null) {
                ft.remove(mImageFragment);
            }
            ft.commit();
        }
    }

    private boolean mBacking = false;

    @Override
    public String getFolderName() {
        return getString(R.string.photo_list);
    }


    /**
     * True while the image list is on top. changeFragment reads it, so repeated calls add only one
     * bucket list.
     */
    boolean currentImageFragment = true;


    @Override
    public void changeFragment() {
        if (currentImageFragment) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            BucketFragment mBucketFragment = new BucketFragment();
            mBucketFragment.setMData(mData);
            transaction.add(R.id.album_content, mBucketFragment, "AlbumActivity");
            transaction.addToBackStack(null);
            transaction.commit();
        }
        // Cleared even when nothing was added, until a key press or a bucket click sets it again.
        currentImageFragment = false;
    }

    private static final int REQUEST_TAKE_PHOTO = 1;

    /**
     * Where the camera writes the new photo: a MediaStore entry made before it starts.
     */
    private Uri mCameraUri;

    /**
     * Takes a new photo with the camera app; it comes back as the only chosen photo.
     */
    private void takePhoto() {
        // The MediaStore row is made first so the camera writes into it, and the millisecond
        // timestamp keeps display names apart.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        try {
            mCameraUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mCameraUri);
            startActivityForResult(intent, REQUEST_TAKE_PHOTO);
        } catch (Exception e) {
            Debug.e(e);
            MTToast.show(R.string.tip_fail_get_img);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the camera request with a pending entry is handled.
        if (requestCode != REQUEST_TAKE_PHOTO || mCameraUri == null) {
            return;
        }
        String path = ImageProvider.getImagePath(this, mCameraUri);
        // The photo comes back as a single pick through setOnResult in every mode, multi-select
        // included.
        if (resultCode == Activity.RESULT_OK && path != null && Util.isFileExists(path)) {
            ImageInfo info = new ImageInfo();
            info.setImageUri(mCameraUri);
            info.setImagePath(path);
            setOnResult(info);
        } else {
            // No photo was taken: the empty entry goes again.
            getContentResolver().delete(mCameraUri, null, null);
        }
        // Cleared so a later result cannot reuse the entry.
        mCameraUri = null;
    }

    /**
     * Takes GIF images out of every folder, and folders left empty out of the list.
     */
    private static void removeGifs(List<BucketInfo> buckets) {
        // Both loops run backwards so removing an item does not shift the ones still to visit.
        for (int i = buckets.size() - 1; i >= 0; i--) {
            BucketInfo bucket = buckets.get(i);
            List<ImageInfo> infos = bucket.getImageInfos();
            // A bucket with no image list is kept unchanged.
            if (infos == null) {
                continue;
            }
            for (int j = infos.size() - 1; j >= 0; j--) {
                String path = infos.get(j).getImagePath();
                // The check ignores case, so both .gif and .GIF are removed.
                if (path != null && path.toLowerCase().endsWith(".gif")) {
                    infos.remove(j);
                }
            }
            if (infos.isEmpty()) {
                buckets.remove(i);
            } else {
                // Example: [a.jpg, b.GIF] becomes [a.jpg], so the count is set to 1 and the cover
                // to a.jpg.
                bucket.setDirItemNum(infos.size());
                bucket.setPicPath(infos.get(0).getImagePath());
            }
        }
    }
}
