/*
 * A single-choice list dialog built by its Builder; subclass builders supply their own fragment
 * and items. Each row has a label and an optional int value. A tap dismisses the dialog and sends
 * the value to the action listener when one is set, otherwise to the choice listener. A cancel
 * goes only to the choice listener, when there is one. It is shown through
 * AlertDialogFragment.show, so it is retained across rotation.
 */
package com.nornetia.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.FragmentActivity;

/**
 * A list of choices, the current one checked; a tap closes it and gives the listener the value
 * of the choice (its position when no values were given).
 */
public class ListDialogFragment extends AppCompatDialogFragment {

    public interface OnActionDialogSelectedListener {
        void onChoiceSelected(int position);

        void onCancelClick();

        void onClearClick();
    }

    /**
     * The one-method listener of the dialogs whose choices are actions.
     */
    public interface OnActionSelectedListener {
        void onActionSelected(int action);
    }

    private String mTitle;
    private String[] mItems;
    private int[] mValues;
    /**
     * The default of -1 leaves every row unchecked.
     */
    private int mCurrentSelection = -1;
    private OnActionDialogSelectedListener mListener;
    private OnActionSelectedListener mActionListener;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext()).setTitle(mTitle).setSingleChoiceItems(mItems, mCurrentSelection, (dialog, which) -> {
            // A tap both chooses and closes; the dialog has no confirm button.
            dismiss();
            // With values {1}, a tap on row 0 reports 1; without values, row 0 reports 0.
            int value = mValues != null ? mValues[which] : which;
            // The action listener takes precedence, and only one of the two listeners hears each
            // tap.
            if (mActionListener != null) {
                mActionListener.onActionSelected(value);
            } else {
                mListener.onChoiceSelected(value);
            }
        }).create();
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        // Dialogs that set only an action listener have no choice listener, so the cancel is then
        // reported to nobody.
        if (mListener != null) {
            mListener.onCancelClick();
        }
    }

    public static class Builder {

        protected final FragmentActivity mActivity;
        /**
         * Protected so that subclass builders can pass in their own fragment subclass and fill its
         * items from their constructors.
         */
        protected final ListDialogFragment mFragment;

        public Builder(FragmentActivity activity) {
            this(activity, new ListDialogFragment());
        }

        protected Builder(FragmentActivity activity, ListDialogFragment fragment) {
            mActivity = activity;
            mFragment = fragment;
        }

        public Builder setTitle(String title) {
            mFragment.mTitle = title;
            return this;
        }

        /**
         * When values is not null, it must be at least as long as items, because a tap indexes it
         * by row.
         */
        public Builder setItems(String[] items, int[] values) {
            mFragment.mItems = items;
            mFragment.mValues = values;
            return this;
        }

        public Builder setCurrentSelection(int position) {
            mFragment.mCurrentSelection = position;
            return this;
        }

        public Builder setOnActionDialogSelectedListener(OnActionDialogSelectedListener listener) {
            mFragment.mListener = listener;
            return this;
        }

        /**
         * Once set, the action listener receives every tap in place of the choice listener.
         */
        public Builder setOnActionDialogSelectedListener(OnActionSelectedListener listener) {
            mFragment.mActionListener = listener;
            return this;
        }

        /**
         * Shows the dialog and returns it.
         */
        public ListDialogFragment create() {
            return AlertDialogFragment.show(mActivity, mFragment);
        }
    }
}
