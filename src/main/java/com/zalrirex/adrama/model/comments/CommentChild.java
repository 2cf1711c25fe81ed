package com.zalrirex.adrama.model.comments;

/**
 * Comment used as a reply. It is built by copying, so it has no children of other own.
 */
public class CommentChild extends Comment {
    public CommentChild(Comment other) {
        super(other);
    }
}
