/*
 * Top-level translator-list reply parsed from success, message and results. Only the results list
 * of Translator objects has a getter.
 */
package com.zalrirex.adrama.model.video;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class TranslatorResponse {
    @SerializedName("success")
    private boolean success;
    @SerializedName("message")
    private String message;
    @SerializedName("results")
    private List<Translator> translators;

    public List<Translator> getTranslators() {
        return translators;
    }
}
