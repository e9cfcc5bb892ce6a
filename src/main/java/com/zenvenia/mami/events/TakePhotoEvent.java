/*
 * Mutable carrier of the three parts of an activity result: request code, result code and returned
 * Intent.
 */
package com.zenvenia.mami.events;

import android.content.Intent;

/**
 * 拍照事件
 */
public final class TakePhotoEvent {
    public int requestCode;
    public int resultCode;
    public Intent data;
}
