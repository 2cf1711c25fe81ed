/*
 * Gson envelope for a category request: a success flag, a message, and the sections listed under
 * the JSON key "results".
 */
package com.zalrirex.adrama.model;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class CategoryResponse {

    @SerializedName("message")
    private String message;

    @SerializedName("success")
    private boolean success;

    /**
     * Read from "results", not "categories"; null when that key is missing.
     */
    @SerializedName("results")
    private List<Category> categories;

    public List<Category> getCategories() {
        return categories;
    }


    public String getMessage() {
        return message;
    }

    public boolean getSuccess() {
        return success;
    }
}
