package com.zalrirex.adrama.model;

import na.b_2;

/**
 * One translation's share of views. percentage is a float, views a String, and success and message
 * sit on each item as well as on the response.
 */
public class TranslationsStat {
    @b_2("translation_type")
    private int translation_type;

    @b_2("translation_title")
    private String translation_title;

    @b_2("percentage")
    private float percentage;

    @b_2("views")
    private String views;

    @b_2("success")
    private boolean success;

    @b_2("message")
    private String message;

    public String getMessage() {
        return message;
    }

    public float getPercentage() {
        return percentage;
    }

    public boolean getSuccess() {
        return success;
    }

    public String getTranslationTitle() {
        return translation_title;
    }

    public int getTranslationType() {
        return translation_type;
    }

    public String getViews() {
        return views;
    }
}
