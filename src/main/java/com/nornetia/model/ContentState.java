package com.nornetia.model;

import com.google.gson.annotations.SerializedName;

/**
 * State of a program or a nutrition plan that the user follows.
 */
public enum ContentState {
    @SerializedName("in_progress")
    IN_PROGRESS,
    @SerializedName("finished")
    FINISHED,
    @SerializedName("canceled")
    CANCELED
}
