/*
 * A comment from the comments JSON, shown as a list item, with an optional list of replies
 * (CommentChild) and a child_count. The identity fields are final. text, spoiler, avatar, deleted,
 * child, child_count and the local hidden flag can change after loading, through setters or
 * incChildCount. The copy constructor is how CommentChild builds a reply from an existing Comment.
 */
package com.zalrirex.adrama.model.comments;

import adapters.ListItem;

import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * Comment parsed from JSON. hidden has no JSON key and is local state only.
 */
public class Comment implements ListItem {
    @SerializedName("id")
    private final int id;

    @SerializedName("text")
    private String text;

    @SerializedName("spoiler")
    private int spoiler;

    @SerializedName("user_id")
    private final int user_id;

    @SerializedName("user_name")
    private final String user_name;

    @SerializedName("user_tag")
    private final String user_tag;

    @SerializedName("color")
    private final int color;

    @SerializedName("avatar")
    private String avatar;

    @SerializedName("date")
    private final String date;

    @SerializedName("deleted")
    private int deleted;

    @SerializedName("parent_id")
    private final int parent_id;

    @SerializedName("reply_id")
    private final int reply_id;

    @SerializedName("reply_for")
    private final String reply_for;

    @SerializedName("child")
    private List<CommentChild> child;

    @SerializedName("child_count")
    private int child_count;

    private boolean hidden;

    /**
     * Copies each field except child and child_count, so a copy starts with child null and
     * child_count 0. Strings are shared references rather than duplicated, which is harmless
     * because Java strings are immutable.
     */
    public Comment(Comment other) {
        this.id = other.id;
        this.text = other.text;
        this.spoiler = other.spoiler;
        this.user_id = other.user_id;
        this.user_name = other.user_name;
        this.user_tag = other.user_tag;
        this.color = other.color;
        this.avatar = other.avatar;
        this.date = other.date;
        this.deleted = other.deleted;
        this.parent_id = other.parent_id;
        this.reply_id = other.reply_id;
        this.reply_for = other.reply_for;
        this.hidden = other.hidden;
    }

    public String getAvatar() {
        return avatar;
    }

    public List<CommentChild> getChild() {
        return child;
    }

    public int getChildCount() {
        return child_count;
    }

    public int getColor() {
        return color;
    }

    public String getDate() {
        return date;
    }

    public int getDeleted() {
        return deleted;
    }

    public int getId() {
        return id;
    }

    public int getParentID() {
        return parent_id;
    }

    public String getReplyFor() {
        return reply_for;
    }

    public int getReplyID() {
        return reply_id;
    }

    public int getSpoiler() {
        return spoiler;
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

    /**
     * Adds one to child_count only and leaves the child list alone, so the count matches the
     * list's size only if the caller also updates the list.
     */
    public void incChildCount() {
        child_count += 1;
    }

    public boolean isHidden() {
        return hidden;
    }

    /**
     * Replaces the reply list reference; child_count is left unchanged.
     */
    public void setChild(List<CommentChild> child) {
        this.child = child;
    }

    /**
     * Clears avatar to null rather than storing any default value.
     */
    public void setDefaultAvatar() {
        avatar = null;
    }

    public void setDeleted(int deleted) {
        this.deleted = deleted;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public void setSpoiler(int spoiler) {
        this.spoiler = spoiler;
    }

    public void setText(String text) {
        this.text = text;
    }
}
