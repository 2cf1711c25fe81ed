/*
 * Holds one viewing-history row, parsed by Gson through the @SerializedName keys or built directly
 * with the constructor. Release ID, poster and name are final. The episode title, translation
 * title and update time can be replaced through setters, so an existing row can be refreshed in
 * place without building a new one.
 */
package com.zalrirex.adrama.model.history;

import adapters.ListItem;

import com.google.gson.annotations.SerializedName;

/**
 * Viewing-history entry read from its JSON keys; the JSON key "id" maps to releaseID and
 * "name" to name.
 */
public class History implements ListItem {
    @SerializedName(value = "id")
    private final int releaseID;

    @SerializedName(value = "poster")
    private final String poster;

    @SerializedName(value = "name")
    private final String name;

    @SerializedName(value = "episode_title")
    private String episode_title;

    @SerializedName(value = "translation_title")
    private String translation_title;

    /**
     * The update time is kept as the raw string from the JSON, and nothing here parses it.
     */
    @SerializedName(value = "updated_at")
    private String updated_at;

    /**
     * Takes name before the two titles and poster last, an order unlike the field order, so
     * callers must match the parameter order and not the field order.
     */
    public History(int releaseID, String name, String episode_title, String translation_title, String updated_at, String poster) {
        this.releaseID = releaseID;
        this.name = name;
        this.episode_title = episode_title;
        this.translation_title = translation_title;
        this.updated_at = updated_at;
        this.poster = poster;
    }

    public int getReleaseID() {
        return releaseID;
    }

    public String getPoster() {
        return poster;
    }

    public String getName() {
        return name;
    }

    public String getEpisodeTitle() {
        return episode_title;
    }

    public void setEpisodeTitle(String episode_title) {
        this.episode_title = episode_title;
    }

    public void setTranslationTitle(String translation_title) {
        this.translation_title = translation_title;
    }

    public String getTranslationTitle() {
        return translation_title;
    }

    public void setUpdatedAt(String updated_at) {
        this.updated_at = updated_at;
    }

    public String getUpdatedAt() {
        return updated_at;
    }
}
