/*
 * Offers to add a booking to an external calendar, listing only the calendars for which the
 * BookingCalendar holds a non-empty link. The Builder pairs each label with its Action ordinal, so
 * ListDialogFragment reports the ordinal and getAction maps it back.
 */
package com.nornetia.ui.dialog;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.nornetia.R;
import com.nornetia.model.booking.BookingCalendar;

import java.util.ArrayList;
import java.util.List;

/**
 * The calendars a booking can be exported to, among those it has a link for; the listener gets
 * the ordinal of the chosen Action.
 */
public class BookingDialogFragment extends ListDialogFragment {

    public enum Action {
        GOOGLE, OUTLOOK
    }

    public static Action getAction(int action) {
        return Action.values()[action];
    }

    public static class Builder extends ListDialogFragment.Builder {

        public Builder(FragmentActivity activity, BookingCalendar calendar) {
            super(activity, new BookingDialogFragment());
            String[] names = activity.getResources().getStringArray(R.array.booking_calendars);
            // Indexed by Action ordinal, like the names from booking_calendars, so the link array,
            // the string array and the enum must share one order.
            String[] links = {calendar.google, calendar.outlook};
            List<String> labels = new ArrayList<>();
            List<Integer> actions = new ArrayList<>();
            for (Action action : Action.values()) {
                // With only an outlook link the dialog shows one row, and a tap on it reports 1,
                // which getAction turns into OUTLOOK.
                if (!TextUtils.isEmpty(links[action.ordinal()])) {
                    labels.add(names[action.ordinal()]);
                    actions.add(action.ordinal());
                }
            }
            setTitle(activity.getString(R.string.booking_add_to_calendar))
                    .setItems(labels.toArray(new String[0]), actions.stream().mapToInt(Integer::intValue).toArray());
        }
    }
}
