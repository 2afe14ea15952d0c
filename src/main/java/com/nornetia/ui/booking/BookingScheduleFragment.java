/*
 * Builds a club schedule screen's arguments: the name bundle carries the value that
 * getAuthorFullName returns for the given club.
 */
package com.nornetia.ui.booking;

import android.os.Bundle;

import com.nornetia.model.club.ClubPreview;
import com.nornetia.ui.generic.ItemNameFragment;

/**
 * A club's schedule: shows the club's name.
 */
public class BookingScheduleFragment extends ItemNameFragment {

    public static Bundle createBundle(ClubPreview club) {
        return createNameBundle(club.getAuthorFullName());
    }
}
