/*
 * The main screen's exchange page: newInstance puts the localized exchange label in the name
 * bundle, and onViewCreated sets that same label as the title.
 */
package com.nornetia.ui.communication;

import android.os.Bundle;
import android.view.View;

import com.nornetia.MyApplication;
import com.nornetia.R;
import com.nornetia.ui.generic.ItemNameFragment;

/**
 * The main screen's exchange page: shows its title.
 */
public class CommunicationFragment extends ItemNameFragment {

    public static CommunicationFragment newInstance(boolean isMainPage, boolean isSearchMode) {
        CommunicationFragment fragment = new CommunicationFragment();
        fragment.setArguments(createNameBundle(MyApplication.getInstance().getString(R.string.main_menu_item_exchange)));
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs each time the view is created, after the base class's own setup, so the title is
        // set again after a re-creation.
        setTitle(getString(R.string.main_menu_item_exchange));
    }
}
