/*
 * Stand-in for com.zhy.view.flowlayout.TagAdapter (the zhy flowlayout library, not served by the
 * registry). Written from the app's callers: holds the items of a TagFlowLayout, makes one view per
 * item through getView, and can preset the selected positions (setSelectedList).
 */
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class TagAdapter<T> {

    private final List<T> mDatas;
    private final Set<Integer> mPreset = new HashSet<>();
    private TagFlowLayout mLayout;

    public TagAdapter(List<T> datas) {
        mDatas = datas;
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    public T getItem(int position) {
        return mDatas.get(position);
    }

    /** Marks these positions selected in the layout that shows this adapter. */
    public void setSelectedList(int... positions) {
        mPreset.clear();
        for (int p : positions) {
            mPreset.add(p);
        }
        if (mLayout != null) {
            mLayout.setSelected(mPreset);
        }
    }

    Set<Integer> getPreset() {
        return mPreset;
    }

    void attach(TagFlowLayout layout) {
        mLayout = layout;
    }
}
