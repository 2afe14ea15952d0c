/*
 * A message dialog built by its Builder, which writes straight into a new fragment and then shows
 * it through show. The builders of the other dialogs in this package also use show. onCreateDialog
 * turns the fields into an AlertDialog whose buttons call the listener. A cancel of the dialog
 * reaches onCancel instead. Retaining the instance keeps the fields and listener across a
 * configuration change, so the dialog is rebuilt from the same values.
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
 * A message with up to two buttons; the listener hears which button closed it, or the cancel.
 */
public class AlertDialogFragment extends AppCompatDialogFragment {

    public interface OnActionDialogSelectedListener {
        void onPositiveClick();

        void onNegativeClick();

        void onCancelClick();
    }

    private String mTitle;
    private String mContent;
    private String mPositiveButtonText;
    private String mNegativeButtonText;
    private Integer mPositiveButtonTextColor;
    /**
     * Defaults to true, so a touch outside cancels the dialog and reaches onCancelClick unless the
     * builder turns this off.
     */
    private boolean mCanceledOnTouchOutside = true;
    private OnActionDialogSelectedListener mListener;

    /**
     * Shows the dialog; it outlives a rotation, since its listener can't be saved in a bundle.
     */
    static <T extends AppCompatDialogFragment> T show(FragmentActivity activity, T fragment) {
        // A retained fragment survives a rotation as the same object, so the fields set by a
        // builder are still there when onCreateDialog runs again.
        fragment.setRetainInstance(true);
        fragment.show(activity.getSupportFragmentManager(), fragment.getClass().getSimpleName());
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A null or empty button text hides that button, so a dialog without a negative text shows
        // only the positive one.
        AlertDialog dialog = new AlertDialog.Builder(requireContext()).setTitle(mTitle).setMessage(mContent)
                .setPositiveButton(mPositiveButtonText, (d, which) -> mListener.onPositiveClick())
                .setNegativeButton(mNegativeButtonText, (d, which) -> mListener.onNegativeClick()).create();
        dialog.setCanceledOnTouchOutside(mCanceledOnTouchOutside);
        if (mPositiveButtonTextColor != null) {
            // Before the dialog is shown, getButton has no button to return, so the color is
            // applied in the show listener rather than right after create.
            dialog.setOnShowListener(d -> dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(mPositiveButtonTextColor));
        }
        return dialog;
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        // Reached on a cancel, such as back or an outside touch, but not on a button click, which
        // dismisses and goes through its own lambda.
        mListener.onCancelClick();
    }

    public static class Builder {

        private final FragmentActivity mActivity;
        /**
         * The setters write into this single fragment, so they can be called in any order before
         * create.
         */
        private final AlertDialogFragment mFragment = new AlertDialogFragment();

        public Builder(FragmentActivity activity) {
            mActivity = activity;
        }

        public Builder setTitle(String title) {
            mFragment.mTitle = title;
            return this;
        }

        public Builder setContent(String content) {
            mFragment.mContent = content;
            return this;
        }

        public Builder setPositiveButtonText(String text) {
            mFragment.mPositiveButtonText = text;
            return this;
        }

        public Builder setPositiveButtonTextColor(int color) {
            mFragment.mPositiveButtonTextColor = color;
            return this;
        }

        public Builder setNegativeButtonText(String text) {
            mFragment.mNegativeButtonText = text;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            mFragment.mCanceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public Builder setOnActionDialogSelectedListener(OnActionDialogSelectedListener listener) {
            mFragment.mListener = listener;
            return this;
        }

        /**
         * Shows the dialog and returns it.
         */
        public AlertDialogFragment create() {
            return AlertDialogFragment.show(mActivity, mFragment);
        }
    }
}
