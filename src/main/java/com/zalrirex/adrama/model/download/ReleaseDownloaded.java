/*
 * Summarises the downloads of one release for a list row: a fixed ID and title, plus an episode
 * count and a total byte figure. Callers keep the count and total current through the setters or
 * the single-step inc and dec calls.
 */
package com.zalrirex.adrama.model.download;

import adapters.ListItem;

public class ReleaseDownloaded implements ListItem {
    private final int release_id;
    private final String release_title;
    private int episodes_count;
    private long total_bytes_downloaded;

    public ReleaseDownloaded(int release_id, String release_title, int episodes_count, long total_bytes_downloaded) {
        this.release_id = release_id;
        this.release_title = release_title;
        this.episodes_count = episodes_count;
        this.total_bytes_downloaded = total_bytes_downloaded;
    }

    public int getReleaseID() {
        return release_id;
    }

    public String getReleaseTitle() {
        return release_title;
    }

    public int getEpisodesCount() {
        return episodes_count;
    }

    public long getTotalBytesDownloaded() {
        return total_bytes_downloaded;
    }

    /**
     * Replaces the total outright, since nothing here adds to it, so callers pass the new sum.
     */
    public void setTotalBytesDownloaded(long total_bytes_downloaded) {
        this.total_bytes_downloaded = total_bytes_downloaded;
    }

    public void setEpisodesCount(int episodes_count) {
        this.episodes_count = episodes_count;
    }

    /**
     * Subtracts one with no lower bound, so calling it at a count of 0 gives -1.
     */
    public void decEpisodesCount() {
        --episodes_count;
    }

    public void incEpisodesCount() {
        ++episodes_count;
    }
}
