/*
 * Wraps one page of reviews. Gson fills the list from "results" along with message, success, a
 * reverse flag and the paging totals from "total_results" and "total_pages", and each has a
 * getter. Any key absent from the JSON leaves its field at null, 0 or false, so getItems can
 * return null.
 */
package com.zalrirex.adrama.model.review;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class ReviewResponse {
    @SerializedName(value = "results")
    private List<Review> items;

    @SerializedName(value = "message")
    private String message;

    @SerializedName(value = "total_results")
    private int total_results;

    @SerializedName(value = "total_pages")
    private int total_pages;

    @SerializedName(value = "success")
    private boolean success;

    /**
     * The flag is passed through as read, and nothing here reorders the items when it is true.
     */
    @SerializedName(value = "reverse")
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
