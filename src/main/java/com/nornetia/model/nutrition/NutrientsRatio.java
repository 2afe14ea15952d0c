/*
 * Macronutrient energy percentages read from JSON, passed as a Parcelable or through Java
 * serialization, or copied. The values are stored as given, so a sum other than 100 is kept
 * unchanged.
 */
package com.nornetia.model.nutrition;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Share of the energy (percent) given by each macronutrient.
 */
public class NutrientsRatio implements Parcelable, Serializable {
    @SerializedName("carbohydrates")
    public int carbohydrates;
    @SerializedName("proteins")
    public int proteins;
    @SerializedName("fats")
    public int fats;

    public NutrientsRatio() {
    }

    /**
     * Copies the three ints, giving an independent object.
     */
    public NutrientsRatio(NutrientsRatio other) {
        carbohydrates = other.carbohydrates;
        proteins = other.proteins;
        fats = other.fats;
    }

    /**
     * Reads carbohydrates, proteins, fats in the same order writeToParcel writes them; any other
     * order would swap the percentages.
     */
    protected NutrientsRatio(Parcel in) {
        carbohydrates = in.readInt();
        proteins = in.readInt();
        fats = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(carbohydrates);
        dest.writeInt(proteins);
        dest.writeInt(fats);
    }

    /**
     * Android rebuilds a NutrientsRatio from a Parcel through this CREATOR field.
     */
    public static final Creator<NutrientsRatio> CREATOR = new Creator<NutrientsRatio>() {
        @Override
        public NutrientsRatio createFromParcel(Parcel in) {
            return new NutrientsRatio(in);
        }

        @Override
        public NutrientsRatio[] newArray(int size) {
            return new NutrientsRatio[size];
        }
    };
}
