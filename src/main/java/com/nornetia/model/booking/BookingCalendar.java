package com.nornetia.model.booking;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Links that add a booking to an external calendar.
 */
public class BookingCalendar implements Serializable {
    @SerializedName("google")
    public String google;
    @SerializedName("outlook")
    public String outlook;
}
