/*
 * Holds a diary training as Gson reads it from the server; its fields are plain figures, and its
 * only logic is whether a booking is attached.
 */
package com.nornetia.model.training;

import com.nornetia.model.ContentState;
import com.nornetia.model.booking.BookingPreview;
import com.nornetia.model.generic.GenericItem;
import com.google.gson.annotations.SerializedName;

import org.joda.time.DateTime;

import java.io.Serializable;

/**
 * A training of the user's diary, with its figures. A training made for a booking has it.
 */
public class TrainingPreview implements GenericItem, Serializable {
    /**
     * ItemTypeAdapterFactory reads a list item whose "type" is "training" into this class.
     */
    public static final String TYPE = "training";
    /**
     * Unlike the numeric ids of the other previews, this id is a string, and getId returns it as
     * is.
     */
    @SerializedName("id")
    public String id;
    @SerializedName("name")
    public String name;
    @SerializedName("is_favorite")
    public boolean isFavorite;
    @SerializedName("booking")
    public BookingPreview booking;
    @SerializedName("datetime")
    public DateTime datetime;
    @SerializedName("state")
    public ContentState state;
    @SerializedName("duration")
    public int duration;
    @SerializedName("distance")
    public float distance;
    @SerializedName("is_meters")
    public boolean isMeters;
    @SerializedName("nb_steps")
    public int nbSteps;
    @SerializedName("nb_exercises")
    public int nbExercises;
    @SerializedName("energy")
    public float energy;
    @SerializedName("nb_records")
    public int nbRecords;
    @SerializedName("activity_type")
    public String activityType;
    @SerializedName("points")
    public int points;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * True as soon as the server sent a booking object, whatever that object holds.
     */
    public boolean isBooking() {
        return booking != null;
    }
}
