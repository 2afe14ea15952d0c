package com.nornetia.model.generic;

import com.nornetia.model.club.ClubPreview;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Shows the user's membership card of a club, or opens its url.
 */
public class ItemIdentification implements GenericItem, Serializable {
    public static final String TYPE = "identification";
    @SerializedName("name")
    public String name;
    @SerializedName("url")
    public String url;
    @SerializedName("is_external_link")
    public boolean isExternalLink;
    @SerializedName("club")
    public ClubPreview club;
}
