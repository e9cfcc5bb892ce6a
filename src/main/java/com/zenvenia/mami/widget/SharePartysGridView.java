/*
 * Overrides only onMeasure, replacing the parent's height limit with a huge AT_MOST bound; width
 * handling is unchanged.
 */
package com.zenvenia.mami.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * GridView that is as tall as all its rows, for grids placed inside another scrolling view.
 */
public class SharePartysGridView extends GridView {

    public SharePartysGridView(Context context) {
        super(context);
    }

    public SharePartysGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Shifted right by 2 because a MeasureSpec keeps its mode in the top two bits, so the size
        // must fit in the remaining 30.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
