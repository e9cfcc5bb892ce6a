/*
 * Stand-in for com.maimengmami.waveswiperefreshlayout.WaveSwipeRefreshLayout (not served by the
 * registry). The app only sets its colours (setColorSchemeResources,
 * setProgressBackgroundColorSchemeResource); the support SwipeRefreshLayout does the pulling and
 * the spinner, without the wave.
 */
package com.maimengmami.waveswiperefreshlayout;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

public class WaveSwipeRefreshLayout extends SwipeRefreshLayout {

    public WaveSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
