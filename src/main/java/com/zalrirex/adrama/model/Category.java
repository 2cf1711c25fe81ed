/*
 * Gson-mapped section of a category listing: an id, title, type, orientation, item total, a more
 * flag, optional tabs, and its items. The items are held as raw JSON, so the caller can parse them
 * later into whatever type fits the section.
 */
package com.zalrirex.adrama.model;

import adapters.ListItem;

import com.google.gson.JsonElement;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class Category implements ListItem {

    @SerializedName("id")
    private String id;

    @SerializedName("title")
    private String title;

    @SerializedName("type")
    private String type;

    @SerializedName("orientation")
    private String orientation;

    @SerializedName("total")
    private int total;

    @SerializedName("more")
    private boolean more;

    /**
     * Left unparsed. getItems returns the JsonElement as Gson read it, or null when the key is
     * absent.
     */
    @SerializedName("items")
    private JsonElement items;

    @SerializedName("tabs")
    private List<Tab> tabs;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getOrientation() {
        return orientation;
    }

    public JsonElement getItems() {
        return items;
    }

    public int getTotal() {
        return total;
    }

    public boolean getMore() {
        return more;
    }

    public List<Tab> getTabs() {
        return tabs;
    }
}
