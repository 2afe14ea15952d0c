/*
 * Adds nothing to ItemSectionAdapter; its constructor passes every argument straight through, so
 * rows and listener handling are the same.
 */
package com.nornetia.ui.adapter.generic;

import android.content.Context;

import com.nornetia.model.generic.Section;

import java.util.ArrayList;

/**
 * The section adapter of the generic lists.
 */
public class ItemGenericSectionAdapter extends ItemSectionAdapter {

    public ItemGenericSectionAdapter(long uniqueId, ArrayList<Section> sections, ItemSectionListener listener, Context context) {
        super(uniqueId, sections, listener, context);
    }
}
