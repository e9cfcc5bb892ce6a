package com.zenvenia.mami.base;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

/**
 * @Description: 滑动返回的Activity
 */
public class BaseSwipeBackActivity extends SwipeBackActivity {
}
