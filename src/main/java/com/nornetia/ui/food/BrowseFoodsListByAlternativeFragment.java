package com.nornetia.ui.food;

import android.os.Bundle;

import com.nornetia.model.food.FoodContext;
import com.nornetia.ui.generic.ItemNameFragment;

/**
 * The foods that can replace a food of the diary: shows the diary's day.
 */
public class BrowseFoodsListByAlternativeFragment extends ItemNameFragment {

    public static Bundle createBundle(String date, FoodContext foodContext) {
        return createNameBundle(date);
    }
}
