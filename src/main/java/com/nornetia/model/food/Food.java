package com.nornetia.model.food;

import com.nornetia.model.meal.Meal;
import com.nornetia.model.nutrition.Nutrients;
import com.nornetia.model.nutritionplan.NutritionPlanLinked;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A food of the diary, with its serving, its nutrients for that serving, and the saved meal or
 * nutrition plan it comes from.
 */
public class Food implements Serializable {
    @SerializedName("id")
    public long id;
    @SerializedName("name")
    public String name;
    @SerializedName("serving")
    public Serving serving;
    @SerializedName("nutrients")
    public Nutrients nutrients;
    @SerializedName("meal")
    public Meal meal;
    @SerializedName("nutrition_plan")
    public NutritionPlanLinked plan;

    /**
     * -1 means the food is not linked to a nutrition plan.
     */
    public long getPlanId() {
        return plan != null ? plan.id : -1;
    }
}
