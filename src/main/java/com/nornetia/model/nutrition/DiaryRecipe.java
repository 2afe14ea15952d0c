package com.nornetia.model.nutrition;

import com.nornetia.model.recipe.RecipePreview;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A recipe entry of a diary meal. isAdded: the user put it there himself; otherwise a nutrition
 * plan suggests it.
 */
public class DiaryRecipe implements Serializable {
    @SerializedName("id")
    public long id;
    @SerializedName("is_consumed")
    public boolean isConsumed;
    @SerializedName("is_added")
    public boolean isAdded;
    @SerializedName("recipe")
    public RecipePreview recipe;

    /**
     * Only what the user added can be deleted; a plan's suggestions stay.
     */
    public boolean canBeDeleted() {
        return isAdded;
    }
}
