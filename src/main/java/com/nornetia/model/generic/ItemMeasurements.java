/*
 * A list entry, chosen by the JSON type measurements, whose only data is the label shown.
 */
package com.nornetia.model.generic;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Opens the user's body measurements.
 */
public class ItemMeasurements implements GenericItem, Serializable {
    public static final String TYPE = "measurements";
    @SerializedName("name")
    public String name;
}
