package com.nornetia.ui.widget.list;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A paged list whose rows report their taps through OnItemListClickListener.
 */
public class PagingList extends PagingRecyclerView {

    public interface OnItemListClickListener {
        void onItemClick(int position, boolean isItemListAdapter);
    }

    public PagingList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
