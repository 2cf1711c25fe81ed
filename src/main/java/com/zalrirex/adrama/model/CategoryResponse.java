package com.zalrirex.adrama.model;

import java.util.List;

import na.b_2;

/**
 * Top-level wrapper for the category list; categories is null when "results" is absent.
 */
public class CategoryResponse {

    @b_2("message")
    private String message;

    @b_2("success")
    private boolean success;

    @b_2("results")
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
