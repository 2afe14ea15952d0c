package com.nornetia.ui.widget.slice;

import android.content.Context;
import android.util.AttributeSet;

import androidx.fragment.app.Fragment;

import com.nornetia.model.Author;

/**
 * Shows who made the content under a title such as "Proposed by"; hidden without an author.
 */
public class SliceCreatedBy extends SliceText {

    public SliceCreatedBy(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAuthor(Author author, Fragment fragment) {
        setInfo(author != null ? author.getAuthorFullName() : null);
    }
}
