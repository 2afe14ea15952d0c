/*
 * A list entry, chosen by the JSON type link, holding the label shown and the url it opens.
 */
package com.nornetia.model.generic;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Opens a url.
 */
public class ItemLink implements GenericItem, Serializable {
    public static final String TYPE = "link";
    @SerializedName("name")
    public String name;
    @SerializedName("url")
    public String url;
}
