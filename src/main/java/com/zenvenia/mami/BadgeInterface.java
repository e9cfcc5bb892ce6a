/*
 * Declares one accessor through which an implementer exposes its badge TextView.
 */
package com.zenvenia.mami;

import android.widget.TextView;

/**
 *
 * 有提示小红点的TextView
 */
public interface BadgeInterface {
    public TextView getBadge();
}
