/*
 * Both overloads name the screen after recipe.name, so recipe must not be null; a null or empty
 * name makes the screen show the activity's title.
 */
package com.nornetia.ui.recipe;

import android.os.Bundle;

import com.nornetia.model.meal.MealType;
import com.nornetia.model.recipe.RecipePreview;
import com.nornetia.ui.generic.ItemNameFragment;

/**
 * A recipe: shows its name.
 */
public class RecipeForm extends ItemNameFragment {

    public static Bundle createBundle(RecipePreview recipe, String originalPlanDate, MealType mealType, boolean isNew, long diaryRecipeId, long userTargetId) {
        return createNameBundle(recipe.name);
    }

    public static Bundle createBundle(RecipePreview recipe, boolean isNew, long userTargetId) {
        return createNameBundle(recipe.name);
    }
}
