/*
 * Ties one ImageLoader supplied by the subclass to the activity lifecycle: it is obtained in
 * onCreate, stopped in onPause, resumed in onResume and, when needDestory returns true, destroyed
 * in onDestroy.
 */
package com.zenvenia.mami.base;

import android.os.Bundle;

import com.zenvenia.mami.utils.Debug;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * @Description: 清除图片缓存的Activity的基类
 */
public abstract class BaseCacheActivity extends BaseActivity {

    protected ImageLoader mImageLoader;

    public abstract ImageLoader initImageLoader();

    /**
     * activity onDestory的时候是否需要自动把mimageloader的bitmap清空。
     */
    public abstract boolean needDestory();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mImageLoader = initImageLoader();
        // A null loader is only logged; every later hook checks for null, so the activity then
        // runs without controlling any loader.
        if (mImageLoader == null) {
            Debug.e(getClass().getSimpleName(), "mImageLoader === null");
        }
    }

    public ImageLoader getImageLoader() {
        return mImageLoader;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (needDestory() && mImageLoader != null) {
            mImageLoader.destroy();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();

        if (mImageLoader != null) {
            mImageLoader.stop();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mImageLoader != null) {
            mImageLoader.resume();
        }
    }
}
