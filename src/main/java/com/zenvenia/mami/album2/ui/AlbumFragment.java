/*
 * Base class for the album's fragments. In onCreate it caches a layout inflater and the thumbnail
 * size and spacing from resources. It calls checkUpdate on each resume that follows a pause, but
 * not on the first resume.
 */
package com.zenvenia.mami.album2.ui;

import android.os.Bundle;
import android.view.LayoutInflater;

import com.zenvenia.mami.R;
import com.zenvenia.mami.base.BaseCacheFrament;

public abstract class AlbumFragment extends BaseCacheFrament {

    protected LayoutInflater inflater;
    protected int mImageThumbSize;
    protected int mImageThumbSpacing;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflater = getLayoutInflater(savedInstanceState);
        mImageThumbSize = getResources().getDimensionPixelSize(R.dimen.image_thumbnail_size);
        mImageThumbSpacing = getResources().getDimensionPixelSize(R.dimen.image_thumbnail_spacing);
    }

    /**
     * Set on pause so that only a resume after a pause triggers checkUpdate.
     */
    private boolean isNeedCheck = false;
    @Override
    public void onPause() {
        super.onPause();
        isNeedCheck = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isNeedCheck) {
            isNeedCheck = false;
            checkUpdate();
        }
    }

    protected abstract void checkUpdate();

}
