package com.nornetia.model.user;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A subscription the user holds, found by the sku of the product that sells it.
 */
public class Subscription implements Serializable {
    @SerializedName("sku")
    public String sku;
    @SerializedName("name")
    public String name;
}
