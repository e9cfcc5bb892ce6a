/*
 * Stand-in for me.imid.swipebacklayout.lib.app.SwipeBackActivity (the SwipeBackLayout library, not
 * served by the registry). The app only extends it, so it is a plain support FragmentActivity;
 * closing by a swipe from the edge is left out.
 */
package me.imid.swipebacklayout.lib.app;

import android.support.v4.app.FragmentActivity;

public class SwipeBackActivity extends FragmentActivity {
}
