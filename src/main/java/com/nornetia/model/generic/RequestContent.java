package com.nornetia.model.generic;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The kind of contents that a request-contents item asks a club for.
 */
public class RequestContent implements Serializable {
    @SerializedName("name")
    public String name;
}
