/*
 * Builds a scrolling column of check boxes from a FiltersList that travels in the arguments as
 * marshalled parcel bytes, or from an empty list when none was given. Each click writes the box
 * state back into its Filter and then posts the whole list, so a receiver sees every filter, not
 * only the one that changed.
 */
package com.nornetia.ui.filter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.nornetia.R;
import com.nornetia.model.filter.Filter;
import com.nornetia.model.filter.FiltersList;
import com.nornetia.ui.base.BaseFragment;
import com.nornetia.ui.event.OnFiltersChangedEvent;
import com.nornetia.util.ParcelableUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * The filters of a list, one check box each. Each choice is sent at once to the list, whose unique
 * id this screen takes as its own, with OnFiltersChangedEvent.
 */
public class FiltersListFragment extends BaseFragment {

    private FiltersList mFiltersList;

    public static Bundle createBundle(long uniqueId, FiltersList filters) {
        Bundle bundle = new Bundle();
        bundle.putLong("unique_id", uniqueId);
        if (filters != null) {
            // A null list is simply left out; onCreateView then starts from an empty FiltersList.
            bundle.putByteArray("filters_list", ParcelableUtils.marshall(filters));
        }
        return bundle;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        byte[] filters = (getArguments() != null) ? getArguments().getByteArray("filters_list") : null;
        mFiltersList = (filters != null) ? ParcelableUtils.unmarshall(filters, FiltersList.CREATOR) : new FiltersList();
        setTitle(getString(R.string.filters));

        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        // An empty list yields a scroll view with no boxes.
        for (Filter filter : mFiltersList) {
            CheckBox checkBox = new CheckBox(getContext());
            checkBox.setText(filter.name);
            checkBox.setChecked(filter.isSelected);
            checkBox.setOnClickListener(v -> {
                // The filter is the very object inside mFiltersList, so the list posted next
                // already holds the new state.
                filter.isSelected = checkBox.isChecked();
                EventBus.getDefault().post(new OnFiltersChangedEvent(mUniqueId, mFiltersList));
            });
            layout.addView(checkBox);
        }
        // A ScrollView takes a single child, so the boxes go into one vertical LinearLayout first.
        ScrollView scrollView = new ScrollView(getContext());
        scrollView.addView(layout);
        return scrollView;
    }
}
