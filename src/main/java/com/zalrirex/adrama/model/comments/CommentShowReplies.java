package com.zalrirex.adrama.model.comments;

import a4.p_2;

/**
 * List item that holds the id of the comment whose replies it expands.
 */
public class CommentShowReplies implements p_2 {
    private final int commentId;

    public CommentShowReplies(int commentId) {
        this.commentId = commentId;
    }

    public int getCommentId() {
        return commentId;
    }
}
