package com.nornetia.network;

import com.google.gson.annotations.SerializedName;

/**
 * Paging of a server list: the url of the next page, null on the last one.
 */
public class Pagination {
    @SerializedName("next")
    public String next;
}
