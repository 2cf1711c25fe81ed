package com.zalrirex.adrama.model;

import json.FieldName;

/**
 * A notification about a comment reply, carrying the ids needed to open the thread.
 */
public class NotificationComment extends Notification {

    @FieldName("comment_parent_id")
    private int comment_parent_id;

    @FieldName("user_avatar")
    private String user_avatar;

    @FieldName("comment_text")
    private String comment_text;

    @FieldName("release_id")
    private int release_id;

    @FieldName("episode_id")
    private int episode_id;

    @FieldName("release_name")
    private String release_name;

    @FieldName("release_poster")
    private String release_poster;

    public int getCommentParentId() {
        return comment_parent_id;
    }

    public String getCommentText() {
        return comment_text;
    }

    public String getUserAvatar() {
        return user_avatar;
    }

    public int getReleaseId() {
        return release_id;
    }

    public String getReleaseName() {
        return release_name;
    }

    public String getReleasePoster() {
        return release_poster;
    }

    public int getEpisodeId() {
        return episode_id;
    }

}
