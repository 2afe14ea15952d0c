package com.nornetia.ui.author.club;

import android.os.Bundle;

import com.nornetia.model.club.ClubPreview;
import com.nornetia.model.generic.RequestContent;
import com.nornetia.ui.generic.ItemNameFragment;

/**
 * Asks a club for contents: shows the club's name under the screen's title.
 */
public class RequestContentsFragment extends ItemNameFragment {

    public static Bundle createBundle(ClubPreview club, RequestContent content) {
        return createNameBundle(club.getAuthorFullName());
    }
}
