package com.nornetia.ui.diary;

import android.os.Bundle;

import com.nornetia.model.nutrition.DiaryMeal;
import com.nornetia.model.nutrition.DiaryNote;
import com.nornetia.ui.generic.ItemNameFragment;

/**
 * A note of a diary meal: shows the meal it belongs to.
 */
public class NutritionNoteForm extends ItemNameFragment {

    public static Bundle createBundle(DiaryMeal diaryMeal, DiaryNote note, String date) {
        return createNameBundle(diaryMeal.mealType.toString());
    }
}
