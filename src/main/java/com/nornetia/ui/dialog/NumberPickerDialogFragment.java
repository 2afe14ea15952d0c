/*
 * The concrete number picker. Its Builder writes the title, the picker setup and the listener into
 * a new fragment, then shows it through AlertDialogFragment.show, which retains it across
 * rotation.
 */
package com.nornetia.ui.dialog;

import androidx.fragment.app.FragmentActivity;

/**
 * The number picker dialog, built and shown by its Builder.
 */
public class NumberPickerDialogFragment extends BaseNumberPickerDialogFragment {

    public static class Builder {

        private final FragmentActivity mActivity;
        private final NumberPickerDialogFragment mFragment = new NumberPickerDialogFragment();

        public Builder(FragmentActivity activity) {
            mActivity = activity;
        }

        public Builder setTitle(String title) {
            mFragment.mTitle = title;
            return this;
        }

        /**
         * Min, max and value must be integer strings; a null unit, clear text or forever label
         * leaves out the unit suffix, the clear button or the check box.
         */
        public Builder setup(String value, String min, String max, String message, String unit, String clearButtonText, boolean forever, String foreverLabel) {
            mFragment.mValue = value;
            mFragment.mMin = min;
            mFragment.mMax = max;
            mFragment.mMessage = message;
            mFragment.mUnit = unit;
            mFragment.mClearButtonText = clearButtonText;
            // Sets the box's initial state even without a label; in that case OK and clear report
            // it unchanged.
            mFragment.mForever = forever;
            mFragment.mForeverLabel = foreverLabel;
            return this;
        }

        public Builder setOnActionDialogSelectedListener(OnActionDialogSelectedListener listener) {
            mFragment.mListener = listener;
            return this;
        }

        /**
         * Shows the dialog and returns it.
         */
        public NumberPickerDialogFragment create() {
            return AlertDialogFragment.show(mActivity, mFragment);
        }
    }
}
