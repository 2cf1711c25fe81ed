package com.zalrirex.adrama.model.comments;

/**
 * Comment used as a reply. It is built by copying, so it has no children of its own.
 */
public class CommentChild extends Comment {
    public CommentChild(Comment its) {
        super(its);
    }
}
