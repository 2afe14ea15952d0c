/*
 * Builds an AlertDialog around a single EditText whose text, hint, input type and length cap come
 * from fields that the Builder writes straight into one new fragment before showing it. OK gets a
 * null listener at build time and its real one in the show listener, so a click can be checked and
 * the dialog left open. The Cancel button, a cancel by back or outside touch, and an accepted OK
 * each call one listener method, so the listener must be set before the dialog shows.
 */
package com.nornetia.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.FragmentActivity;

/**
 * Asks for a text (a phone number, a name). OK gives the text to the listener, unless it is
 * shorter than the minimum: the field then shows the error and the dialog stays open.
 */
public class TextDialogFragment extends AppCompatDialogFragment {

    public interface OnActionDialogSelectedListener {
        void onPositiveClick(String value);

        void onCancelClick();

        void onNegativeClick();
    }

    private String mTitle;
    private String mSubtitle;
    private String mText;
    private String mTextHint;
    private boolean mIsPhoneNumber;
    /**
     * Zero or below leaves the length open; only a positive value adds a LengthFilter.
     */
    private int mMaxChars = -1;
    /**
     * Checked against the trimmed text: at the default 0 even empty text passes, and with 3, "  ab
     * " trims to 2 and is refused.
     */
    private int mMinChars;
    /**
     * Read only when the trimmed text is shorter than mMinChars.
     */
    private int mErrorMinCharsResId;
    private OnActionDialogSelectedListener mListener;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        EditText editText = new AppCompatEditText(requireContext());
        // With an id, the field's text is saved and restored with the dialog's view state.
        editText.setId(android.R.id.edit);
        editText.setText(mText);
        editText.setHint(mTextHint);
        editText.setInputType(mIsPhoneNumber ? InputType.TYPE_CLASS_PHONE : InputType.TYPE_CLASS_TEXT);
        if (mMaxChars > 0) {
            // Set after setText, so only later edits are capped, not the preset text.
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mMaxChars)});
        }
        AlertDialog dialog = new AlertDialog.Builder(requireContext()).setTitle(mTitle).setMessage(mSubtitle).setView(editText)
                .setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(android.R.string.cancel, (d, which) -> mListener.onNegativeClick()).create();
        // The button exists only once the dialog shows; replacing its click listener here keeps
        // the default one from dismissing on every click.
        dialog.setOnShowListener(d -> dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
            String value = editText.getText().toString();
            if (value.trim().length() < mMinChars) {
                editText.setError(getString(mErrorMinCharsResId));
            } else {
                dismiss();
                // The text goes out as typed, spaces included; only the length check trims.
                mListener.onPositiveClick(value);
            }
        }));
        return dialog;
    }

    /**
     * Reached on back or an outside touch; the Cancel button goes to onNegativeClick instead.
     */
    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        mListener.onCancelClick();
    }

    /**
     * Every setter writes into the same fragment, so a second create passes that same instance
     * again.
     */
    public static class Builder {

        private final FragmentActivity mActivity;
        private final TextDialogFragment mFragment = new TextDialogFragment();

        public Builder(FragmentActivity activity) {
            mActivity = activity;
        }

        public Builder setTitle(String title) {
            mFragment.mTitle = title;
            return this;
        }

        public Builder setSubtitle(String subtitle) {
            mFragment.mSubtitle = subtitle;
            return this;
        }

        public Builder setPhoneNumber() {
            mFragment.mIsPhoneNumber = true;
            return this;
        }

        public Builder setText(String text) {
            mFragment.mText = text;
            return this;
        }

        public Builder setTextHint(String hint) {
            mFragment.mTextHint = hint;
            return this;
        }

        public Builder setMaxChars(int maxChars) {
            mFragment.mMaxChars = maxChars;
            return this;
        }

        public Builder setMinChars(int minChars) {
            mFragment.mMinChars = minChars;
            return this;
        }

        public Builder setErrorMinCharsResId(int stringResId) {
            mFragment.mErrorMinCharsResId = stringResId;
            return this;
        }

        public Builder setOnActionDialogSelectedListener(OnActionDialogSelectedListener listener) {
            mFragment.mListener = listener;
            return this;
        }

        /**
         * Shows the dialog and returns it.
         */
        public TextDialogFragment create() {
            return AlertDialogFragment.show(mActivity, mFragment);
        }
    }
}
