/*
 * A list item that carries only a comment id, set at construction and never changed afterwards.
 */
package com.zalrirex.adrama.model.comments;

import adapters.ListItem;

public class CommentShowReplies implements ListItem {
    private final int commentId;

    public CommentShowReplies(int commentId) {
        this.commentId = commentId;
    }

    public int getCommentId() {
        return commentId;
    }
}
