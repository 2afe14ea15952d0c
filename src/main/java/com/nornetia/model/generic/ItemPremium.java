/*
 * A list entry, chosen by the JSON type premium, whose only data is the label shown.
 */
package com.nornetia.model.generic;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Offers the premium access.
 */
public class ItemPremium implements GenericItem, Serializable {
    public static final String TYPE = "premium";
    @SerializedName("name")
    public String name;
}
