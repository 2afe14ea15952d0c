package com.nornetia.model.generic;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Opens the url of the app's brand.
 */
public class ItemWhiteLabel implements GenericItem, Serializable {
    public static final String TYPE = "white_label";
    @SerializedName("name")
    public String name;
    @SerializedName("url")
    public String url;
}
