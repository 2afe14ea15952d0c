/*
 * Holds an in-progress flag and a food id in public fields.
 */
package com.nornetia.ui.event;

public class RefreshFoodEvent {
    public boolean mInProgress;
    public long mFoodId;

    public RefreshFoodEvent(boolean inProgress, long foodId) {
        mInProgress = inProgress;
        mFoodId = foodId;
    }
}
