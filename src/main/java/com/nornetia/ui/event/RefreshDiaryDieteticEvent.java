/*
 * Holds a date as a String and a flag about restoring the list position, both public.
 */
package com.nornetia.ui.event;

public class RefreshDiaryDieteticEvent {
    public String mDate;
    public boolean mRestoreListPosition;

    public RefreshDiaryDieteticEvent(String date, boolean restoreListPosition) {
        mDate = date;
        mRestoreListPosition = restoreListPosition;
    }
}
