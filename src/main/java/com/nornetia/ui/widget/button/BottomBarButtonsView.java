package com.nornetia.ui.widget.button;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;

/**
 * A row of buttons, each known by its id: setting an id again updates its button in place.
 */
public class BottomBarButtonsView extends LinearLayout {

    public BottomBarButtonsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * The label is followed by the second label and the ads, each on its own line when given; an
     * iconResId of -1 means no icon.
     */
    public void setButton(int buttonId, int iconResId, String label, String secondLabel, String ads, View.OnClickListener listener) {
        AppCompatButton button = findViewById(buttonId);
        if (button == null) {
            button = new AppCompatButton(getContext());
            button.setId(buttonId);
            button.setAllCaps(false);
            addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        StringBuilder text = new StringBuilder(label != null ? label : "");
        for (String line : new String[]{secondLabel, ads}) {
            if (!TextUtils.isEmpty(line)) {
                text.append('\n').append(line);
            }
        }
        button.setText(text);
        button.setCompoundDrawablesWithIntrinsicBounds(iconResId != -1 ? iconResId : 0, 0, 0, 0);
        button.setOnClickListener(listener);
    }
}
