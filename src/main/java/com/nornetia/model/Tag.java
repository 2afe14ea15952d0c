/*
 * Holds a tag's server id and name, read by Gson, and gives the name to the chip widget through
 * its Tag interface. It can pass through a Parcel or through Java serialization.
 */
package com.nornetia.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A tag of a content, such as a diet; it shows as a chip.
 */
public class Tag implements com.nornetia.ui.widget.chip.Tag, Parcelable, Serializable {
    @SerializedName("id")
    public long id;
    @SerializedName("name")
    public String name;

    public Tag() {
    }

    /**
     * The long id is read before the name, as writeToParcel writes them.
     */
    protected Tag(Parcel in) {
        id = in.readLong();
        name = in.readString();
    }

    /**
     * The chip widget shows this text. It is null when the JSON had no name.
     */
    @Override
    public String getName() {
        return name;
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

    public static final Creator<Tag> CREATOR = new Creator<Tag>() {
        @Override
        public Tag createFromParcel(Parcel in) {
            return new Tag(in);
        }

        @Override
        public Tag[] newArray(int size) {
            return new Tag[size];
        }
    };
}
