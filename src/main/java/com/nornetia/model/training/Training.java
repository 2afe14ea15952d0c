package com.nornetia.model.training;

import com.google.gson.annotations.SerializedName;

/**
 * The whole training, as a training job returns it; date is its diary day.
 */
public class Training extends TrainingPreview {
    @SerializedName("date")
    public String date;
}
