/*
 * Adds no behaviour to RadioGroup: both constructors pass straight through, so checking and single
 * selection come from RadioGroup itself.
 */
package com.zenvenia.mami.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

/**
 * A row of radio buttons shown as segments; the buttons carry their own segment backgrounds.
 */
public class SegmentedGroup extends RadioGroup {

    public SegmentedGroup(Context context) {
        super(context);
    }

    public SegmentedGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
