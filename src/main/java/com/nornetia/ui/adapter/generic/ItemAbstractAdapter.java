/*
 * Binds each GenericItem to a row, through a static method that the section and diary adapters
 * also call. The optional parts are chosen by the item's runtime type. The favorite star comes
 * from a reflective lookup of a public boolean field, so any model that declares one gets a star.
 * Every click goes to the section listener passed in.
 */
package com.nornetia.ui.adapter.generic;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nornetia.R;
import com.nornetia.model.generic.GenericItem;
import com.nornetia.model.generic.ItemQuiz;
import com.nornetia.model.generic.ItemTips;
import com.nornetia.model.generic.ItemUserHealth;
import com.nornetia.model.workout.WorkoutPreview;
import com.nornetia.ui.adapter.HFRecyclerViewAdapter;

import java.util.ArrayList;

/**
 * A flat list of items, one row each: its name, then its favorite star, its buttons, its quiz
 * options and its footer button where it has them.
 */
public class ItemAbstractAdapter extends HFRecyclerViewAdapter<GenericItem> {

    private ItemSectionAdapter.ItemSectionListener mListener;

    public ItemAbstractAdapter(long uniqueId, ArrayList<GenericItem> items, int columnsCount, boolean isHorizontal, ItemSectionAdapter.ItemSectionListener listener, Context context) {
        super(items, context);
        mListener = listener;
    }

    @Override
    public void removeListeners() {
        mListener = null;
    }

    @Override
    protected void bindRow(LinearLayout row, int position) {
        // The row position is also the position reported for quiz answers.
        addItemViews(row, mData.get(position), mListener, position);
    }

    /**
     * The lambdas capture the listener argument, so rows bound here keep it even after
     * removeListeners clears the adapter's field.
     */
    public static void addItemViews(LinearLayout parent, GenericItem item, ItemSectionAdapter.ItemSectionListener listener, int position) {
        addText(parent, getName(item), v -> listener.onClickItem(item));
        if (getStar(item) != null) {
            TextView star = addText(parent, getStar(item), null);
            // After the listener runs, the star is read again from the field, so it shows whatever
            // value the listener left there.
            star.setOnClickListener(v -> {
                listener.onClickFavoriteItem(item);
                star.setText(getStar(item));
            });
        }
        if (item instanceof ItemTips) {
            addText(parent, parent.getContext().getString(R.string.item_button_close), v -> listener.onClickItemButton(item, 1));
        } else if (item instanceof ItemUserHealth) {
            // The listener tells these two buttons apart by their codes alone.
            addText(parent, parent.getContext().getString(R.string.item_button_tracking_settings), v -> listener.onClickItemButton(item, 7820612));
            addText(parent, parent.getContext().getString(R.string.item_button_no_thanks), v -> listener.onClickItemButton(item, 7820613));
        } else if (item instanceof ItemQuiz && ((ItemQuiz) item).options != null) {
            // A quiz's option is answered with its index.
            for (int i = 0; i < ((ItemQuiz) item).options.size(); i++) {
                // Widened to long and boxed into the Object argument; for example, the third
                // option sends 2L.
                long index = i;
                addText(parent, ((ItemQuiz) item).options.get(i).label, v -> listener.onClickItem(item, index, position));
            }
        } else if (item instanceof WorkoutPreview && ((WorkoutPreview) item).getLeaderboard() != null) {
            addText(parent, parent.getContext().getString(R.string.item_button_leaderboard), v -> listener.onClickFooterButton(item));
        }
    }

    /**
     * The star of an item that has an isFavorite field, null for the other items.
     */
    private static String getStar(GenericItem item) {
        try {
            // IllegalArgumentException covers a field named isFavorite that exists but is not a
            // boolean.
            return item.getClass().getField("isFavorite").getBoolean(item) ? "★" : "☆";
        } catch (ReflectiveOperationException | IllegalArgumentException e) {
            return null;
        }
    }
}
