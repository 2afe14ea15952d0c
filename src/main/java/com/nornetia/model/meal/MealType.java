package com.nornetia.model.meal;

import com.google.gson.annotations.SerializedName;

/**
 * The meals of a diary day. The server and the bundles give a meal type by its value.
 */
public enum MealType {
    @SerializedName("1")
    BREAKFAST(1, "Breakfast"),
    @SerializedName("2")
    MORNING_SNACKS(2, "Morning snack"),
    @SerializedName("3")
    LUNCH(3, "Lunch"),
    @SerializedName("4")
    AFTERNOON_SNACKS(4, "Afternoon snack"),
    @SerializedName("5")
    DINNER(5, "Dinner"),
    @SerializedName("6")
    TRAINING(6, "Training"),
    @SerializedName("7")
    PRE_TRAINING(7, "Pre-training"),
    @SerializedName("8")
    POST_TRAINING(8, "Post-training");

    private final int mValue;
    private final String mName;

    MealType(int value, String name) {
        mValue = value;
        mName = name;
    }

    /**
     * Null for an unknown value.
     */
    public static MealType fromInteger(int value) {
        for (MealType mealType : values()) {
            if (mealType.mValue == value) {
                return mealType;
            }
        }
        return null;
    }

    public int getValue() {
        return mValue;
    }

    /**
     * The value of the recipes' meal_type_id filter.
     */
    public String getMealTypeIds() {
        return Integer.toString(mValue);
    }

    /**
     * The first line of a shared meal, for example "My lunch:".
     */
    public String toShare() {
        return "My " + mName.toLowerCase() + ":";
    }

    @Override
    public String toString() {
        return mName;
    }
}
