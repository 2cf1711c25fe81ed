/*
 * Holds one episode download for a list row. Its identity is fixed: release, episode, translation
 * title and a download state code. The transfer figures (status, progress, bytes downloaded,
 * length) and a viewed flag change through setters. Two constructors build it, and each leaves
 * some of status, length and viewed at 0 or false.
 */
package com.zalrirex.adrama.model.download;

import adapters.ListItem;

public class EpisodeDownload implements ListItem {
    private final int release_id;
    private final String release_title;
    private final String episode_id;

    private final int episode_number;
    private final String translation_title;
    /**
     * state_downloaded is final, while status has a setter, so only status can change once the
     * object is built.
     */
    private final int state_downloaded;
    private int status;
    private float progress;
    private long downloaded;
    private long length;
    private boolean viewed;

    /**
     * Takes progress as an int, which is widened into the float field, so 45 becomes 45.0f. Status
     * and length start at 0, so getLength reports 0 until setLength is called.
     */
    public EpisodeDownload(int release_id, String release_title, String episode_id, int episode_number, String translation_title, int state_downloaded, int progress, long downloaded, boolean viewed) {
        this.release_id = release_id;
        this.release_title = release_title;
        this.episode_id = episode_id;
        this.episode_number = episode_number;
        this.translation_title = translation_title;
        this.state_downloaded = state_downloaded;
        this.status = 0;
        this.progress = progress;
        this.downloaded = downloaded;
        this.length = 0;
        this.viewed = viewed;
    }

    /**
     * Takes status, a float progress and length but no viewed flag, so isViewed returns false
     * until setIsViewed is called.
     */
    public EpisodeDownload(int release_id, String release_title, String episode_id, int episode_number, String translation_title, int state_downloaded, int status, float progress, long downloaded, long length) {
        this.release_id = release_id;
        this.release_title = release_title;
        this.episode_id = episode_id;
        this.episode_number = episode_number;
        this.translation_title = translation_title;
        this.state_downloaded = state_downloaded;
        this.status = status;
        this.progress = progress;
        this.downloaded = downloaded;
        this.length = length;
    }

    public int getReleaseID() {
        return release_id;
    }

    public String getReleaseTitle() {
        return release_title;
    }

    public String getEpisodeID() {
        return episode_id;
    }

    public int getEpisodeNumber() {
        return episode_number;
    }

    public String getTranslationTitle() {
        return translation_title;
    }

    public int getStateDownloaded() {
        return state_downloaded;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public long getDownloaded() {
        return downloaded;
    }

    public void setDownloaded(long downloaded) {
        this.downloaded = downloaded;
    }

    public long getLength() {
        return length;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public boolean isViewed() {
        return viewed;
    }

    /**
     * Only sets the flag to true; no method here sets viewed back to false.
     */
    public void setIsViewed() {
        this.viewed = true;
    }
}
