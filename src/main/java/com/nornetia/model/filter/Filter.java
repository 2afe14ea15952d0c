/*
 * Holds one filter choice from the server together with the user's selection of it. Parcelable
 * lets lists of choices move between screens, and the copy constructor lets a screen change
 * selections without touching the source.
 */
package com.nornetia.model.filter;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One choice of a list's filters. A selected filter adds key=id to the list's url.
 */
public class Filter implements Parcelable {
    @SerializedName("id")
    public String id;
    @SerializedName("name")
    public String name;
    @SerializedName("key")
    public String key;
    @SerializedName("is_selected")
    public boolean isSelected;

    public Filter() {
    }

    /**
     * Copies all four fields, so isSelected can be toggled on this object alone.
     */
    public Filter(Filter other) {
        id = other.id;
        name = other.name;
        key = other.key;
        isSelected = other.isSelected;
    }

    protected Filter(Parcel in) {
        id = in.readString();
        name = in.readString();
        key = in.readString();
        // The boolean travels as a byte, 1 for true and 0 for false, because writeToParcel writes
        // it with writeByte.
        isSelected = in.readByte() == 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(key);
        dest.writeByte((byte) (isSelected ? 1 : 0));
    }

    public static final Creator<Filter> CREATOR = new Creator<Filter>() {
        @Override
        public Filter createFromParcel(Parcel in) {
            return new Filter(in);
        }

        @Override
        public Filter[] newArray(int size) {
            return new Filter[size];
        }
    };
}
