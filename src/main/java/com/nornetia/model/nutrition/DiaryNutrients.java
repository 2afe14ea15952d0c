package com.nornetia.model.nutrition;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The nutrients of a diary meal or day: what has been consumed of it.
 */
public class DiaryNutrients implements Serializable {
    @SerializedName("consumed")
    public Nutrients consumed;
}
