package com.zalrirex.adrama.model.comments;

import a4.p_2;

/**
 * Marker list item with no data, for the sort control.
 */
public class CommentTotalSort implements p_2 {
    public CommentTotalSort() {
    }
}
