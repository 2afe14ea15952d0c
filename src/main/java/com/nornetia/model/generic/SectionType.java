/*
 * Kinds of section, each matched to the JSON section_type string in its SerializedName rather than
 * to the constant's Java name.
 */
package com.nornetia.model.generic;

import com.google.gson.annotations.SerializedName;

public enum SectionType {
    @SerializedName("clubs")
    CLUBS,
    @SerializedName("partner_offers")
    PARTNER_OFFERS,
    @SerializedName("coaches")
    COACHES,
    @SerializedName("teams")
    TEAMS,
    @SerializedName("tips_panorama")
    TIPS_PANORAMA,
    @SerializedName("tips_square")
    TIPS_SQUARE,
    @SerializedName("connectors")
    CONNECTORS
}
