/*
 * Holds one workout id, set by the constructor in a public field.
 */
package com.nornetia.ui.event;

public class WorkoutNotFoundEvent {
    public long mId;

    public WorkoutNotFoundEvent(long id) {
        mId = id;
    }
}
