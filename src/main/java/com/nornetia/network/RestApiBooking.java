package com.nornetia.network;

import com.google.gson.Gson;
import com.nornetia.model.booking.Booking;
import com.nornetia.network.error.GenericException;
import com.nornetia.util.NetworkUtils;

/**
 * A booking of a club, and the user's registration to it.
 */
public class RestApiBooking extends RestApiBase {

    public interface OnGetBookingListener {
        void onResult(Booking booking);

        void onFailure(GenericException e);
    }

    RestApiBooking(Service service, Gson gson) {
        super(service, gson);
    }

    /**
     * clubId is -1 when the booking's club is not known.
     */
    public PendingRequest getBooking(OnGetBookingListener listener, long clubId, String bookingId, boolean synchronous) {
        return request(mService.get(url(clubId, bookingId, "")), as(Booking.class), listener::onResult, listener::onFailure, synchronous);
    }

    /**
     * Registers the user, or puts them on the waiting list; with update, only changes the phone
     * number of an existing registration. Gives the booking as it is now.
     */
    public Booking subscribeBooking(long clubId, String bookingId, boolean onWaitingList, String phoneNumber, boolean update) throws GenericException {
        return execute(mService.post(url(clubId, bookingId, "/subscription"),
                body("waiting_list", onWaitingList, "phone_number", phoneNumber, "update", update)), as(Booking.class));
    }

    /**
     * Cancels the user's registration, or their place on the waiting list.
     */
    public Booking unsubscribeBooking(long clubId, String bookingId, boolean onWaitingList) throws GenericException {
        return execute(mService.delete(NetworkUtils.formatUrlParameters(url(clubId, bookingId, "/subscription"),
                "waiting_list", onWaitingList)), as(Booking.class));
    }

    private static String url(long clubId, String bookingId, String action) {
        return NetworkUtils.formatUrlParameters(NetworkUtils.getBaseServerUrl("bookings", bookingId) + action, "club_id", clubId);
    }
}
