package com.nornetia.model.generic;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An answer of a quiz item.
 */
public class QuizOption implements Serializable {
    @SerializedName("label")
    public String label;
}
