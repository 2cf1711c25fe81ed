package com.zalrirex.adrama.model;

import java.util.List;

import na.b_2;

/**
 * Envelope for translation statistics; items is null when the key is missing.
 */
public class TranslationsStatResponse {
    @b_2("success")
    private boolean success;

    @b_2("message")
    private String message;

    @b_2("items")
    private List<TranslationsStat> items;

    public List<TranslationsStat> getItems() {
        return items;
    }

    public String getMessage() {
        return message;
    }

    public boolean getSuccess() {
        return success;
    }
}
