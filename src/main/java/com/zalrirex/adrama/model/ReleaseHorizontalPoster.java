/*
 * List item for a wide release poster: an id, a title, the stitle field and an image string, each
 * filled by Gson from the key of the same name.
 */
package com.zalrirex.adrama.model;

import adapters.ListItem;

import com.google.gson.annotations.SerializedName;

public class ReleaseHorizontalPoster implements ListItem {

    /**
     * Stays 0 when the id key is absent.
     */
    @SerializedName("id")
    private int id;

    @SerializedName("title")
    private String title;

    @SerializedName("stitle")
    private String stitle;

    @SerializedName("image")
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
