package com.zalrirex.adrama.model;

import na.b_2;

/**
 * A notification about a release update, with the release id and poster to show.
 */
public class NotificationRelease extends Notification {

    @b_2("subtitle")
    private String subtitle;

    @b_2("release_id")
    private int release_id;

    @b_2("release_poster")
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
