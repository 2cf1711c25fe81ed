/*
 * Carries one review for list display, filled by Gson from the annotated keys or set all at once
 * by the constructor. The identity and author fields (id, the user fields, color, date, nt) are
 * final. Text, avatar, the vote and comment counters, deleted and type have setters, so a review
 * already on screen can be updated in place. The hidden flag and the Spoiler list are set by the
 * constructor or their setters, while original_text is set only by its setter.
 */
package com.zalrirex.adrama.model.review;

import adapters.ListItem;

import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * Review as sent by the server plus client-only state: original_text, hidden and spoilers carry no
 * JSON key, so they are never filled from JSON.
 */
public class Review implements ListItem {
    @SerializedName(value = "id")
    private final int id;

    @SerializedName(value = "user_id")
    private final int user_id;

    @SerializedName(value = "user_name")
    private final String user_name;

    @SerializedName(value = "user_tag")
    private final String user_tag;

    @SerializedName(value = "color")
    private final int color;

    @SerializedName(value = "date")
    private final String date;

    @SerializedName(value = "text")
    private String text;

    private String original_text;

    @SerializedName(value = "avatar")
    private String avatar;

    @SerializedName(value = "like_count")
    private int like_count;

    @SerializedName(value = "dislike_count")
    private int dislike_count;

    /**
     * comment_count and comments come from separate JSON keys. Neither one's setter, nor
     * incCommentCount, changes the other.
     */
    @SerializedName(value = "comment_count")
    private int comment_count;

    @SerializedName(value = "helpful_vote")
    private int helpful_vote;

    @SerializedName(value = "rating_vote")
    private int rating_vote;

    @SerializedName(value = "comments")
    private int comments;

    @SerializedName(value = "nt")
    private final String nt;

    /**
     * deleted and type are plain ints with setters, and no code here limits their values.
     */
    @SerializedName(value = "deleted")
    private int deleted;

    @SerializedName(value = "type")
    private int type;

    private boolean hidden;
    /**
     * The list reference is stored as given by the constructor or setSpoilers, so changes the
     * caller later makes to that list show through getSpoilers.
     */
    private List<Spoiler> spoilers;

    /**
     * Takes text second and avatar after color, not in field order. original_text is not a
     * parameter, so it stays null until setOriginalText is called.
     */
    public Review(int id, String text, int user_id, String user_name, String user_tag, int color, String avatar, String date, int deleted, int like_count, int dislike_count, int comment_count, int helpful_vote, int rating_vote, int comments, String nt, int type, boolean hidden, List<Spoiler> spoilers) {
        this.id = id;
        this.text = text;
        this.user_id = user_id;
        this.user_name = user_name;
        this.user_tag = user_tag;
        this.color = color;
        this.avatar = avatar;
        this.date = date;
        this.deleted = deleted;
        this.like_count = like_count;
        this.dislike_count = dislike_count;
        this.comment_count = comment_count;
        this.helpful_vote = helpful_vote;
        this.rating_vote = rating_vote;
        this.comments = comments;
        this.nt = nt;
        this.type = type;
        this.hidden = hidden;
        this.spoilers = spoilers;
    }

    public int getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public int getUserId() {
        return user_id;
    }

    public String getUserName() {
        return user_name;
    }

    public String getUserTag() {
        return user_tag;
    }

    public int getColor() {
        return color;
    }

    public String getAvatar() {
        return avatar;
    }

    /**
     * Clears the avatar to null rather than storing a default value, so getAvatar returns null
     * afterward and the caller decides what to show.
     */
    public void setDefaultAvatar() {
        this.avatar = null;
    }

    public int getLikeCount() {
        return like_count;
    }

    public int getDislikeCount() {
        return dislike_count;
    }

    public int getCommentCount() {
        return comment_count;
    }

    public void setCommentCount(int comment_count) {
        this.comment_count = comment_count;
    }

    /**
     * Adds one to comment_count only, so 3 becomes 4, and comments is left unchanged.
     */
    public void incCommentCount() {
        ++comment_count;
    }

    public int getHelpfulVote() {
        return helpful_vote;
    }

    public int getRatingVote() {
        return rating_vote;
    }

    public String getDate() {
        return date;
    }

    /**
     * Replaces text only, so original_text keeps whatever setOriginalText last stored.
     */
    public void setText(String text) {
        this.text = text;
    }

    public int getComments() {
        return comments;
    }

    public String getNt() {
        return nt;
    }

    public void setComments(int comments) {
        this.comments = comments;
    }

    public void setDeleted(int deleted) {
        this.deleted = deleted;
    }

    public int getDeleted() {
        return deleted;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setOriginalText(String original_text) {
        this.original_text = original_text;
    }

    public String getOriginalText() {
        return original_text;
    }

    public void setSpoilers(List<Spoiler> spoilers) {
        this.spoilers = spoilers;
    }

    public List<Spoiler> getSpoilers() {
        return spoilers;
    }

    /**
     * The vote setters replace their counts outright; only the comment count has an increment
     * method.
     */
    public void setDislikeCount(int dislike_count) {
        this.dislike_count = dislike_count;
    }

    public void setHelpfulVote(int helpful_vote) {
        this.helpful_vote = helpful_vote;
    }

    public void setLikeCount(int like_count) {
        this.like_count = like_count;
    }

    public void setRatingVote(int rating_vote) {
        this.rating_vote = rating_vote;
    }
}
