/*
 * Launched through newIntent; the bundle's name is the club's author full name, so that is the
 * text the screen shows.
 */
package com.nornetia.ui.photo;

import android.content.Intent;
import android.os.Bundle;

import com.nornetia.model.club.ClubPreview;
import com.nornetia.ui.generic.ItemNameActivity;

/**
 * The user's card for a club: shows the club's name.
 */
public class IdentificationCardActivity extends ItemNameActivity {

    public static Bundle createBundle(ClubPreview club) {
        // club must not be null, as it is dereferenced here.
        return createNameBundle(club.getAuthorFullName());
    }

    public static Intent newInstance(Bundle extras) {
        return newIntent(IdentificationCardActivity.class, extras);
    }
}
