/*
 * Holds one club id, set by the constructor in a public field.
 */
package com.nornetia.ui.event;

public class RefreshClubRegisterEvent {
    public long mClubId;

    public RefreshClubRegisterEvent(long clubId) {
        mClubId = clubId;
    }
}
