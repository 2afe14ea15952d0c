package com.nornetia.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Who made or offers a content: a user or a club. The network layer reads authors by their JSON
 * "type" (UserPreview.TYPE, ClubPreview.TYPE); any other type gives a plain Author. It travels in a Parcel or
 * through Java serialization.
 */
public class Author implements Parcelable, Serializable, Cloneable {
    @SerializedName("id")
    public long id;
    @SerializedName("name")
    public String name;

    public Author() {
    }

    public Author(Author other) {
        id = other.id;
        name = other.name;
    }

    protected Author(Parcel in) {
        id = in.readLong();
        name = in.readString();
    }

    public String getAuthorFullName() {
        return name;
    }

    @Override
    public Author clone() {
        try {
            return (Author) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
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

    public static final Creator<Author> CREATOR = new Creator<Author>() {
        @Override
        public Author createFromParcel(Parcel in) {
            return new Author(in);
        }

        @Override
        public Author[] newArray(int size) {
            return new Author[size];
        }
    };
}
