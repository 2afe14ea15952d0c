/*
 * Holds one workout id, set by the constructor in a public field.
 */
package com.nornetia.ui.event;

public class PurchaseWorkoutEvent {
    public long mWorkoutId;

    public PurchaseWorkoutEvent(long workoutId) {
        mWorkoutId = workoutId;
    }
}
