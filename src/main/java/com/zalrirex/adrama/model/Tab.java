package com.zalrirex.adrama.model;

import com.google.gson.JsonElement;

import com.google.gson.annotations.SerializedName;

/**
 * A tab of a home-screen section; its items stay raw JSON until the tab is chosen.
 */
public class Tab {

    /**
     * id stays 0 when the key is missing.
     */
    @SerializedName("id")
    private int id;

    @SerializedName("title")
    private String title;

    /**
     * Stays null when the answer has no "items" key.
     */
    @SerializedName("items")
    private JsonElement items;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public JsonElement getItems() {
        return items;
    }
}
