/*
 * Stacks a bold title above an info text, both built in the constructor as the first two children.
 * Subclasses reach them through the protected fields and add more rows with addTextView.
 */
package com.nornetia.ui.widget.slice;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A titled block of text; the block hides itself while it has no text.
 */
public class SliceText extends LinearLayout {

    protected final TextView mTitleView;
    protected final TextView mInfoView;

    public SliceText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // The title must be child 0 and the info child 1; SliceFilesList removes only the children
        // after these two.
        mTitleView = addTextView();
        mTitleView.setTypeface(null, Typeface.BOLD);
        mInfoView = addTextView();
    }

    protected TextView addTextView() {
        // Built in code with default attributes and appended after the existing children.
        TextView textView = new AppCompatTextView(getContext());
        addView(textView);
        return textView;
    }

    public void setTitle(String title) {
        mTitleView.setText(title);
    }

    public void setInfo(String info) {
        mInfoView.setText(info);
        // Only the info text decides visibility: a block with a title but an empty info stays
        // hidden.
        setVisibility(TextUtils.isEmpty(info) ? GONE : VISIBLE);
    }
}
