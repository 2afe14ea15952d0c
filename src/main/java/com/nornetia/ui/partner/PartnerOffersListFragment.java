package com.nornetia.ui.partner;

import android.os.Bundle;

import com.nornetia.ui.generic.ItemNameFragment;

/**
 * The partner offers of a section: shows the screen's title.
 */
public class PartnerOffersListFragment extends ItemNameFragment {

    public static Bundle createBundle(String url) {
        return createNameBundle(null);
    }
}
