package com.nornetia.model;

import com.google.gson.annotations.SerializedName;

/**
 * What a call-to-action item does when it is not an external link.
 */
public enum ActionType {
    @SerializedName("reload_page")
    RELOAD_PAGE,
    @SerializedName("eshop")
    ESHOP,
    @SerializedName("shopping_list")
    SHOPPING_LIST,
    @SerializedName("dietetic_plans")
    DIETETIC_PLANS
}
