package com.zalrirex.adrama.model;

import a4.p_2;

import na.b_2;

/**
 * Base notification entry; subclasses add the fields specific to each kind.
 */
public class Notification implements p_2 {

    @b_2("id")
    private int id;

    /**
     * Stored as int; setViewed sets it to 1.
     */
    @b_2("viewed")
    private int viewed;

    @b_2("date")
    private String date;

    @b_2("title")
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
