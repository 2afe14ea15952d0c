package com.nornetia.model.booking;

import com.google.gson.annotations.SerializedName;

/**
 * The user's place in a booking. CAN_WAITING: full, but the waiting list is open; OPEN: free
 * access, nobody registers.
 */
public enum BookingState {
    @SerializedName("can_subscribe")
    CAN_SUBSCRIBE,
    @SerializedName("can_waiting")
    CAN_WAITING,
    @SerializedName("subscribed")
    SUBSCRIBED,
    @SerializedName("waiting")
    WAITING,
    @SerializedName("full")
    FULL,
    @SerializedName("open")
    OPEN,
    @SerializedName("finished")
    FINISHED
}
