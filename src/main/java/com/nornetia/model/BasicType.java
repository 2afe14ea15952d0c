package com.nornetia.model;

import android.os.Parcel;

/**
 * A named value sent by the server, such as a meal type, a level or a cost; it shows as a tag.
 */
public class BasicType extends Tag {

    public BasicType() {
    }

    public BasicType(BasicType other) {
        id = other.id;
        name = other.name;
    }

    protected BasicType(Parcel in) {
        super(in);
    }

    public static final Creator<BasicType> CREATOR = new Creator<BasicType>() {
        @Override
        public BasicType createFromParcel(Parcel in) {
            return new BasicType(in);
        }

        @Override
        public BasicType[] newArray(int size) {
            return new BasicType[size];
        }
    };
}
