/*
 * Builds queue jobs that register the user to a booking, or unregister them, through the booking
 * API, then post a SubscribeEventJob or UnsubscribeEventJob on EventBus. A server failure is
 * caught by call and turned into the event's error fields rather than failing the job, and the job
 * is never retried. ConsolidateEventJob and GetCalendarEvent are plain outcome holders that no job
 * in this class posts.
 */
package com.nornetia.jobs.booking;

import android.net.Uri;

import com.nornetia.jobs.BaseJob;
import com.nornetia.model.booking.Booking;
import com.nornetia.model.club.ClubPreview;
import com.nornetia.network.error.GenericException;

public class BookingJob extends BaseJob {

    private BookingJob(Work work) {
        super(work);
    }

    /**
     * Registers the user to the booking, or on its waiting list; with refresh, only sends the
     * phone number of an existing registration.
     */
    public static BookingJob subscribe(long uniqueId, ClubPreview club, String bookingName, String bookingId, boolean onWaitingList, boolean fromSchedule, String phoneNumber, boolean refresh) {
        // Without a club, -1 is sent as the club id. The id is read when the job is built, not
        // when it runs.
        long clubId = club != null ? club.id : -1;
        // The server call runs first, and its failure (or null on success) goes straight into the
        // event, so the event is posted either way. The refresh flag comes back as mIsUpdate.
        return new BookingJob(() -> post(new SubscribeEventJob(refresh, onWaitingList, bookingName,
                call(() -> webServices().provideRestApiBooking().subscribeBooking(clubId, bookingId, onWaitingList, phoneNumber, refresh)))));
    }

    public static BookingJob unsubscribe(long uniqueId, ClubPreview club, String bookingName, String bookingId, boolean onWaitingList, boolean fromSchedule) {
        long clubId = club != null ? club.id : -1;
        return new BookingJob(() -> post(new UnsubscribeEventJob(bookingName,
                call(() -> webServices().provideRestApiBooking().unsubscribeBooking(clubId, bookingId, onWaitingList)))));
    }

    public static class ConsolidateEventJob {
        public long mClubId;
        public Booking mBooking;

        public ConsolidateEventJob(long clubId, Booking booking) {
            mClubId = clubId;
            mBooking = booking;
        }
    }

    public static class SubscribeEventJob {
        public boolean mIsUpdate;
        public boolean mIsSuccessful;
        public boolean mOnWaitingList;
        public String mBookingName;
        public int mErrorCode;
        public String mErrorMessage;

        /**
         * A null error means success, with code 0 and no message. Otherwise both come from the
         * exception: a failure with status 409 gives mIsSuccessful false and mErrorCode 409.
         */
        public SubscribeEventJob(boolean isUpdate, boolean onWaitingList, String bookingName, GenericException error) {
            mIsUpdate = isUpdate;
            mIsSuccessful = error == null;
            mOnWaitingList = onWaitingList;
            mBookingName = bookingName;
            mErrorCode = error != null ? error.getStatusCode() : 0;
            mErrorMessage = error != null ? error.getMessage() : null;
        }
    }

    public static class UnsubscribeEventJob {
        public boolean mIsSuccessful;
        public int mErrorCode;
        public String mBookingName;
        public String mErrorMessage;

        /**
         * Same rule as SubscribeEventJob: code 0 and a null message when error is null.
         */
        public UnsubscribeEventJob(String bookingName, GenericException error) {
            mIsSuccessful = error == null;
            mErrorCode = error != null ? error.getStatusCode() : 0;
            mBookingName = bookingName;
            mErrorMessage = error != null ? error.getMessage() : null;
        }
    }

    public static class GetCalendarEvent {
        public boolean mIsSuccessful;
        public Uri mUri;

        public GetCalendarEvent(boolean isSuccessful, Uri uri) {
            mIsSuccessful = isSuccessful;
            mUri = uri;
        }
    }
}
