package com.nornetia.ui.author.club;

import android.os.Bundle;

import com.nornetia.model.club.ClubPreview;
import com.nornetia.ui.generic.ItemNameFragment;

/**
 * A club's page: shows the club's name.
 */
public class ClubForm extends ItemNameFragment {

    public static Bundle createBundle(ClubPreview club) {
        return createNameBundle(club.getAuthorFullName());
    }
}
