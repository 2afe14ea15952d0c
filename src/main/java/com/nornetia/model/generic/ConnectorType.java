package com.nornetia.model.generic;

import com.google.gson.annotations.SerializedName;

/**
 * A device or service that sends data to the app.
 */
public enum ConnectorType {
    @SerializedName("scale_chipsea")
    SCALE_CHIPSEA
}
