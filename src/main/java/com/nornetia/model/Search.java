/*
 * Describes how a list is searched, as filled by Gson from the server's JSON keys, and travels
 * between Android components as a Parcelable. The parcel stores its six strings without names, so
 * the Parcel constructor and writeToParcel must keep the same field order.
 */
package com.nornetia.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * How a list is searched: the url to query, the hint, and the texts shown before and without
 * results.
 */
public class Search implements Parcelable {
    @SerializedName("url")
    public String url;
    @SerializedName("hint")
    public String hint;
    @SerializedName("default_title")
    public String defaultTitle;
    @SerializedName("default_subtitle")
    public String defaultSubtitle;
    @SerializedName("no_result_title")
    public String noResultTitle;
    @SerializedName("no_result_subtitle")
    public String noResultSubtitle;

    public Search() {
    }

    /**
     * Reads url and hint, then the default title and subtitle, then the no-result title and
     * subtitle, matching the writes in writeToParcel one for one. A null written on one side comes
     * back as null.
     */
    protected Search(Parcel in) {
        url = in.readString();
        hint = in.readString();
        defaultTitle = in.readString();
        defaultSubtitle = in.readString();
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
        dest.writeString(hint);
        dest.writeString(defaultTitle);
        dest.writeString(defaultSubtitle);
        dest.writeString(noResultTitle);
        dest.writeString(noResultSubtitle);
    }

    public static final Creator<Search> CREATOR = new Creator<Search>() {
        @Override
        public Search createFromParcel(Parcel in) {
            return new Search(in);
        }

        @Override
        public Search[] newArray(int size) {
            return new Search[size];
        }
    };
}
