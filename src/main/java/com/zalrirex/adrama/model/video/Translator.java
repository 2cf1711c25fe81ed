/*
 * Holds an id and a title parsed by Gson, usable as a ListItem; no code shown sets either field
 * apart from Gson.
 */
package com.zalrirex.adrama.model.video;

import adapters.ListItem;

import com.google.gson.annotations.SerializedName;

/**
 * Dto класс озвучки
 */
public class Translator implements ListItem {
    @SerializedName("id")
    private int id;
    @SerializedName("title")
    private String title;

    public int getID() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
