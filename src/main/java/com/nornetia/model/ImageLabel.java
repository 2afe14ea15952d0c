package com.nornetia.model;

import com.google.gson.annotations.SerializedName;

/**
 * The size and shape an image of an ImagesList was made for.
 */
public enum ImageLabel {
    @SerializedName("large_wide")
    LARGE_WIDE
}
