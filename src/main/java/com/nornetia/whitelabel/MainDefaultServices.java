package com.nornetia.whitelabel;

import com.nornetia.ui.main.MainActivity;
import com.nornetia.ui.widget.NoSwipePager;

/**
 * The main screen's pages for an app that doesn't set its own; each white label overrides both
 * methods in its MainServices.
 */
public class MainDefaultServices {
    public void setupPages(MainActivity fragmentActivity, NoSwipePager viewPager, MainActivity.BottomBarAdapter bottomBarAdapter, long currentDate, long currentStartOfMonth) {
    }

    public int convertPageIdToPageIndex(int pageId) {
        return 0;
    }
}
