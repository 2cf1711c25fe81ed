/*
 * Top-level translation-list reply holding a success flag, a message and the results array parsed
 * into Translation objects.
 */
package com.zalrirex.adrama.model.video;

import androidx.annotation.Keep;

import java.util.List;

import com.google.gson.annotations.SerializedName;

@Keep
public class TranslationResponse {
    @SerializedName("success")
    private boolean success;
    @SerializedName("message")
    private String message;
    @SerializedName("results")
    private List<Translation> translation;

    public String getMessage() {
        return message;
    }

    public boolean getSuccess() {
        return success;
    }

    /**
     * Returns the field named translation, filled from results; it is null, not empty, when
     * results is absent.
     */
    public List<Translation> getTranslations() {
        return translation;
    }
}
