package com.nornetia.model.generic;

import com.nornetia.model.ActionType;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A button that opens a url, runs an action or leads to a shop item.
 */
public class ItemCallToAction implements GenericItem, Serializable {
    public static final String TYPE = "call_to_action";
    @SerializedName("name")
    public String name;
    @SerializedName("url")
    public String url;
    @SerializedName("is_external_link")
    public boolean isExternalLink;
    @SerializedName("action")
    public ActionType action;
    @SerializedName("can_access")
    public boolean canAccess;
}
