/*
 * Walks a view tree depth-first and clears the drawable of every ImageView in it, so the views of
 * a destroyed screen no longer hold on to their images.
 */
package com.zenvenia.mami.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Lets go of the pictures of a view tree that is being destroyed.
 */
public class RecycleBitmapUtils {

    /**
     * Takes the pictures off every ImageView under view. The bitmaps are not recycled, because the
     * image loader's cache and the resources may share them with other screens.
     */
    public static void checkView(View view) {
        // An ImageView has no children, so the walk stops there. A view of any other kind, or a
        // null view, is left alone.
        if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(null);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // The recursion goes as deep as the view tree.
                checkView(group.getChildAt(i));
            }
        }
    }
}
