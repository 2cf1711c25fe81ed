/*
 * JSON envelope for a page of comments: a success flag, a message, the comments under "results",
 * total_pages and total_results for paging, and a reverse flag. Each value is returned exactly as
 * parsed, and none is computed from the items list.
 */
package com.zalrirex.adrama.model.comments;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class CommentResponse {
    @SerializedName("success")
    private boolean success;

    @SerializedName("message")
    private String message;

    @SerializedName("total_pages")
    private int total_pages;

    @SerializedName("total_results")
    private int total_results;

    @SerializedName("reverse")
    private boolean reverse;

    @SerializedName("results")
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
