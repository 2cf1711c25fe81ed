package com.zalrirex.adrama.model.comments;

import java.util.List;

import na.b_2;

/**
 * One page of comments. reverse is passed through as the server sends it.
 */
public class CommentResponse {
    @b_2("success")
    private boolean success;

    @b_2("message")
    private String message;

    @b_2("total_pages")
    private int total_pages;

    @b_2("total_results")
    private int total_results;

    @b_2("reverse")
    private boolean reverse;

    @b_2("results")
    private List<Comment> items;

    public List<Comment> getItems() {
        return items;
    }

    public String getMessage() {
        return message;
    }

    public boolean getReverse() {
        return reverse;
    }

    public boolean getSuccess() {
        return success;
    }

    public int getTotalPages() {
        return total_pages;
    }

    public int getTotalResults() {
        return total_results;
    }
}
