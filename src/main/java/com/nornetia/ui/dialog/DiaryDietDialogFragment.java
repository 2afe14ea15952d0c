package com.nornetia.ui.dialog;

import androidx.fragment.app.FragmentActivity;

import com.nornetia.R;

/**
 * The kinds of entry that can be added to a diet diary day; the listener gets the ordinal of the
 * chosen DiaryDietEntry.
 */
public class DiaryDietDialogFragment extends ListDialogFragment {

    public enum DiaryDietEntry {
        FOOD, MEAL, RECIPE, NUTRITION_PLAN, FOOD_BY_BARCODE;

        public static DiaryDietEntry fromInteger(int actionId) {
            return values()[actionId];
        }
    }

    public static class Builder extends ListDialogFragment.Builder {

        public Builder(FragmentActivity activity) {
            super(activity, new DiaryDietDialogFragment());
            // The labels follow the order of DiaryDietEntry, so a position is an ordinal.
            setTitle(activity.getString(R.string.diary_add_entry)).setItems(activity.getResources().getStringArray(R.array.diary_diet_entries), null);
        }
    }
}
