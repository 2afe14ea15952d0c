package com.nornetia.ui.booking;

import android.os.Bundle;

import com.nornetia.ui.generic.ItemNameFragment;

/**
 * The user's bookings: shows the screen's title.
 */
public class BookingMineFragment extends ItemNameFragment {

    public static Bundle createBundle() {
        return createNameBundle(null);
    }
}
