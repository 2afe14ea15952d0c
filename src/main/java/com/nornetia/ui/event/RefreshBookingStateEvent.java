/*
 * Holds a unique id, a club id, a booking id given as a String, and a BookingState, each copied
 * into its own public field.
 */
package com.nornetia.ui.event;

import com.nornetia.model.booking.BookingState;

public class RefreshBookingStateEvent {
    public long mUniqueId;
    public long mClubId;
    public String mBookingId;
    public BookingState mState;

    public RefreshBookingStateEvent(long uniqueId, long clubId, String bookingId, BookingState state) {
        mUniqueId = uniqueId;
        mClubId = clubId;
        mBookingId = bookingId;
        mState = state;
    }
}
