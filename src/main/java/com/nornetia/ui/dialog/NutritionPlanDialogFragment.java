package com.nornetia.ui.dialog;

import androidx.fragment.app.FragmentActivity;

import com.nornetia.R;

/**
 * The options of a nutrition plan; the listener gets the ordinal of the chosen Action.
 */
public class NutritionPlanDialogFragment extends ListDialogFragment {

    public enum Action {
        DELETE
    }

    public static Action getAction(int action) {
        return Action.values()[action];
    }

    public static class Builder extends ListDialogFragment.Builder {

        public Builder(FragmentActivity activity) {
            super(activity, new NutritionPlanDialogFragment());
            setItems(new String[]{activity.getString(R.string.nutrition_plan_delete)}, null);
        }
    }
}
