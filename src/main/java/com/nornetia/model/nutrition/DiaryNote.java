package com.nornetia.model.nutrition;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A free text entry of a diary meal.
 */
public class DiaryNote implements Serializable {
    @SerializedName("id")
    public long id;
    @SerializedName("text")
    public String text;
    @SerializedName("is_consumed")
    public boolean isConsumed;
}
