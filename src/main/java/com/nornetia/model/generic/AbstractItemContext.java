package com.nornetia.model.generic;

import com.nornetia.ui.adapter.HFRecyclerViewAdapter;

/**
 * Where a shown item is: in a section of a section list (section set), or in a flat list. The
 * adapter's rows are the sections or the items of the flat list.
 */
public abstract class AbstractItemContext<T> {
    public final int sectionIndex;
    public final int itemIndex;
    public final Section section;
    public T item;

    protected AbstractItemContext(int sectionIndex, int itemIndex, Section section, T item) {
        this.sectionIndex = sectionIndex;
        this.itemIndex = itemIndex;
        this.section = section;
        this.item = item;
    }

    protected AbstractItemContext(int itemIndex, T item) {
        this(-1, itemIndex, null, item);
    }

    /**
     * Redraws the row that shows the item.
     */
    public void refreshItemAdapter(HFRecyclerViewAdapter adapter) {
        adapter.notifyItemChanged(section != null ? sectionIndex : itemIndex);
    }

    /**
     * Removes the item from its list; a section left empty is removed too.
     */
    public void removeItemAdapter(HFRecyclerViewAdapter adapter) {
        if (section == null) {
            adapter.removeData(itemIndex);
        } else {
            section.items.remove(itemIndex);
            if (section.items.isEmpty()) {
                adapter.removeData(sectionIndex);
            } else {
                adapter.notifyItemChanged(sectionIndex);
            }
        }
    }
}
