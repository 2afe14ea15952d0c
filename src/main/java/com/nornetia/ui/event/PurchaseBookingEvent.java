/*
 * Holds a unique id and a booking id, the latter as a String.
 */
package com.nornetia.ui.event;

public class PurchaseBookingEvent {
    public long mUniqueId;
    public String mBookingId;

    public PurchaseBookingEvent(long uniqueId, String bookingId) {
        mUniqueId = uniqueId;
        mBookingId = bookingId;
    }
}
