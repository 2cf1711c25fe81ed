package com.zalrirex.adrama.model;

import com.google.gson.JsonElement;

import na.b_2;

/**
 * A tab of a home-screen section; its items stay raw JSON until the tab is chosen.
 */
public class Tab {

    @b_2("id")
    private int id;

    @b_2("title")
    private String title;

    @b_2("items")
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
