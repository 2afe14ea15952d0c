package com.nornetia.ui.calendar;

import android.os.Bundle;

import com.nornetia.model.user.User;
import com.nornetia.ui.generic.ItemNameFragment;

import org.joda.time.LocalDate;

/**
 * A user's calendar: shows the day it was opened at.
 */
public class CalendarFragment extends ItemNameFragment {

    public static Bundle createBundle(long dateMillis, User user) {
        return createNameBundle(new LocalDate(dateMillis).toString());
    }
}
