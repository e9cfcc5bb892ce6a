/*
 * Extends ExpandableListView with one setter that stores the latest SectionIndexer; the
 * constructors pass through unchanged, and showing the sections is left to the fast scroller
 * reading the adapter.
 */
package com.zenvenia.mami.widget.indexableListView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;
import android.widget.SectionIndexer;

/**
 * ExpandableListView whose fast scroller shows the sections of a SectionIndexer adapter.
 */
public class IndexableExpandListView extends ExpandableListView {

    /**
     * The last indexer passed in; null until updateIndexerSections is first called.
     */
    private SectionIndexer mIndexer;

    public IndexableExpandListView(Context context) {
        super(context);
    }

    public IndexableExpandListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Takes the indexer whose sections just changed. The fast scroller reads the sections of the
     * adapter again on the adapter's next notifyDataSetChanged, which the callers send right after.
     */
    public void updateIndexerSections(SectionIndexer indexer) {
        mIndexer = indexer;
    }
}
