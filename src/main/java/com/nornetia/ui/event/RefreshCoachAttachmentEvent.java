/*
 * Holds a success flag and an id, both set by the constructor in public fields.
 */
package com.nornetia.ui.event;

public class RefreshCoachAttachmentEvent {
    public boolean mIsSuccessful;
    public long mId;

    public RefreshCoachAttachmentEvent(boolean isSuccessful, long id) {
        mIsSuccessful = isSuccessful;
        mId = id;
    }
}
