package com.nornetia.model.program;

import com.nornetia.model.ContentState;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The user's own copy of a program, with its progress.
 */
public class UserProgram implements Serializable {
    @SerializedName("id")
    public long id;
    @SerializedName("state")
    public ContentState state;
    @SerializedName("started_at")
    public String startedAt;
}
