/*
 * JSON envelope for translation statistics: a success flag, a message and the TranslationsStat
 * entries under "items". getItems returns them as parsed, or null when the key is absent.
 */
package com.zalrirex.adrama.model;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class TranslationsStatResponse {
    @SerializedName("success")
    private boolean success;

    @SerializedName("message")
    private String message;

    @SerializedName("items")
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
