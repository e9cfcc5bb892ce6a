/*
 * Callback receiving a position and its MultiSelectedPhoto through onClick.
 */
package com.zenvenia.mami.album.event;

import com.zenvenia.mami.album.entity.MultiSelectedPhoto;

public interface OnSelectedItemDelListener {
    void onClick(int position, MultiSelectedPhoto multiSelectedPhoto);
}
