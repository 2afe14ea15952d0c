package com.nornetia.model.generic;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Stands for a day without training; a tap offers to add one.
 */
public class ItemNoTraining implements GenericItem, Serializable {
    public static final String TYPE = "no_training";
    @SerializedName("name")
    public String name;
}
