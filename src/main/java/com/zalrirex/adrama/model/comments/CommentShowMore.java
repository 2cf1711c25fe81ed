package com.zalrirex.adrama.model.comments;

import a4.p_2;

/**
 * Marker list item with no data; only its type matters.
 */
public class CommentShowMore implements p_2 {
    public CommentShowMore() {
    }
}
