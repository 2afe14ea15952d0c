/*
 * A list entry for a user's connected device, read from JSON with its name and its connector_type
 * as a ConnectorType.
 */
package com.nornetia.model.generic;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A connected device of the user.
 */
public class ItemConnector implements GenericItem, Serializable {
    public static final String TYPE = "connector";
    @SerializedName("name")
    public String name;
    @SerializedName("connector_type")
    public ConnectorType type;
}
