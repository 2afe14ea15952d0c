package com.nornetia.model;

import android.text.TextUtils;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;

/**
 * Date texts of the screens. The server gives dates as ISO 8601 texts, such as "2024-05-21" for
 * a day.
 */
public class TimeUnits {

    /**
     * For example "Tuesday 21 May 2024".
     */
    public static String dateToEEEEDMMMYYY(DateTime date) {
        return DateTimeFormat.forPattern("EEEE d MMMM yyyy").print(date);
    }

    /**
     * For example "21 May".
     */
    public static String dateToDDMMM(DateTime date) {
        return date != null ? DateTimeFormat.forPattern("dd MMM").print(date) : "-";
    }

    public static String dateTimeToHHMM(DateTime date) {
        return dateTimeToHHMM(date, false);
    }

    /**
     * For example "18:30"; with local, the time is first moved to the device's time zone.
     */
    public static String dateTimeToHHMM(DateTime date, boolean local) {
        return DateTimeFormat.forPattern("HH:mm").print(local ? date.withZone(DateTimeZone.getDefault()) : date);
    }

    /**
     * Null for an empty text.
     */
    public static DateTime dateServerToDateTime(String serverDate) {
        return TextUtils.isEmpty(serverDate) ? null : DateTime.parse(serverDate);
    }
}
