package com.nornetia.model;

import com.nornetia.model.filter.FiltersList;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A server list with what describes it: title, search, favorites, filters and the texts shown
 * when it is empty.
 */
public class DataList<T> {
    @SerializedName("title")
    public String title;
    @SerializedName("list_type")
    public ListType listType;
    @SerializedName("columns")
    public int columns;
    @SerializedName("search")
    public Search search;
    @SerializedName("favorite")
    public Favorite favorite;
    @SerializedName("filters")
    public FiltersList filters;
    @SerializedName("no_result_title")
    public String noResultTitle;
    @SerializedName("no_result_subtitle")
    public String noResultSubtitle;
    @SerializedName("no_result_image")
    public String noResultImage;
    @SerializedName("items")
    public ArrayList<T> items;

    public enum ListType {
        @SerializedName("simple")
        SIMPLE,
        @SerializedName("section")
        SECTION
    }

    public DataList() {
    }

    public DataList(List<T> items) {
        this.items = new ArrayList<>(items);
    }

    /**
     * Grid span count of a SIMPLE list: one column unless the server asks for more.
     */
    public int getColumnsCount() {
        return Math.max(columns, 1);
    }
}
