/*
 * Stand-in for com.gc.materialdesign.views.CheckBox (the MaterialDesign library, not served by the
 * registry). The app only finds it in a layout and casts it, so the platform CheckBox serves.
 */
package com.gc.materialdesign.views;

import android.content.Context;
import android.util.AttributeSet;

public class CheckBox extends android.widget.CheckBox {

    public CheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
