/*
 * Holds an exercise as listed, with its video and whether it is marked as a favorite, as filled by
 * Gson. It is Serializable but not Parcelable.
 */
package com.nornetia.model.exercise;

import com.nornetia.model.generic.GenericItem;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ExercisePreview implements GenericItem, Serializable {
    public static final String TYPE = "exercise_simplified";
    @SerializedName("id")
    public long id;
    @SerializedName("name")
    public String name;
    @SerializedName("video")
    public String video;
    @SerializedName("portrait_mode")
    public boolean portraitMode;
    @SerializedName("is_favorite")
    public boolean isFavorite;

    /**
     * A portrait video plays full screen with only the close button.
     */
    public boolean isPortraitMode() {
        return portraitMode;
    }
}
