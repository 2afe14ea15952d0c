/*
 * One meal of a diary day: its foods, recipes, notes and consumed nutrients. mealType can come
 * from JSON, but DiaryDieteticDay.build overwrites it from the meal's slot in DiaryMeals.
 */
package com.nornetia.model.nutrition;

import com.nornetia.model.meal.MealType;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class DiaryMeal implements Serializable {
    @SerializedName("meal_type")
    public MealType mealType;
    @SerializedName("foods")
    public ArrayList<DiaryFood> foods;
    @SerializedName("recipes")
    public ArrayList<DiaryRecipe> recipes;
    @SerializedName("notes")
    public ArrayList<DiaryNote> notes;
    @SerializedName("nutrients")
    public DiaryNutrients nutrients;
}
