/*
 * Holds one workout id, set by the constructor in a public field.
 */
package com.nornetia.ui.event;

public class DeleteWorkoutEvent {
    public long mWorkoutId;

    public DeleteWorkoutEvent(long workoutId) {
        mWorkoutId = workoutId;
    }
}
