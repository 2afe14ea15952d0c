package com.nornetia.ui.widget.text;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A short label (a state, a discount) drawn on a coloured background set by its owner.
 */
public class BackgroundLabelTextView extends AppCompatTextView {

    public BackgroundLabelTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
