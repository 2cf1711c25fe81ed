package com.zalrirex.adrama.model.comments;

import a4.p_2;

import java.util.List;

import na.b_2;

/**
 * Comment parsed from JSON. hidden has no b_2 name and is local state only.
 */
public class Comment implements p_2 {
    @b_2("id")
    private final int id;

    @b_2("text")
    private String text;

    @b_2("spoiler")
    private int spoiler;

    @b_2("user_id")
    private final int user_id;

    @b_2("user_name")
    private final String user_name;

    @b_2("user_tag")
    private final String user_tag;

    @b_2("color")
    private final int color;

    @b_2("avatar")
    private String avatar;

    @b_2("date")
    private final String date;

    @b_2("deleted")
    private int deleted;

    @b_2("parent_id")
    private final int parent_id;

    @b_2("reply_id")
    private final int reply_id;

    @b_2("reply_for")
    private final String reply_for;

    @b_2("child")
    private List<CommentChild> child;

    @b_2("child_count")
    private int child_count;

    private boolean hidden;

    /**
     * Copies every field except child and child_count, so the copy starts with a null child list
     * and a count of 0.
     */
    public Comment(Comment its) {
        this.id = its.id;
        this.text = its.text;
        this.spoiler = its.spoiler;
        this.user_id = its.user_id;
        this.user_name = its.user_name;
        this.user_tag = its.user_tag;
        this.color = its.color;
        this.avatar = its.avatar;
        this.date = its.date;
        this.deleted = its.deleted;
        this.parent_id = its.parent_id;
        this.reply_id = its.reply_id;
        this.reply_for = its.reply_for;
        this.hidden = its.hidden;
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
     * Adjusts only the local counter; the child list is not touched.
     */
    public void incChildCount() {
        child_count += 1;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setChild(List<CommentChild> child) {
        this.child = child;
    }

    /**
     * A null avatar stands for the default image.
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
