package com.zalrirex.adrama.model;

import adapter.ListItem;

import com.google.gson.m_2;

import java.util.List;

import json.FieldName;

/**
 * A home-screen section; items stays an untyped tree so each section type can parse its own item
 * shape.
 */
public class Category implements ListItem {

    @FieldName("id")
    private String id;

    @FieldName("title")
    private String title;

    @FieldName("type")
    private String type;

    @FieldName("orientation")
    private String orientation;

    @FieldName("total")
    private int total;

    @FieldName("more")
    private boolean more;

    /**
     * Kept as raw parsed JSON because its structure depends on the section type.
     */
    @FieldName("items")
    private m_2 items;

    @FieldName("tabs")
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

    public m_2 getItems() {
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
