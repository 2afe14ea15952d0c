package com.nornetia.model.generic;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A tip that the user may close for good.
 */
public class ItemTips implements GenericItem, Serializable {
    public static final String TYPE = "tips";
    @SerializedName("name")
    public String name;
    @SerializedName("id")
    public String id;
    @SerializedName("url")
    public String url;
}
