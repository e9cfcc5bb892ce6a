/*
 * Forces one fixed duration onto every scroll that a ViewPager starts through this Scroller.
 */
package com.zenvenia.mami.widget;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * Scroller set into a ViewPager (by reflection on its mScroller) so that page changes run over a
 * fixed, slower duration with the given interpolator.
 */
public class ClassifiedPagerScroller extends Scroller {

    /**
     * Duration in ms of every page change started by the pager.
     */
    private int mScrollDuration = 500;

    public ClassifiedPagerScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The pager's computed duration is dropped, so short and long page changes both take
        // mScrollDuration.
        super.startScroll(startX, startY, dx, dy, mScrollDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        // Without this override, the four-argument form would use Scroller's default of 250 ms.
        super.startScroll(startX, startY, dx, dy, mScrollDuration);
    }
}
