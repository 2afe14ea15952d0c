/*
 * Holds one program id, set by the constructor in a public field.
 */
package com.nornetia.ui.event;

public class ProgramNotFoundEvent {
    public long mId;

    public ProgramNotFoundEvent(long id) {
        mId = id;
    }
}
