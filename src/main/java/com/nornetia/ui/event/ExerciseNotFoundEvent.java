/*
 * Holds one exercise id, set by the constructor in a public field.
 */
package com.nornetia.ui.event;

public class ExerciseNotFoundEvent {
    public long mId;

    public ExerciseNotFoundEvent(long id) {
        mId = id;
    }
}
