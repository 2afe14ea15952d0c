/*
 * Holds one workout id, set by the constructor in a public field.
 */
package com.nornetia.ui.event;

public class RefreshLiveUpdatedEvent {
    public long mWorkoutId;

    public RefreshLiveUpdatedEvent(long workoutId) {
        mWorkoutId = workoutId;
    }
}
