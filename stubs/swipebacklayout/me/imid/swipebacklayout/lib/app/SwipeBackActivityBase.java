/*
 * Stand-in for me.imid.swipebacklayout.lib.app (SwipeBackLayout, not served by the registry):
 * what an activity that can be swiped away offers.
 */
package me.imid.swipebacklayout.lib.app;

import me.imid.swipebacklayout.lib.SwipeBackLayout;

public interface SwipeBackActivityBase {
    SwipeBackLayout getSwipeBackLayout();

    void setSwipeBackEnable(boolean enable);

    /** Slides the activity away to the right, then finishes it. */
    void scrollToFinishActivity();
}
