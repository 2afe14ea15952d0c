/*
 * Extends Author with a club's booking url, the user's membership and its sponsorship offer, all
 * filled by Gson. Parcelling chains to Author: the Parcel constructor reads Author's fields
 * through super(in) before its own, and writeToParcel writes the super fields first, so both sides
 * keep one order.
 */
package com.nornetia.model.club;

import android.os.Parcel;

import com.nornetia.model.Author;
import com.nornetia.model.generic.GenericItem;
import com.google.gson.annotations.SerializedName;

public class ClubPreview extends Author implements GenericItem {
    public static final String TYPE = "club";
    @SerializedName("booking_url")
    public String bookingUrl;
    @SerializedName("membership")
    public ClubMembership membership;
    @SerializedName("sponsorship_class")
    public String sponsorshipClass;

    public ClubPreview() {
    }

    protected ClubPreview(Parcel in) {
        super(in);
        bookingUrl = in.readString();
        // Membership travels as its enum name, and null means none. valueOf throws
        // IllegalArgumentException for a name with no ClubMembership constant.
        String membershipName = in.readString();
        membership = membershipName != null ? ClubMembership.valueOf(membershipName) : null;
        sponsorshipClass = in.readString();
    }

    /**
     * The sponsorship offer of the club, null when the club has none (no friend can be invited).
     */
    public String getSponsorshipClass() {
        return sponsorshipClass;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(bookingUrl);
        dest.writeString(membership != null ? membership.name() : null);
        dest.writeString(sponsorshipClass);
    }

    /**
     * With its own CREATOR, readParcelable rebuilds a ClubPreview, extra fields included, from a
     * parcel written by this class.
     */
    public static final Creator<ClubPreview> CREATOR = new Creator<ClubPreview>() {
        @Override
        public ClubPreview createFromParcel(Parcel in) {
            return new ClubPreview(in);
        }

        @Override
        public ClubPreview[] newArray(int size) {
            return new ClubPreview[size];
        }
    };
}
