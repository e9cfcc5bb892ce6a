/*
 * Takes an ImageLoader from initImageLoader in onCreate, stops it in onPause when
 * isNeedStopImageLoader allows, and destroys it in onDestroy when needDestory returns true.
 */
package com.zenvenia.mami.base;

import android.os.Bundle;

import com.zenvenia.mami.netimpl.BaseFragment;
import com.zenvenia.mami.utils.Debug;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * @Description: 清除图片缓存的Fragment的基类
 */
public  abstract class BaseCacheFrament extends BaseFragment {

    protected ImageLoader mImageLoader;

    /**
     * activity内的fragment中初始化，对应mImageLoader的mode。
     *
     * @return ImageLoader
     */
    public abstract ImageLoader initImageLoader();

    /**
     * onDestory的时候是否需要自动把mimageloader的bitmap清空。
     */
    public abstract boolean needDestory();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mImageLoader = initImageLoader();
        // A null loader is only logged; the pause and destroy hooks both check for null and skip
        // it.
        if (mImageLoader == null) {
            Debug.e(getClass().getSimpleName(), "mImageLoader === null");
        }
    }

    public ImageLoader getImageLoader() {
        return mImageLoader;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (needDestory() && mImageLoader != null) {
            mImageLoader.destroy();
        }

    }

    /**
     * Returns true by default; a subclass can return false to keep the loader running while the
     * fragment is paused.
     */
    public boolean isNeedStopImageLoader() {
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();

        if (mImageLoader != null && isNeedStopImageLoader() ) {
            mImageLoader.stop();
        }
    }

}
