/*
 * Notification about a release. It adds a subtitle, the release id and the release poster to the
 * base entry, and an absent release_id key reads as 0.
 */
package com.zalrirex.adrama.model;

import com.google.gson.annotations.SerializedName;

public class NotificationRelease extends Notification {

    @SerializedName("subtitle")
    private String subtitle;

    @SerializedName("release_id")
    private int release_id;

    @SerializedName("release_poster")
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
