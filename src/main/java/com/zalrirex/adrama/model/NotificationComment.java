package com.zalrirex.adrama.model;

import na.b_2;

/**
 * A notification about a comment reply, carrying the ids needed to open the thread.
 */
public class NotificationComment extends Notification {

    @b_2("comment_parent_id")
    private int comment_parent_id;

    @b_2("user_avatar")
    private String user_avatar;

    @b_2("comment_text")
    private String comment_text;

    @b_2("release_id")
    private int release_id;

    @b_2("episode_id")
    private int episode_id;

    @b_2("release_name")
    private String release_name;

    @b_2("release_poster")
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
