package com.zalrirex.adrama.model;

import adapter.ListItem;

import json.FieldName;

/**
 * Base notification entry; subclasses add the fields specific to each kind.
 */
public class Notification implements ListItem {

    @FieldName("id")
    private int id;

    /**
     * Stored as int; setViewed sets it to 1.
     */
    @FieldName("viewed")
    private int viewed;

    @FieldName("date")
    private String date;

    @FieldName("title")
    private String title;

    public int getId() {
        return id;
    }

    public int getViewed() {
        return viewed;
    }

    public String getDate() {
        return date;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Only marks locally; no reverse operation exists here.
     */
    public void setViewed() {
        this.viewed = 1;
    }
}
