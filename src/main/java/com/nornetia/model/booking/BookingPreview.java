/*
 * Holds the id, name and club of a booking as listed, read by Gson and passed between components
 * by Parcel or by Java serialization. Booking extends it with the full details and uses the copy
 * constructor to carry these three fields over.
 */
package com.nornetia.model.booking;

import android.os.Parcel;
import android.os.Parcelable;

import com.nornetia.model.club.ClubPreview;
import com.nornetia.model.generic.GenericItem;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A booking of a club's schedule. A null id stands for the club's whole schedule.
 */
public class BookingPreview implements GenericItem, Parcelable, Serializable {
    public static final String TYPE = "booking";
    @SerializedName("id")
    public String id;
    @SerializedName("name")
    public String name;
    @SerializedName("club")
    public ClubPreview club;

    public BookingPreview() {
    }

    /**
     * The new object shares the same club instance as the source.
     */
    public BookingPreview(BookingPreview booking) {
        id = booking.id;
        name = booking.name;
        club = booking.club;
    }

    protected BookingPreview(Parcel in) {
        id = in.readString();
        name = in.readString();
        // The club is read with ClubPreview's class loader so that its CREATOR can be found.
        // writeParcelable stored the class name ahead of the fields.
        club = in.readParcelable(ClubPreview.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeParcelable(club, flags);
    }

    public static final Creator<BookingPreview> CREATOR = new Creator<BookingPreview>() {
        @Override
        public BookingPreview createFromParcel(Parcel in) {
            return new BookingPreview(in);
        }

        @Override
        public BookingPreview[] newArray(int size) {
            return new BookingPreview[size];
        }
    };
}
