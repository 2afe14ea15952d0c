/*
 * A list entry, chosen by the JSON type request_contents, pairing its label with an Author and a
 * RequestContent that names the kind of contents asked for.
 */
package com.nornetia.model.generic;

import com.nornetia.model.Author;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Lets the user ask a club for contents.
 */
public class ItemRequestContents implements GenericItem, Serializable {
    public static final String TYPE = "request_contents";
    @SerializedName("name")
    public String name;
    @SerializedName("author")
    public Author author;
    @SerializedName("content")
    public RequestContent content;
}
