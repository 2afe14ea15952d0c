/*
 * Holds a booking id as a String and the mIsDelete flag, both in public fields.
 */
package com.nornetia.ui.event;

public class RefreshBookingUpdatedEvent {
    public String mBookingId;
    public boolean mIsDelete;

    public RefreshBookingUpdatedEvent(String bookingId, boolean isDelete) {
        mBookingId = bookingId;
        mIsDelete = isDelete;
    }
}
