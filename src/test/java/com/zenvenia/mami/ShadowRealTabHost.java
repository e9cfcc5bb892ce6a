/*
 * Empty Robolectric shadows for TabHost and TabSpec, so that when they are registered, calls reach
 * the real framework code.
 */
package com.zenvenia.mami;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric host fix (registered in robolectric.properties): Robolectric's built-in TabHost and
 * TabSpec shadows keep the tabs in lists of their own and add each tab indicator to the TabHost
 * itself instead of its TabWidget, so MainActivity's tab bar is neither laid out nor clickable.
 * These shadows implement nothing and take those ones' place: the real TabHost runs.
 */
@Implements(TabHost.class)
public class ShadowRealTabHost extends ShadowViewGroup {

    /**
     * TabSpec is shadowed separately from TabHost, so it needs a shadow of its own.
     */
    @Implements(TabHost.TabSpec.class)
    public static class ShadowRealTabSpec {
    }
}
