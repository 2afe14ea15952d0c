/*
 * Binds one Section per row, through a static method that other adapters can call too. Each
 * section's items are laid out inside the same row by ItemAbstractAdapter.addItemViews. One
 * listener serves the section button and every item view.
 */
package com.nornetia.ui.adapter.generic;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.widget.LinearLayout;

import com.nornetia.R;
import com.nornetia.model.generic.GenericItem;
import com.nornetia.model.generic.Section;
import com.nornetia.ui.adapter.HFRecyclerViewAdapter;

import java.util.ArrayList;

/**
 * A list of sections, one row each: the section's name, its "see all" button when it has a url,
 * then its items.
 */
public class ItemSectionAdapter extends HFRecyclerViewAdapter<Section> {

    /**
     * ItemDiaryDieteticDayListener extends this interface and leaves onClickSectionButton empty.
     */
    public interface ItemSectionListener {
        void onClickItem(GenericItem item);

        void onClickItem(GenericItem item, Object object, int position);

        void onClickItemButton(GenericItem item, int button);

        void onClickFooterButton(GenericItem item);

        void onClickFavoriteItem(GenericItem item);

        void onClickSectionButton(Section section);
    }

    private ItemSectionListener mListener;

    public ItemSectionAdapter(long uniqueId, ArrayList<Section> sections, ItemSectionListener listener, Context context) {
        super(sections, context);
        mListener = listener;
    }

    @Override
    public void removeListeners() {
        mListener = null;
    }

    @Override
    protected void bindRow(LinearLayout row, int position) {
        addSectionViews(row, mData.get(position), mListener);
    }

    public static void addSectionViews(LinearLayout parent, Section section, ItemSectionListener listener) {
        addText(parent, section.name, null).setTypeface(null, Typeface.BOLD);
        // TextUtils.isEmpty treats null and an empty string alike, so a section without a url gets
        // no button.
        if (!TextUtils.isEmpty(section.url)) {
            addText(parent, parent.getContext().getString(R.string.section_see_all), v -> listener.onClickSectionButton(section));
        }
        if (section.items != null) {
            // Items are numbered within their section, not by adapter row, so a quiz answer
            // reports the item's index in section.items.
            for (int i = 0; i < section.items.size(); i++) {
                ItemAbstractAdapter.addItemViews(parent, section.items.get(i), listener, i);
            }
        }
    }
}
