package com.nornetia.model.meal;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A meal the user saved, which foods of the diary can come from.
 */
public class Meal implements Serializable {
    @SerializedName("id")
    public long id;
    @SerializedName("name")
    public String name;
}
