package com.nornetia.model.booking;

import android.text.TextUtils;

import com.nornetia.model.Author;
import com.nornetia.model.BasicType;
import com.nornetia.model.ImagesList;
import com.nornetia.model.Tag;
import com.google.gson.annotations.SerializedName;

import org.joda.time.DateTime;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;

/**
 * The whole booking: its place, times, people, price and the user's state in it.
 */
public class Booking extends BookingPreview {
    @SerializedName("state")
    public BookingState state;
    @SerializedName("purchase")
    public BookingPurchase purchase;
    @SerializedName("is_premium")
    public boolean isPremium;
    @SerializedName("need_subscription")
    public boolean needSubscription;
    @SerializedName("subscriptions_info")
    public String subscriptionsInfo;
    @SerializedName("subscriptions_url")
    public String subscriptionsUrl;
    @SerializedName("description")
    public String description;
    @SerializedName("location")
    public BookingLocation location;
    @SerializedName("material")
    public String material;
    @SerializedName("is_visio")
    public boolean isVisio;
    @SerializedName("level")
    public BasicType level;
    @SerializedName("format")
    public String format;
    @SerializedName("hide_available_places")
    public boolean hideAvailablePlaces;
    @SerializedName("started_at")
    public DateTime startedAt;
    @SerializedName("ended_at")
    public DateTime endedAt;
    @SerializedName("coach")
    public Author coach;
    @SerializedName("private_group_enabled")
    public boolean privateGroupEnabled;
    @SerializedName("multiple_booking_enabled")
    public boolean multipleBookingEnabled;
    @SerializedName("nb_participants")
    public int nbParticipants;
    @SerializedName("nb_max_participants")
    public int nbMaxParticipants;
    @SerializedName("calendar")
    public BookingCalendar calendar;
    @SerializedName("tags")
    public ArrayList<Tag> tags;
    @SerializedName("images")
    public ArrayList<ImagesList> images;

    public Booking(BookingPreview preview) {
        super(preview);
    }

    /**
     * The purchase and the location, which the form changes in place, are copied too.
     */
    public Booking(Booking booking) {
        super(booking);
        state = booking.state;
        purchase = booking.purchase != null ? new BookingPurchase(booking.purchase) : null;
        isPremium = booking.isPremium;
        needSubscription = booking.needSubscription;
        subscriptionsInfo = booking.subscriptionsInfo;
        subscriptionsUrl = booking.subscriptionsUrl;
        description = booking.description;
        location = booking.location != null ? new BookingLocation(booking.location) : null;
        material = booking.material;
        isVisio = booking.isVisio;
        level = booking.level;
        format = booking.format;
        hideAvailablePlaces = booking.hideAvailablePlaces;
        startedAt = booking.startedAt;
        endedAt = booking.endedAt;
        coach = booking.coach;
        privateGroupEnabled = booking.privateGroupEnabled;
        multipleBookingEnabled = booking.multipleBookingEnabled;
        nbParticipants = booking.nbParticipants;
        nbMaxParticipants = booking.nbMaxParticipants;
        calendar = booking.calendar;
        tags = booking.tags;
        images = booking.images;
    }

    /**
     * Equal when the user's choices are the same: state, purchase state, places, group type and
     * phone number.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Booking)) {
            return false;
        }
        Booking other = (Booking) o;
        return TextUtils.equals(id, other.id) && state == other.state && isPurchased() == other.isPurchased()
                && getQuantity() == other.getQuantity() && isPrivateGroup() == other.isPrivateGroup()
                && TextUtils.equals(getPhoneNumber(), other.getPhoneNumber());
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(id);
    }

    private int getQuantity() {
        return purchase != null ? purchase.getQuantity() : 0;
    }

    private boolean isPrivateGroup() {
        return purchase != null && purchase.privateGroup;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public BookingPurchase getPurchase() {
        return purchase;
    }

    /**
     * The club sells the booking.
     */
    public Author getAuthor() {
        return club;
    }

    public ArrayList<com.nornetia.ui.widget.chip.Tag> getTags() {
        return tags != null ? new ArrayList<>(tags) : new ArrayList<>();
    }

    public ArrayList<ImagesList> getImages() {
        return images;
    }

    public boolean isPurchased() {
        return purchase != null && purchase.isPurchased;
    }

    /**
     * Records a purchase locally, creating the purchase when none came from the server.
     */
    public void setPurchaseSuccessful() {
        if (purchase == null) {
            purchase = new BookingPurchase();
        }
        purchase.isPurchased = true;
        needSubscription = false;
    }

    /**
     * The purchase's urlTitle when no subscription is needed and it is set, else the default.
     */
    public String getPurchaseLabel(String defaultLabel) {
        return !needSubscription && purchase != null && !TextUtils.isEmpty(purchase.urlTitle) ? purchase.urlTitle : defaultLabel;
    }

    /**
     * The price of the places chosen, for example "25.00 EUR" for 2 places at 12.50.
     */
    public String getPriceFromQuantity() {
        if (purchase == null) {
            return "";
        }
        int quantity = purchase.privateGroup ? 1 : purchase.getQuantity();
        return String.format(Locale.getDefault(), "%.2f %s", purchase.unitPrice * quantity, purchase.currency != null ? purchase.currency : "").trim();
    }

    public int getMinAvailableToBook() {
        return 1;
    }

    /**
     * The free places, at least one.
     */
    public int getMaxAvailableToBook() {
        return Math.max(getMinAvailableToBook(), nbMaxParticipants - nbParticipants);
    }

    /**
     * For example "5/12", or "5" when the number of places has no limit.
     */
    public String getParticipantsCount() {
        return nbMaxParticipants > 0 ? nbParticipants + "/" + nbMaxParticipants : Integer.toString(nbParticipants);
    }

    /**
     * For example "45 min" or "1h30" with the unit, the minutes alone without.
     */
    public String getFormattedDuration(boolean withUnit) {
        long minutes = startedAt != null && endedAt != null ? (endedAt.getMillis() - startedAt.getMillis()) / 60000 : 0;
        if (!withUnit) {
            return Long.toString(minutes);
        }
        return minutes >= 60 ? String.format(Locale.getDefault(), "%dh%02d", minutes / 60, minutes % 60) : minutes + " min";
    }

    /**
     * The number the coach calls, for an outbound call booking.
     */
    public String getPhoneNumber() {
        return isOutboundCallLocation() ? location.location : null;
    }

    private boolean isLocation(String type) {
        return location != null && type.equals(location.type);
    }

    public boolean isPhysicalLocation() {
        return isLocation(BookingLocation.TYPE_PHYSICAL);
    }

    public boolean isCustomLocation() {
        return isLocation(BookingLocation.TYPE_CUSTOM);
    }

    public boolean isInboundCallLocation() {
        return isLocation(BookingLocation.TYPE_INBOUND_CALL);
    }

    public boolean isOutboundCallLocation() {
        return isLocation(BookingLocation.TYPE_OUTBOUND_CALL);
    }

    public boolean isCallLocation() {
        return isInboundCallLocation() || isOutboundCallLocation();
    }

    public boolean isExternalCalendarsAvailable() {
        return calendar != null && (!TextUtils.isEmpty(calendar.google) || !TextUtils.isEmpty(calendar.outlook));
    }

    /**
     * Registered, or on the waiting list.
     */
    public boolean isSubscribed() {
        return state == BookingState.SUBSCRIBED || state == BookingState.WAITING;
    }

    public boolean isFinished() {
        return state == BookingState.FINISHED || (endedAt != null && endedAt.isBeforeNow());
    }

    public boolean isFull() {
        return state == BookingState.FULL;
    }

    public boolean isOpen() {
        return state == BookingState.OPEN;
    }

    /**
     * Places are free or the waiting list is open, and the user may take one: a booking that
     * sells several places or a private group is bought first.
     */
    public boolean canSubscribe() {
        return (state == BookingState.CAN_SUBSCRIBE || state == BookingState.CAN_WAITING)
                && (!multipleBookingEnabled && !privateGroupEnabled || isPurchased());
    }

    public boolean canSubscribeOnWaitingList() {
        return state == BookingState.CAN_WAITING;
    }

    /**
     * A free access booking has no state nor participants to show.
     */
    public boolean canShowStateAndParticipants() {
        return state != null && state != BookingState.OPEN;
    }
}
