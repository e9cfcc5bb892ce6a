/*
 * Callback for a click, giving index, Photo, row and column.
 */
package com.zenvenia.mami.album.event;

import com.zenvenia.mami.album.entity.Photo;

public interface OnItemClickListener {
    void onItemClick(int index, Photo photo, int row, int column);
}
