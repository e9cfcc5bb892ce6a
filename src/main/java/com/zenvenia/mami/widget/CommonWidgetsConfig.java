/*
 * Applies one shared colour scheme, white spinner on a colorFF9AA0 background, to the framework
 * pull-to-refresh widget and to WaveSwipeRefreshLayout.
 */
package com.zenvenia.mami.widget;

import android.support.v4.widget.SwipeRefreshLayout;

import com.zenvenia.mami.R;
import com.maimengmami.waveswiperefreshlayout.WaveSwipeRefreshLayout;

public class CommonWidgetsConfig {
    public static void setSwipeRefreshWidgetAppTheme(SwipeRefreshLayout swipeRefreshLayout) {
        swipeRefreshLayout.setColorSchemeResources(R.color.white);
        swipeRefreshLayout.setProgressBackgroundColorSchemeResource(R.color.colorFF9AA0);
    }

    /**
     * Same colours as the overload above, for the wave variant, which has its own type.
     */
    public static void setSwipeRefreshWidgetAppTheme(WaveSwipeRefreshLayout swipeRefreshLayout) {
        swipeRefreshLayout.setColorSchemeResources(R.color.white);
        swipeRefreshLayout.setProgressBackgroundColorSchemeResource(R.color.colorFF9AA0);
    }
}
