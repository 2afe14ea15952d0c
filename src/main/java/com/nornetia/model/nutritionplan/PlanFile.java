package com.nornetia.model.nutritionplan;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A document of a nutrition plan; openDisabled until the plan is unlocked.
 */
public class PlanFile implements Serializable {
    @SerializedName("name")
    public String name;
    @SerializedName("url")
    public String url;
    @SerializedName("open_disabled")
    public boolean openDisabled;
}
