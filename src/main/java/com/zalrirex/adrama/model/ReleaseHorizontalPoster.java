package com.zalrirex.adrama.model;

import a4.p_2;

import na.b_2;

/**
 * A wide poster card item, bound straight from JSON with no Parcel support.
 */
public class ReleaseHorizontalPoster implements p_2 {

    @b_2("id")
    private int id;

    @b_2("title")
    private String title;

    @b_2("stitle")
    private String stitle;

    @b_2("image")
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
