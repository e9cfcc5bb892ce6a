/*
 * Toggles a blank placeholder for a fragment's list from its item count, and leaves the view alone
 * when the view is missing or the fragment is gone.
 */
package com.zenvenia.mami.utils;

import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Shows a list screen's blank view while its list is empty.
 */
public class BlankViewDisplay {

    /**
     * With showBlank, the blank view is shown when size is 0 and hidden otherwise; without it, the
     * blank view stays hidden. Nothing happens once the fragment has left its activity. A non-null
     * listener gets the taps on the blank view (for example to load again).
     */
    public static void setBlank(int size, Fragment fragment, boolean showBlank, View blankView,
                                View.OnClickListener onBlankClick) {
        if (blankView == null || fragment == null || !fragment.isAdded()) {
            return;
        }
        blankView.setVisibility(showBlank && size == 0 ? View.VISIBLE : View.GONE);
        // A null listener leaves any earlier listener on the blank view in place rather than
        // clearing it.
        if (onBlankClick != null) {
            blankView.setOnClickListener(onBlankClick);
        }
    }
}
