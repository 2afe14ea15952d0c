package com.nornetia.ui.filter;

import android.os.Bundle;

import com.nornetia.MyApplication;
import com.nornetia.R;
import com.nornetia.model.filter.FiltersList;
import com.nornetia.ui.generic.ItemNameFragment;

/**
 * The filters of a list: shows its title.
 */
public class FiltersListFragment extends ItemNameFragment {

    public static Bundle createBundle(long uniqueId, FiltersList filters) {
        return createNameBundle(MyApplication.getInstance().getString(R.string.filters));
    }
}
