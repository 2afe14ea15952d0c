/*
 * Posted by FiltersListFragment after each check box click, with its unique id and its whole,
 * mutable filters list.
 */
package com.nornetia.ui.event;

import com.nornetia.model.filter.FiltersList;

public class OnFiltersChangedEvent {
    public long mUniqueId;
    public FiltersList mFiltersList;

    public OnFiltersChangedEvent(long uniqueId, FiltersList filtersList) {
        mUniqueId = uniqueId;
        mFiltersList = filtersList;
    }
}
