package com.nornetia.model.nutrition;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The shopping list offer of a diary day; without canPlan, only full access users may build it.
 */
public class DiaryShoppingList implements Serializable {
    @SerializedName("can_plan")
    public boolean canPlan;
}
