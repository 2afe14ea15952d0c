package com.nornetia.ui.author.club.presentation;

import android.os.Bundle;

import com.nornetia.model.club.ClubPreview;
import com.nornetia.ui.generic.ItemNameFragment;

/**
 * Presents a club, for instance to sign in to it before booking: shows the club's name.
 */
public class ClubPresentationFragment extends ItemNameFragment {

    public enum Type {
        LOGIN_BOOKING
    }

    public static Bundle createBundle(ClubPreview club, Type type) {
        return createNameBundle(club.getAuthorFullName());
    }
}
