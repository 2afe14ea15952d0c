package com.nornetia.ui.author.user;

import android.os.Bundle;

import com.nornetia.ui.generic.ItemNameFragment;

/**
 * The coaches of a section: shows the screen's title.
 */
public class CoachsListFragment extends ItemNameFragment {

    public static Bundle createBundle(String url) {
        return createNameBundle(null);
    }
}
