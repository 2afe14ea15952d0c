/*
 * Holds one picture's url and the label naming the size it was made for. Gson fills it from JSON,
 * and it moves between components through a Parcel or through Java serialization.
 */
package com.nornetia.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Image implements Parcelable, Serializable {
    @SerializedName("url")
    public String url;
    @SerializedName("label")
    public ImageLabel label;

    public Image() {
    }

    /**
     * Takes both references from other. The String and the enum constant are shared with the
     * source.
     */
    public Image(Image other) {
        url = other.url;
        label = other.label;
    }

    protected Image(Parcel in) {
        url = in.readString();
        // The label travels as its enum name, and null stands for no label. valueOf throws
        // IllegalArgumentException when the name matches no ImageLabel constant.
        String labelName = in.readString();
        label = labelName != null ? ImageLabel.valueOf(labelName) : null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(label != null ? label.name() : null);
    }

    public static final Creator<Image> CREATOR = new Creator<Image>() {
        @Override
        public Image createFromParcel(Parcel in) {
            return new Image(in);
        }

        @Override
        public Image[] newArray(int size) {
            return new Image[size];
        }
    };
}
