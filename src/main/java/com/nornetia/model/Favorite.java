/*
 * Holds a list's favorites url and the texts shown when it has none, as filled by Gson from the
 * JSON keys, and carries them between Android components as a Parcelable.
 */
package com.nornetia.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Where the favorites of a list are, and the texts shown when there is none.
 */
public class Favorite implements Parcelable {
    @SerializedName("url")
    public String url;
    @SerializedName("no_result_title")
    public String noResultTitle;
    @SerializedName("no_result_subtitle")
    public String noResultSubtitle;

    public Favorite() {
    }

    /**
     * Reads the three strings in the order writeToParcel writes them: url, then title, then
     * subtitle. Changing the order on one side only would shift every field.
     */
    protected Favorite(Parcel in) {
        url = in.readString();
        noResultTitle = in.readString();
        noResultSubtitle = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(noResultTitle);
        dest.writeString(noResultSubtitle);
    }

    public static final Creator<Favorite> CREATOR = new Creator<Favorite>() {
        @Override
        public Favorite createFromParcel(Parcel in) {
            return new Favorite(in);
        }

        @Override
        public Favorite[] newArray(int size) {
            return new Favorite[size];
        }
    };
}
