/*
 * Holds a Context and a growing list of SwipeMenuItem; SwipeMenuListView makes one for each new
 * row, lets the creator fill it, then reads the items to build the buttons and add up the width.
 */
package com.zenvenia.mami.widget.swipemenulistview;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The menu items one list row slides open to show, in the order the SwipeMenuCreator added them.
 */
public class SwipeMenu {

    private final Context mContext;
    private final List<SwipeMenuItem> mItems = new ArrayList<SwipeMenuItem>();

    public SwipeMenu(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public void addMenuItem(SwipeMenuItem item) {
        mItems.add(item);
    }

    /**
     * Returns the list itself, not a copy, so items added later also appear in it.
     */
    public List<SwipeMenuItem> getMenuItems() {
        return mItems;
    }
}
