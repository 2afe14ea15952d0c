/*
 * A titled message block that hides itself whenever setInfo is given an empty text.
 */
package com.nornetia.ui.widget.slice;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A titled message block.
 */
public class SliceMessage extends SliceText {

    public SliceMessage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
