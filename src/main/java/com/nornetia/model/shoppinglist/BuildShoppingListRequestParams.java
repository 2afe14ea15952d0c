/*
 * Carries the two diary days of a shopping list between screens in a Parcel; the constructor reads
 * them back in the order writeToParcel writes them.
 */
package com.nornetia.model.shoppinglist;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The days, from and end included, whose diary makes the shopping list.
 */
public class BuildShoppingListRequestParams implements Parcelable {
    public String from;
    public String end;

    public BuildShoppingListRequestParams() {
    }

    /**
     * from must be read before end, as in writeToParcel; a null string round-trips as null.
     */
    protected BuildShoppingListRequestParams(Parcel in) {
        from = in.readString();
        end = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(from);
        dest.writeString(end);
    }

    /**
     * Android uses this to rebuild the params from a Parcel.
     */
    public static final Creator<BuildShoppingListRequestParams> CREATOR = new Creator<BuildShoppingListRequestParams>() {
        @Override
        public BuildShoppingListRequestParams createFromParcel(Parcel in) {
            return new BuildShoppingListRequestParams(in);
        }

        @Override
        public BuildShoppingListRequestParams[] newArray(int size) {
            return new BuildShoppingListRequestParams[size];
        }
    };
}
