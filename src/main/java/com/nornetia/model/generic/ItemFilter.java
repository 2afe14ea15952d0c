/*
 * A list entry, chosen by the JSON type filter, holding the label shown and the url of the
 * filtered list.
 */
package com.nornetia.model.generic;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Opens a filtered list.
 */
public class ItemFilter implements GenericItem, Serializable {
    public static final String TYPE = "filter";
    @SerializedName("name")
    public String name;
    @SerializedName("url")
    public String url;
}
