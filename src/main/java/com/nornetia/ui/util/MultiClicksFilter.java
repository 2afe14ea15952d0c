package com.nornetia.ui.util;

import android.os.SystemClock;

/**
 * Lets one tap through and drops the taps that follow it within MIN_DELAY_MS, so that a fast
 * double tap opens one screen or dialog only.
 */
public class MultiClicksFilter {
    static final long MIN_DELAY_MS = 600;

    private long mLastClickTime = -MIN_DELAY_MS;

    public boolean isClickEnable() {
        long now = SystemClock.elapsedRealtime();
        if (now - mLastClickTime < MIN_DELAY_MS) {
            return false;
        }
        mLastClickTime = now;
        return true;
    }

    /**
     * The next isClickEnable() returns true at once.
     */
    public void reset() {
        mLastClickTime = -MIN_DELAY_MS;
    }
}
