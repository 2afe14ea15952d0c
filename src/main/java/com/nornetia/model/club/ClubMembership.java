package com.nornetia.model.club;

import com.google.gson.annotations.SerializedName;

/**
 * The user's membership of a club; SUCCESS is a confirmed member.
 */
public enum ClubMembership {
    @SerializedName("success")
    SUCCESS
}
