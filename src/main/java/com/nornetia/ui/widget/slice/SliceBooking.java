/*
 * Lays out three text views in one horizontal row: the type, the number and its scale. The owner
 * fills their texts and reads the number back with getValue. The owner also decides which parts
 * are visible, enabled and clickable.
 */
package com.nornetia.ui.widget.slice;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The booking choices: the group type and the number of places with its scale ("places"); the
 * owner opens a picker when the type or the number is tapped.
 */
public class SliceBooking extends LinearLayout {

    private final TextView mTypeView;
    private final TextView mValueView;
    private final TextView mScaleView;

    public SliceBooking(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        mTypeView = new AppCompatTextView(context);
        mValueView = new AppCompatTextView(context);
        mScaleView = new AppCompatTextView(context);
        // Width 0 with weight 1 lets the type take all the free width, which pushes the number and
        // scale to the end at their natural width.
        addView(mTypeView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(mValueView);
        addView(mScaleView);
    }

    public void setTypeClickListener(View.OnClickListener listener) {
        mTypeView.setOnClickListener(listener);
    }

    public void setValueClickListener(View.OnClickListener listener) {
        mValueView.setOnClickListener(listener);
    }

    public void setTypeVisibility(int visibility) {
        mTypeView.setVisibility(visibility);
    }

    /**
     * The scale only qualifies the number, so the two are shown and hidden together.
     */
    public void setValueVisibility(int visibility) {
        mValueView.setVisibility(visibility);
        mScaleView.setVisibility(visibility);
    }

    public void setTypeEnabled(boolean enabled) {
        mTypeView.setEnabled(enabled);
    }

    /**
     * Only the number is disabled; the scale has no listener and keeps its look.
     */
    public void setValueEnabled(boolean enabled) {
        mValueView.setEnabled(enabled);
    }

    public void setType(String type) {
        mTypeView.setText(type);
    }

    /**
     * Returns the text as shown, so the caller must parse it and handle an empty text.
     */
    public String getValue() {
        return mValueView.getText().toString();
    }

    public void setValue(String value) {
        mValueView.setText(value);
    }

    public void setScale(String scale) {
        mScaleView.setText(scale);
    }
}
