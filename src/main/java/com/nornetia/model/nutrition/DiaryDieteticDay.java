package com.nornetia.model.nutrition;

import com.nornetia.model.form.FormPreview;
import com.nornetia.model.generic.GenericItem;
import com.nornetia.model.meal.MealType;
import com.nornetia.model.nutritionplan.NutritionPlanPreview;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The nutrition diary of a day: its meals, its totals, the plans and forms it follows, its
 * shopping list and its call-to-action items.
 */
public class DiaryDieteticDay implements Serializable {
    @SerializedName("date")
    public String date;
    @SerializedName("meals")
    public DiaryMeals meals;
    @SerializedName("nutrients")
    public DiaryNutrients nutrients;
    @SerializedName("plans")
    public ArrayList<NutritionPlanPreview> plans;
    @SerializedName("forms")
    public ArrayList<FormPreview> forms;
    @SerializedName("shopping_list")
    public DiaryShoppingList shoppingList;
    @SerializedName("items")
    public ArrayList<GenericItem> items;

    /**
     * The server gives each meal under its name; this gives each meal the type that its name
     * stands for, so a meal knows which it is wherever it is passed.
     */
    public void build() {
        if (meals != null) {
            setMealType(meals.breakfast, MealType.BREAKFAST);
            setMealType(meals.morningSnacks, MealType.MORNING_SNACKS);
            setMealType(meals.lunch, MealType.LUNCH);
            setMealType(meals.afternoonSnacks, MealType.AFTERNOON_SNACKS);
            setMealType(meals.dinner, MealType.DINNER);
            setMealType(meals.training, MealType.TRAINING);
            setMealType(meals.preTraining, MealType.PRE_TRAINING);
            setMealType(meals.postTraining, MealType.POST_TRAINING);
        }
    }

    private static void setMealType(DiaryMeal meal, MealType mealType) {
        if (meal != null) {
            meal.mealType = mealType;
        }
    }
}
