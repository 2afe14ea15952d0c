/*
 * Holds a unique id, a club id and a booking id, each copied into a public field.
 */
package com.nornetia.ui.event;

public class BookingNotFoundEvent {
    public long mUniqueId;
    public long mClubId;
    public String mId;

    public BookingNotFoundEvent(long uniqueId, long clubId, String bookingId) {
        mUniqueId = uniqueId;
        mClubId = clubId;
        mId = bookingId;
    }
}
