/*
 * Notification about a comment. It adds the parent comment id, the commenter's avatar, the comment
 * text, and the release and episode it belongs to, with the release's name and poster. Gson fills
 * each field from the key shown, so an absent key leaves an int at 0 and a String null.
 */
package com.zalrirex.adrama.model;

import com.google.gson.annotations.SerializedName;

public class NotificationComment extends Notification {

    @SerializedName("comment_parent_id")
    private int comment_parent_id;

    @SerializedName("user_avatar")
    private String user_avatar;

    @SerializedName("comment_text")
    private String comment_text;

    @SerializedName("release_id")
    private int release_id;

    @SerializedName("episode_id")
    private int episode_id;

    @SerializedName("release_name")
    private String release_name;

    @SerializedName("release_poster")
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
