/*
 * Stand-in for com.zhy.view.flowlayout.TagFlowLayout (the zhy flowlayout library, not served by the
 * registry). Written from the app's callers: a FlowLayout whose children come from a TagAdapter
 * (built at once in setAdapter). Once a click or select listener is set, a tap on a tag (one that
 * has no click listener of its own) goes to the OnTagClickListener, whose answer is the tag's new
 * selected state; with no click listener a tap toggles it. getSelectedList() holds the selected
 * positions; OnSelectListener hears each change made by a tap. With no listener, taps are left to
 * the views around the layout.
 */
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class TagFlowLayout extends FlowLayout {

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    public interface OnSelectListener {
        void onSelected(Set<Integer> selectPosSet);
    }

    /**
     * There is no selection limit: the library's max_select attribute is not read, so any number
     * of positions can be selected.
     */
    private final Set<Integer> mSelected = new TreeSet<>();
    private OnTagClickListener mOnTagClickListener;
    private OnSelectListener mOnSelectListener;
    private final List<View> mUnbound = new ArrayList<>();

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        mOnTagClickListener = listener;
        bindTaps();
    }

    public void setOnSelectListener(OnSelectListener listener) {
        mOnSelectListener = listener;
        bindTaps();
    }

    @SuppressWarnings("unchecked")
    public void setAdapter(TagAdapter adapter) {
        adapter.attach(this);
        removeAllViews();
        mSelected.clear();
        mUnbound.clear();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tag = adapter.getView(this, i, adapter.getItem(i));
            if (!tag.hasOnClickListeners()) {
                mUnbound.add(tag);
            }
            addView(tag);
        }
        mSelected.addAll(adapter.getPreset());
        bindTaps();
    }

    private void bindTaps() {
        if (mOnTagClickListener == null && mOnSelectListener == null) {
            return;
        }
        for (View tag : mUnbound) {
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = indexOfChild(v);
                    if (position >= 0) {
                        onTagTapped(v, position);
                    }
                }
            });
        }
        mUnbound.clear();
    }

    /** The selected positions, in order; a copy. */
    public Set<Integer> getSelectedList() {
        return new TreeSet<>(mSelected);
    }

    void setSelected(Set<Integer> positions) {
        mSelected.clear();
        mSelected.addAll(positions);
    }

    private void onTagTapped(View v, int position) {
        boolean selected = mOnTagClickListener != null
                ? mOnTagClickListener.onTagClick(v, position, this)
                : !mSelected.contains(position);
        // Only the set changes. The library wraps each tag in a checkable view and sets its
        // checked state, but here no view state follows the selection.
        boolean changed = selected ? mSelected.add(position) : mSelected.remove(position);
        if (changed && mOnSelectListener != null) {
            mOnSelectListener.onSelected(getSelectedList());
        }
    }
}
