package com.nornetia.model.booking;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Where a booking takes place. location is an address, a room, or a phone number for the calls.
 */
public class BookingLocation implements Serializable {
    public static final String TYPE_PHYSICAL = "physical";
    public static final String TYPE_CUSTOM = "custom";
    public static final String TYPE_INBOUND_CALL = "inbound_call";
    public static final String TYPE_OUTBOUND_CALL = "outbound_call";

    @SerializedName("type")
    public String type;
    @SerializedName("location")
    public String location;

    public BookingLocation() {
    }

    public BookingLocation(BookingLocation other) {
        type = other.type;
        location = other.location;
    }
}
