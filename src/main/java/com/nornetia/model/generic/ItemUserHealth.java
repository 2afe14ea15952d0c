/*
 * A list entry, chosen by the JSON type user_health, whose only data is the label shown.
 */
package com.nornetia.model.generic;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Proposes the health data connection.
 */
public class ItemUserHealth implements GenericItem, Serializable {
    public static final String TYPE = "user_health";
    @SerializedName("name")
    public String name;
}
