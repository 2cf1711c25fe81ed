/*
 * Describes one season as Gson parses it: an id, a title, a number and a nested episodes array of
 * Episode. It serves as a ListItem but, unlike Episode, is not Parcelable, so it cannot be put
 * into a Parcel directly.
 */
package com.zalrirex.adrama.model.video;

import adapters.ListItem;

import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * Dto класс сезона
 */
public class Season implements ListItem {
    @SerializedName("id")
    private int id;
    @SerializedName("title")
    private String title;
    @SerializedName("number")
    private int number;
    /**
     * Filled from the nested episodes array; it is null when that key is absent.
     */
    @SerializedName("episodes")
    private List<Episode> episodes;

    public List<Episode> getEpisodes() {
        return episodes;
    }

    public int getId() {
        return id;
    }

    public int getNumber() {
        return number;
    }

    public String getTitle() {
        return title;
    }
}
