/*
 * Gson-mapped entry in the user's notification list with an id, viewed state, date string and
 * title. NotificationComment and NotificationRelease extend it with fields for their kind.
 */
package com.zalrirex.adrama.model;

import adapters.ListItem;

import com.google.gson.annotations.SerializedName;

public class Notification implements ListItem {

    @SerializedName("id")
    private int id;

    @SerializedName("viewed")
    private int viewed;

    @SerializedName("date")
    private String date;

    @SerializedName("title")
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
     * Sets viewed to 1 on this object only; no other state is touched.
     */
    public void setViewed() {
        this.viewed = 1;
    }
}
