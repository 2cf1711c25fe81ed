package com.zalrirex.adrama.model;

import a4.p_2;

import com.google.gson.JsonElement;

import java.util.List;

import na.b_2;

/**
 * A home-screen section; items stays an untyped tree so each section type can parse its own item
 * shape.
 */
public class Category implements p_2 {

    @b_2("id")
    private String id;

    @b_2("title")
    private String title;

    @b_2("type")
    private String type;

    @b_2("orientation")
    private String orientation;

    @b_2("total")
    private int total;

    @b_2("more")
    private boolean more;

    /**
     * Kept as raw parsed JSON because its structure depends on the section type.
     */
    @b_2("items")
    private JsonElement items;

    @b_2("tabs")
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
