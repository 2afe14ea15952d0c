package com.nornetia.ui.sponsorship;

import android.os.Bundle;

import com.nornetia.model.booking.Booking;
import com.nornetia.ui.generic.ItemNameFragment;

/**
 * Invites a friend, for instance to a booking: shows the booking's name.
 */
public class SponsorshipFragment extends ItemNameFragment {

    public enum Type {
        BOOKING_SPONSORSHIP
    }

    public static Bundle createBundle(Type type, Booking booking) {
        return createNameBundle(booking.getName());
    }
}
