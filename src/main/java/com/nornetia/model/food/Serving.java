package com.nornetia.model.food;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The portion of a food in the diary, for example 2 "slices".
 */
public class Serving implements Serializable {
    @SerializedName("number_of_servings")
    public float nbOfServings;
    @SerializedName("name")
    public String name;
}
