/*
 * Energy and macronutrient amounts read from JSON, passed between components as a Parcelable or
 * through Java serialization, or copied with the copy constructor. The Parcel constructor and
 * writeToParcel share one field order: energy, carbohydrates, proteins, fats.
 */
package com.nornetia.model.nutrition;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Energy (kcal) and macronutrient weights (g).
 */
public class Nutrients implements Parcelable, Serializable {
    @SerializedName("energy")
    public float energy;
    @SerializedName("carbohydrates")
    public float carbohydrates;
    @SerializedName("proteins")
    public float proteins;
    @SerializedName("fats")
    public float fats;

    public Nutrients() {
    }

    /**
     * Copies the four floats, so later changes to either object leave the other as it was.
     */
    public Nutrients(Nutrients other) {
        energy = other.energy;
        carbohydrates = other.carbohydrates;
        proteins = other.proteins;
        fats = other.fats;
    }

    /**
     * Reading in any other order than writeToParcel would put each value into the wrong field.
     */
    protected Nutrients(Parcel in) {
        energy = in.readFloat();
        carbohydrates = in.readFloat();
        proteins = in.readFloat();
        fats = in.readFloat();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(energy);
        dest.writeFloat(carbohydrates);
        dest.writeFloat(proteins);
        dest.writeFloat(fats);
    }

    /**
     * Android rebuilds a Nutrients from a Parcel through this CREATOR field.
     */
    public static final Creator<Nutrients> CREATOR = new Creator<Nutrients>() {
        @Override
        public Nutrients createFromParcel(Parcel in) {
            return new Nutrients(in);
        }

        @Override
        public Nutrients[] newArray(int size) {
            return new Nutrients[size];
        }
    };
}
