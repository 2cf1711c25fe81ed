package com.zalrirex.adrama.model;

import adapter.ListItem;

import json.FieldName;

/**
 * A wide poster card item, bound straight from JSON with no Parcel support.
 */
public class ReleaseHorizontalPoster implements ListItem {

    @FieldName("id")
    private int id;

    @FieldName("title")
    private String title;

    @FieldName("stitle")
    private String stitle;

    @FieldName("image")
    private String image;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getStitle() {
        return stitle;
    }

    public String getImage() {
        return image;
    }
}
