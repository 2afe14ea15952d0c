package com.nornetia.model.generic;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A titled group of items; its url, when set, opens the whole group. The JSON "type" names the
 * item kind, so the section's own type is "section_type".
 */
public class Section implements GenericItem, Serializable {
    public static final String TYPE = "section";
    @SerializedName("section_type")
    public SectionType type;
    @SerializedName("name")
    public String name;
    @SerializedName("url")
    public String url;
    @SerializedName("items")
    public ArrayList<GenericItem> items;
}
