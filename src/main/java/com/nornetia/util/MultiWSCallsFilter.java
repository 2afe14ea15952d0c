package com.nornetia.util;

import android.os.SystemClock;

import java.util.HashMap;

/**
 * Keeps a screen from sending the same web service call again within MIN_DELAY_MS of the last
 * one; each call id counts on its own.
 */
public class MultiWSCallsFilter {
    static final long MIN_DELAY_MS = 500;

    private final HashMap<Integer, Long> mLastCallTimes = new HashMap<>();

    public boolean isCallEnable(int callId) {
        long now = SystemClock.elapsedRealtime();
        Long last = mLastCallTimes.get(callId);
        if (last != null && now - last < MIN_DELAY_MS) {
            return false;
        }
        mLastCallTimes.put(callId, now);
        return true;
    }

    /**
     * Lets every call id through at once, for a request that differs from the last one.
     */
    public void reset() {
        mLastCallTimes.clear();
    }
}
