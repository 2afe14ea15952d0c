/*
 * First page of the main screen: newInstance points the generic list at the server's dashboard
 * URL, titled with the localized dashboard label.
 */
package com.nornetia.ui.dashboard;

import com.nornetia.MyApplication;
import com.nornetia.R;
import com.nornetia.ui.generic.GenericItemsListFragment;
import com.nornetia.util.NetworkUtils;

/**
 * The main screen's first page: the server's dashboard, a list of sections.
 */
public class DashboardListFragment extends GenericItemsListFragment {

    public static DashboardListFragment newInstance() {
        DashboardListFragment fragment = new DashboardListFragment();
        // The URL comes from NetworkUtils.getBaseServerUrl with the key "dashboard"; the title and
        // the flag go to createBundle as they are.
        fragment.setArguments(createBundle(NetworkUtils.getBaseServerUrl("dashboard"),
                MyApplication.getInstance().getString(R.string.main_menu_item_dashboard), true));
        return fragment;
    }
}
