package com.zalrirex.adrama.model.review;

import java.util.List;

import na.b_2;

/**
 * Review page wrapper; unlike HistoryResponse it takes "total_results" and "total_pages" instead
 * of "total".
 */
public class ReviewResponse {
    @b_2(value = "results")
    private List<Review> items;

    @b_2(value = "message")
    private String message;

    @b_2(value = "total_results")
    private int total_results;

    @b_2(value = "total_pages")
    private int total_pages;

    @b_2(value = "success")
    private boolean success;

    /**
     * Passed through from the server as-is; nothing in this class reorders items based on it.
     */
    @b_2(value = "reverse")
    private boolean reverse;

    public List<Review> getItems() {
        return items;
    }

    public String getMessage() {
        return message;
    }

    public int getTotalResults() {
        return total_results;
    }

    public int getTotalPages() {
        return total_pages;
    }

    public boolean getSuccess() {
        return success;
    }

    public boolean getReverse() {
        return reverse;
    }
}
