/*
 * Shows a food's name only: createBundle keeps food.name and ignores the date, meal type, new flag
 * and diary food id.
 */
package com.nornetia.ui.food;

import android.os.Bundle;

import com.nornetia.model.food.Food;
import com.nornetia.model.meal.MealType;
import com.nornetia.ui.generic.ItemNameFragment;

/**
 * A food: shows its name.
 */
public class FoodForm extends ItemNameFragment {

    public static Bundle createBundle(Food food, String date, MealType mealType, boolean isNew, long diaryFoodId) {
        return createNameBundle(food.name);
    }
}
