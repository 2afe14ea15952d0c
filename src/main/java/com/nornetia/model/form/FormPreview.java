package com.nornetia.model.form;

import com.nornetia.model.generic.GenericItem;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A form (questionnaire) that the user fills in.
 */
public class FormPreview implements GenericItem, Serializable {
    public static final String TYPE = "form";
    @SerializedName("id")
    public String id;
    @SerializedName("name")
    public String name;
}
