/*
 * Declares one callback that is handed a SwipeMenu to fill in.
 */
package com.zenvenia.mami.widget.swipemenulistview;

public interface SwipeMenuCreator {

    public void create(SwipeMenu menu);
}
