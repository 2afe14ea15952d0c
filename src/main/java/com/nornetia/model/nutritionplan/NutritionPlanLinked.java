/*
 * Names the nutrition plan linked to another item by id and name, read from JSON and passed as a
 * Parcelable, through Java serialization, or copied.
 */
package com.nornetia.model.nutritionplan;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The nutrition plan a recipe or food belongs to.
 */
public class NutritionPlanLinked implements Parcelable, Serializable {
    @SerializedName("id")
    public long id;
    @SerializedName("name")
    public String name;

    public NutritionPlanLinked() {
    }

    /**
     * Copies id and name; the String is shared, which is harmless since Strings cannot change.
     */
    public NutritionPlanLinked(NutritionPlanLinked other) {
        id = other.id;
        name = other.name;
    }

    /**
     * Reads the long id before the name, matching writeToParcel; a null name survives the round
     * trip.
     */
    protected NutritionPlanLinked(Parcel in) {
        id = in.readLong();
        name = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
    }

    public static final Creator<NutritionPlanLinked> CREATOR = new Creator<NutritionPlanLinked>() {
        @Override
        public NutritionPlanLinked createFromParcel(Parcel in) {
            return new NutritionPlanLinked(in);
        }

        @Override
        public NutritionPlanLinked[] newArray(int size) {
            return new NutritionPlanLinked[size];
        }
    };
}
