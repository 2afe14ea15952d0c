package com.nornetia.model.nutrition;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The meals of a diary day, each under its own name; a meal the day lacks is null.
 */
public class DiaryMeals implements Serializable {
    @SerializedName("breakfast")
    public DiaryMeal breakfast;
    @SerializedName("morning_snacks")
    public DiaryMeal morningSnacks;
    @SerializedName("lunch")
    public DiaryMeal lunch;
    @SerializedName("afternoon_snacks")
    public DiaryMeal afternoonSnacks;
    @SerializedName("dinner")
    public DiaryMeal dinner;
    @SerializedName("training")
    public DiaryMeal training;
    @SerializedName("pre_training")
    public DiaryMeal preTraining;
    @SerializedName("post_training")
    public DiaryMeal postTraining;
}
