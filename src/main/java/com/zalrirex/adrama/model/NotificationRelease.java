package com.zalrirex.adrama.model;

import json.FieldName;

/**
 * A notification about a release update, with the release id and poster to show.
 */
public class NotificationRelease extends Notification {

    @FieldName("subtitle")
    private String subtitle;

    @FieldName("release_id")
    private int release_id;

    @FieldName("release_poster")
    private String release_poster;

    public int getReleaseId() {
        return release_id;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getReleasePoster() {
        return release_poster;
    }

}
