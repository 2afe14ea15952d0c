package com.nornetia.ui.diary;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.nornetia.ui.util.MultiClicksFilter;
import com.nornetia.ui.widget.list.BaseListFragment;

import org.joda.time.LocalDate;

/**
 * A page of the diary, showing the day of its "page_index" argument: page N is the Nth day after
 * 1 January 1970. The day loads when the page first shows.
 */
public abstract class BaseDayFragment<T> extends BaseListFragment<T> {
    private static final String BUNDLE_KEY_PAGE_INDEX = "page_index";

    /**
     * The day of this page, as yyyy-MM-dd.
     */
    protected String mDateOfThisDay;
    protected MultiClicksFilter mMultiClicksFilter = new MultiClicksFilter();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null && getArguments().containsKey(BUNDLE_KEY_PAGE_INDEX)) {
            mDateOfThisDay = new LocalDate(1970, 1, 1).plusDays(getArguments().getInt(BUNDLE_KEY_PAGE_INDEX)).toString();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!mIsFirstLoadingTreated && mNetworkPendingGetRequest == null) {
            refreshData();
        }
    }

    /**
     * Loads the day again.
     */
    protected void refreshData() {
        loadDataList();
    }
}
