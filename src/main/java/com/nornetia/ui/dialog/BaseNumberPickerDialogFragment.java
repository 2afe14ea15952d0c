/*
 * A dialog that picks a whole number; NumberPickerDialogFragment's builder fills the protected
 * fields before it is shown. onCreateDialog stacks a NumberPicker and, when a label is set, a
 * "forever" check box in a vertical layout. It wires OK, cancel and an optional clear button to
 * the listener. OK returns the value as a decimal string together with the box's state. A cancel
 * of the dialog reaches onCancelClick.
 */
package com.nornetia.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;

import com.nornetia.util.HelpUtils;

/**
 * Picks a whole number between a minimum and a maximum. The optional "forever" box and clear
 * button show when their labels are given; the box's state goes back with the choice.
 */
public class BaseNumberPickerDialogFragment extends AppCompatDialogFragment {

    public interface OnActionDialogSelectedListener {
        void onPositiveClick(String value, boolean forever);

        void onNegativeClick();

        void onClearClick(boolean forever);

        void onCancelClick();
    }

    protected String mTitle;
    protected String mMessage;
    /**
     * The value and the bounds are kept as strings and turned into ints by HelpUtils.toInt when
     * the dialog is built.
     */
    protected String mValue;
    protected String mMin;
    protected String mMax;
    protected String mUnit;
    protected String mClearButtonText;
    protected String mForeverLabel;
    protected boolean mForever;
    protected OnActionDialogSelectedListener mListener;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(requireContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        NumberPicker picker = new NumberPicker(requireContext());
        // Min and max are set before the value so that the value is placed within the new range.
        picker.setMinValue(HelpUtils.toInt(mMin));
        picker.setMaxValue(HelpUtils.toInt(mMax));
        picker.setValue(HelpUtils.toInt(mValue));
        if (mUnit != null) {
            // The unit changes only the label: 70 with unit "kg" shows "70 kg", while the listener
            // still gets "70".
            picker.setFormatter(value -> value + " " + mUnit);
        }
        layout.addView(picker);
        // The box is created even without a label so the OK and clear handlers can read it; off
        // screen, it simply reports mForever.
        CheckBox foreverBox = new CheckBox(requireContext());
        foreverBox.setText(mForeverLabel);
        foreverBox.setChecked(mForever);
        if (mForeverLabel != null) {
            layout.addView(foreverBox);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext()).setTitle(mTitle).setMessage(mMessage).setView(layout)
                .setPositiveButton(android.R.string.ok, (d, which) -> mListener.onPositiveClick(Integer.toString(picker.getValue()), foreverBox.isChecked()))
                .setNegativeButton(android.R.string.cancel, (d, which) -> mListener.onNegativeClick());
        if (mClearButtonText != null) {
            // The neutral slot holds the clear action, which sends only the box's state because
            // clearing has no number.
            builder.setNeutralButton(mClearButtonText, (d, which) -> mListener.onClearClick(foreverBox.isChecked()));
        }
        return builder.create();
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        mListener.onCancelClick();
    }
}
