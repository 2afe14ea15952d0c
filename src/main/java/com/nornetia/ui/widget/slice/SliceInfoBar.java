/*
 * Keeps one vertical cell per id, a label above a bold value, in a horizontal row. setInfo builds
 * a cell the first time an id is seen and rewrites that cell's texts and listener on later calls.
 */
package com.nornetia.ui.widget.slice;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A row of characteristics, each a label over its value and known by its id: setting an id again
 * updates its cell in place.
 */
public class SliceInfoBar extends LinearLayout {

    public SliceInfoBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setInfo(int id, String label, String value) {
        setInfo(id, label, value, null);
    }

    public void setInfo(int id, String label, String value, View.OnClickListener listener) {
        // The lookup also searches deeper descendants, so the ids must differ from any other id
        // inside this bar.
        LinearLayout cell = findViewById(id);
        if (cell == null) {
            cell = new LinearLayout(getContext());
            cell.setId(id);
            cell.setOrientation(VERTICAL);
            // Child 0 is the label and child 1 the value; the updates below rely on this order.
            cell.addView(new AppCompatTextView(getContext()));
            cell.addView(new AppCompatTextView(getContext()));
            ((TextView) cell.getChildAt(1)).setTypeface(null, Typeface.BOLD);
            // Every cell has width 0 and weight 1, so the cells share the row equally.
            addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        ((TextView) cell.getChildAt(0)).setText(label);
        ((TextView) cell.getChildAt(1)).setText(value);
        cell.setOnClickListener(listener);
        // setOnClickListener(null) does not clear clickability, so a cell that had a listener
        // would stay clickable without this line.
        cell.setClickable(listener != null);
    }
}
