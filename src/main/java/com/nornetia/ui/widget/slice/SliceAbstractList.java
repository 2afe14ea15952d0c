/*
 * Rebuilds its children from a list of items: each Section expands through ItemSectionAdapter and
 * every other item through ItemAbstractAdapter. Both get the same listener.
 */
package com.nornetia.ui.widget.slice;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.nornetia.model.generic.GenericItem;
import com.nornetia.model.generic.Section;
import com.nornetia.ui.adapter.generic.ItemAbstractAdapter;
import com.nornetia.ui.adapter.generic.ItemSectionAdapter;

import java.util.List;

/**
 * The contents of a form, sections or single items, shown as the lists show them and reporting
 * their taps to the listener.
 */
public class SliceAbstractList extends LinearLayout {

    /**
     * This is passed to the views when setData builds them, so it must be set before setData for
     * taps to reach it.
     */
    private ItemSectionAdapter.ItemSectionListener mListener;

    public SliceAbstractList(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setListener(ItemSectionAdapter.ItemSectionListener listener) {
        mListener = listener;
    }

    public void setData(List<? extends GenericItem> items) {
        // Each call replaces the previous rows rather than adding to them. items must not be null.
        removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            GenericItem item = items.get(i);
            if (item instanceof Section) {
                ItemSectionAdapter.addSectionViews(this, (Section) item, mListener);
            } else {
                // i is the item's index in the whole list, sections included, not its index among
                // the non-section items.
                ItemAbstractAdapter.addItemViews(this, item, mListener, i);
            }
        }
    }
}
