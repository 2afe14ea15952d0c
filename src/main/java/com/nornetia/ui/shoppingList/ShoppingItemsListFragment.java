package com.nornetia.ui.shoppingList;

import android.os.Bundle;

import com.nornetia.ui.generic.ItemNameFragment;

/**
 * The shopping list of a range of days: shows the range.
 */
public class ShoppingItemsListFragment extends ItemNameFragment {

    public static Bundle createBundle(String from, String end) {
        return createNameBundle(from + " - " + end);
    }
}
