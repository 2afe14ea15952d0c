/*
 * Holds the three string values of a request that puts a nutrition plan into the diary, and
 * carries them between components as a Parcelable. All three are Strings, so they go through the
 * Parcel unchanged, null included.
 */
package com.nornetia.model.nutritionplan;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What planning a nutrition plan into the diary sends: the plan, its first day, and "1" in force
 * to replace a plan in progress.
 */
public class AddNutritionPlanRequestParams implements Parcelable {
    public String nutritionPlanId;
    public String date;
    /**
     * Stays null unless set; "1" asks to replace a plan in progress.
     */
    public String force;

    public AddNutritionPlanRequestParams() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected AddNutritionPlanRequestParams(Parcel in) {
        nutritionPlanId = in.readString();
        date = in.readString();
        force = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(nutritionPlanId);
        dest.writeString(date);
        dest.writeString(force);
    }

    public static final Creator<AddNutritionPlanRequestParams> CREATOR = new Creator<AddNutritionPlanRequestParams>() {
        @Override
        public AddNutritionPlanRequestParams createFromParcel(Parcel in) {
            return new AddNutritionPlanRequestParams(in);
        }

        @Override
        public AddNutritionPlanRequestParams[] newArray(int size) {
            return new AddNutritionPlanRequestParams[size];
        }
    };
}
