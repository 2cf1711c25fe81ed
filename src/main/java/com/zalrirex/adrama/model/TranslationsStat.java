/*
 * One translation's share of views: a type code, a title, a float percentage and a views value
 * kept as a String. It also reads its own success and message keys when they appear in the same
 * JSON object, separate from those of TranslationsStatResponse.
 */
package com.zalrirex.adrama.model;

import com.google.gson.annotations.SerializedName;

public class TranslationsStat {
    @SerializedName("translation_type")
    private int translation_type;

    @SerializedName("translation_title")
    private String translation_title;

    @SerializedName("percentage")
    private float percentage;

    @SerializedName("views")
    private String views;

    @SerializedName("success")
    private boolean success;

    @SerializedName("message")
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
