package com.nornetia.model.food;

import com.nornetia.model.nutrition.DiaryFood;
import com.nornetia.model.nutrition.DiaryMeal;

import java.io.Serializable;

/**
 * A food entry of the diary with its meal and its row, for the screen that replaces it.
 */
public class FoodContext implements Serializable {
    public DiaryMeal diaryMeal;
    public DiaryFood diaryFood;
    public int position;

    public FoodContext(DiaryMeal diaryMeal, DiaryFood diaryFood, int position) {
        this.diaryMeal = diaryMeal;
        this.diaryFood = diaryFood;
        this.position = position;
    }
}
