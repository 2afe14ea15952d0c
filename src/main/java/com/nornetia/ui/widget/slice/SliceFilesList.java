/*
 * Puts the header in SliceText's title, hides its info view and adds a tappable row for each
 * file's name. The rows hold their positions for the listener.
 */
package com.nornetia.ui.widget.slice;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.nornetia.model.nutritionplan.PlanFile;
import com.nornetia.ui.widget.list.PagingList;

import java.util.List;

/**
 * A header over one row per file; a tap on a row gives its position.
 */
public class SliceFilesList extends SliceText {

    public SliceFilesList(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The info view stays as child 1 but is hidden, so only the title and the rows show.
        mInfoView.setVisibility(GONE);
    }

    public void setHeader(String header) {
        setTitle(header);
    }

    public void setFiles(List<? extends PlanFile> files, PagingList.OnItemListClickListener listener) {
        // The first two children are SliceText's title and info views; everything after them is a
        // row from the previous call.
        removeViews(2, getChildCount() - 2);
        int count = files != null ? files.size() : 0;
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView row = addTextView();
            row.setText(files.get(i).name);
            // Every row reports true as isItemListAdapter, with its index in files.
            row.setOnClickListener(v -> listener.onItemClick(position, true));
        }
        setVisibility(count > 0 ? VISIBLE : GONE);
    }
}
