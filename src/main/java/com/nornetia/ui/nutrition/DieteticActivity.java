package com.nornetia.ui.nutrition;

import android.content.Intent;
import android.os.Bundle;

import com.nornetia.model.meal.MealType;
import com.nornetia.ui.generic.ItemNameActivity;

/**
 * Adds a food (mode 0) or a meal (mode 1) to the diary: shows the diary's day.
 */
public class DieteticActivity extends ItemNameActivity {

    public static Bundle createBundle(int mode, String date, long id, MealType mealType) {
        return createNameBundle(date);
    }

    public static Intent newInstance(Bundle extras) {
        return newIntent(DieteticActivity.class, extras);
    }
}
