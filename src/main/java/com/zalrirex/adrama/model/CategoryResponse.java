package com.zalrirex.adrama.model;

import java.util.List;

import json.FieldName;

/**
 * Top-level wrapper for the category list; categories is null when "results" is absent.
 */
public class CategoryResponse {

    @FieldName("message")
    private String message;

    @FieldName("success")
    private boolean success;

    @FieldName("results")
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
