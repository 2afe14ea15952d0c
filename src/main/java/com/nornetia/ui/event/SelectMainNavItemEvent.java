package com.nornetia.ui.event;

/**
 * Asks the main screen to show one of its navigation items; for the diary, at mDate (millis,
 * -1 for none) on the given page and mode.
 */
public class SelectMainNavItemEvent {
    public int mNavItem;
    public long mDate = -1;
    public int mPage;
    public int mMode;

    public SelectMainNavItemEvent(int navItem) {
        mNavItem = navItem;
    }

    public SelectMainNavItemEvent(int navItem, long date, int page, int mode) {
        mNavItem = navItem;
        mDate = date;
        mPage = page;
        mMode = mode;
    }
}
