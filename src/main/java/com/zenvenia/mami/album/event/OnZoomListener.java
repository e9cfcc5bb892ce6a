/*
 * Callback receiving a clicked view and its position through onClick.
 */
package com.zenvenia.mami.album.event;

import android.view.View;

public interface OnZoomListener {
    void onClick(View view, int position);
}
